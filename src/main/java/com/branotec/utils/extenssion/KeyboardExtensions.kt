package com.branotec.utils.extenssion

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Hides the keyboard.
 */
fun Fragment.hideKeyboard() {
    // Does nothing when the fragment is not attached to an activity.
    val activityRoot = this.activity?.findViewById<View>(android.R.id.content)
    this.activity?.let {
        it.hideKeyboard(activityRoot)
    }
}

/**
 * Hides the keyboard.
 * The receiver is the activity which holds the focus on the visible (at the point of invocation of this method) edit text
 */
fun Activity.hideKeyboard() {
    val activityRoot: View =
        if (this.currentFocus == null) this.findViewById(android.R.id.content) else this.currentFocus!!
    this.hideKeyboard(activityRoot)
}

/**
 * Hides the keyboard.
 * The receiver context is used to hide the keyboard
 * [view] any view which is attached to the view hierarchy
 */
fun Context.hideKeyboard(view: View?) {
    // Posting defers until the view is attached and has a window token; a null view does nothing.
    view?.post {
        val imm = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Context.showKeyboard(view: View?) {
    view?.post {
        // Focus is requested first because the keyboard is only shown for the focused view.
        view.requestFocus()
        val imm = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(context: Context, view: View?) = context.hideKeyboard(view)

@JvmName("keyboardVisibilityOf")
fun keyboardVisibility(context: Context, view: View?): Boolean = context.keyboardVisibility(view)

//hide keyboard
fun Context.keyboardVisibility(view: View?): Boolean {
    val imm = getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view?.windowToken, 0)
    // Hides the keyboard first, then reports isActive; true when the input method service is
    // unavailable.
    return imm?.isActive ?: true
}

/**
 * Registers [listener] which will be called whenever the keyboard visibility changes.
 *
 * @param activity                 An Activity with a contentView unique to the Activity (one returned by
 * findViewById(android.R.id.content)).
 * @param listener                 Implementing class of KeyboardVisibilityEventListener
 * @return The Unregister to be used after work is complete.
 */
fun registerKeyboardVisibilityListener(
    activity: Activity,
    listener: KeyboardVisibilityEventListener
): Unregister {
    // Keep the returned Unregister and call it when done, so the listener is released.
    return KeyboardVisibilityEvent.registerEventListener(activity, listener)
}
