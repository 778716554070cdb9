/*
 * Start and stop callbacks, each receiving only a source object.
 */
package com.soltefen.mobile.config2;

public interface ObjectStartStopListener {

    void onStart(Object source);

    void onStop(Object source);

}
