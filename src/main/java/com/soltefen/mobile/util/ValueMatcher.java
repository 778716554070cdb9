/*
 * Tests whether one value meets a condition the caller defines.
 */
package com.soltefen.mobile.util;

public interface ValueMatcher<T> {
    boolean matches(T value);
}
