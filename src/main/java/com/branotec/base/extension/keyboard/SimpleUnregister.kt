/*
 * Removes a global layout listener from an activity's root view tree, and holds the activity and
 * the listener only through weak references so that this handle does not keep them reachable.
 */
package com.branotec.base.extension.keyboard

import android.app.Activity
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

class SimpleUnregister(
        activity: Activity,
        globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener): Unregister {

    private val activityWeakReference: WeakReference<Activity> = WeakReference(activity)
    private val onGlobalLayoutListenerWeakReference: WeakReference<ViewTreeObserver.OnGlobalLayoutListener> =
            WeakReference(globalLayoutListener)

    override fun unregister() {
        // Removal is skipped if either referent was already collected, and the root is looked up
        // again through getActivityRoot.
        activityWeakReference.get()?.let { registeredActivity ->
            onGlobalLayoutListenerWeakReference.get()?.let { registeredGlobalLayoutListener ->
                KeyboardVisibilityEvent.getActivityRoot(registeredActivity).viewTreeObserver
                        .removeOnGlobalLayoutListener(registeredGlobalLayoutListener)
            }
        }
        // Once both references are cleared, any later call does nothing.
        activityWeakReference.clear()
        onGlobalLayoutListenerWeakReference.clear()
    }

}
