/*
 * Builds a rating prompt dialog from one inflated layout holding a title, subtitle, link text, a
 * center button, a close icon and two Lottie animations. Callers configure it through the setters,
 * which write straight into child views looked up from that layout, then show it through
 * BaseDialog. Each click hook runs its optional callback and then dismisses the dialog, so a tap
 * on the button, link or close icon always closes it. Animations are loaded by raw resource id and
 * start only when playLottie is called.
 */
package com.branotec.bl.features.applicationRating

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.features.common.dialogs.base.BaseDialog

/****
 * Open Dialog Implementation:
 *
 * ApplicationRatingDialog(mActivity).apply {
 *      setTopLottie(R.raw.application_rating_like_heart)
 *      setBottomLottie(R.raw.application_rating_heart_bubble)
 *      setTitleText("here will be title")
 *      setSubTitleText("here will be subTitle")
 *      setLinkText("here will be link") or setLinkText(getString(R.string.app_rating_dialog_rate_link))
 *      setCenterRedBtnText("here will be redBtn text") or setCenterRedBtnText(getString(R.string.general_approve))
 * }.show()
 */

class ApplicationRatingDialog(context: Context) : BaseDialog() {
    /**
     * Though declared lazy, this is inflated while the object is constructed, because mBuilder
     * below reads it then; the accessibility listener is attached once, at that inflation.
     */
    val mDialogView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_application_rating, null).also {
            setAccessibilityListener(it)
        }
    }
    /**
     * Gives the builder the same view instance the field lookups use, so setters called before the
     * dialog is shown change what it displays.
     */
    override val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(mDialogView)
    /**
     * Each lookup runs on first access and is then cached, so repeated setter calls reuse the same
     * child view.
     */
    private val mTitleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.applicationRatingTitle) }
    private val mCloseButton by lazy { mDialogView.findViewById<AppCompatImageView>(R.id.applicationRatingCloseButton) }
    private val mSubTitleView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.applicationRatingSubTitle) }
    private val mTopLottieSource by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.applicationRatingTopLottie) }
    private val mBottomLottieSource by lazy { mDialogView.findViewById<LottieAnimationView>(R.id.applicationRatingBottomLottie) }
    private val mCenterRedButtonView by lazy { mDialogView.findViewById<AppCompatButton>(R.id.applicationRatingButton) }
    private val mLinkTextView by lazy { mDialogView.findViewById<AppCompatTextView>(R.id.applicationRatingLink) }

    private var centerRedBtnText : String? = context.getString(R.string.general_approve)

    fun setTopLottie(@RawRes lottieAnimationJsonRes: Int) {
        mTopLottieSource.setAnimation(lottieAnimationJsonRes)
    }

    fun setBottomLottie(@RawRes lottieAnimationJsonRes: Int) {
        mBottomLottieSource.setAnimation(lottieAnimationJsonRes)
    }

    fun redBtnClickListener(onPositiveClickListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCenterRedButtonView, onPositiveClickListener)
    }

    fun linkClickListener(onPositiveClickListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mLinkTextView, onPositiveClickListener)
    }

    fun closeClickListener(onPositiveClickListener: (() -> Unit)? = null) {
        setOnClickerListenerToDialog(mCloseButton, onPositiveClickListener)
    }

    /**
     * The callback runs before dismissal, and a null callback just dismisses; mDialog is
     * null-checked, so a click with no dialog built only runs the callback.
     */
    private fun setOnClickerListenerToDialog(view: View, onPositiveClickListener: (() -> Unit)? = null) {
        view.setOnClickListener {
            onPositiveClickListener?.invoke()
            mDialog?.dismiss()
        }
    }

    fun setTitleText(title: String?) {
        mTitleView.text = title
    }

    fun setSubTitleText(title: String?) {
        mSubTitleView.text = title
    }

    fun setLinkText(title: String?) {
        mLinkTextView.text = title
    }

    /**
     * Besides setting the label, this forces the button visible whatever visibility the layout
     * gives it.
     */
    fun setCenterRedBtnText(title: String?) {
        mCenterRedButtonView.text = title
        mCenterRedButtonView.visibility = View.VISIBLE
        centerRedBtnText = title
    }

    /**
     * Posting puts the start on the view's message queue, so both animations begin together on a
     * later UI-thread pass rather than inside the caller.
     */
    fun playLottie() {
        mDialogView?.post {
            mTopLottieSource.playAnimation()
            mBottomLottieSource.playAnimation()
        }
    }
}
