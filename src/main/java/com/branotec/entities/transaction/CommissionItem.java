package com.branotec.entities.transaction;

/**
 * One commission line of a transaction summary. No caller reads a field of it yet.
 */
public class CommissionItem {
}
