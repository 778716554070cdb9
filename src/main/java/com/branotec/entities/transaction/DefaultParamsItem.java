package com.branotec.entities.transaction;

/**
 * One default parameter of a cached transaction. No caller reads a field of it yet.
 */
public class DefaultParamsItem {
}
