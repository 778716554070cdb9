/*
 * Full-screen scrollable dialog that shows the how_to_id_number_dialog layout with a close icon.
 * initView binds the views, makes the base dialog's container transparent and passes 0 to
 * setBottomButtonsBackgroundDialog. Both the close icon and the back key end in dismiss.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class HowToDialog(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }) {

    private lateinit var mTextNoBiometric: AppCompatTextView
    private lateinit var mTextBiometric: AppCompatTextView
    private lateinit var mClose: AppCompatImageView

    override fun getDialogLayout(): Int {
        return R.layout.how_to_id_number_dialog
    }

    override fun initView(view: ViewGroup) {
        mTextBiometric = view.findViewById(R.id.biometric_id)
        mTextNoBiometric = view.findViewById(R.id.no_biometric_id)
        mClose = view.findViewById(R.id.closeButton)

        setCloseButton()
        // The container id comes from the utils module's resources, so it belongs to the base
        // dialog's layout rather than this dialog's own layout; the lookup can return null, hence
        // the safe call.
        val viewId = com.branotec.utils.R.id.general_dialog_layout_container
        val container = findViewById<ViewGroup>(viewId)
        container?.setBackgroundColor(Color.TRANSPARENT)
        setBottomButtonsBackgroundDialog(0)
    }

    fun setCloseButton() {
        mClose.setOnClickListener { dismiss() }
    }

    // Back goes straight to dismiss, the same path as the close icon.
    override fun onBackPressed() {
        dismiss()
    }
}
