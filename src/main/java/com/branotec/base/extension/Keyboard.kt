/*
 * Soft-keyboard helpers for fragments, activities and views, all working through
 * InputMethodManager. The Fragment and Activity overloads only choose a view or context and then
 * delegate to the View or Context versions. Hide and show are posted to the view's queue, so they
 * run after pending layout and focus work. Visibility listening is handed to
 * KeyboardVisibilityEvent.
 */
package com.branotec.base.extension

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.branotec.base.extension.keyboard.KeyboardVisibilityEvent
import com.branotec.base.extension.keyboard.KeyboardVisibilityEventListener
import com.branotec.base.extension.keyboard.Unregister

fun Fragment.branotecKeyboardHide() = requireView().branotecKeyboardHide()

/**
 * Falls back to the content root when nothing has focus, since any view in the window supplies a
 * usable window token.
 */
fun Activity.branotecKeyboardHide() = (currentFocus ?: findViewById<View>(android.R.id.content))?.branotecKeyboardHide()

fun Fragment.branotecKeyboardHide(view: View) = view.branotecKeyboardHide()

fun View.branotecKeyboardHide() {
    post {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun Fragment.branotecKeyboardShow(view: View?) = requireContext().branotecKeyboardShow(view)

fun Context.branotecKeyboardShow(view: View?) {
    view?.post {
        view.requestFocus()
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Hides the keyboard for view's window, then returns isActive, or true when no InputMethodManager
 * is available.
 */
fun Context.branotecKeyboardVisibility(view: View?): Boolean {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view?.windowToken, 0)
    return imm?.isActive ?: true
}

/**
 * Returns the Unregister handle from KeyboardVisibilityEvent, which the caller keeps to stop
 * listening.
 */
fun branotecRegisterKeyboardVisibilityListener(activity: Activity, listener: KeyboardVisibilityEventListener): Unregister {
    return KeyboardVisibilityEvent.registerEventListener(activity, listener)
}
