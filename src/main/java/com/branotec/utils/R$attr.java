/*
 * Holds two attribute resource IDs as compile-time int constants.
 */
package com.branotec.utils;

public final class R$attr {
    public static final int state_positive = 2130969492;
    public static final int state_zero = 2130969493;
}
