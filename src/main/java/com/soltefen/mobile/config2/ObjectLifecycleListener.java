/*
 * Create, destroy and update callbacks, each receiving only a source object.
 */
package com.soltefen.mobile.config2;

public interface ObjectLifecycleListener {

    void onCreate(Object source);

    void onDestroy(Object source);

    void onUpdate(Object source);
}
