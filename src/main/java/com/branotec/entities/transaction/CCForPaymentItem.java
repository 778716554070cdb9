package com.branotec.entities.transaction;

/**
 * One credit card offered for a payment. No caller reads a field of it yet.
 */
public class CCForPaymentItem {
}
