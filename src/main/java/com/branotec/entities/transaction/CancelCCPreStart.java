package com.branotec.entities.transaction;

/**
 * Reply before the first step of a credit card cancellation.
 */
public class CancelCCPreStart extends TransactionSummary {
}
