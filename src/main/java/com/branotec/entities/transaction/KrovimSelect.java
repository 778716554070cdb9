package com.branotec.entities.transaction;

/**
 * One relative offered for a transfer between accounts. No caller reads a field of it yet.
 */
public class KrovimSelect {
}
