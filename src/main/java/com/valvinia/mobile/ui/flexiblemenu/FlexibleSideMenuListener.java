/*
 * Callback for when a side menu view fails to load.
 */
package com.valvinia.mobile.ui.flexiblemenu;

public interface FlexibleSideMenuListener {

    public void onViewLoadFailed();
}
