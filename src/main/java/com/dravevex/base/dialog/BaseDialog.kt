/*
 * Wraps an AlertDialog built from the subclass's mBuilder, applying the stored cancelable flag, an
 * optional transparent window background, a window animation and back-key handling when create()
 * runs. Flags must be set before create() to affect that dialog, while the back listener is read
 * at key time and can be set before or after it. setAccessibilityListener hooks a view so that
 * accessibility events from its children call ApplicationTimeOutService.restartTimer whenever
 * SessionManager reports a logged-in user.
 */
package com.dravevex.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.app.AlertDialog
import com.dravevex.R
import com.dravevex.base.timeOutService.ApplicationTimeOutService
import com.branotec.networkmanager.SessionManager

abstract class BaseDialog {
    private var mDialog: AlertDialog? = null
    private var cancelable = true
    private var mBackPressListener: (() -> Unit)? = null
    private var isBgTransparent = false
    private var isCloseDialogOnSameView = false

    abstract val mBuilder: AlertDialog.Builder
    abstract val mDialogView: View

    open fun getMDialog(): AlertDialog? = mDialog

    open fun setMDialog(mDialog: AlertDialog?) {
        this.mDialog = mDialog
    }

    open fun getCancelable(): Boolean = cancelable

    open fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    open fun isBgTransparent(): Boolean = isBgTransparent

    open fun setBgTransparent(isBgTransparent: Boolean) {
        this.isBgTransparent = isBgTransparent
    }

    open fun isCloseDialogOnSameView(): Boolean = isCloseDialogOnSameView

    open fun setCloseDialogOnSameView(isCloseDialogOnSameView: Boolean) {
        this.isCloseDialogOnSameView = isCloseDialogOnSameView
    }

    open fun create(): AlertDialog? {
        // Each call builds a new dialog from the same builder and replaces the stored one.
        setMDialog(mBuilder.setCancelable(getCancelable()).create())
        if (isBgTransparent()) {
            // Without this the theme's default window background stays visible around the dialog
            // view.
            getMDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        //set dialog animation
        getMDialog()?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        //back button press
        getMDialog()?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The listener fires once per press, on key release; key-down is consumed too, so
                // no second action runs on the same press.
                if (event.action == KeyEvent.ACTION_UP) mBackPressListener?.invoke()
                // Returning true for the back key consumes it, so the dialog is not cancelled by
                // back even when cancelable is true.
                true
            } else {
                false
            }
        }
        return getMDialog()
    }

    /**
     * Calling with no argument clears the listener, but the back key stays consumed.
     */
    fun backPressEvent(mBackPressListener: (() -> Unit)? = null) {
        this.mBackPressListener = mBackPressListener
    }

    fun setAccessibilityListener(view: View) {
        view.accessibilityDelegate = object :
            View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?, child: View?,
                event: AccessibilityEvent?
            ): Boolean {
                // Only logged-in sessions restart the timer; the event is then forwarded
                // unchanged.
                if (SessionManager.getInstance().isLoggedIn)
                    ApplicationTimeOutService.restartTimer()
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }
}
