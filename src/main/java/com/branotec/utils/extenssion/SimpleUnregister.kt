/*
 * Removes a global layout listener from an activity's root view tree observer, holding both only
 * weakly so this object keeps neither from being collected.
 */
package com.branotec.utils.extenssion

import android.app.Activity
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

internal class SimpleUnregister(
    activity: Activity,
    globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
) : Unregister {
    private val activityWeakReference: WeakReference<Activity> = WeakReference(activity)

    private val onGlobalLayoutListenerWeakReference: WeakReference<ViewTreeObserver.OnGlobalLayoutListener> =
        WeakReference(globalLayoutListener)

    override fun unregister() {
        // Removal is skipped when the activity or listener has already been collected.
        activityWeakReference.get()?.let { activityRef ->
            onGlobalLayoutListenerWeakReference.get()?.let { listener ->
                KeyboardVisibilityEvent.getActivityRoot(activityRef).viewTreeObserver.removeOnGlobalLayoutListener(
                    listener
                )
            }
        }
        // Clearing both references makes any later unregister call a no-op.
        activityWeakReference.clear()
        onGlobalLayoutListenerWeakReference.clear()
    }
}
