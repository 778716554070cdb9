package com.branotec.utils.extenssion

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * Watches an activity's root for the soft keyboard: it counts as open while the visible part of the
 * window is short of the root's height by more than a share of the screen.
 */
object KeyboardVisibilityEvent {

    private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15

    fun registerEventListener(activity: Activity, listener: KeyboardVisibilityEventListener): Unregister {
        val activityRoot = getActivityRoot(activity)
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var wasOpened = isKeyboardVisible(activity)

            override fun onGlobalLayout() {
                val isOpen = isKeyboardVisible(activity)
                if (isOpen == wasOpened) {
                    return
                }
                wasOpened = isOpen
                listener.onVisibilityChanged(isOpen)
            }
        }
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return SimpleUnregister(activity, layoutListener)
    }

    fun isKeyboardVisible(activity: Activity): Boolean {
        val r = Rect()
        val activityRoot = getActivityRoot(activity)
        activityRoot.getWindowVisibleDisplayFrame(r)
        val screenHeight = activityRoot.rootView.height
        val heightDiff = screenHeight - r.height()
        return heightDiff > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
    }

    fun getActivityRoot(activity: Activity): View {
        val content: ViewGroup = activity.findViewById(android.R.id.content)!!
        return content.getChildAt(0) ?: content
    }
}
