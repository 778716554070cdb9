package com.branotec.entities.transaction.movilut;

/**
 * One option of the salary deposit steps. No caller reads a field of it yet.
 */
public class Option {
}
