/*
 * A six-box entry widget for a one-time code: it inflates its layout, registers itself as text
 * watcher and key listener on every box, moves focus forward as digits arrive and back on delete.
 * When the sixth box gets a character it shows the loader, joins the boxes in list order and hands
 * the code to the setOnOtpSend callback. The host switches visible states through onInitSuccess,
 * showError, resendOtpView and showVerifySuccess, and the last chains per-box colour animations
 * with a reveal before calling the success callback. Focus is held on one box at a time by
 * removeFocus, and getCurrentFocusEd depends on that.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.changeColorAnimation
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.revealViewFromRightShowEnd
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView

/**
 * Serves as the single TextWatcher, key listener and click listener for all six boxes and the
 * resend label, so each callback tells its source apart by the focused box or the view id rather
 * than by the listener instance.
 */
class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleObserver, TextWatcher, View.OnKeyListener, View.OnClickListener {

    private lateinit var mOtpValidationTitle: AppCompatTextView
    private lateinit var mWarningText: AppCompatTextView
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mShimmerTitle1: ShimmerTextView
    private lateinit var mShimmerTitle2: ShimmerTextView
    private lateinit var mPinCodeEd1: AppCompatEditText
    private lateinit var mPinCodeEd2: AppCompatEditText
    private lateinit var mPinCodeEd3: AppCompatEditText
    private lateinit var mPinCodeEd4: AppCompatEditText
    private lateinit var mPinCodeEd5: AppCompatEditText
    private lateinit var mPinCodeEd6: AppCompatEditText

    /**
     * Nullable because clear sets it to null; every later use goes through a safe call and does
     * nothing after that.
     */
    private var mLoader: LottieAnimationView? = null
    /**
     * Both animator sets are kept in fields only so onStop can cancel them while they run.
     */
    private var compositeSet: AnimatorSet? = null
    private var revealAnimatorSet: AnimatorSet? = null


    private lateinit var mColorStateList: ColorStateList
    private var mOnOtpAnimationSuccess: (() -> (Unit))? = null
    private var mOnOtpSend: ((String) -> Unit)? = null
    private var mSendSms: (() -> Unit)? = null

    private lateinit var mSendSmsAgain: AppCompatTextView

    /**
     * The list order is the digit order used by onSuccessRetrieveOtp, the code join in
     * onTextChanged and enableOtpButtons.
     */
    private lateinit var mPinCodeEditTextList: ArrayList<AppCompatEditText>

    private lateinit var mValidityLine: View

    init {
        // The third argument is not read by init.
        init(context, attrs, -1)
    }

    fun init(context: Context?, attributeSet: AttributeSet?, i: Int) {
        // In the layout editor nothing is inflated, so the lateinit fields stay unset and only the
        // empty frame is drawn.
        if (!isInEditMode) {
            // Inflating with attachToRoot set to true returns this frame itself, so the lookups
            // below search its new children.
            val inflate = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_otp_layout, this, true)
            mPinCodeEd1 = inflate.findViewById(R.id.otpViewPinEed1)
            mPinCodeEd2 = inflate.findViewById(R.id.otpViewPinEed2)
            mPinCodeEd3 = inflate.findViewById(R.id.otpViewPinEed3)
            mPinCodeEd4 = inflate.findViewById(R.id.otpViewPinEed4)
            mPinCodeEd5 = inflate.findViewById(R.id.otpViewPinEed5)
            mPinCodeEd6 = inflate.findViewById(R.id.otpViewPinEed6)
            mOtpValidationTitle = inflate.findViewById(R.id.otpViewTitle)
            mWarningText = inflate.findViewById(R.id.otpViewWarningText)
            mLoader = inflate.findViewById(R.id.otpViewLoader)
            mBottomText = inflate.findViewById(R.id.otpViewOtpBottomText)
            mPinCodeEditTextList = arrayListOf(mPinCodeEd1, mPinCodeEd2, mPinCodeEd3, mPinCodeEd4, mPinCodeEd5, mPinCodeEd6)
            mSendSmsAgain = inflate.findViewById(R.id.otpViewSendSmsAgain)
            mValidityLine = inflate.findViewById(R.id.otpViewValidityLine)
            mShimmerTitle1 = inflate.findViewById(R.id.otpViewTitleShimmer1)
            mShimmerTitle2 = inflate.findViewById(R.id.otpViewTitleShimmer2)
            // Has to run after the list above is built, since it iterates that list.
            initPinCodeEDs()
        }
    }

    fun setOnOtpAnimationSuccess(onOtpAnimationSuccess: () -> Unit) {
        mOnOtpAnimationSuccess = onOtpAnimationSuccess
    }

    fun setOnOtpSend(onOtpSend: (String) -> Unit) {
        mOnOtpSend = onOtpSend
    }

    /**
     * The click listener is set only here, so the resend label ignores taps until this has been
     * called.
     */
    fun setSendSmsAgain(text: String, sendSms: (() -> Unit)?) {
        mSendSmsAgain.text = text
        mSendSmsAgain.visible()
        mSendSms = sendSms
        mSendSmsAgain.setOnClickListener(this)
    }

    /**
     * Disables input, empties the boxes and starts the looping loader; of the methods shown,
     * onInitSuccess and showError re-enable input and hide the loader again.
     */
    fun resendOtpView() {
        enableOtpButtons(false)
        resetFields()
        mOtpValidationTitle.invisible()
        showLoading()
        mWarningText.invisible()
    }

    fun initBottomText(text: String) {
        mBottomText.text = text
        mBottomText.visible()
    }

    fun setShimmer(visible: Boolean) {
        if (visible) {
            mShimmerTitle1.startShimmering()
            mShimmerTitle2.startShimmering()
            mShimmerTitle1.visible()
            mShimmerTitle2.visible()
        } else {
            mShimmerTitle1.stopShimmering()
            mShimmerTitle2.stopShimmering()
            mShimmerTitle1.gone()
            mShimmerTitle2.gone()
        }
    }


    /**
     * Listeners are attached before resetFields, so the clearing there already runs onTextChanged,
     * with a count of 0 that only hides the warning and resets the colour.
     */
    private fun initPinCodeEDs() {
        mPinCodeEditTextList.forEach {
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
        }
        resetFields()
    }

    /**
     * Each box is cleared with a count-0 text change, which does not advance focus, and focus then
     * lands on the first box.
     */
    fun resetFields() {
        changeBackgroundColor(R.color.colorAccent)
        mPinCodeEditTextList.forEach {
            it.text = null
        }
        removeFocus(mPinCodeEd1)
    }

    /**
     * Despite its name this gives focus to the given box and makes every other box non-focusable,
     * so at most one box can hold focus.
     */
    private fun removeFocus(appCompatEditText: AppCompatEditText) {
        mPinCodeEditTextList.forEach { editText ->
            if (editText == appCompatEditText) {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
            } else editText.isFocusable = false
        }
    }

    /**
     * Sets both the underline tint and the digit colour from one colour resource.
     */
    private fun changeBackgroundColor(colorRes: Int) {
        mColorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
        mPinCodeEditTextList.forEach {
            it.backgroundTintList = mColorStateList
            it.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    /**
     * A null exception leaves the warning text null, so the warning row shows empty.
     */
    fun showError(exception: BranotecException?) {
        mWarningText.visible()
        enableOtpButtons(true)
        mLoader?.invisible()
        mSendSmsAgain.alpha = 1f
        mOtpValidationTitle.visible()
        mWarningText.text = exception?.messageText
        mPinCodeEditTextList.forEach {
            it.text = null
            it.bounceViewAnim(1000, 50).start()
        }
        // Shown again here because clearing each box above runs onTextChanged, which hides the
        // warning and restores the accent colour; the colour change on the next line must likewise
        // come after that loop.
        mWarningText.visible()
        changeBackgroundColor(R.color.colorPrimary)
        removeFocus(mPinCodeEd1)
        mPinCodeEd1.requestFocus()
        context?.let { it.showKeyboard(mPinCodeEd1) }
    }

    /**
     * Unlike enableOtpPinCode, this also dims the resend label to half opacity and blocks its
     * clicks.
     */
    fun enableOtpButtons(enable: Boolean) {
        mSendSmsAgain.isClickable = enable
        if (enable) mSendSmsAgain.alpha = 1f
        else mSendSmsAgain.alpha = 0.5f
        mPinCodeEditTextList.forEach {
            it.isClickable = enable
            it.isEnabled = enable
        }
    }

    fun enableOtpPinCode(enable: Boolean) {
        mPinCodeEditTextList.forEach {
            it.isClickable = enable
            it.isEnabled = enable
        }
    }


    /**
     * The code must have at least six characters, and only the first six are used. Each setText
     * fires onTextChanged, so with focus on box 1, "123456" fills box 1, moves focus to box 2 and
     * so on, and the sixth digit submits "123456".
     */
    fun onSuccessRetrieveOtp(code: String) {
        val length = mPinCodeEditTextList.size
        if (length > 0) {
            for (i in 0 until length) {
                mPinCodeEditTextList[i].setText("${code.toCharArray()[i]}")
            }
        }
    }

    fun onInitSuccess(maskedPhoneNumber: String, titleText: String) {
        mLoader?.invisible()
        enableOtpButtons(true)
        // Left-to-right mark keeps the masked number in order inside right-to-left text
        val phoneNumber = "\u200e$maskedPhoneNumber"
        val otpText = titleText.findAndReplace(phoneNumber)
        mOtpValidationTitle.visible()
        mOtpValidationTitle.text = otpText

        mPinCodeEd1.requestFocus()
        context?.let {
            it.showKeyboard(mPinCodeEd1)
        }
        // enableOtpButtons above only sets the resend label clickable; this also enables it.
        mSendSmsAgain.isClickable = true
        mSendSmsAgain.isEnabled = true
        setShimmer(false)
    }

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * Which box advances depends on the focused box, not on s. A count of 0 means text was removed
     * or cleared, which only hides the warning and resets the colour.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mWarningText.visibility = View.INVISIBLE
        changeBackgroundColor(R.color.colorAccent)
        if (count > 0) {
            when (getCurrentFocusEd()) {
                mPinCodeEd1 -> {
                    mWarningText.invisible()
                    removeFocus(mPinCodeEd2)
                }
                mPinCodeEd2 -> {
                    removeFocus(mPinCodeEd3)
                }
                mPinCodeEd3 -> {
                    removeFocus(mPinCodeEd4)
                }
                mPinCodeEd4 -> {
                    removeFocus(mPinCodeEd5)
                }
                mPinCodeEd5 -> {
                    removeFocus(mPinCodeEd6)
                }
                // Boxes holding 1,2,3,4,5,6 give "123456"; showLoading disables the boxes before
                // the callback runs.
                mPinCodeEd6 -> {
                    showLoading()
                    var pinCode = ""
                    mPinCodeEditTextList.forEach { pinCode += it.text }
                    mOnOtpSend?.invoke(pinCode)
                }
            }
        }
    }

    /**
     * Loops frames 22 to 54 until showVerifySuccess switches to the one-shot range 54 to 71.
     */
    fun showLoading() {
        mLoader?.setMinAndMaxFrame(22, 54)
        mLoader?.repeatCount = ValueAnimator.INFINITE
        mLoader?.playAnimation()
        mLoader?.visible()
        mOtpValidationTitle.invisible()
        enableOtpButtons(false)
    }

    /**
     * Falls back to box 1 when no box has focus.
     */
    fun getCurrentFocusEd() = when {
        mPinCodeEd1.isFocused -> mPinCodeEd1
        mPinCodeEd2.isFocused -> mPinCodeEd2
        mPinCodeEd3.isFocused -> mPinCodeEd3
        mPinCodeEd4.isFocused -> mPinCodeEd4
        mPinCodeEd5.isFocused -> mPinCodeEd5
        mPinCodeEd6.isFocused -> mPinCodeEd6
        else -> mPinCodeEd1
    }

    /**
     * A delete on an empty box steps back one box and consumes the key. A delete on a filled box
     * clears all six and returns focus to box 1, then returns false so the box still handles the
     * key itself.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN && (v as EditText).text.toString().isEmpty()) {
            moveFocusToRelevantED(getCurrentFocusEd())
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
            resetFields()
            mWarningText.invisible()
        }
        return false
    }

    /**
     * Example: box 4 is empty and focused, so a delete gives focus to box 3 and empties it; box 1
     * has no earlier box, so nothing happens.
     */
    private fun moveFocusToRelevantED(appCompatEditText: EditText) =
            when (appCompatEditText.id) {
                R.id.otpViewPinEed1 -> {
                }
                R.id.otpViewPinEed2 -> {
                    removeFocus(mPinCodeEd1)
                    mPinCodeEd1.text = null
                }
                R.id.otpViewPinEed3 -> {
                    removeFocus(mPinCodeEd2)
                    mPinCodeEd2.text = null
                }
                R.id.otpViewPinEed4 -> {
                    removeFocus(mPinCodeEd3)
                    mPinCodeEd3.text = null
                }
                R.id.otpViewPinEed5 -> {
                    removeFocus(mPinCodeEd4)
                    mPinCodeEd4.text = null
                }
                R.id.otpViewPinEed6 -> {
                    removeFocus(mPinCodeEd5)
                    mPinCodeEd5.text = null
                }
                else -> Unit
            }

    fun clearListeners() {
        mPinCodeEditTextList.forEach {
            it.removeTextChangedListener(this)
            it.setOnKeyListener(null)
        }
        mSendSmsAgain.setOnClickListener(null)
    }

    /**
     * Runs on lifecycle destroy when this view is registered as an observer, and also from
     * onDetachedFromWindow, so it can run twice.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        clearListeners()
        compositeSet = null
        mLoader = null
        revealAnimatorSet = null
        mOnOtpSend = null
    }

    /**
     * Every time the view leaves the window it loses its box and resend listeners and its code
     * callback.
     */
    override fun onDetachedFromWindow() {
        clear()
        super.onDetachedFromWindow()
    }


    /**
     * Disables input and fixes the loader in view, then animates each digit to the success colour
     * before revealing the validity line.
     */
    fun showVerifySuccess() {
        mLoader?.visible()
        mOtpValidationTitle.invisible()
        enableOtpButtons(false)
        revealAnimatorSet = mValidityLine.revealViewFromRightShowEnd(600, 0, AccelerateDecelerateInterpolator())

        // When the reveal starts, the loader leaves its loop and plays frames 54 to 71 once.
        revealAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mLoader?.progress = 1f
                mLoader?.repeatCount = 0
                mLoader?.setMinAndMaxFrame(54, 71)
                mLoader?.playAnimation()
            }

        })

        mPinCodeEditTextList.forEach {
            // Removes the box backgrounds, so the underline tint from changeBackgroundColor no
            // longer shows.
            it.background = null
        }

        // The six colour animations run one after another, in box order, and the reveal runs last.
        compositeSet = AnimatorSet()
        compositeSet?.playSequentially(
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd1),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd2),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd3),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd4),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd5),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd6),
                revealAnimatorSet

        )
        compositeSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit

            // Android also calls this after onAnimationCancel, so when onStop cancels the set the
            // success callback still runs.
            override fun onAnimationEnd(animation: Animator) {
                mOtpValidationTitle.visible()
                mLoader?.invisible()
                mOnOtpAnimationSuccess?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationStart(animation: Animator) = Unit

        })
        compositeSet?.start()
    }

    /**
     * Always animates from the accent colour, the colour that resetFields and onTextChanged set on
     * the boxes.
     */
    private fun changeEditTextColorWithAnimation(colorRes: Int, editText: AppCompatEditText) =
            editText.changeColorAnimation(200, R.color.colorAccent, colorRes)

    /**
     * Like clear, this runs only when the view is registered as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        compositeSet?.cancel()
        mLoader?.cancelAnimation()
        revealAnimatorSet?.cancel()
    }

    /**
     * Only the resend label has this view as its click listener, and only its id is acted on.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.otpViewSendSmsAgain -> {
                mSendSms?.invoke()
            }
        }
    }
}
