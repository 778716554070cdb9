/*
 * Subclasses the same-package TransactionSummary and adds no members of its own.
 */
package com.branotec.entities.transaction.movilut;

public class LeloKartisGiluyNaot extends TransactionSummary {
}
