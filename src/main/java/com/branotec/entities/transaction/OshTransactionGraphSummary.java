package com.branotec.entities.transaction;

/**
 * Reply with the current account's transactions for a graph.
 */
public class OshTransactionGraphSummary extends TransactionSummary {
}
