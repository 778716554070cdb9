/*
 * Drives a five-box one-time-code screen: the user types digits, or the code is filled in
 * automatically, and the code is sent to OtpVM for checking. The fragment reacts to OtpState
 * values from the view model. It shows a loader, error messages, resend cooldowns and a success
 * animation, and it reports each outcome to the caller through the static listener. getFragment
 * stores the source, the number-check flag and the callback in companion fields before the
 * instance is created, so those fields must be set before observe() and initView() read them.
 * onDestroyView clears that callback.
 */
package com.branotec.bl.features.otp

import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.bl.features.settings.changePassword.ChangePasswordActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.quateren.aid.lib.AID
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.showGenericDialog
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.common.dialogs.RestoreUsernamePasswordDialog
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity
import com.branotec.bl.features.otp.viewModel.OtpState
import com.branotec.bl.features.otp.viewModel.OtpVM
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.model.CAErrorPopupData
import com.branotec.bl.model.request.phoneCollection.PhoneCollectionRequest
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.LogUtils
import com.branotec.utils.SmsReceiver
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.changeColorAnimation
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.revealViewFromRightShowEnd
import com.branotec.utils.extenssion.setTextStyledSpan
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit

open class OtpValidationFragment : BaseVMFragment<OtpVM>(OtpVM::class.java), TextWatcher, View.OnKeyListener,
    View.OnClickListener {
    private val mQuaterenIDHelper by lazy {
        QuaterenIDHelper()
    }
    /**
     * Holds the throttled footer-link click subscription; it is cleared in onDestroyView,
     * separately from the resend timers in mDisposableList.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private lateinit var mPinCodeEd1: AppCompatEditText
    private lateinit var mPinCodeEd2: AppCompatEditText
    private lateinit var mPinCodeEd3: AppCompatEditText
    private lateinit var mPinCodeEd4: AppCompatEditText
    private lateinit var mPinCodeEd5: AppCompatEditText
    /**
     * Box order is significant: focus advances through this list, codes are joined in this order,
     * and autofill writes character i into box i.
     */
    private lateinit var mPinCodeEditTextList: ArrayList<AppCompatEditText>
    private var colorStateList: ColorStateList? = null
    private var mValidityLine: View? = null
    private var revealAnimatorSet: AnimatorSet? = null
    private var compositeSet: AnimatorSet? = null
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mOtpValidationMainTitle: TextView
    private lateinit var mOtpValidationFooterTitle: TextView
    private lateinit var mOtpValidationFooterLongTitle: AppCompatTextView
    private lateinit var mOtpValidationFooterBankerDot: AppCompatImageView
    private lateinit var mOtpValidationFooterBankerTitle: AppCompatTextView
    private lateinit var mOtpValidationFooterOpenDot: AppCompatImageView
    private lateinit var mOtpValidationFooterOpenTitle: AppCompatTextView

    private lateinit var mSendSmsAgain: TextView
    private lateinit var mSendCallAgain: TextView
    private lateinit var mWarningText: TextView
    private var mLoader: LottieAnimationView? = null
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * Keeps the verify response between showVerifySuccess and the end of the success animation,
     * when it is passed to proceedNavigationLogic.
     */
    private var mCaResponseData: CaResponse? = null
    private lateinit var otpValidationTopCardViewTitle: TextView

    /**
     * Stays true until the first onClick of any kind, including a tap on a code box; only while
     * true do init successes re-enable resend and write the phone-number header.
     */
    private var isFirstInit: Boolean = true
    /**
     * Read by the cooldown timer in delay() to choose when the resend buttons come back: "sms" or
     * "voice".
     */
    private var mMethod = "sms"
    private val mDisposableList = CompositeDisposable()

    companion object {
        // These values live in the companion, so every instance shares them, and the last
        // getFragment call wins.
        private var mSource: Source? = null
        private var mNeedToCheckIsraeliNumber: Boolean = true
        internal var listener: ((OtpContainerDialog.OtpActionStatus) -> Unit)? = null
        // Stores its arguments in the shared companion fields and then returns a new instance; the
        // instance reads them later instead of from arguments.
        fun getFragment(
            source: Source,
            needToCheckIsraeliNumber: Boolean,
            function: ((OtpContainerDialog.OtpActionStatus) -> Unit)?
        ): OtpValidationFragment {
            listener = function
            mSource = source
            mNeedToCheckIsraeliNumber = needToCheckIsraeliNumber
            return OtpValidationFragment()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_otp_validation
    }

    /**
     * Routes each OtpState to its UI handler. SuccessInitOverrideCa reuses the same handler as
     * SuccessInitCall.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is OtpState.Start -> {
                    // The SMS listener is started before initOtp, so a code that arrives quickly
                    // is not missed; a failure to start it is only logged and the flow continues.
                    try {
                        SmsReceiver.startListening(requireContext())
                    } catch (e: Exception) {
                        if (e.message != null) {
                            LogUtils.e("failed start sms receiver", e.message!!)
                        }
                    }
                    mViewModel.initOtp(mSource, checkNumber = mNeedToCheckIsraeliNumber)
                }
                is OtpState.SuccessInitPhone -> {
                    onSuccessInitPhone(it.phoneNumber)
                }
                is OtpState.SuccessInitCall -> {
                    onSuccessInitCall(it.data)
                }
                is OtpState.Loading -> {
                    showLoading()
                }
                is OtpState.StopLoading -> {
                    stopLoading()
                }
                is OtpState.ClientError -> {
                    showError(it.message)
                }
                is OtpState.PopupError -> {
                    showPopupError(it.message, it.caResponse)
                }
                is OtpState.SuccessVerify -> {
                    showVerifySuccess(it.data)
                }
                is OtpState.SuccessMagicOtp -> {
                    onSuccessMagicOtp(it.data)
                }

                is OtpState.SuccessRetrieveOtp -> {
                    onSuccessRetrieveOtp(it.data)
                }
                is OtpState.RegularProceed -> {
                    proceedToNextStep()
                }
                is OtpState.StrongerProceed -> {
                    strongerSuccess()
                }
                is OtpState.ChangePassword -> {
                    startChangePasswordFlow(it.flowFromOutSide, it.stateFromOutside)
                }
                is OtpState.PrivacyProceed -> {
                    signToPrivacyAndProceed(it.data)
                }
                is OtpState.SuccessInitCallPhoneCollection -> {
                    onSuccessInitCallPhoneCollection(it.data)
                }
                is OtpState.SuccessInitOverrideCa -> {
                    onSuccessInitCall(it.data)
                }
                is OtpState.disableCalllButton -> {
                    disableCallAgainButton()
                }
                is OtpState.GeneralError -> {
                    handleGeneralError()
                }
                is OtpState.ReportToAnalytic -> {
                    reportToAnalytic()
                }
            }
        }
    }

    /**
     * Handles a first-time init: resend is enabled, and the header gets the phone number preceded
     * by a space and a left-to-right mark, so the number keeps its order inside right-to-left
     * text. Later inits keep the header that onClick set. In both cases the first box gets focus
     * and the keyboard, and the left button is enabled.
     */
    private fun onSuccessInitPhone(phoneNumber: String?) {
        mLoader?.isFocusable = false
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        if (isFirstInit) {
            clickableResendOtpBtn(true)
            otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2350)
                .findAndReplace(" \u200e$phoneNumber")
        }
        otpValidationTopCardViewTitle.isFocusable = false
        showKeyBoard(mPinCodeEd1)
        mButtonsView.enableLeftButton()
    }

    private fun reportToAnalytic() {
        activity?.run {
            // Reports the screen only when the host activity is exactly
            // UpdatePermissionFlowActivity and the source is SecondStepUp.
            if (javaClass.name == UpdatePermissionFlowActivity::class.java.name && mSource is Source.SecondStepUp) {
                Analytic.reportScreenViewEvent("join_actions_info_OTP1", this)
            }
        }
    }

    /**
     * Hides the voice option and gives the SMS option a top margin of 30, in pixels as setMargins
     * takes, so it fills the space left behind; a non-constraint layout param is left untouched.
     */
    private fun disableCallAgainButton() {
        mSendCallAgain.visibility = View.GONE
        (mSendSmsAgain.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.setMargins(0, 30, 0, 0)
            mSendSmsAgain.layoutParams = it
        }
    }

    override fun initView(view: View) {
        // Returning false lets the view still handle the touch after the activity has seen it.
        view.setOnTouchListener { _, event ->
            activity?.dispatchTouchEvent(event)
            false
        }
        mPinCodeEd1 = view.findViewById(R.id.otpPinEed1)
        mPinCodeEd2 = view.findViewById(R.id.otpPinEed2)
        mPinCodeEd3 = view.findViewById(R.id.otpPinEed3)
        mPinCodeEd4 = view.findViewById(R.id.otpPinEed4)
        mPinCodeEd5 = view.findViewById(R.id.otpPinEed5)
        mPinCodeEditTextList = arrayListOf(
            mPinCodeEd1,
            mPinCodeEd2,
            mPinCodeEd3,
            mPinCodeEd4,
            mPinCodeEd5
        )
        otpValidationTopCardViewTitle = view.findViewById(R.id.otpValidationTopCardViewTitle)
        mSendCallAgain = view.findViewById(R.id.sendCallAgain)
        mSendSmsAgain = view.findViewById(R.id.sendSmsAgain)

        mLoader = view.findViewById(R.id.loader)
        mWarningText = view.findViewById(R.id.warningText)
        mValidityLine = view.findViewById(R.id.signupPinCodeValidityLine)
        mButtonsView = view.findViewById(R.id.otpButtonsView)

        mOtpValidationMainTitle = view.findViewById(R.id.otpValidationTitle)
        mOtpValidationFooterTitle = view.findViewById(R.id.otpValidationFooterTitle)

        mOtpValidationFooterLongTitle = view.findViewById(R.id.otpValidationFooterLongTitle)
        mOtpValidationFooterBankerDot = view.findViewById(R.id.otpValidationFooterTitleBankerDot)
        mOtpValidationFooterBankerTitle = view.findViewById(R.id.otpValidationFooterTitleBankerText)
        mOtpValidationFooterOpenDot = view.findViewById(R.id.otpValidationFooterTitleOpenDot)
        mOtpValidationFooterOpenTitle = view.findViewById(R.id.otpValidationFooterTitleOpenText)

        // These run after every view lookup above, because each of them uses the lateinit views.
        setBottomOtpText()
        setTexts()
        initPinCodeEDs()
        initResendButtons()
        initButtonBar()
    }

    /**
     * The left button starts DISABLED and is enabled only by the init-success handlers. It never
     * submits the code, since verification starts from onTextChanged; it only shows an error when
     * fewer than five digits are entered.
     */
    private fun initButtonBar() {
        lifecycle.addObserver(mButtonsView)
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(buttonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            var inputText = ""
            mPinCodeEditTextList.forEach {
                inputText += it.text.toString().trim()
            }
            if (inputText.length < 5)
                showError(StaticDataManager.getStaticText(2371))
        }
    }

    private fun setTexts() {
        mOtpValidationMainTitle.text = StaticDataManager.getStaticText(2363)
        mSendCallAgain.text = StaticDataManager.getStaticText(2352)
        mSendSmsAgain.text = StaticDataManager.getStaticText(2351)
    }

    /**
     * Callers append two spaces, and the last one is covered by the arrow image, so one space
     * stays between the text and the icon.
     */
    private fun testAddImage(string: String): SpannableString {
        val mutableString = SpannableString(string)
        // The arrow icon replaces the last character of the text
        mutableString.setSpan(
            ImageSpan(requireContext(), R.drawable.ic_arrow_left, ImageSpan.ALIGN_BASELINE),
            string.length - 1, string.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return mutableString
    }

    /**
     * Chooses one of three footers: none at all for UpdatePhone; a multi-part footer with a
     * tappable link when the isOpenApplicationEnabled key is on; otherwise one bold title.
     */
    private fun setBottomOtpText() {
        if (mSource is Source.UpdatePhone) {
            mOtpValidationFooterTitle.gone()
            mOtpValidationFooterLongTitle.gone()
            mOtpValidationFooterBankerDot.gone()
            mOtpValidationFooterBankerTitle.gone()
            mOtpValidationFooterOpenDot.gone()
            mOtpValidationFooterOpenTitle.gone()
        } else {
            if (StaticDataManager.getAndroidKey("isOpenApplicationEnabled")) {

                mOtpValidationFooterLongTitle.text =
                    StaticDataManager.getStaticText(2378)
                mOtpValidationFooterBankerTitle.text =
                    StaticDataManager.getStaticText(2379)
                mOtpValidationFooterOpenTitle.setText(
                    testAddImage(
                        StaticDataManager.getStaticText(2377) + "  "
                    ),
                    TextView.BufferType.SPANNABLE
                )

                // Falls back to the shorter text when the title wraps
                mOtpValidationFooterOpenTitle.post {
                    // This runs in post so it sees lineCount after layout; when the long label
                    // wraps onto two or more lines, the alternate text is used.
                    if (mOtpValidationFooterOpenTitle.lineCount > 1) {
                        mOtpValidationFooterOpenTitle.setText(
                            testAddImage(
                                StaticDataManager.getStaticText(2380) + "  "
                            ),
                            TextView.BufferType.SPANNABLE
                        )
                    }
                }
                mOtpValidationFooterTitle.gone()
                mOtpValidationFooterLongTitle.visible()
                mOtpValidationFooterBankerDot.visible()
                mOtpValidationFooterBankerTitle.visible()
                mOtpValidationFooterOpenDot.visible()
                mOtpValidationFooterOpenTitle.visible()
                // throttleFirst passes the first tap and drops any more taps within
                // Constants.BUTTON_DURATION milliseconds, so a double tap does not open the other
                // app twice.
                mCompositeDisposable.add(RxView.clicks(mOtpValidationFooterOpenTitle)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        OtherApplicationNavigator().gotoApplication(
                            requireContext(),
                            ApplicationsName.OpenAccount,
                            deepLink = "https://bank-links.example/deeplink/updateOTP"
                        )
                    })
            } else {
                mOtpValidationFooterTitle.setTextStyledSpan(
                    StaticDataManager.getStaticText(2362),
                    StyleType.BOLD
                )
                mOtpValidationFooterLongTitle.gone()
                mOtpValidationFooterBankerDot.gone()
                mOtpValidationFooterBankerTitle.gone()
                mOtpValidationFooterOpenDot.gone()
                mOtpValidationFooterOpenTitle.gone()

            }

        }
    }

    /**
     * The fragment is the text, key and click listener for every box. resetFields runs last, so
     * the screen starts with empty boxes and focus on the first one.
     */
    private fun initPinCodeEDs() {
        mPinCodeEditTextList.forEach {
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
            it.setOnClickListener(this)
        }
        resetFields()
    }

    private fun initResendButtons() {
        mSendSmsAgain.setOnClickListener(this)
        mSendCallAgain.setOnClickListener(this)
    }

    /**
     * Runs when backspace is pressed on an empty box: focus moves back one box and that box is
     * cleared. Box 1 has nowhere to go. Clearing fires onTextChanged with count 0, so focus does
     * not jump forward again.
     */
    private fun moveFocusToRelevantED(editText: EditText) {
        when (editText.id) {
            R.id.otpPinEed1 -> return

            R.id.otpPinEed2 -> {
                removeFocus(mPinCodeEd1)
                mPinCodeEd1.setText(null)
            }

            R.id.otpPinEed3 -> {
                removeFocus(mPinCodeEd2)
                mPinCodeEd2.setText(null)
            }

            R.id.otpPinEed4 -> {
                removeFocus(mPinCodeEd3)
                mPinCodeEd3.setText(null)
            }
            R.id.otpPinEed5 -> {
                removeFocus(mPinCodeEd4)
                mPinCodeEd4.setText(null)
            }
        }
    }

    /**
     * Falls back to box 1 when no box has focus, so the callers always get a box to act on.
     */
    private fun getCurrentFocusEd(): EditText {
        return when {
            mPinCodeEd1.isFocused -> mPinCodeEd1
            mPinCodeEd2.isFocused -> mPinCodeEd2
            mPinCodeEd3.isFocused -> mPinCodeEd3
            mPinCodeEd4.isFocused -> mPinCodeEd4
            mPinCodeEd5.isFocused -> mPinCodeEd5
            else -> mPinCodeEd1
        }
    }

    /**
     * Despite the name, this gives focus to the given box and makes every other box unfocusable,
     * so only one box can take input at a time.
     */
    private fun removeFocus(editText: AppCompatEditText) {
        mPinCodeEditTextList.forEach {
            if (it == editText) {
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.requestFocus()
            } else {
                it.isFocusable = false
            }
        }
    }

    /**
     * Any change, even clearing a box, hides the warning and restores the accent tint.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mWarningText.visibility = View.INVISIBLE
        changeBackGroundTintColor(R.color.colorAccent)
        // count > 0 means characters were inserted. Focus then moves from the focused box to the
        // next one; for example, a digit typed in box 3 moves focus to box 4. When the fifth box
        // gets input, the five trimmed texts are joined and verified only if they form exactly
        // five characters.
        if (count > 0) {
            when {
                getCurrentFocusEd() == mPinCodeEd1 -> {
                    removeFocus(mPinCodeEd2)
                }
                getCurrentFocusEd() == mPinCodeEd2 -> {
                    removeFocus(mPinCodeEd3)
                }
                getCurrentFocusEd() == mPinCodeEd3 -> {
                    removeFocus(mPinCodeEd4)
                }
                getCurrentFocusEd() == mPinCodeEd4 -> {
                    removeFocus(mPinCodeEd5)
                }
                getCurrentFocusEd() == mPinCodeEd5 -> {
                    var inputText = ""
                    mPinCodeEditTextList.forEach {
                        inputText += it.text.toString().trim()
                    }
                    if (inputText.length == 5) {
                        mViewModel.verifyOtp(mSource, inputText)
                    }
                }
            }

        }
    }

    /**
     * Backspace on an empty box moves back one box and consumes the key.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                if ((v as EditText).text.toString().isEmpty()) {
                    moveFocusToRelevantED(getCurrentFocusEd())
                    return true
                }
            }
        }
        // Backspace on a box that still has text clears all five boxes and returns focus to box 1.
        // false is returned, so the box still handles the key itself.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                resetFields()
                mWarningText.visibility = View.INVISIBLE
            }
        }

        return false
    }

    /**
     * Resend taps pick the method, start the cooldown, set the header and request a new code. Any
     * other click, a tap on a box, just brings the keyboard back to the focused box.
     */
    override fun onClick(view: View?) {
        isFirstInit = false
        when {
            view?.id == R.id.sendCallAgain -> {
                mMethod = "voice"
                delay()
                otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2354)
                handleGenerateOtpClick(mMethod)
            }
            view?.id == R.id.sendSmsAgain -> {
                mMethod = "sms"
                delay()
                otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2353)
                handleGenerateOtpClick(mMethod)
            }
            else -> {
                showKeyBoard(getCurrentFocusEd())
            }
        }
    }

    /**
     * Only the SMS method starts the SMS listener again; voice relies on the user typing the code
     * heard on the call.
     */
    private fun handleGenerateOtpClick(method: String) {
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        stopLoading()
        mWarningText.visibility = View.INVISIBLE
        mViewModel.initOtp(mSource, method, checkNumber = mNeedToCheckIsraeliNumber)
        if (method == "sms") {
            try {
                SmsReceiver.startListening(requireContext())
            } catch (e: Exception) {
                if (e.message != null) {
                    LogUtils.e("failed start sms receiver", e.message!!)
                }
            }
        }
    }

    /**
     * Hides the keyboard, disables resend and the boxes, and clears the input before the new code
     * is requested.
     */
    private fun delay() {
        context?.let {
            it.hideKeyboard(mPinCodeEd1)
        }
        clickableResendOtpBtn(false)
        resetFields()
        // Re-enables the resend buttons after a few seconds, later for a voice call
        mDisposableList.add(
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(9)
                .subscribe {
                    if (mMethod == "sms") {
                        if (it == 6L)
                            clickableResendOtpBtn(true)
                    } else {
                        if (it == 8L)
                            clickableResendOtpBtn(true)
                    }
                }
        )
    }

    /**
     * Turns both resend buttons and all code boxes on or off together, so no input is taken while
     * a resend cooldown runs. Alpha 0.3 shows the disabled state.
     */
    private fun clickableResendOtpBtn(value: Boolean) {
        mPinCodeEditTextList.forEach {
            it.isEnabled = value
        }
        mSendCallAgain.isEnabled = value
        mSendSmsAgain.isEnabled = value
        if (value) {
            mSendSmsAgain.alpha = 1.0f
            mSendCallAgain.alpha = 1.0f
        } else {
            mSendSmsAgain.alpha = 0.3f
            mSendCallAgain.alpha = 0.3f
        }
    }

    /**
     * Clearing the boxes fires onTextChanged, which hides the warning; so callers that show a
     * warning must do so after this runs.
     */
    private fun resetFields() {
        changeBackGroundTintColor(R.color.colorAccent)
        mPinCodeEditTextList.forEach {
            it.setText(null)
        }

        removeFocus(mPinCodeEd1)
    }

    private fun changeBackGroundTintColor(color: Int) {
        colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
        mPinCodeEditTextList.forEach {
            it.backgroundTintList = colorStateList
            it.setTextColor(ContextCompat.getColor(requireContext(), color))
        }
    }

    /**
     * The order matters here: resetFields runs first because its cleared text would hide the
     * warning and reset the tint. Only then are the warning shown and the boxes tinted with the
     * primary color. The warning text also becomes box 1's content description, and accessibility
     * focus moves to the warning so screen readers announce it. The caller is told OnFailure.
     */
    private fun showError(error: String) {
        resetFields()
        mSendSmsAgain.alpha = 1.0f
        mSendCallAgain.alpha = 1.0f
        clickableResendOtpBtn(true)
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        mWarningText.text = error
        mPinCodeEditTextList.forEach {
            it.bounceViewAnim(1000, 50).start()
        }
        mWarningText.visibility = View.VISIBLE
        mWarningText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mWarningText.requestFocus()
        mPinCodeEd1.contentDescription = error
        changeBackGroundTintColor(R.color.colorPrimary)
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnFailure)
    }

    /**
     * Plays frames 24 to 54 in an endless loop until animationLogic switches to the closing frames
     * or stopLoading hides the loader. Resend and the boxes stay disabled until an init success,
     * the timer or an error enables them again.
     */
    private fun showLoading() {
        mLoader?.visibility = View.VISIBLE
        mLoader?.setMinAndMaxFrame(24, 54)
        mLoader?.repeatCount = LottieDrawable.INFINITE
        mLoader?.visibility = View.VISIBLE
        otpValidationTopCardViewTitle.visibility = View.INVISIBLE
        clickableResendOtpBtn(false)
        context?.let { it.hideKeyboard(mPinCodeEd1) }
    }

    private fun onSuccessInitCall(data: CaResponse.Result?) {
        mLoader?.isFocusable = false
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        if (isFirstInit) {
            clickableResendOtpBtn(true)
            otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2350)
                .findAndReplace(" \u200e${data?.phone}")
        }
        otpValidationTopCardViewTitle.isFocusable = false
        showKeyBoard(mPinCodeEd1)
        mButtonsView.enableLeftButton()
    }

    /**
     * Same steps as the other init handlers, but the number is read from the phone-collection
     * request.
     */
    private fun onSuccessInitCallPhoneCollection(data: PhoneCollectionRequest) {
        mLoader?.isFocusable = false
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        if (isFirstInit) {
            clickableResendOtpBtn(true)
            otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2350)
                .findAndReplace(" \u200e${data.phonenumber}")
        }
        otpValidationTopCardViewTitle.isFocusable = false
        showKeyBoard(mPinCodeEd1)
        mButtonsView.enableLeftButton()
    }

    /**
     * Uses post so focus and the keyboard are requested after the view is attached and laid out; a
     * detached fragment skips the keyboard.
     */
    private fun showKeyBoard(view: View) {
        view.post {
            view.requestFocus()
            context?.let { it.showKeyboard(view) }
        }
    }

    private fun showVerifySuccess(data: CaResponse?) {
        mCaResponseData = data
        showValidityLineAnim()
    }

    /**
     * Locks the screen for the success sequence: the loader takes accessibility focus with the
     * verified description, resend is dimmed and the left button is disabled. The box backgrounds
     * are removed so the color animation shows. Posting the animation waits until the validity
     * line has been measured.
     */
    private fun showValidityLineAnim() {
        mLoader?.contentDescription = getString(R.string.accessibility_code_verified)
        mLoader?.visibility = View.VISIBLE
        mLoader?.isFocusable = true
        mLoader?.requestFocus()
        otpValidationTopCardViewTitle.visibility = View.INVISIBLE
        mSendSmsAgain.alpha = 0.3f
        mSendCallAgain.alpha = 0.3f
        mButtonsView.disableLeftButton()
        mValidityLine?.post { animationLogic() }
        mPinCodeEditTextList.forEach {
            it.background = null
        }
    }

    private fun animationLogic() {
        // When the reveal starts, the loader stops looping and plays frames 54 to 71 once.
        revealAnimatorSet = mValidityLine?.revealViewFromRightShowEnd(
            600,
            0,
            AccelerateDecelerateInterpolator()
        )?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    mLoader?.progress = 1f
                    mLoader?.repeatCount = 0
                    mLoader?.setMinAndMaxFrame(54, 71)
                }
            })
        }
        compositeSet = AnimatorSet()
        // Plays the five box color changes one after another, box 1 to box 5, and then the line
        // reveal.
        compositeSet?.playSequentially(
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd1),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd2),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd3),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd4),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd5),
            revealAnimatorSet
        )
        compositeSet?.start()

        compositeSet?.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel when a set is cancelled, as
            // onStop does. This flag lets proceedNavigationLogic run only once, whether the
            // animation finishes or is cancelled.
            private var navigated = false

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                if (navigated) return
                navigated = true
                mViewModel.proceedNavigationLogic(mSource, mCaResponseData)
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (navigated) return
                navigated = true
                mViewModel.proceedNavigationLogic(mSource, mCaResponseData)
            }

            override fun onAnimationStart(animation: Animator?) {}
        })
    }

    private fun changeEditTextColorWithAnimation(toColor: Int, editText: AppCompatEditText): AnimatorSet =
        editText.changeColorAnimation(200, R.color.colorAccent, toColor)

    override fun afterTextChanged(p0: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Clearing the disposables stops any pending resend timer and the footer click subscription.
     * Nulling the animators and the loader keeps onStop and any later callbacks away from the old
     * views.
     */
    override fun onDestroyView() {
        hideKeyboard()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        mDisposableList.clear()
        mCompositeDisposable.clear()
        compositeSet = null
        revealAnimatorSet = null
        mLoader = null
        mValidityLine = null
        clearListeners()
        super.onDestroyView()
    }

    /**
     * Nulls the shared static callback, so any later outcome of this instance reaches no caller; a
     * new getFragment call must set it again.
     */
    private fun clearListeners() {
        mPinCodeEditTextList.forEach {
            it.removeTextChangedListener(this)
            it.setOnKeyListener(null)
        }

        mSendSmsAgain.setOnClickListener(null)
        mSendCallAgain.setOnClickListener(null)
        listener = null
    }

    /**
     * Fills the boxes only when the "magic_otp" preference is true; otherwise the value is
     * ignored.
     */
    private fun onSuccessMagicOtp(data: String?) {
        val magicOtp by DelegatePrefs.preference(requireContext(), "magic_otp", false)
        if (magicOtp) {
            for (i in 0 until mPinCodeEditTextList.size) {
                data?.let { mPinCodeEditTextList[i].setText(it.toCharArray()[i].toString()) }
            }
        }
    }

    /**
     * Each setText fires onTextChanged, which moves focus one box forward. When focus starts on
     * box 1, filling boxes 1 to 5 in order ends on box 5 and starts verification automatically.
     */
    private fun onSuccessRetrieveOtp(data: String?) {
        for (i in 0 until mPinCodeEditTextList.size) {
            data?.let { mPinCodeEditTextList[i].setText(it.toCharArray()[i].toString()) }
        }
    }

    /**
     * The quick-glance registration preference is reset to false before privacy is enabled with
     * the returned quaterenID.
     */
    private fun signToPrivacyAndProceed(data: CaResponse.Result?) {
        // Privacy is enabled only while an activity is attached, but the success callback below
        // fires either way.
        activity?.run {
            var isRegisteredQuickGlance by DelegatePrefs.preference(requireContext(), "REGISTER_TO_FAST_VIEW", false)
            isRegisteredQuickGlance = false
            mQuaterenIDHelper.enablePrivacy(
                WeakReference(this as BaseActivity),
                AID(this),
                data?.quaterenID.toString()
            )
        }
        proceedToNextStep()
    }

    private fun proceedToNextStep() {
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnSuccess)
    }

    private fun strongerSuccess() {
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnStrongerValidation)
    }

    /**
     * The activity is not started here: the intent is passed to the container with request code
     * 10, and the container decides how to launch it.
     */
    private fun startChangePasswordFlow(flowFromOutSide: String?, stateFromOutSide: String?) {
        val mIntent = Intent(requireActivity(), ChangePasswordActivity::class.java)
        val mExtra = Bundle()
        mExtra.putInt("password_indicator", 5)
        mIntent.putExtra("FLOW_TO_CHANGEPASSWORD", flowFromOutSide)
        mIntent.putExtra("STATE_TO_CHANGEPASSWORD", stateFromOutSide)
        mIntent.putExtra("password_change//-indicator", mExtra)
        listener?.invoke(OtpContainerDialog.OtpActionStatus.StartNewActivity(mIntent, 10))
    }

    private fun stopLoading() {
        mLoader?.visibility = View.INVISIBLE
    }

    /**
     * overrideCa selects which pair of texts the dialog shows. When a relogin callback is passed,
     * the dialog is closed and OnGeneralError is reported at once; otherwise the left button only
     * closes the dialog.
     */
    open fun handleGeneralError(
        mReloginInvalidated: (() -> Unit)? = null
    ) {
        mLottieDialog =
            DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
            })
        mLottieDialog?.apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)

            val isOverrideCa = SessionManager.getInstance().overrideCa
            if (isOverrideCa) {
                setTitleText(StaticDataManager.getStaticText(124))
                setContentText(StaticDataManager.getStaticText(125))
            } else {
                setTitleText(StaticDataManager.getStaticText(50))
                setContentText(StaticDataManager.getStaticText(51))
            }

            buttonConfig(StaticDataManager.getStaticText(8))
            if (mReloginInvalidated != null) {
                close()
                OtpValidationFragment.listener?.invoke(OtpContainerDialog.OtpActionStatus.OnGeneralError)
            } else {
                leftButtonClickListener { close() }
            }
            closeClickListener { close() }

            create()?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 1983 is the request code used for the dialer intent in showPopupError, so returning
            // from the dialer reports OnCancel.
            1983 -> {
                listener?.invoke(OtpContainerDialog.OtpActionStatus.OnCancel)
            }
        }
    }

    private fun showPopupError(data: CAErrorPopupData, errorObject: ErrorObject?) {
        // Error 3.7 in flow FMA at state STEPUPOTP, with credential restoration enabled, shows the
        // restore dialog instead of the generic popup and ends here.
        if (errorObject != null &&
            "3.7" == data.errorCode &&
            errorObject.flow.equals("FMA") &&
            errorObject.state.equals("STEPUPOTP") &&
            StaticDataManager.getAndroidKey("isCredentialRestorationLobbyEnabled")
        ) {
            val dialog = RestoreUsernamePasswordDialog(requireContext(), lifecycle) {}
            dialog.setRestoreNoPhoneDialog()
            dialog.setCloseOtp()
            return
        }
        showGenericDialog {
            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false
            isPositiveDefaultCallback = false
            isNegativeDefaultCallback = false
            setTitle(data.title)
            // Icons are set one after another, so the last match wins: any nonzero icon gives the
            // block icon, and codes 3.7.0 and 3.7 then replace it with the info icon.
            if (data.icon != 0) {
                setIconResource(R.drawable.ic_block)
            }

            when {
                data.errorCode == "3.7.0" -> {
                    setIconResource(R.drawable.ic_info_icon)
                }
            }

            when (data.errorCode) {
                "3.7" -> {
                    isMessageHasBulletList = true
                    // In bullet-list mode, bullets are replaced with '#' before the message is
                    // set.
                    setMessage(data.subTitle.replace("•", "#"))
                    setIconResource(R.drawable.ic_info_icon)
                }
                else -> {
                    setMessage(data.subTitle)
                }
            }

            // popupType 3 adds a positive button that may dial the support number. popupType 4
            // shows the button text as a link with an empty click handler. popupType 5 opens phone
            // collection with the lowercase "kbaoptional" type and request code 10, dismisses the
            // popup and reports OnCancel. Any other type gets no extra button.
            when (data.popupType) {
                3 -> {
                    data.button1Text?.apply {
                        setPositiveBtnText(this)
                    }
                    if (data.hasLink) {
                        positiveClickListener {
                            val call = Intent(Intent.ACTION_DIAL)
                            call.data =
                                Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter)
                            startActivityForResult(call, 1983)
                        }
                    }
                }
                4 -> {
                    data.button1Text?.let {
                        setLinkErrorText(it)
                        linkClickListener { }
                    }
                }
                5 -> {
                    setCenterRedBtnText(data.button1Text)
                    redBtnClickListener {
                        val call = Intent(requireActivity(), PhoneCollectionActivity::class.java)
                        call.putExtra("kbaType", "KBAOPTIONAL".lowercase(Locale.getDefault()))
                        startActivityForResult(call, 10)
                        mDialog?.dismiss()
                        OtpValidationFragment.listener?.invoke(OtpContainerDialog.OtpActionStatus.OnCancel)
                    }
                }
            }

            backPressEvent { mDialog?.dismiss() }
            closeClickListener { mDialog?.dismiss() }
        }
    }

    /**
     * Cancelling compositeSet here fires its cancel callback, so a success sequence stopped in the
     * background still proceeds to navigation.
     */
    override fun onStop() {
        revealAnimatorSet?.cancel()
        compositeSet?.cancel()
        mLoader?.cancelAnimation()
        super.onStop()
    }
}

