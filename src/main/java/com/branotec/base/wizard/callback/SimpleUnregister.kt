/*
 * Removes a global layout listener from an activity's root view on request, holding the activity
 * and the listener only weakly so this object does not keep them alive.
 */
package com.branotec.base.wizard.callback

import android.app.Activity
import android.view.ViewTreeObserver

import com.branotec.base.wizard.KeyboardVisibilityEvent

import java.lang.ref.WeakReference

class SimpleUnregister constructor(activity: Activity, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) : Unregister {
    private val activityWeakReference = WeakReference<Activity>(activity)
    private val onGlobalLayoutListenerWeakReference = WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(globalLayoutListener)

    override fun unregister() {
        val activity = activityWeakReference.get()
        val onGlobalLayoutListener = onGlobalLayoutListenerWeakReference.get()
        // If either was already collected, nothing is detached.
        if (activity != null && onGlobalLayoutListener != null) {
            val root = KeyboardVisibilityEvent.getActivityRoot(activity)
            root.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        // Clearing both references means any later unregister call does nothing.
        activityWeakReference.clear()
        onGlobalLayoutListenerWeakReference.clear()
    }
}
