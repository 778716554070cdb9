package com.branotec.entities.transaction;

/**
 * One credit card offered for cancellation. No caller reads a field of it yet.
 */
public class CancelCCCardItemData {
}
