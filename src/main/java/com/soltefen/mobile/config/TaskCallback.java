/*
 * Declares one callback, execute, that takes no arguments and returns nothing.
 */
package com.soltefen.mobile.config;

public interface TaskCallback {

    void execute();
}
