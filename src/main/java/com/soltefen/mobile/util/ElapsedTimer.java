/*
 * A timer that is started and then asked how much time has passed since the start.
 */
package com.soltefen.mobile.util;

public interface ElapsedTimer {

    public long getElapsed();

    public void start();
}
