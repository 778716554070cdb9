/*
 * A single check that reports whether an implementer is currently active.
 */
package com.soltefen.mobile.config2;

public interface ActivationCheck {
    boolean isActive();
}
