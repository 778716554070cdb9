/*
 * Shows an account-details dialog that first displays shimmer placeholder rows and then reveals
 * the account text and an info line. The dialog is displayed as soon as create() runs.
 * showShimmerState() and showDetailsState() only switch which views are visible, and both fill in
 * the same texts. The cancel and close buttons are wired only in showDetailsState(). Either button
 * dismisses the dialog and passes mAccountInfoStr back through closeListener.
 */
package com.branotec.bl.features.bottomTabFragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView

import java.util.concurrent.TimeUnit

/**
 * mAccountInfoStr is both the text shown in the dialog and the value given to closeListener when
 * the user leaves it.
 */
class DefaultAccountFinalDialog(
    private val mAccountInfoStr: String,
    context: Context,
    private val closeListener: (String) -> Unit,
    mLifecycle: Lifecycle
) : BaseDialog(
    object : IDialogListener {
        /**
         * The base dialog gets the login state from the SessionManager singleton at the moment it
         * asks.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }
) {

    // The layout is inflated with no parent. The mBuilder initializer reads this property, so
    // inflation happens while the dialog object is constructed.
    override val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_default_account_selected_details, null)
    }

    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)

    // Each view is looked up once, on first access, and the lookup is cached after that.
    private val mCancelBtn by lazy { mDialogView.findViewById<ImageButton>(R.id.default_account_details_cancel_btn) }
    private val mCloseBtn by lazy { mDialogView.findViewById<AppCompatButton>(R.id.default_account_details_close_button) }
    private val mAccountDetails by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.default_account_details_text) }
    private val mInfo by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.default_account_details_info) }
    private val mShimmer1 by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.shimmer_1) }
    private val mShimmer2 by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.shimmer_2) }
    private val mShimmer3 by lazy { mDialogView.findViewById<ShimmerTextView>(R.id.shimmer_3) }
    private val mLottiAnim by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.default_account_details_lottie) }
    // show() runs only when the base create() returns a non-null dialog. A caller of create()
    // therefore gets back a dialog that is already displayed.
    override fun create() = super.create()?.apply { show() }

    // Placeholders are made visible and the real texts invisible, so the texts keep their layout
    // space. The texts are filled now so that showDetailsState() only has to change visibility. No
    // button listeners exist yet, so taps do nothing in this state.
    fun showShimmerState() {
        mShimmer1.visible()
        mShimmer2.visible()
        mShimmer3.visible()
        mInfo.invisible()
        mAccountDetails.invisible()

        mAccountDetails.text = mAccountInfoStr
        mInfo.text = StaticDataManager.getStaticText(1905)

    }

    // gone() removes the shimmer rows from the layout entirely, so the details text takes their
    // place.
    fun showDetailsState() {
        mShimmer1.gone()
        mShimmer2.gone()
        mShimmer3.gone()
        mInfo.visible()
        mAccountDetails.visible()

        mAccountDetails.text = mAccountInfoStr
        mInfo.text = StaticDataManager.getStaticText(1905)

        mCancelBtn.cancelListener()
        mCloseBtn.closeListener()
    }

    private fun AppCompatButton.closeListener() {
        // throttleFirst lets the first click through and drops any further clicks for
        // BUTTON_DURATION milliseconds. So a quick double tap gives one dismiss and one
        // closeListener call.
        RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mDialog?.dismiss()
            closeListener(mAccountInfoStr)
        }
    }

    // This behaves the same as the close button, so the caller cannot tell which button was used.
    private fun ImageButton.cancelListener() {
        RxView.clicks(this).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mDialog?.dismiss()
            closeListener(mAccountInfoStr)
        }
    }



}
