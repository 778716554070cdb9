/*
 * Adds no fields or methods and carries only what TransactionSummary defines.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.TransactionSummary;

public class GroupedTransfersStep4 extends TransactionSummary{
}
