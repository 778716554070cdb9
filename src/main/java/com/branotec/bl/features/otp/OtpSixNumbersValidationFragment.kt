/*
 * Drives a six-field one-time-code screen. It asks OtpSixNumbersVM to send a code by SMS or voice,
 * collects one digit per field, submits the joined code once the sixth field receives text, and
 * renders each OtpSixNumbersState the ViewModel posts. Phone data, footer visibility and the
 * result callback live in the companion object, and getFragment must set them before the view is
 * built, because initView and observe read them. Focus moves between fields only through
 * removeFocus, which leaves exactly one field focusable. Results reach the host through listener:
 * OnSuccess after the green animation ends or is cancelled, OnFailure on a client error,
 * OnGeneralError from handleGeneralError when given a callback, and OnCancel after the dialer
 * returns.
 */
package com.branotec.bl.features.otp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.common.BaseVMFragment
import com.branotec.bl.features.otp.viewModel.OtpSixNumbersState
import com.branotec.bl.features.otp.viewModel.OtpSixNumbersVM
import com.branotec.bl.model.CAErrorPopupData
import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.CaResponse
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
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
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Registers itself as the TextWatcher, key listener and click listener for every pin field and
 * both resend links, so the overridden callbacks tell the source apart by focus or view id.
 */
class OtpSixNumbersValidationFragment : BaseVMFragment<OtpSixNumbersVM>(OtpSixNumbersVM::class.java),
    TextWatcher, View.OnKeyListener, View.OnClickListener {

    private lateinit var mPinCodeEd1: AppCompatEditText
    private lateinit var mPinCodeEd2: AppCompatEditText
    private lateinit var mPinCodeEd3: AppCompatEditText
    private lateinit var mPinCodeEd4: AppCompatEditText
    private lateinit var mPinCodeEd5: AppCompatEditText
    private lateinit var mPinCodeEd6: AppCompatEditText
    /**
     * Holds the six fields in on-screen order; every loop that joins the code or changes all
     * fields walks this list, so the joined code starts with field 1.
     */
    private lateinit var mPinCodeEditTextList: ArrayList<AppCompatEditText>

    private lateinit var mSendCallAgain: TextView
    private lateinit var mSendSmsAgain: TextView
    private lateinit var mWarningText: TextView
    /**
     * Nullable so onDestroyView can drop it; showValidityLineAnim skips building the reveal when
     * it is null.
     */
    private var mValidityLine: View? = null
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mOtpValidationMainTitle: TextView
    private lateinit var mOtpValidationFooterTitle: TextView
    private lateinit var otpValidationTopCardViewTitle: TextView
    /**
     * Rebuilt on every changeBackGroundTintColor call and shared by all six fields.
     */
    private lateinit var colorStateList: ColorStateList

    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mButtonConfig: BottomConfig

    /**
     * Kept as fields so onStop can cancel them and onDestroyView can drop them; compositeSet plays
     * revealAnimatorSet as its last step.
     */
    private var revealAnimatorSet: AnimatorSet? = null
    private var compositeSet: AnimatorSet? = null
    /**
     * True until any click reaches onClick; while true, a successful send writes the phone-number
     * title and re-enables the buttons, afterwards the title set in onClick is kept.
     */
    private var isFirstInit = true

    /**
     * Holds the resend countdown subscriptions; onDestroyView clears it, which disposes them while
     * leaving the container usable.
     */
    private val mDisposableList: CompositeDisposable = CompositeDisposable()
    /**
     * Selects which tick of the resend countdown re-enables the buttons; onClick sets it to
     * "voice" or "sms" before starting the timer.
     */
    private var mMethod = "sms"
    private var mLoader: LottieAnimationView? = null
    private var mOtpVerify: OtpVerifyInput? = null

    // Observe the ViewModel LiveData for changes and handle UI updates accordingly
    override fun observe() {
        // Observes with the fragment itself as lifecycle owner, so states are delivered only while
        // the fragment is at least started.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is OtpSixNumbersState.Start -> {
                    // Start triggers the first send; the SessionManager overrideCa flag picks the
                    // ViewModel path, and the same flag is read again when verifying, resending
                    // and showing the general error, so all steps follow the same path.
                    if (SessionManager.getInstance().overrideCa) {
                        mViewModel.initOtpOverrideCA(mPhone)
                    } else {
                        mViewModel.initOtp(mPhone)
                    }
                }

                is OtpSixNumbersState.SuccessSendSmsOrVoice -> successSendSmsOrVoice(it.data)

                is OtpSixNumbersState.SuccessSendSmsOverrideCa -> successSendSmsOrVoiceCa(it.data)

                is OtpSixNumbersState.Loading -> showLoading()

                is OtpSixNumbersState.StopLoading -> stopLoading()

                is OtpSixNumbersState.ClientError -> showError(it.message)

                is OtpSixNumbersState.PopupError -> showPopupError(it.message)

                is OtpSixNumbersState.SuccessVerify -> showVerifySuccess()

                is OtpSixNumbersState.GeneralError -> handleGeneralError()
            }
        }
    }

    // Show a popup dialog with various content based on the provided CAErrorPopupData
    private fun showPopupError(data: CAErrorPopupData) {
        // Builds a non-cancelable dialog whose flags keep the host activity and fragment open and
        // turn off the default button callbacks, so only the handlers set below act.
        val alertDialog = createGenericDialog {
            this.cancelable = false
            this.isBgTransparent = false
            this.isCloseActivityAfterError = false
            this.isCloseFragmentAfterError = false
            this.isPositiveDefaultCallback = false
            this.isNegativeDefaultCallback = false
            this.setTitle(data.title)
            // Any non-zero icon value selects the block icon; the value itself is not used as a
            // resource.
            if (data.icon != 0) {
                this.setIconResource(R.drawable.ic_block)
            }
            if (data.errorCode != null) {
                // For error code "3.7" each bullet character in the subtitle becomes "#" and the
                // message is shown as a bullet list, and the info icon set there replaces the
                // block icon set above; any other or absent code shows the subtitle unchanged.
                when (data.errorCode) {
                    "3.7" -> {
                        this.isMessageHasBulletList = true
                        this.setMessage(data.subTitle.replace("\u2022", "#"))
                        this.setIconResource(R.drawable.ic_info_icon)
                    }
                    else -> {
                        this.setMessage(data.subTitle)
                    }
                }
            } else {
                this.setMessage(data.subTitle)
            }
            // Only popup types 3 and 4 add a button; other types show title, message and close
            // only.
            when (data.popupType) {
                // popup with a call button
                3 -> {
                    data.button1Text?.let {
                        this.setPositiveBtnText(it)
                    }
                    // The positive button opens the dialer with the tech call-center number from
                    // static data, or a bare "tel:" when it is missing; onActivityResult matches
                    // the same request code 1983 and reports OnCancel.
                    if (data.hasLink) {
                        this.positiveClickListener {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:${StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter ?: ""}")
                            startActivityForResult(intent, 1983)
                        }
                    }
                }
                // popup with a link
                4 -> {
                    data.button1Text?.let {
                        this.setLinkErrorText(it)
                        this.linkClickListener { }
                    }
                }
            }
            // Back press and the close icon both dismiss through mDialog.
            this.backPressEvent { mDialog?.dismiss() }
            this.closeClickListener { mDialog?.dismiss() }
        }
        alertDialog.create()?.show()
    }

    override fun getLayout(): Int = R.layout.fragment_otp_six_numbers_validation

    // Initialize the view components and set up listeners
    override fun initView(view: View) {
        // Forwards every touch on the root to the activity and returns false, so the event still
        // goes on to normal handling in this view.
        view.setOnTouchListener { _, event ->
            activity?.dispatchTouchEvent(event)
            false
        }
        mPinCodeEd1 = view.findViewById(R.id.otpSixNumbersPinEed1)
        mPinCodeEd2 = view.findViewById(R.id.otpSixNumbersPinEed2)
        mPinCodeEd3 = view.findViewById(R.id.otpSixNumbersPinEed3)
        mPinCodeEd4 = view.findViewById(R.id.otpSixNumbersPinEed4)
        mPinCodeEd5 = view.findViewById(R.id.otpSixNumbersPinEed5)
        mPinCodeEd6 = view.findViewById(R.id.otpSixNumbersPinEed6)

        mPinCodeEditTextList = arrayListOf(
            mPinCodeEd1,
            mPinCodeEd2,
            mPinCodeEd3,
            mPinCodeEd4,
            mPinCodeEd5,
            mPinCodeEd6
        )

        otpValidationTopCardViewTitle = view.findViewById(R.id.otpSixNumbersValidationTopCardViewTitle)
        mSendCallAgain = view.findViewById(R.id.sendCallAgainOtpSixNum)
        mSendSmsAgain = view.findViewById(R.id.sendSmsAgainOtpSixNum)

        mLoader = view.findViewById(R.id.loader)
        mWarningText = view.findViewById(R.id.warningText)

        mValidityLine = view.findViewById(R.id.signupPinCodeValidityLineOtpSixNumbers)
        mButtonsView = view.findViewById(R.id.otpSixNumbersButtonsView)

        mOtpValidationMainTitle = view.findViewById(R.id.otpSixNumbersValidationTitle)
        mOtpValidationFooterTitle = view.findViewById(R.id.otpSixNumbersValidationFooterTitle)
        // setTexts and initPinCodeEDs need the views found above; initPinCodeEDs ends in
        // resetFields, which clears the fields and leaves only the first one focusable.
        setTexts()
        initPinCodeEDs()
        initResendButtons()
        initButtonBar()

        // Handling the visibility of footer text view
        if (showFooterText) {
            mOtpValidationFooterTitle.visible()
        } else mOtpValidationFooterTitle.gone()
    }

    // Initialize the button bar and set up its click listener
    private fun initButtonBar() {
        lifecycle.addObserver(mButtonsView)
        // The continue button starts DISABLED; both send-success handlers enable it, and
        // showValidityLineAnim disables it again.
        mButtonConfig = BottomConfig(
            BottomButtonConfig
                .Builder()
                .setText(getString(R.string.general_continue))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        // Joins the trimmed text of all six fields and shows the warning only when fewer than six
        // characters are present, e.g. three digits give length 3 and the warning, which also
        // clears the fields; a complete code is submitted from onTextChanged, so this handler does
        // nothing then.
        mButtonsView.setMLeftClicked {
            var pinCode = ""
            mPinCodeEditTextList.forEach { editText ->
                pinCode += editText.text.toString().trim()
            }
            if (pinCode.length < 6) {
                showError(StaticDataManager.getStaticText(2371))
            }
        }
    }

    // Set the texts for different views based on static data
    private fun setTexts() {
        // All texts come from StaticDataManager by numeric id; the footer is rendered with a bold
        // style span.
        mOtpValidationMainTitle.text = StaticDataManager.getStaticText(2363)
        mOtpValidationFooterTitle.setTextStyledSpan(StaticDataManager.getStaticText(2362), StyleType.BOLD)
        mSendCallAgain.text = StaticDataManager.getStaticText(2352)
        mSendSmsAgain.text = StaticDataManager.getStaticText(2351)
    }

    // Initialize PIN code EditText fields and set up listeners
    private fun initPinCodeEDs() {
        // All six fields share this fragment as text watcher, key listener and click listener.
        mPinCodeEditTextList.forEach {
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
            it.setOnClickListener(this)
        }
        resetFields()
    }

    // Initialize resend buttons and their click listeners
    private fun initResendButtons() {
        mSendSmsAgain.setOnClickListener(this)
        mSendCallAgain.setOnClickListener(this)
    }

    // Move focus to the relevant EditText field based on the deleted field
    private fun moveFocusToRelevantED(editText: EditText) {
        // Runs on Delete in an empty field: the previous field becomes the only focusable one and
        // is cleared, so one Delete steps back and erases one digit. Example: fields 1–3 hold
        // digits and field 4 is empty and focused; Delete focuses field 3 and clears it. Field 1
        // has nothing before it, so nothing happens.
        when (editText.id) {
            R.id.otpSixNumbersPinEed1 -> {}
            R.id.otpSixNumbersPinEed2 -> {
                removeFocus(mPinCodeEd1)
                // setText(null) fires onTextChanged with count 0, which only hides the warning and
                // resets the tint, so focus does not advance again.
                mPinCodeEd1.setText(null)
            }
            R.id.otpSixNumbersPinEed3 -> {
                removeFocus(mPinCodeEd2)
                mPinCodeEd2.setText(null)
            }
            R.id.otpSixNumbersPinEed4 -> {
                removeFocus(mPinCodeEd3)
                mPinCodeEd3.setText(null)
            }
            R.id.otpSixNumbersPinEed5 -> {
                removeFocus(mPinCodeEd4)
                mPinCodeEd4.setText(null)
            }
            R.id.otpSixNumbersPinEed6 -> {
                removeFocus(mPinCodeEd5)
                mPinCodeEd5.setText(null)
            }
        }
    }

    // Get the EditText field that currently has focus
    private fun getCurrentFocusEd() = when {
        // Checks the fields in order and falls back to the first field when none is focused, so
        // callers always get a field.
        mPinCodeEd1.isFocused -> mPinCodeEd1
        mPinCodeEd2.isFocused -> mPinCodeEd2
        mPinCodeEd3.isFocused -> mPinCodeEd3
        mPinCodeEd4.isFocused -> mPinCodeEd4
        mPinCodeEd5.isFocused -> mPinCodeEd5
        mPinCodeEd6.isFocused -> mPinCodeEd6
        else -> mPinCodeEd1
    }

    // Remove focus from all EditText fields except the specified one
    private fun removeFocus(pinEd: AppCompatEditText) {
        // After this loop exactly one field is focusable and holds focus; the others become
        // non-focusable so focus cannot jump out of sequence.
        mPinCodeEditTextList.forEach {
            if (it == pinEd) {
                it.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            } else {
                it.isFocusable = false
            }
        }
    }

    // Handle text changes in the EditText fields
    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, count: Int) {
        // Every text change, including clearing by setText(null), hides the warning and restores
        // the accent tint; only changes that add characters (count > 0) go further.
        mWarningText.visibility = View.INVISIBLE
        changeBackGroundTintColor(R.color.colorAccent)
        if (count > 0) {
            // The focused field is taken as the one typed into: fields 1–5 hand focus to the next
            // field and the sixth submits the code. Example: a digit typed in field 2 makes field
            // 3 the only focusable field.
            when (getCurrentFocusEd()) {
                mPinCodeEd1 -> removeFocus(mPinCodeEd2)
                mPinCodeEd2 -> removeFocus(mPinCodeEd3)
                mPinCodeEd3 -> removeFocus(mPinCodeEd4)
                mPinCodeEd4 -> removeFocus(mPinCodeEd5)
                mPinCodeEd5 -> removeFocus(mPinCodeEd6)
                mPinCodeEd6 -> {
                    // Joins the six trimmed values in list order, e.g. 1,2,3,4,5,6 give "123456".
                    var pinCode = ""
                    mPinCodeEditTextList.forEach {
                        pinCode += it.text.toString().trim()
                    }
                    // With overrideCa set, the code is sent with empty prefix and number and no
                    // length check; otherwise it is sent only when mPhone is set and the joined
                    // code has exactly six characters. Both payloads pass "0" as third argument.
                    if (SessionManager.getInstance().overrideCa) {
                        mOtpVerify = OtpVerifyInput("", "", "0", pinCode)
                        mViewModel.verifyOtpOverrideCA(mOtpVerify!!)
                    } else {
                        mPhone?.let {
                            mOtpVerify = OtpVerifyInput(it.phoneNumberPrefix, it.phoneNumber, "0", pinCode)
                            if (pinCode.length == 6) {
                                mOtpVerify?.let { verifyInput -> mViewModel.verifyOtp(verifyInput) }
                            }
                        }
                    }
                }
            }
        }
    }

    // Handle key events in the EditText fields
    override fun onKey(view: View?, p1: Int, keyEvent: KeyEvent?): Boolean {
        // Delete on an empty field steps back to the previous field and consumes the event by
        // returning true; only key-down is handled, so the matching key-up falls through to false.
        if (p1 == KeyEvent.KEYCODE_DEL && keyEvent?.action == KeyEvent.ACTION_DOWN && (view as EditText).text.toString().isEmpty()) {
            moveFocusToRelevantED(getCurrentFocusEd())
            return true
        }
        // Delete on a field that still holds a digit clears all six fields and returns focus to
        // the first one; returning false lets default handling run afterwards.
        if (p1 == KeyEvent.KEYCODE_DEL && keyEvent?.action == KeyEvent.ACTION_DOWN) {
            resetFields()
            mWarningText.visibility = View.INVISIBLE
        }
        return false
    }

    // Handle click events in the view
    override fun onClick(view: View?) {
        // Any click, including a tap on a pin field, clears isFirstInit, so later successful sends
        // keep the title set by the resend branches below.
        isFirstInit = false
        // Taps on pin fields fall to the else branch, which shows the keyboard on the currently
        // focused field rather than the tapped one.
        when (view?.id) {
            R.id.sendCallAgainOtpSixNum -> {
                // mMethod must be set before delay(), whose timer reads it to pick the tick that
                // re-enables the buttons.
                mMethod = "voice"
                delay()
                otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2354)
                handleGenerateOtpClick("voice")
            }
            R.id.sendSmsAgainOtpSixNum -> {
                mMethod = "sms"
                delay()
                otpValidationTopCardViewTitle.text = StaticDataManager.getStaticText(2353)
                handleGenerateOtpClick("sms")
            }
            else -> showKeyBoard(getCurrentFocusEd())
        }
    }

    private fun handleGenerateOtpClick(method: String) {
        // Shows the title, hides the loader and the warning, then asks the ViewModel to send again
        // with the given method on the path chosen by overrideCa.
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        stopLoading()
        mWarningText.visibility = View.INVISIBLE
        if (SessionManager.getInstance().overrideCa) {
            mViewModel.initOtpOverrideCA(mPhone, method)
        } else {
            mViewModel.initOtp(mPhone, method)
        }
    }

    // Delay for a certain duration and then re-enable resend buttons
    private fun delay() {
        // Hides the keyboard, disables both resend links and all six fields and clears the fields
        // before the countdown starts.
        context?.let { hideKeyboard(it, mPinCodeEd1) }
        clickableResendOtpBtn(false)
        resetFields()
        // interval(0, 1 s) emits 0 at once and then one value per second, and take(9) stops after
        // 8; SMS re-enables at tick 6 (about six seconds after the click), voice at tick 8. Each
        // tick reads mMethod as it is at that moment.
        val resendSmsCodeTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).take(9)
            .subscribe {
                if (mMethod == "sms") {
                    if (it == 6L) {
                        clickableResendOtpBtn(true)
                    }
                } else {
                    if (it == 8L) {
                        clickableResendOtpBtn(true)
                    }
                }
            }
        // Added to mDisposableList so onDestroyView disposes a running countdown.
        mDisposableList.add(resendSmsCodeTimer)
    }

    // Enable or disable the resend buttons and EditText fields
    private fun clickableResendOtpBtn(isClickable: Boolean) {
        // Fields and both links switch together; disabled links are dimmed to 30% opacity.
        mPinCodeEditTextList.forEach { it.isEnabled = isClickable }
        mSendCallAgain.isEnabled = isClickable
        mSendSmsAgain.isEnabled = isClickable
        if (isClickable) {
            mSendSmsAgain.alpha = 1F
            mSendCallAgain.alpha = 1F
        } else {
            mSendSmsAgain.alpha = .3F
            mSendCallAgain.alpha = .3F
        }
    }

    // Reset the PIN code fields and background tint to default values
    private fun resetFields() {
        // Clearing each field fires onTextChanged with count 0, which only resets tint and hides
        // the warning; the first field then becomes the sole focusable field.
        changeBackGroundTintColor(R.color.colorAccent)
        mPinCodeEditTextList.forEach { it.setText(null) }
        removeFocus(mPinCodeEd1)
    }

    // Change the background tint and text color of the PIN code fields
    private fun changeBackGroundTintColor(resource: Int) {
        // Reads the colour through requireContext(), so this must only run while the fragment is
        // attached.
        colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), resource))
        mPinCodeEditTextList.forEach {
            it.backgroundTintList = colorStateList
            it.setTextColor(ContextCompat.getColor(requireContext(), resource))
        }
    }

    // Display the given error message
    private fun showError(errorCode: String) {
        // resetFields runs first because clearing text hides the warning and restores the accent
        // tint through onTextChanged; the warning and the colorPrimary tint are applied afterwards
        // so they stay visible.
        resetFields()
        mSendSmsAgain.alpha = 1F
        mSendCallAgain.alpha = 1F
        clickableResendOtpBtn(true)
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        mWarningText.text = errorCode
        mPinCodeEditTextList.forEach {
            // Each field gets its own bounce animation, all started at once.
            it.bounceViewAnim(1000, 50).start()
        }
        mWarningText.visibility = View.VISIBLE
        // The warning is announced to accessibility services and given focus, and the first
        // field's content description carries the same message.
        mWarningText.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mWarningText.requestFocus()
        mPinCodeEd1.contentDescription = errorCode
        changeBackGroundTintColor(R.color.colorPrimary)
        // Reports OnFailure to the host for every client error, including the short-code warning
        // from the continue button.
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnFailure)
    }

    // Show a loading animation and disable the resend buttons and EditText fields
    private fun showLoading() {
        mLoader?.visibility = View.VISIBLE
        // Loops frames 24 to 54 while waiting; showValidityLineAnim later switches to a one-time
        // closing segment.
        mLoader?.setMinAndMaxFrame(24, 54)
        mLoader?.repeatCount = ValueAnimator.INFINITE
        mLoader?.visibility = View.VISIBLE
        otpValidationTopCardViewTitle.visibility = View.INVISIBLE
        clickableResendOtpBtn(false)
        context?.let { hideKeyboard(it, mPinCodeEd1) }
    }

    // Handle successful sending of SMS/voice OTP message
    private fun successSendSmsOrVoiceCa(response: CaResponse) {
        // Used on the overrideCa path, where the title shows the phone returned in the response
        // rather than mPhone. Only the first send rewrites the title and re-enables the buttons;
        // after a resend the countdown re-enables them.
        mLoader?.isFocusable = false
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        if (isFirstInit) {
            clickableResendOtpBtn(true)
            // The number is preceded by U+200E, a left-to-right mark, so its digits keep
            // left-to-right order even inside right-to-left text.
            val text = findAndReplace(StaticDataManager.getStaticText(2350), " \u200e${response.result.phone}")
            otpValidationTopCardViewTitle.text = text
        }
        otpValidationTopCardViewTitle.isFocusable = false
        showKeyBoard(mPinCodeEd1)
        mButtonsView.enableLeftButton()
    }

    // Handle successful sending of SMS/voice OTP message
    private fun successSendSmsOrVoice(response: BaseRestResponse?) {
        mLoader?.isFocusable = false
        otpValidationTopCardViewTitle.visibility = View.VISIBLE
        if (isFirstInit) {
            clickableResendOtpBtn(true)
            // Masks the number as prefix, "-****", then the number from index 4 on; e.g. prefix
            // "050" and number "1234567" give "050-****567".
            val phoneStar = mPhone?.phoneNumberPrefix + "-****" + mPhone?.phoneNumber?.substring(4, mPhone?.phoneNumber?.length ?: 7)
            val text = findAndReplace(StaticDataManager.getStaticText(2350), " \u200e$phoneStar")
            otpValidationTopCardViewTitle.text = text
        }
        otpValidationTopCardViewTitle.isFocusable = false
        // Keyboard goes to the first field and the continue button is enabled once a code has been
        // sent.
        showKeyBoard(mPinCodeEd1)
        mButtonsView.enableLeftButton()
    }

    // Show the keyboard and set focus to the specified view
    private fun showKeyBoard(view: View) {
        // Posted so focus and keyboard are requested after the changes already queued for the
        // view.
        view.post {
            view.requestFocus()
            context?.let { it.showKeyboard(view) }
        }
    }

    // Handle successful verification and show success animation
    private fun showVerifySuccess() {
        showValidityLineAnim()
    }

    // Show the validity line animation and sequentially animate the color change of the PIN code fields
    private fun showValidityLineAnim() {
        // The loader becomes the focused, described element so accessibility announces the
        // verified state; the title is hidden, resend links dimmed and the continue button
        // disabled while the animation runs.
        mLoader?.let { it.contentDescription = getString(R.string.accessibility_code_verified); it.visibility = View.VISIBLE; it.isFocusable = true; it.requestFocus() }
        otpValidationTopCardViewTitle.visibility = View.INVISIBLE
        mSendSmsAgain.alpha = .3F
        mSendCallAgain.alpha = .3F
        mButtonsView.disableLeftButton()

        mValidityLine?.let {
            // The reveal is built only when the validity line exists; otherwise revealAnimatorSet
            // stays as it was.
            revealAnimatorSet = it.revealViewFromRightShowEnd(600, 0, AccelerateDecelerateInterpolator())
        }
        // When the reveal starts, the loader leaves its loop: repeat is set to 0 and it plays
        // frames 54 to 71 once.
        revealAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                mLoader?.progress = 1f
                mLoader?.repeatCount = 0
                mLoader?.setMinAndMaxFrame(54, 71)
            }
        })
        mPinCodeEditTextList.forEach { it.background = null }
        compositeSet = AnimatorSet()
        // The six per-field colour changes run one after another, then the reveal, so the set ends
        // only after the reveal.
        compositeSet?.playSequentially(
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd1),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd2),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd3),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd4),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd5),
            changeEditTextColorWithAnimation(R.color.green_otp_valid, mPinCodeEd6),
            revealAnimatorSet
        )
        compositeSet?.start()
        // End and cancel both move on, once between them, so stopping the fragment
        // mid-animation still reports success.
        var proceeded = false
        // Example: onStop during the third field's step calls cancel, which reports cancel and
        // then end; the flag lets only the first call proceedToNextStep, so the host receives
        // OnSuccess once.
        compositeSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!proceeded) { proceeded = true; proceedToNextStep() }
            }

            override fun onAnimationCancel(animation: Animator) {
                if (!proceeded) { proceeded = true; proceedToNextStep() }
            }

            override fun onAnimationStart(animation: Animator) {}
        })
    }

    // Change the color of the specified PIN code field with animation
    private fun changeEditTextColorWithAnimation(resource: Int, pinCodeEditText: AppCompatEditText) : AnimatorSet {
        // Animates from colorAccent to the given colour, passing 200 as the first argument to
        // changeColorAnimation.
        return pinCodeEditText.changeColorAnimation(200, R.color.colorAccent, resource)
    }

    // Dispose of resources and listeners when the view is destroyed
    override fun onDestroyView() {
        // Clears pending countdowns and drops animation and view references before super;
        // clearListeners also nulls the shared companion listener, so no status reaches the host
        // until getFragment sets it again.
        hideKeyboard()
        mDisposableList.clear()
        revealAnimatorSet = null
        compositeSet = null
        mLoader = null
        mValidityLine = null
        clearListeners()
        super.onDestroyView()
    }

    // Clear listeners from the EditText fields and buttons
    private fun clearListeners() {
        // Detaches this fragment's text watcher and key listener from the fields, and the click
        // listeners from the resend links.
        mPinCodeEditTextList.forEach {
            it.removeTextChangedListener(this)
            it.setOnKeyListener(null)
        }
        mSendSmsAgain.setOnClickListener(null)
        mSendCallAgain.setOnClickListener(null)
        listener = null
    }

    // Proceed to the next step in the OTP process
    private fun proceedToNextStep() {
        // Called only from the animation listener's once-only guard.
        listener?.invoke(OtpContainerDialog.OtpActionStatus.OnSuccess)
    }

    // Stop the loading animation
    private fun stopLoading() {
        // INVISIBLE keeps the loader's space in the layout.
        mLoader?.visibility = View.INVISIBLE
    }

    // Handle general error by displaying a dialog with lottie animation and relevant messages
    fun handleGeneralError(callback: (() -> Unit)? = null) {
        // Re-enables the fields and resend links, then builds a non-cancelable dialog whose login
        // check reads SessionManager; title and content ids depend on overrideCa.
        clickableResendOtpBtn(true)
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
        }).apply {
            cancelable = false
            setLottie(R.raw.flat_tire_bicycle)
            if (SessionManager.getInstance().overrideCa) {
                setTitleText(StaticDataManager.getStaticText(124))
                setContentText(StaticDataManager.getStaticText(125))
            } else {
                setTitleText(StaticDataManager.getStaticText(50))
                setContentText(StaticDataManager.getStaticText(51))
            }
            buttonConfig(StaticDataManager.getStaticText(8))
            // With a callback, close() is called while the dialog is built and OnGeneralError is
            // reported to the host; without one, as observe calls it, the left button closes the
            // dialog.
            if (callback != null) {
                close()
                listener?.invoke(OtpContainerDialog.OtpActionStatus.OnGeneralError)
            } else leftButtonClickListener { close() }
            closeClickListener { close() }
        }
        mLottieDialog?.create()?.show()
    }

    // Handle the result of the startActivityForResult call
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1983 is the request code used when the call popup opens the dialer; returning from it
        // reports OnCancel to the host.
        if (requestCode == 1983) {
            listener?.invoke(OtpContainerDialog.OtpActionStatus.OnCancel)
        }
    }

    override fun afterTextChanged(p0: Editable?) {}

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    // Cancel animations and stop loading on fragment stop
    override fun onStop() {
        // Cancelling compositeSet fires its cancel and end callbacks, so a verification animation
        // stopped here still reports OnSuccess.
        revealAnimatorSet?.cancel()
        compositeSet?.cancel()
        mLoader?.cancelAnimation()
        super.onStop()
    }

    companion object {
        /**
         * Companion storage is shared by all instances; getFragment overwrites it on each call,
         * and any instance reads the newest values.
         */
        private var mPhone: OtpSendInput? = null
        private var showFooterText = true
        /**
         * Public and nullable; every report uses a safe call, so nothing is sent while it is null.
         */
        var listener: ((OtpContainerDialog.OtpActionStatus) -> Unit)? = null

        /**
         * Stores the arguments in the companion fields and returns a new instance that carries no
         * arguments of its own.
         */
        fun getFragment(
            data: OtpSendInput?,
            showFooter: Boolean,
            callback: ((OtpContainerDialog.OtpActionStatus) -> Unit)?,
        ): OtpSixNumbersValidationFragment {
            listener = callback
            mPhone = data
            showFooterText = showFooter
            return OtpSixNumbersValidationFragment()
        }
    }
}
