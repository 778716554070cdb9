package com.branotec.entities.transaction;

/**
 * Reply to a one-time password request.
 */
public class OTPSummary extends TransactionSummary {
}
