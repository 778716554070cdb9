/*
 * Merges five listener interfaces into one type, so a single object can serve all of them.
 */
package com.soltefen.mobile.config2;

public interface ConfigurationListener extends ActivityTouchListener, ActivityViewListener, StringEventListener, ObjectLifecycleListener, PageListener {
}
