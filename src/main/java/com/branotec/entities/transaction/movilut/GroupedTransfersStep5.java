/*
 * Adds nothing to TransactionSummary and exists as a distinct type only.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.TransactionSummary;

public class GroupedTransfersStep5 extends TransactionSummary {

}
