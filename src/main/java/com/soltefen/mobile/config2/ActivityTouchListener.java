/*
 * Declares four touch callbacks (tap, scroll, change, touch) that share one signature: an untyped
 * event object, the Activity and a string id.
 */
package com.soltefen.mobile.config2;

import android.app.Activity;

public interface ActivityTouchListener {

    void onTap(Object touchEvent, Activity activity, String id);

    void onScroll(Object touchEvent, Activity activity, String id);

    void onChange(Object touchEvent, Activity activity, String id);

    void onTouch(Object touchEvent, Activity activity, String id);
    
}
