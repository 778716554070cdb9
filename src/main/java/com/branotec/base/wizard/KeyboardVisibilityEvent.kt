/*
 * Detects the soft keyboard by comparing an activity's visible window frame with its root height.
 * The detector registers a global layout listener on the content root and keeps the last known
 * state in that listener. Callers are notified only when the state flips, and the returned
 * SimpleUnregister is what removes the listener.
 */
package com.branotec.base.wizard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.branotec.base.wizard.callback.KeyboardVisibilityEventListener
import com.branotec.base.wizard.callback.SimpleUnregister
import com.branotec.base.wizard.callback.Unregister

private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

/**
 * Watches an activity's root for the soft keyboard: it counts as open while the visible part of the
 * window is short of the root's height by more than KEYBOARD_MIN_HEIGHT_RATIO of it.
 */
object KeyboardVisibilityEvent {

    fun registerEventListener(activity: Activity, listener: KeyboardVisibilityEventListener): Unregister {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // The state is captured at registration, so the first callback fires only on a real
            // change and not with the starting state.
            private var wasOpened = isKeyboardVisible(activity)

            override fun onGlobalLayout() {
                val isOpen = isKeyboardVisible(activity)
                if (isOpen == wasOpened) return
                wasOpened = isOpen
                listener.onVisibilityChanged(isOpen)
            }
        }
        getActivityRoot(activity).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return SimpleUnregister(activity, layoutListener)
    }

    fun isKeyboardVisible(activity: Activity): Boolean {
        val r = Rect()
        val activityRoot = getActivityRoot(activity)
        activityRoot.getWindowVisibleDisplayFrame(r)
        val screenHeight = activityRoot.rootView.height
        // For example, with a root 2000 high and a visible frame of 1200, the 800 gap exceeds 300,
        // so the keyboard counts as open.
        return screenHeight - r.height() > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
    }

    fun getActivityRoot(activity: Activity): View {
        val content: ViewGroup = activity.findViewById(android.R.id.content)
        // The content's first child is preferred. The content view itself is used when it has no
        // children.
        return content.getChildAt(0) ?: content
    }
}
