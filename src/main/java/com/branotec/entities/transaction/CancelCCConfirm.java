package com.branotec.entities.transaction;

/**
 * Confirm step of a credit card cancellation; CancelCCEnd adds its own completion date.
 */
public class CancelCCConfirm extends TransactionSummary {
}
