/*
 * Base for alert dialogs. A subclass supplies the builder and view and sets the open flags, then
 * calls create(), which builds the AlertDialog with those flags, a transparent background if
 * asked, the shared animation style and a back-key hook. backPressEvent registers the function
 * that runs on back. setAccessibilityListener makes a view's accessibility events restart the
 * session timeout while the listener reports a logged-in user.
 */
package com.branotec.utils.dialog.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.app.AlertDialog

import com.branotec.utils.R
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.services.ApplicationTimeOutService

abstract class BaseDialog(private val listener: IDialogListener) {

    /**
     * Read only inside create(), so this flag and isBgTransparent must be set before create() is
     * called to take effect.
     */
    open var cancelable = true

    abstract val mBuilder: AlertDialog.Builder

    abstract val mDialogView: View?

    open var mDialog: AlertDialog? = null

    open var isBgTransparent = false

    open var isCloseDialogOnSameView = false

    private var mBackPressListener: (() -> Unit)? = null

    open fun create(): AlertDialog? {
        mDialog = mBuilder.setCancelable(cancelable).create()

        if (isBgTransparent) {
            mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        mDialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

        mDialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true for both the key-down and key-up of back consumes the key, so the
                // dialog's own back handling does not cancel it even when cancelable is true, and
                // only mBackPressListener reacts.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The callback runs once per press, when the key is released.
                    if (event?.action == KeyEvent.ACTION_UP) {
                        mBackPressListener?.invoke()
                    }
                    return true
                }
                return false
            }
        })


        return mDialog
    }

    fun backPressEvent(mBackPressListener: (() -> Unit)? = null) {
        this.mBackPressListener = mBackPressListener
    }

    // Accessibility events count as user activity and restart the session timer while logged in
    fun setAccessibilityListener(view: View) {
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(group: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (listener.onBaseDialogIsUserLoggedIn()) {
                    ApplicationTimeOutService.restartTimer()
                }
                return super.onRequestSendAccessibilityEvent(group, child, event)
            }
        }
    }

}
