/*
 * Runs one step of the flow that takes a six-digit one-time code in six single-character fields,
 * has the view model check it, and lets the user ask for the code again by SMS or voice call.
 * populate builds the send and verify inputs from the phone number parts, and typing moves focus
 * from field to field until the sixth field's text sends the joined digits to verifyOtp. The view
 * model's states then drive the screen: Loading locks input, Error clears and bounces the fields,
 * and a successful check plays a colour sequence and a reveal before onProceed is called. A resend
 * locks the buttons for about eight seconds, and isFirstInit stops success states from unlocking
 * them sooner. onStop cancels the animations, and onStart plays a cancelled success sequence
 * again.
 */
package com.branotec.bl.features.flows.upControl.steps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.upControl.viewModel.OtpValidationViewModel
import com.branotec.bl.features.flows.upControl.viewModel.UpControlState
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.changeColorAnimation
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.keyboardVisibility
import com.branotec.utils.extenssion.revealViewFromRightShowEnd
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * The fragment itself is the text watcher, the key listener and the click listener for all six
 * fields and both resend buttons, so each callback tells views apart by focus or by view id.
 */
class UpControlStep2Otp : BaseVMFlowFragment<UpControlPopulate, OtpValidationViewModel>(OtpValidationViewModel::class.java),
        TextWatcher, View.OnKeyListener, View.OnClickListener {

    /**
     * Holds fields 1 to 6 in order, and onTextChanged joins their texts in this order, so the list
     * order is the digit order of the code.
     */
    private lateinit var mPinCodeEditTextList: ArrayList<AppCompatEditText>

    private var mLoader: LottieAnimationView? = null
    private lateinit var mSendSmsAgain: AppCompatTextView
    private lateinit var mSendCallAgain: AppCompatTextView
    private var mValidityLine: View? = null
    private lateinit var mWarningText: AppCompatTextView
    /**
     * Stays null unless both phone parts are present, and then no verify request is sent; its
     * oneTimePassword is overwritten with the joined digits before each verify call.
     */
    private var mOtpVerify: OtpVerifyInput? = null
    private lateinit var mColorStateList: ColorStateList
    /**
     * Stays null unless both phone parts are present, and then sendOtp sends no request.
     */
    private var mOtpInput: OtpSendInput? = null
    private lateinit var mOtpValidationTitle: AppCompatTextView
    private lateinit var mPinCodeEd1: AppCompatEditText
    private lateinit var mPinCodeEd2: AppCompatEditText
    private lateinit var mPinCodeEd3: AppCompatEditText
    private lateinit var mPinCodeEd4: AppCompatEditText
    private lateinit var mPinCodeEd5: AppCompatEditText
    private lateinit var mPinCodeEd6: AppCompatEditText
    /**
     * Kept as a field so onStop can cancel it and onStart can start it again.
     */
    private var compositeSet: AnimatorSet? = null
    /**
     * Is also the last step of compositeSet, and onStop cancels it on its own as well.
     */
    private var revealAnimatorSet: AnimatorSet? = null

    // False while a resend's timer runs, so an answer to the resend does not unlock the buttons
    // before it ends.
    private var isFirstInit: Boolean = true

    /**
     * Needed because cancelling an AnimatorSet also calls onAnimationEnd, so without this flag a
     * stopped fragment would still reach onProceed.
     */
    private var isCompositeCancelled: Boolean = false

    override fun getLayout(): Int = R.layout.fragment_up_control_otp_validation

    override fun collectData(populate: UpControlPopulate) {

    }

    override fun conditionSatisfied(): Boolean = true

    override fun populate(populateData: UpControlPopulate?) {
        updateToolbarListeners({ activity?.finish() }, {
            activity?.let {
                it.onBackPressed()
                it.hideKeyboard()
            }
        })

        // The title masks the number as prefix, four asterisks, then the postfix from index 4 on,
        // so postfix "1234567" shows as "****567"; the left-to-right mark keeps the number in
        // order inside right-to-left text.
        mOtpValidationTitle.setText(StaticDataManager.getStaticText(2350).findAndReplace(
                " \u200e${populateData?.phoneNumberPrefix}****${populateData?.phoneNumberPostFix?.substring(4)}"
        ))

        // Stored on the populate object, and a null pdfUrl is turned into an empty string first.
        populateData?.cidPdf = populateData?.pdfUrl.orEmpty().getPdfCid()
        populateData?.phoneNumberPrefix?.let { phoneNumberPrefix ->
            populateData.phoneNumberPostFix?.let { phoneNumberPostFix ->
                mOtpVerify = OtpVerifyInput(phoneNumberPrefix, phoneNumberPostFix, "0", "")
                mOtpInput = OtpSendInput(phoneNumberPrefix, phoneNumberPostFix)
            }
        }
    }

    /**
     * Each state maps to one handler, and states not listed are ignored; the observer is tied to
     * this fragment's lifecycle.
     */
    override fun observe() {
        mViewModel.getLiveDataState().observe(this) {
            when (it) {
                is UpControlState.SuccessSendSmsOrVoice -> onSuccessInit(it.data)
                is UpControlState.SuccessResendSmsOrVoice -> onSuccessResend()
                is UpControlState.SuccessVerifyOtp -> showVerifySuccess(it.data)
                is UpControlState.Loading -> showLoading()
                is UpControlState.Error -> showError(it.error, it.bussinesBlock)
                is UpControlState.Reload -> returnToDefaults()
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        mPinCodeEd1 = view.findViewById(R.id.upcontrolOtpPinEed1)
        mPinCodeEd2 = view.findViewById(R.id.upcontrolOtpPinEed2)
        mPinCodeEd3 = view.findViewById(R.id.upcontrolOtpPinEed3)
        mPinCodeEd4 = view.findViewById(R.id.upcontrolOtpPinEed4)
        mPinCodeEd5 = view.findViewById(R.id.upcontrolOtpPinEed5)
        mPinCodeEd6 = view.findViewById(R.id.upcontrolOtpPinEed6)

        // Must be built before initPinCodeEDs, because that call and every later helper iterate
        // this list.
        mPinCodeEditTextList = arrayListOf(mPinCodeEd1, mPinCodeEd2, mPinCodeEd3, mPinCodeEd4, mPinCodeEd5, mPinCodeEd6)
        mOtpValidationTitle = view.findViewById(R.id.upControlOtpValidationTopCardViewTitle)
        mSendCallAgain = view.findViewById(R.id.upControlSendCallAgain)
        mSendSmsAgain = view.findViewById(R.id.upControlSendSmsAgain)
        mLoader = view.findViewById(R.id.upControlLoader)
        // A new view has no resend timer running.
        isFirstInit = true
        mWarningText = view.findViewById(R.id.upControlWarningText)
        mValidityLine = view.findViewById(R.id.upControlSignupPinCodeValidityLine)

        setTexts()

        initPinCodeEDs()

        initResendButtons()

        Glassbox.disableViewSensitivity(mPinCodeEd1)
        Glassbox.disableViewSensitivity(mPinCodeEd2)
        Glassbox.disableViewSensitivity(mPinCodeEd3)
        Glassbox.disableViewSensitivity(mPinCodeEd4)
        Glassbox.disableViewSensitivity(mPinCodeEd5)
        Glassbox.disableViewSensitivity(mPinCodeEd6)
    }

    private fun setTexts() {
        mSendCallAgain.text = StaticDataManager.getStaticText(2352)
        mSendSmsAgain.text = StaticDataManager.getStaticText(2351)
    }

    /**
     * Unlocks the buttons only when no resend timer is running, so an answer that arrives during
     * the countdown leaves them locked.
     */
    private fun onSuccessInit(data: BaseRestResponse?) {
        mLoader?.invisible()
        if (isFirstInit) {
            enableOtpButtons(true)
        }
        mOtpValidationTitle.visible()
        showKeyBoard(mPinCodeEd1)
    }

    /**
     * Behaves like onSuccessInit; after a click, delay has set isFirstInit to false, so the
     * buttons stay locked until the timer's last tick.
     */
    private fun onSuccessResend() {
        mLoader?.invisible()
        mOtpValidationTitle.visible()
        if (isFirstInit) {
            enableOtpButtons(true)
        }
        showKeyBoard(mPinCodeEd1)
    }

    /**
     * Unlocks the buttons and fields even while a resend timer runs, clears and bounces every
     * field, colours them with colorPrimary, and sends focus back to field 1.
     */
    private fun showError(exception: BranotecException?, blockingException: Boolean) {
        mWarningText.visible()
        enableOtpButtons(true)
        mLoader?.invisible()
        mSendSmsAgain.alpha = 1F
        mSendCallAgain.alpha = 1F

        mOtpValidationTitle.visible()
        // A blocking error shows the server's own message text; any other error looks up a static
        // text by the error's message code read as an Int.
        val text = if (blockingException) exception?.messageText else StaticDataManager.getStaticText(exception?.messageCode?.toInt())
        mWarningText.text = text

        mPinCodeEditTextList.forEach {
            it.setText(null)
            it.bounceViewAnim(1000, 50).start()
        }
        mWarningText.visible()
        changeBackgroundColor(R.color.colorPrimary)
        removeFocus(mPinCodeEd1)
        showKeyBoard(mPinCodeEd1)
    }

    /**
     * delivery is "sms" or "voice", as chosen in onClick.
     */
    private fun sendOtp(delivery: String) {
        mOtpValidationTitle.visible()
        mLoader?.invisible()
        mWarningText.invisible()
        mOtpInput?.let { mViewModel.reSendSmsOrVoice(delivery, it) }
    }

    //timer for otp send again
    private fun delay() {
        // Locks the buttons and clears isFirstInit first, so Loading and success states that
        // arrive during the countdown cannot unlock the buttons.
        enableOtpButtons(false)
        isFirstInit = false

        resetFields()

        // interval emits 0, 1, 2 and so on, with the first value at once and one per second after
        // it, and take(9) ends after value 8, so the buttons unlock about eight seconds after the
        // click.
        val disposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .take(9)
                        .subscribe {
                            if (it == 8L) {
                                enableOtpButtons(true)
                                isFirstInit = true
                            }
                        }

        // Registered in mBaseCompositeDisposable together with the fragment's other subscriptions.
        mBaseCompositeDisposable.add(disposable)
    }

    private fun showLoading() {

        // Frames 22 to 54 loop indefinitely until a success or error state replaces them.
        mLoader?.setMinAndMaxFrame(22, 54)
        mLoader?.repeatCount = LottieDrawable.INFINITE
        mLoader?.playAnimation()
        mLoader?.visible()
        mOtpValidationTitle.invisible()
        // Input stays locked while a request is in flight.
        enableOtpButtons(false)
    }

    /**
     * Puts back the selector background that showVerifySuccess removed, and clears all digits.
     */
    private fun returnToDefaults() {
        mLoader?.invisible()
        mValidityLine?.invisible()
        resetFields()

        val otpDefaultDrawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.selector_otp_line)

        mPinCodeEditTextList.forEach {
            it.background = otpDefaultDrawable
        }
    }

    /**
     * The six 200 ms colour steps run one after another (1200 ms), and then the 600 ms reveal of
     * the validity line runs; onProceed is called only when the whole set ends without being
     * cancelled.
     */
    private fun showVerifySuccess(data: BaseRestResponse?) {
        mLoader?.visible()
        mOtpValidationTitle.invisible()
        enableOtpButtons(false)

        revealAnimatorSet = mValidityLine?.let {
            it.revealViewFromRightShowEnd(
                    600,
                    0,
                    AccelerateDecelerateInterpolator())

        }

        // When the reveal starts, the loader leaves its loop and plays frames 54 to 71 once.
        revealAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mLoader?.progress = 1F
                mLoader?.repeatCount = 0
                mLoader?.setMinAndMaxFrame(54, 71)
                mLoader?.playAnimation()
            }
        })
        // The backgrounds are removed here, and returnToDefaults restores them.
        mPinCodeEditTextList.forEach {
            it.background = null
        }

        compositeSet = AnimatorSet()
        compositeSet?.playSequentially(
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd1),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd2),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd3),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd4),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd5),
                changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd6), revealAnimatorSet
        )

        compositeSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                if (isCompositeCancelled) return
                mOtpValidationTitle.visible()
                mLoader?.invisible()
                mClickButtons?.onProceed()
            }

            override fun onAnimationCancel(animation: Animator) {
                isCompositeCancelled = true
            }

            override fun onAnimationStart(animation: Animator) {
                isCompositeCancelled = false
            }
        })
        compositeSet?.start()
    }

    /**
     * Every field reports its text changes and key presses to this fragment.
     */
    private fun initPinCodeEDs() {
        mPinCodeEditTextList.forEach {
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
        }
        resetFields()
    }

    private fun initResendButtons() {
        mSendSmsAgain.setOnClickListener(this)
        mSendCallAgain.setOnClickListener(this)
    }

    /**
     * Handles a backspace in an empty field: focus goes to the field before it, and that field's
     * digit is cleared. Field 1 has nothing before it, so it does nothing. The setText(null)
     * causes a change with count 0, so onTextChanged does not move focus forward.
     */
    private fun moveFocusToRelevantED(editText: EditText) {
        when (editText.id) {
            R.id.upcontrolOtpPinEed1 -> {
            }
            R.id.upcontrolOtpPinEed2 -> {
                removeFocus(mPinCodeEd1)
                mPinCodeEd1.setText(null)
            }
            R.id.upcontrolOtpPinEed3 -> {
                removeFocus(mPinCodeEd2)
                mPinCodeEd2.setText(null)
            }
            R.id.upcontrolOtpPinEed4 -> {
                removeFocus(mPinCodeEd3)
                mPinCodeEd3.setText(null)
            }
            R.id.upcontrolOtpPinEed5 -> {
                removeFocus(mPinCodeEd4)
                mPinCodeEd4.setText(null)
            }
            R.id.upcontrolOtpPinEed6 -> {
                removeFocus(mPinCodeEd5)
                mPinCodeEd5.setText(null)
            }
        }
    }

    /**
     * Falls back to field 1 when no field is focused, so text that arrives with no focus counts as
     * field 1's.
     */
    private fun getCurrentFocusEd(): AppCompatEditText {
        return when {
            mPinCodeEd1.isFocused -> mPinCodeEd1
            mPinCodeEd2.isFocused -> mPinCodeEd2
            mPinCodeEd3.isFocused -> mPinCodeEd3
            mPinCodeEd4.isFocused -> mPinCodeEd4
            mPinCodeEd5.isFocused -> mPinCodeEd5
            mPinCodeEd6.isFocused -> mPinCodeEd6
            else -> mPinCodeEd1
        }
    }

    /**
     * Gives focus to the given field and makes every other field unfocusable, so only one field
     * can take input at a time.
     */
    private fun removeFocus(currentFocusedET: AppCompatEditText?) {
        mPinCodeEditTextList.forEach {
            if (it == currentFocusedET) {
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.requestFocus()
            } else {
                it.isFocusable = false
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * A count above 0 means characters were inserted, so focus moves to the next field. When field
     * 6 gets text, the texts of all six fields are joined, for example "1","2","3","4","5","6"
     * become "123456", and that code is sent for verification. Any change first resets the colour
     * to colorAccent, which clears the error look.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mWarningText.visibility = View.INVISIBLE
        changeBackgroundColor(R.color.colorAccent)
        if (count > 0) {
            if (getCurrentFocusEd() == mPinCodeEd1) {
                mWarningText.invisible()
                removeFocus(mPinCodeEd2)
            } else if (getCurrentFocusEd() == mPinCodeEd2) {
                removeFocus(mPinCodeEd3)
            } else if (getCurrentFocusEd() == mPinCodeEd3) {
                removeFocus(mPinCodeEd4)
            } else if (getCurrentFocusEd() == mPinCodeEd4) {
                removeFocus(mPinCodeEd5)
            } else if (getCurrentFocusEd() == mPinCodeEd5) {
                removeFocus(mPinCodeEd6)
            } else if (getCurrentFocusEd() == mPinCodeEd6) {
                var otpNumber = String()
                mPinCodeEditTextList.forEach {
                    otpNumber += it.text.toString()
                }
                mOtpVerify?.oneTimePassword = otpNumber
                mOtpVerify?.let { mViewModel.verifyOtp(it) }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) = Unit

    /**
     * delay runs before the request, so a state that arrives right away already sees the resend
     * lock.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.upControlSendCallAgain -> {
                delay()
                mOtpValidationTitle.text = StaticDataManager.getStaticText(2354)
                sendOtp("voice")
            }
            R.id.upControlSendSmsAgain -> {
                delay()
                mOtpValidationTitle.text = StaticDataManager.getStaticText(2353)
                sendOtp("sms")
            }
        }
    }

    /**
     * A backspace in an empty field moves back one field and consumes the event. A backspace in a
     * field that holds text clears all six fields and sends focus to field 1, and the false return
     * lets the field still handle the key.
     */
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL &&
                keyEvent?.action == KeyEvent.ACTION_DOWN &&
                (view as EditText).text.toString().isEmpty()) {
            moveFocusToRelevantED(getCurrentFocusEd())
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
                resetFields()
                mWarningText.invisible()
            }
        }

        return false
    }

    /**
     * Locks both resend buttons and all six fields together; 0.3 alpha dims the buttons while they
     * are locked.
     */
    private fun enableOtpButtons(enable: Boolean) {
        if (enable) {
            mSendSmsAgain.alpha = 1F
            mSendCallAgain.alpha = 1F
        } else {
            mSendSmsAgain.alpha = 0.3F
            mSendCallAgain.alpha = 0.3F
        }

        mPinCodeEditTextList.forEach {
            it.isEnabled = enable
        }

        mSendCallAgain.isEnabled = enable
        mSendSmsAgain.isEnabled = enable
    }

    /**
     * Clearing the texts calls onTextChanged with count 0, so neither a focus move nor a verify
     * call happens.
     */
    private fun resetFields() {
        changeBackgroundColor(R.color.colorAccent)
        mPinCodeEditTextList.forEach {
            it.setText(null)
        }
        removeFocus(mPinCodeEd1)
    }

    /**
     * Tints both the underline and the text with one colour: colorAccent is the normal look, and
     * showError uses colorPrimary.
     */
    private fun changeBackgroundColor(@ColorRes id: Int) {
        mColorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), id))
        mPinCodeEditTextList.forEach {
            it.backgroundTintList = mColorStateList
            it.setTextColor(ContextCompat.getColor(requireContext(), id))
        }
    }

    private fun showKeyBoard(view: View) {
        view.requestFocus()
        context?.let { it.showKeyboard(view) }
    }

    /**
     * Animates one field from colorAccent to colorId in 200 ms.
     */
    private fun changeEditTextColorWithAnimation(@ColorRes colorId: Int, editText: AppCompatEditText): AnimatorSet {
        return editText.changeColorAnimation(
                200,
                R.color.colorAccent,
                colorId)
    }

    /**
     * Detaches the fragment from its views so they stop calling back into it once the view is
     * gone.
     */
    private fun clearListeners() {
        mPinCodeEditTextList.forEach {
            it.removeTextChangedListener(this)
            it.setOnKeyListener(null)
        }

        mSendSmsAgain.setOnClickListener(null)
        mSendCallAgain.setOnClickListener(null)
    }

    /**
     * onStop has already cancelled the animations by now; nulling compositeSet means a later
     * onStart has no old set to start again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearListeners()
        compositeSet = null
        mLoader = null
        revealAnimatorSet = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard only when it is showing.
        if (context?.keyboardVisibility(mPinCodeEd1) == true) {
            hideKeyboard()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStop when a running success sequence was cancelled; start plays the sequence
        // from its beginning, and onAnimationStart clears the flag.
        if (isCompositeCancelled) {
            compositeSet?.start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops running animations so their listeners do not act on a stopped fragment; onStart
        // starts a cancelled colour sequence again.
        compositeSet?.cancel()
        mLoader?.cancelAnimation()
        revealAnimatorSet?.cancel()
    }
}
