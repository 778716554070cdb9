/*
 * Declares attach, detach and view-update callbacks, each given an untyped view object, an
 * Activity and an endpoint string.
 */
package com.soltefen.mobile.config2;

import android.app.Activity;

public interface ActivityViewListener {

    void onAttach(Object v, Activity a, String screensEndPoint);

    void onDetach(Object v, Activity a, String screensEndPoint);

    void onViewUpdate(Object v, Activity a, String screensEndPoint);
}
