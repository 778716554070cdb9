package com.branotec.entities.transaction;

/**
 * First step of a deposit withdrawal; the confirm and ending steps extend it.
 */
public class DepositWithdrawalDeal extends TransactionSummary {
}
