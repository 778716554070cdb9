/*
 * Shows a full-screen block dialog whose layout holds a title and a subtitle, reporting the user's
 * logged-in state from SessionManager to its base class. Once initView has bound the views, the
 * title and the OK button label come from StaticDataManager by numeric key. The OK button hands
 * the parent app id to an OtherApplicationNavigator and then dismisses the dialog.
 */
package com.branotec.bl.features.common.dialogs.base

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle

import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener

class BlockVersionDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenDialog(context, mLifecycle,
    listener = object : IDialogListener {
        /**
         * Answers the base dialog's logged-in query from the shared session at the moment it is
         * asked.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }) {

    lateinit var mTitle: AppCompatTextView
    lateinit var mSubTitle: AppCompatTextView

    override fun getDialogLayout(): Int {
        return R.layout.dialog_block_version
    }

    // Both views have to be bound before initDialog runs, since reading an unset lateinit field
    // throws.
    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.block_version_title)
        mSubTitle = view.findViewById(R.id.block_version_subtitle)
        initDialog()
    }

    private fun initDialog() {
        mTitle.text = StaticDataManager.getStaticText(2247)

        // The click opens the parent app's store page first and dismisses only afterwards.
        setOkButtonListener(StaticDataManager.getStaticText(2249)) {
            useOtherApplicationNavigator(BankApp.getParentAppId())
            dismiss()
        }
    }

    private var mOtherApplicationNavigator: OtherApplicationNavigator? = null

    // The navigator is created on the first click and reused on later clicks.
    private fun useOtherApplicationNavigator(pPackage: String) {
        if (mOtherApplicationNavigator == null) {
            mOtherApplicationNavigator = OtherApplicationNavigator()
        }
        mOtherApplicationNavigator?.openGooglePlay(context, pPackage)
    }
}
