/*
 * Runs a five-digit one-time-code screen. It asks OtpVM to send a code by SMS or voice, collects
 * the digits in five single-character fields (typed or filled from a received code), and submits
 * them for verification once the fifth field is filled. The companion's newInstance must run
 * before the fragment is shown, because it stores the operation parameters and the state listener
 * that the instance reads. onCreate subscribes to the view model's LiveData, onCreateView collects
 * the fields, and onViewCreated wires the listeners and sends the first request. Results come back
 * through those observers, which drive loading, inline warnings, error dialogs and the success
 * animation.
 */
package com.branotec.base.ca.core.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieDrawable
import com.branotec.base.ca.core.Ca
import com.branotec.base.ca.core.R
import com.branotec.base.ca.core.databinding.FragmentCaOtpValidationBinding
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.model.CaError
import com.branotec.base.ca.core.model.CaObject
import com.branotec.base.ca.core.other.CaStatics.Result.*
import com.branotec.base.ca.core.other.SmsReceiver
import com.branotec.base.ca.core.utils.CaLoger
import com.branotec.base.ca.core.utils.CaUtils
import com.branotec.base.ca.core.utils.gone
import com.branotec.base.ca.core.utils.showGenericDialog
import com.branotec.base.ca.core.utils.visible
import com.branotec.base.extension.StyleType
import com.branotec.base.extension.branotecBounce
import com.branotec.base.extension.branotecChangeColor
import com.branotec.base.extension.branotecFindAndReplace
import com.branotec.base.extension.branotecGetGenderText
import com.branotec.base.extension.branotecKeyboardHide
import com.branotec.base.extension.branotecKeyboardShow
import com.branotec.base.extension.branotecRevealViewFromRightShowEnd
import com.branotec.base.extension.branotecSetTextStyledSpan
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment is the single TextWatcher, key listener and click listener for all five fields and
 * for both resend buttons. Each callback therefore works out which view fired from focus or view
 * id.
 */
internal class CaOtpValidationFragment : Fragment(), TextWatcher, View.OnKeyListener,
    View.OnClickListener {

    /**
     * These values live in the companion, so every instance shares them, and a later newInstance
     * call overwrites them for any fragment already on screen.
     */
    companion object {
        /**
         * Reading this before newInstance has assigned it throws
         * UninitializedPropertyAccessException. onOpenTextClick is the reader.
         */
        lateinit var stateListener: (CaOtpDialog.eState) -> Unit
        /**
         * These four keep their defaults, or their values from an earlier call, whenever
         * CaUtils.operationParams is null at newInstance time.
         */
        private var isIsraeliNumber = true
        private var isMale = true
        private var target = ""
        private var isOpenAppEnabled = false
        lateinit var callback: ICaOtp

        /**
         * Requires CaUtils.operationParams and its otpCallback to be non-null, because the !!
         * below throws otherwise, even though the copy above tolerates a null.
         */
        fun newInstance(stateListener: (CaOtpDialog.eState) -> Unit): CaOtpValidationFragment {
            CaUtils.operationParams?.let {
                isIsraeliNumber = it.isIsraeliNumber
                isMale = it.isMale
                target = it.target
                isOpenAppEnabled = it.isOpenAppEnabled
            }

            Companion.stateListener = stateListener
            callback = CaUtils.operationParams!!.otpCallback!!

            return CaOtpValidationFragment()
        }
    }

    /**
     * The lazy delegate creates the fragment-scoped ViewModel on first access, which is the
     * observer setup in onCreate.
     */
    private val viewModel: OtpVM by lazy {
        ViewModelProvider(this).get(OtpVM::class.java)
    }

    /**
     * Index order matters: positions 0 to 4 are Ed1 to Ed5, and onSuccessOtp, resetFocuses and the
     * code-joining folds all rely on that order.
     */
    private lateinit var mPinCodeEditTextList: ArrayList<AppCompatEditText>
    private lateinit var mButtonConfig: BottomConfig
    /**
     * Holds either "sms" or "voice". It is passed to both initOtp and verifyOtp, and it selects
     * which resend callback makeDelay schedules.
     */
    private var mMethod: String = "sms"
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    /**
     * Stays true until the first click of any kind. Only while it is true does onSuccessInitCall
     * re-enable the buttons and write the destination into the title.
     */
    private var isFirstInit = true
    private var revealAnimatorSet: AnimatorSet? = null
    private var compositeSet: AnimatorSet? = null
    /**
     * Kept so onDestroyView can cancel the countdown together with the child launches it has not
     * yet run.
     */
    private var delayJob: Job? = null
    private lateinit var colorStateList: ColorStateList
    private var caObject: CaObject? = null
    private lateinit var binding: FragmentCaOtpValidationBinding

    /**
     * SMS listening starts before inflation, and a failure is only logged, so the screen still
     * works with manual entry.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            SmsReceiver.startListening(requireContext())
        } catch (e: Exception) {
            e.message?.let { CaLoger.e(Ca.TAG, "failed start sms receiver: $it") }
        }
        binding = FragmentCaOtpValidationBinding.inflate(inflater, container, false)
        val mainView = binding.root
        branotecKeyboardHide(mainView)
        // Any method that touches mPinCodeEditTextList must run after this assignment, or the
        // lateinit throws.
        mPinCodeEditTextList = arrayListOf(
            binding.caOtpPinEd1,
            binding.caOtpPinEd2,
            binding.caOtpPinEd3,
            binding.caOtpPinEd4,
            binding.caOtpPinEd5
        )
        return binding.root
    }

    /**
     * The observers use the fragment as lifecycle owner. LiveData delivers only once the owner is
     * STARTED, which comes after onViewCreated, so binding and the field list are set by the time
     * a handler runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loading.observe(this) {
            setLoading(it)
        }

        viewModel.initSuccess.observe(this) {
            onSuccessInitCall(it)
        }

        viewModel.success.observe(this) {
            this.caObject = it
            showValidityLineAnim()
        }

        // Only true acts: it hides call-again. False never brings the button back.
        viewModel.callButton.observe(this) {
            if (it) {
                disableCallAgainButton()
            }
        }

        viewModel.error.observe(this) {
            handleError(it)
        }

        // A received code fills the fields. The text watcher then carries focus along and submits
        // the code.
        viewModel.otpCode.observe(this) {
            onSuccessOtp(it)
        }
    }

    /**
     * initOtp comes last, so the first request is sent only after texts, field listeners and the
     * button bar are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBottomOtpText()
        setTexts()
        initPinCodeEDs()
        initResendButtons()
        initButtonBar()
        viewModel.initOtp(isIsraeliNumber, mMethod, target)
    }

    /**
     * Hides the call-again button and gives the SMS button a 30-pixel top margin, since setMargins
     * takes pixels. Reassigning layoutParams is what makes the new margin take effect.
     */
    private fun disableCallAgainButton() {
        binding.caSendCallAgain.visibility = View.GONE
        (binding.caSendSmsAgain.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.setMargins(0, 30, 0, 0)
            binding.caSendSmsAgain.layoutParams = params
        }
    }

    /**
     * The button view observes the fragment lifecycle. It starts DISABLED and is enabled by
     * onSuccessInitCall.
     */
    private fun initButtonBar() {
        lifecycle.addObserver(binding.caOtpButtonsView)

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(branotecGetGenderText(3, isMale))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        binding.caOtpButtonsView.setBottomConfig(mButtonConfig)
        // Joins the trimmed text of every field. For example, "1", "2", "3" and two empty fields
        // give "123", which has length 3 and triggers the inline warning. A full code does nothing
        // here, because onTextChanged has already submitted it.
        binding.caOtpButtonsView.mLeftClicked = {
            val code = mPinCodeEditTextList.fold("") { acc, cur -> acc + cur.text.toString().trim() }
            if (code.length < 5) errorInfo(2371)
        }
    }

    // Texts are looked up by numeric text code, in the user's gender form
    private fun setTexts() {
        binding.caOtpValidationTitle.text = branotecGetGenderText(2363, isMale)
        binding.caSendCallAgain.text = branotecGetGenderText(2352, isMale)
        binding.caSendSmsAgain.text = branotecGetGenderText(2351, isMale)
    }

    /**
     * The open-app layout shows the long title plus two bulleted lines and a clickable link. The
     * other layout shows one bold footer title and hides the rest.
     */
    private fun setBottomOtpText() {
        if (isOpenAppEnabled) {
            binding.caOtpValidationFooterLongTitle.text = branotecGetGenderText(2378, isMale)
            binding.caOtpValidationFooterTitleBankerText.text = branotecGetGenderText(2379, isMale)
            // The two trailing spaces matter: testAddImage covers the last one with the arrow
            // icon, and the other leaves a gap before it.
            binding.caOtpValidationFooterTitleOpenText
                .setText(testAddImage(branotecGetGenderText(2377, isMale) + "  "), TextView.BufferType.SPANNABLE)
            // post runs after layout, so lineCount is measured. If the link text wraps, it is
            // replaced with the alternative text code.
            binding.caOtpValidationFooterTitleOpenText.post {
                if (binding.caOtpValidationFooterTitleOpenText.lineCount > 1) {
                    binding.caOtpValidationFooterTitleOpenText
                        .setText(testAddImage(branotecGetGenderText(2380, isMale) + "  "), TextView.BufferType.SPANNABLE)
                }
            }
            binding.caOtpValidationFooterTitle.gone()
            binding.caOtpValidationFooterLongTitle.visible()
            binding.caOtpValidationFooterTitleBankerDot.visible()
            binding.caOtpValidationFooterTitleBankerText.visible()
            binding.caOtpValidationFooterTitleOpenDot.visible()
            binding.caOtpValidationFooterTitleOpenText.visible()

            binding.caOtpValidationFooterTitleOpenText.setOnClickListener {
                onOpenTextClick(it)
            }
        } else {
            binding.caOtpValidationFooterTitle.branotecSetTextStyledSpan(branotecGetGenderText(2362, isMale),
                StyleType.BOLD)
            binding.caOtpValidationFooterLongTitle.gone()
            binding.caOtpValidationFooterTitleBankerDot.gone()
            binding.caOtpValidationFooterTitleBankerText.gone()
            binding.caOtpValidationFooterTitleOpenDot.gone()
            binding.caOtpValidationFooterTitleOpenText.gone()
        }
    }

    /**
     * The clicked view is ignored. The click is only reported as GO_TO_OPEN through the companion
     * listener.
     */
    private fun onOpenTextClick(view: View) {
        stateListener(CaOtpDialog.eState.GO_TO_OPEN)
    }

    /**
     * The fields start non-focusable, so a tap cannot put the cursor in an arbitrary field. Focus
     * is given only in code, and a tap goes to onClick, which reopens the keyboard.
     */
    private fun initPinCodeEDs() {
        mPinCodeEditTextList.forEach {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
            it.setOnClickListener(this)
        }
        resetFields()
    }

    private fun initResendButtons() {
        binding.caSendSmsAgain.setOnClickListener(this)
        binding.caSendCallAgain.setOnClickListener(this)
    }

    /**
     * The SMS receiver is restarted only for the SMS method, and then a new code is requested with
     * the current mMethod.
     */
    private fun handleGenerateOtpClick() {
        binding.caOtpValidationTopCardViewTitle.visibility = View.VISIBLE
        setLoading(false)
        binding.caWarningText.visibility = View.INVISIBLE
        branotecKeyboardHide(binding.caOtpPinEd1)
        if (mMethod == "sms") {
            try {
                SmsReceiver.startListening(requireContext())
            } catch (e: Exception) {
                e.message?.let { CaLoger.e(Ca.TAG, "failed start sms receiver: $it") }
            }
        }
        viewModel.initOtp(isIsraeliNumber, mMethod, target)
    }

    /**
     * Disables the fields and both buttons at once. In this file they are re-enabled by errorInfo,
     * by onSuccessOtp with a blank code, and by the first onSuccessInitCall.
     */
    private fun makeDelay() {
        clickableResendOtpBtn(false)
        resetFields()
        // Counts down 9 seconds, one second per step. SMS calls ResendOtpAfterSmsDelay at i == 6,
        // three seconds in; voice calls ResendOtpAfterVoiceDelay at i == 8, one second in.
        // Dispatchers.Main moves those calls onto the main thread.
        delayJob = GlobalScope.launch {
            // Each inner launch is a child of delayJob, so cancelling delayJob before the trigger
            // second also drops the pending resend callback. The loop runs on for its full nine
            // seconds after the callback.
            for (i in 9 downTo 1) {

                if (mMethod == "sms") {
                    if (i == 6) launch(Dispatchers.Main) {
                        this@CaOtpValidationFragment.ResendOtpAfterSmsDelay()
                    }
                } else {
                    if (i == 8) launch(Dispatchers.Main) {
                        this@CaOtpValidationFragment.ResendOtpAfterVoiceDelay()
                    }
                }

                delay(1000L)
            }
        }
    }

    /**
     * Also sets the enabled state of all five fields, not only the two buttons. Alpha 1 marks the
     * buttons active and 0.3 marks them inactive.
     */
    internal fun clickableResendOtpBtn(isClickable: Boolean) {
        mPinCodeEditTextList.forEach { it.isEnabled = isClickable }
        binding.caSendCallAgain.isEnabled = isClickable
        binding.caSendSmsAgain.isEnabled = isClickable

        if (isClickable) {
            binding.caSendSmsAgain.alpha = 1f
            binding.caSendCallAgain.alpha = 1f
        } else {
            binding.caSendSmsAgain.alpha = 0.3f
            binding.caSendCallAgain.alpha = 0.3f
        }
    }

    /**
     * Clearing each field fires onTextChanged with count 0. That hides the warning but moves no
     * focus, so errorInfo must show its warning after calling this.
     */
    private fun resetFields() {
        changeBackgroundTintColor(R.color.colorAccent)
        mPinCodeEditTextList.forEach { it.setText(null) }
    }

    /**
     * color is a color resource id. It is resolved on each call and applied to both the underline
     * tint and the text color.
     */
    private fun changeBackgroundTintColor(color: Int) {
        colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
        mPinCodeEditTextList.forEach {
            it.backgroundTintList = colorStateList
            it.setTextColor(ContextCompat.getColor(requireContext(), color))
        }
    }

    /**
     * The loading state loops Lottie frames 24 to 54 forever and disables the fields and buttons.
     * Passing false only hides the loader and re-enables nothing.
     */
    private fun setLoading(isLoading: Boolean = true) {
        if (isLoading) {
            binding.caLoader.visibility = View.VISIBLE
            binding.caLoader.setMinAndMaxFrame(24, 54)
            binding.caLoader.repeatCount = LottieDrawable.INFINITE
            binding.caLoader.visibility = View.VISIBLE
            binding.caOtpValidationTopCardViewTitle.visibility = View.INVISIBLE
            clickableResendOtpBtn(false)
        }
        else binding.caLoader.visibility = View.INVISIBLE
    }

    /**
     * Only Ed1 is made focusable, and after the showKeyboard delay it takes focus, so entry always
     * starts in the first field.
     */
    private fun onSuccessInitCall(data: String?) {
        resetFocuses()
        binding.caLoader.isFocusable = false
        binding.caOtpValidationTopCardViewTitle.visibility = View.VISIBLE

        if (isFirstInit) {
            clickableResendOtpBtn(true)
            // U+200E is the left-to-right mark. It keeps the inserted value in order inside
            // right-to-left text.
            binding.caOtpValidationTopCardViewTitle.text =
                branotecGetGenderText(2350, isMale)
                .branotecFindAndReplace(" \u200E" + data)
        }

        binding.caOtpValidationTopCardViewTitle.isFocusable = false
        binding.caOtpButtonsView.enableLeftButton()
        showKeyboard()
    }

    /**
     * The loader is reused as the success indicator. Giving it a description and focus lets screen
     * readers announce the verification.
     */
    private fun showValidityLineAnim() {
        binding.caLoader.contentDescription = getString(R.string.caAccVerified)
        binding.caLoader.visibility = View.VISIBLE
        binding.caLoader.isFocusable = true
        binding.caLoader.requestFocus()
        binding.caOtpValidationTopCardViewTitle.visibility = View.INVISIBLE
        binding.caSendSmsAgain.alpha = 0.3f
        binding.caSendCallAgain.alpha = 0.3f
        binding.caOtpButtonsView.disableLeftButton()

        // The validity line is nullable in the binding. When it is absent, nothing is posted and
        // the color sequence does not run. post delays the animation until the line has been laid
        // out.
        binding.caSignupPinCodeValidityLine?.post {
            animationLogic()
        }

        mPinCodeEditTextList.forEach { it.background = null }
    }

    /**
     * The fields turn to the valid color one after another, from Ed1 to Ed5, and then the line is
     * revealed over 600 ms. When the reveal starts, the loader switches from its loop to frames 54
     * to 71, played once.
     */
    private fun animationLogic() {
        revealAnimatorSet = binding.caSignupPinCodeValidityLine
            ?.branotecRevealViewFromRightShowEnd(600, 0, AccelerateDecelerateInterpolator())
        revealAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                binding.caLoader.progress = 1f
                binding.caLoader.repeatCount = 0
                binding.caLoader.setMinAndMaxFrame(54, 71)
            }
        })

        compositeSet = AnimatorSet()
        compositeSet?.playSequentially(
            changeEditTextColorWithAnimation(R.color.otpValid, binding.caOtpPinEd1),
            changeEditTextColorWithAnimation(R.color.otpValid, binding.caOtpPinEd2),
            changeEditTextColorWithAnimation(R.color.otpValid, binding.caOtpPinEd3),
            changeEditTextColorWithAnimation(R.color.otpValid, binding.caOtpPinEd4),
            changeEditTextColorWithAnimation(R.color.otpValid, binding.caOtpPinEd5),
            revealAnimatorSet
        )

        compositeSet?.start()
        compositeSet?.addListener(AnimationLogicListener())
    }

    /**
     * The change always starts from colorAccent, which is the tint resetFields and onTextChanged
     * leave on the fields. Each step takes 200.
     */
    private fun changeEditTextColorWithAnimation(newColorResId: Int, editText: AppCompatEditText): AnimatorSet? {
        return editText.branotecChangeColor(200, R.color.colorAccent, newColorResId)
    }

    /**
     * Cancelling delayJob here stops a pending resend callback from touching the released view.
     * Removing the listeners stops teardown text changes from moving focus or sending a
     * verification.
     */
    override fun onDestroyView() {
        branotecKeyboardHide()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        revealAnimatorSet = null
        compositeSet = null
        delayJob?.cancel()
        delayJob = null
        clearListeners()
        super.onDestroyView()
    }

    /**
     * A non-blank code must have at least five characters, and only the first five are used. If
     * Ed1 holds focus, each setText moves focus one field on, so writing "12345" leaves focus on
     * Ed5 at the last digit, which submits the code.
     */
    fun onSuccessOtp(code: String?) {
        if (code.isNullOrBlank()) {
            clickableResendOtpBtn(true)
        } else {
            val charArray = code.toCharArray()

            for (i in mPinCodeEditTextList.indices) {
                mPinCodeEditTextList[i].setText(charArray[i].toString())
            }
        }
    }

    /**
     * Each result name leads to one of three outcomes: a blocking dialog built from title, message
     * and button text codes, an inline warning through errorInfo, or the general Lottie dialog for
     * anything unlisted.
     */
    private fun handleError(error: CaError) {
        when(error.resultName) {

            PHONE_NUMBER_MISSING -> showErrorDialog(error, 2374, 2375, 2376)
            OTP_LOCKED_1HR -> showErrorDialog(error, 200, 201, 9)
            OTP_GENERATION_LIMIT_REACHED -> errorInfo(2357)
            // The trailing 0 keeps the info icon, and the 1 attaches the dial action to the
            // positive button. The same holds for BLOCKED_PARTIALLY_24_HRS.
            RESTORE_PASSWORD_BLOCKED_24HRS -> showErrorDialog(error, 2219, 201, 9, 0, 1)
            OTP_SMS_SEND_FAILED, TEMP_ERROR_TRY_AGAIN, OTP_VOICE_SEND_FAILED -> showErrorDialog(error, 2359, 1665, 8)
            OTP_INCORRECT_LAST_TRY_BEFORE_1HR_LOCK -> errorInfo(199)
            LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK -> errorInfo(199)
            OTP_UNRECOGNIZED_CODE, OTP_INCORRECT, OTP_WRONG_ANSWER -> errorInfo(2355)
            BLOCKED_PARTIALLY_24_HRS -> showErrorDialog(error, 2368, 201, 9, 0, 1)
            PHONE_NUMBER_OUTDATED -> showErrorDialog(error, 2215, 2216, 8)
            else -> generalError(error)
        }
    }

    /**
     * Resets the fields first, which clears the warning and the tint, and only then sets the new
     * warning, its accessibility focus and the primary tint. Reversing that order would erase the
     * warning at once.
     */
    private fun errorInfo(messageId: Int) {
        resetFields()
        resetFocuses()
        binding.caSendSmsAgain.alpha = 1f
        binding.caSendCallAgain.alpha = 1f
        clickableResendOtpBtn(true)

        binding.caOtpValidationTopCardViewTitle.visibility = View.VISIBLE
        binding.caWarningText.text = branotecGetGenderText(messageId, isMale)

        mPinCodeEditTextList.forEach { it.branotecBounce(1000, 50).start() }

        binding.caWarningText.visibility = View.VISIBLE
        binding.caWarningText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        binding.caWarningText.requestFocus()
        // Copying the warning into Ed1's description makes a screen reader read the error when
        // focus returns to the first field.
        binding.caOtpPinEd1.contentDescription = binding.caWarningText.text
        changeBackgroundTintColor(R.color.colorPrimary)
        showKeyboard()
    }

    /**
     * Covers the last character with the arrow drawable. text must not be empty, because start
     * would become -1 and setSpan would throw. Both callers append two spaces.
     */
    private fun testAddImage(text: String) = SpannableString(text).apply {
        val imageSpan = ImageSpan(requireContext(), R.drawable.ic_arrow_left, DynamicDrawableSpan.ALIGN_BASELINE)
        setSpan(imageSpan, text.length - 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The dialog cannot be cancelled and has no default button callbacks. Back and close are
     * routed to actions that receive the error. show runs only if showGenericDialog returns a
     * dialog.
     */
    private fun showErrorDialog(error: CaError,
                                titleId: Int,
                                subtitleId: Int,
                                buttonTextId: Int,
                                iconId: Int = 0,
                                hasURL: Int = 0)
    {
        showGenericDialog {
            this.cancelable = false
            this.isBgTransparent = false
            this.isCloseActivityAfterError = false
            this.isCloseFragmentAfterError = false
            this.isPositiveDefaultCallback = false
            this.isNegativeDefaultCallback = false
            setTitle(this@CaOtpValidationFragment.branotecGetGenderText(titleId, isMale))
            setMessage(this@CaOtpValidationFragment.branotecGetGenderText(subtitleId, isMale))
            setPositiveBtnText(this@CaOtpValidationFragment.branotecGetGenderText(buttonTextId, isMale))
            // Any iconId other than 0 selects the block icon.
            setIconResource(when (iconId) {
                0 -> R.drawable.ic_ca_info_icon
                else -> R.drawable.ic_ca_block
            })

            if (hasURL == 1) positiveClickListener(ErrorDialogDialAction)

            backPressEvent(ErrorDialogBackPressAction(this, error))
            closeClickListener(ErrorDialogCloseAction(this, error))
        }?.show()
    }

    /**
     * The dialog is built once and reused. Each call reapplies its texts and replaces its
     * listeners, so they act on the latest error.
     */
    private fun generalError(error: CaError) {
        if (mLottieDialog == null) {
            mLottieDialog = DialogWithLottieHeaderTitleAndContent(
                requireContext(), GeneralErrorDialogListener())
        }

        mLottieDialog?.apply {
            cancelable = false
            setLottie(R.raw.ca_flat_tire_bicycle)
            setTitleText(this@CaOtpValidationFragment.branotecGetGenderText(50, isMale))
            setContentText(this@CaOtpValidationFragment.branotecGetGenderText(51, isMale))
            buttonConfig(this@CaOtpValidationFragment.branotecGetGenderText(8, isMale))
            leftButtonClickListener(GeneralErrorLeftButtonAction(this, error))
            closeClickListener(GeneralErrorCloseAction(this, error))
        }

        mLottieDialog?.create()?.show()
    }

    /**
     * Field click listeners are left in place. Only the text watcher, the key listeners and the
     * resend button listeners are removed.
     */
    private fun clearListeners() {
        mPinCodeEditTextList.forEach {
            it.removeTextChangedListener(this)
            it.setOnKeyListener(null)
            it.onFocusChangeListener = null
        }

        binding.caSendSmsAgain.setOnClickListener(null)
        binding.caSendCallAgain.setOnClickListener(null)
    }

    /**
     * Leaves only Ed1 focusable. The other fields become reachable only through removeFocus.
     */
    fun resetFocuses() {
        for (it in mPinCodeEditTextList) {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
        }

        mPinCodeEditTextList[0].isFocusable = true
        mPinCodeEditTextList[0].isFocusableInTouchMode = true
    }

    /**
     * The 750 ms delay runs on the main thread through the view's handler. Focusability is set
     * again because other paths may have cleared it.
     */
    private fun showKeyboard() {
        binding.caOtpPinEd1.postDelayed({
            binding.caOtpPinEd1.isFocusable = true
            binding.caOtpPinEd1.isFocusableInTouchMode = true
            binding.caOtpPinEd1.requestFocus()
            branotecKeyboardShow(binding.caOtpPinEd1)
        }, 750L)
    }

    /**
     * Deleting in an empty field steps back one field and clears it. For example, with Ed3 empty
     * and focused, delete moves focus to Ed2 and empties Ed2. On Ed1 nothing happens.
     */
    private fun moveFocusToRelevantED(currentFocusED: EditText) {
        when (currentFocusED.id) {
            R.id.caOtpPinEd1 -> { }
            R.id.caOtpPinEd2 -> {
                removeFocus(binding.caOtpPinEd1)
                binding.caOtpPinEd1.setText(null)
            }
            R.id.caOtpPinEd3 -> {
                removeFocus(binding.caOtpPinEd2)
                binding.caOtpPinEd2.setText(null)
            }
            R.id.caOtpPinEd4 -> {
                removeFocus(binding.caOtpPinEd3)
                binding.caOtpPinEd3.setText(null)
            }
            R.id.caOtpPinEd5 -> {
                removeFocus(binding.caOtpPinEd4)
                binding.caOtpPinEd4.setText(null)
            }
        }
    }

    /**
     * Despite its name, this gives focus to editText and makes every other field non-focusable, so
     * at most one field can take focus.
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
     * Falls back to Ed1 when no field is focused.
     */
    private fun getCurrentFocusEd(): EditText = when {
        binding.caOtpPinEd1.isFocused -> binding.caOtpPinEd1
        binding.caOtpPinEd2.isFocused -> binding.caOtpPinEd2
        binding.caOtpPinEd3.isFocused -> binding.caOtpPinEd3
        binding.caOtpPinEd4.isFocused -> binding.caOtpPinEd4
        binding.caOtpPinEd5.isFocused -> binding.caOtpPinEd5
        else -> binding.caOtpPinEd1
    }

    /**
     * Returning false lets the key event go on to the EditText, so its normal deletion still runs.
     * Only ACTION_DOWN of the delete key is handled.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                val editText = v as EditText
                if (editText.text.toString().isEmpty()) {
                    moveFocusToRelevantED(getCurrentFocusEd())
                }
                // Erasing in the second field clears all fields
                if (editText.id == binding.caOtpPinEd2.id) {
                    resetFields()
                    binding.caWarningText.visibility = View.INVISIBLE
                }
            }
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The next field is chosen from the current focus, not from s, which is unused. A clear has
     * count 0 and moves nothing. With "1" to "4" entered, typing "5" in Ed5 gives "12345", which
     * hides the keyboard and sends verifyOtp. If Ed3 was emptied, the join gives "1245" and
     * nothing is sent.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding.caWarningText.visibility = View.INVISIBLE
        changeBackgroundTintColor(R.color.colorAccent)
        if (count > 0) {
            if (getCurrentFocusEd() == binding.caOtpPinEd1) {
                removeFocus(binding.caOtpPinEd2)
            } else if (getCurrentFocusEd() == binding.caOtpPinEd2) {
                removeFocus(binding.caOtpPinEd3)
            } else if (getCurrentFocusEd() == binding.caOtpPinEd3) {
                removeFocus(binding.caOtpPinEd4)
            } else if (getCurrentFocusEd() == binding.caOtpPinEd4) {
                removeFocus(binding.caOtpPinEd5)
            } else if (getCurrentFocusEd() == binding.caOtpPinEd5) {
                val code = mPinCodeEditTextList
                    .fold("") { acc, cur ->
                        acc + cur.text.toString().trim()
                    }

                if (code.length == 5) {
                    branotecKeyboardHide()
                    viewModel.verifyOtp(mMethod, code)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    /**
     * Any click, including a tap on a field, sets isFirstInit to false, so later init results
     * leave the title and the buttons alone.
     */
    override fun onClick(v: View?) {
        isFirstInit = false
        when (v?.id) {
            R.id.caSendCallAgain -> {
                resetFields()
                // mMethod must be set before makeDelay and handleGenerateOtpClick, because both
                // read it to pick the callback and the send channel.
                mMethod = "voice"
                makeDelay()
                binding.caOtpValidationTopCardViewTitle.text =
                    branotecGetGenderText(2354, isMale)
                handleGenerateOtpClick()
            }
            R.id.caSendSmsAgain -> {
                resetFields()
                mMethod = "sms"
                makeDelay()
                binding.caOtpValidationTopCardViewTitle.text =
                    branotecGetGenderText(2353, isMale)
                handleGenerateOtpClick()
            }
            else -> showKeyboard()
        }
    }

    /**
     * Animations and the Lottie loader stop when the fragment leaves the screen. Nothing restarts
     * them in onStart.
     */
    override fun onStop() {
        revealAnimatorSet?.cancel()
        compositeSet?.cancel()
        binding.caLoader.cancelAnimation()
        super.onStop()
    }

}
