package com.branotec.entities.transaction.movilut;

/**
 * One beneficiary of a beneficiaries list. No caller reads a field of it yet.
 */
public class MutavItem {
}
