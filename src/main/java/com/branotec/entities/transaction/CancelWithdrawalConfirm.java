package com.branotec.entities.transaction;

/**
 * Confirm step of cancelling a cash withdrawal: the same details as the start step.
 */
public class CancelWithdrawalConfirm extends CancelWithdrawalStart {
}
