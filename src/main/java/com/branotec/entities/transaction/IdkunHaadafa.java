package com.branotec.entities.transaction;

/**
 * Reply to updating a preference.
 */
public class IdkunHaadafa extends TransactionSummary {
}
