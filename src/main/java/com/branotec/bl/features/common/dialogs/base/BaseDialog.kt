package com.branotec.bl.features.common.dialogs.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.app.AlertDialog

import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.services.ApplicationTimeOutService

abstract class BaseDialog {

    open var mDialog: AlertDialog? = null
    open var cancelable: Boolean = true
    var isBgTransparent = false
        private set

    abstract val mBuilder: AlertDialog.Builder
    private var mShowListener: DialogInterface.OnShowListener? = null
    private var mBackPressListener: (() -> Unit)? = null

    /**
     * Builds a new dialog on each call and replaces mDialog. The cancelable flag and the listeners
     * are read at this moment.
     */
    open fun create(): AlertDialog? {
        mDialog = mBuilder.setCancelable(cancelable).create()

        if (isBgTransparent) {
            mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        mDialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        // The back key is consumed; on key-up it goes to the back press listener when one is set
        mDialog?.setOnKeyListener { _, pKeyCode, pEvent ->
            if (pKeyCode == KeyEvent.KEYCODE_BACK && mBackPressListener != null) {
                // With no listener set, the key is passed on, so back follows the cancelable
                // flag as usual.
                if (pEvent.action == KeyEvent.ACTION_UP) mBackPressListener?.invoke()
                return@setOnKeyListener true
            }
            false
        }
        mDialog?.setOnShowListener(mShowListener)
        return mDialog
    }

    /**
     * This takes effect only on the next create(). A dialog that is already built keeps its old
     * listener.
     */
    fun setOnShowListener(listener: DialogInterface.OnShowListener) {
        mShowListener = listener
    }

    fun setAccessibilityListener(view: View) {
        // Accessibility interaction counts as user activity for the session timeout
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onRequestSendAccessibilityEvent(host: ViewGroup?, child: View?, event: AccessibilityEvent?): Boolean {
                if (SessionManager.getInstance().isLoggedIn) {
                    ApplicationTimeOutService.restartTimer()
                }
                // The event is still passed on, so normal accessibility behaviour is unchanged.
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        }
    }
}
