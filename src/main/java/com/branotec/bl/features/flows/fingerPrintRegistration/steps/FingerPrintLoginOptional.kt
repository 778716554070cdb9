/*
 * Runs a username and password login step inside the fingerprint-registration flow. The fragment
 * sends both fields to FingerPrintLoginVM for validation and login, then reacts to the states the
 * view model posts to mLiveData. Validation codes either mark a field or, when both fields pass,
 * call performLogin. Server errors branch by messageType into an inline message, one of two dialog
 * builders, or the password-change screen. A CheckLegalTerms state, or an OK result from the
 * password change, leads through checkLegalTerms to syncWithRest. Request codes 8, 10 and 11 link
 * the launched activities back to onActivityResult.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.steps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.ca.mobile.riskminder.RMDeviceInventory
import com.ca.mobile.riskminder.RMDeviceInventoryImpl
import com.ca.mobile.riskminder.RMOptionalAttributes
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.elverio.base.extensions.createGenericDialog
import com.elverio.base.extensions.createNoPermissionsDialog
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.auth.login.LoginEditText
import com.branotec.bl.features.auth.postlogin.PostLoginActivity
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.fingerPrintRegistration.marketing.FINGERPRINT_REGISTRATION_CUSTOM_REPORT_STEP1
import com.branotec.bl.features.flows.fingerPrintRegistration.viewModel.FingerPrintLoginState
import com.branotec.bl.features.flows.fingerPrintRegistration.viewModel.FingerPrintLoginVM
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.features.settings.changePassword.ChangePasswordActivity
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The view model class goes to the base constructor, and mViewModel, used throughout, is of that
 * type; FingerPrintPopulate is the flow data passed to populate and collectData.
 */
class FingerPrintLoginOptional : BaseVMFlowFragment<FingerPrintPopulate, FingerPrintLoginVM>(FingerPrintLoginVM::class.java) {

    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mUpperError: AppCompatTextView
    private lateinit var mUserNameText: LoginEditText
    private lateinit var mPasswordText: LoginEditText
    private lateinit var mForgetMyPassword: AppCompatTextView
    private lateinit var mForgetMyUserName: AppCompatTextView
    /**
     * Nullable because it lives only between onAttach and onDestroyView; populate reads it with a
     * safe call, so the toolbar title is null if the fragment is detached.
     */
    private var mContext: Context? = null
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mScroll: ScrollView
    /**
     * Icon shown at the top of the legal-terms dialog in openLegalTerms.
     */
    private var mCardIcon = R.drawable.ic_info_icon

    /**
     * Holds the last dialog built by expiredDialog or regularDialog; each new dialog replaces the
     * reference. Button listeners dismiss it through this field, and onDestroyView dismisses it.
     */
    internal var mGenericAlertDialog: AlertDialog? = null

    private var optionalAttributes = ArrayList<RMOptionalAttributes.optionalAttributes>()
    private val deviceInventory =
        RMDeviceInventoryImpl.getDeviceInventoryInstance(activity, RMDeviceInventory.DDNA_Mode.SDK)

    /**
     * Handles messageType 14. Stores the server message in UserDataManager.aboutToExpiredDate,
     * then re-enables the fields and stops the button animation, because the login request is over
     * by the time the dialog appears.
     */
    private fun expiredDialog(errorObject: ErrorObject) {

        UserDataManager.aboutToExpiredDate = errorObject.message
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        val dialog = createGenericDialog(this) {
            setIconResource(R.drawable.ic_info_icon)
            cancelable = false
            isBgTransparent = false
            isCloseActivityAfterError = false
            setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
            // The message is parsed as a ddMMyy string and reformatted to dd.MM.yy, then put into
            // the static text picked by popUpTitle through findAndReplace. If parsing fails the
            // whole chain yields null, so setTitle gets null.
            setTitle(
                errorObject.message.parseToDate("ddMMyy")?.formatToPattern("dd.MM.yy")
                    ?.let {
                        StaticDataManager.getStaticText(errorObject.popUpTitle.toInt())
                            .findAndReplace(it)
                    }
            )
            // Positive and negative button texts are set only for buttonType 2; the listeners
            // below are registered for every buttonType.
            if (errorObject.buttonType == 2) {
                setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                setNegativeBtnText(StaticDataManager.getStaticText(errorObject.buttonTwoText))
            }
            // Positive opens the password change with indicator 3. Negative calls
            // checkSyncWithRest directly and skips the legal-terms check.
            positiveClickListener { startPasswordActivity(3) }

            negativeClickListener {
                checkSyncWithRest()
            }
            linkClickListener {
                phoneCall()
            }
        }

        mGenericAlertDialog = dialog.create()
        mGenericAlertDialog?.show()

    }

    /**
     * Handles messageType 2. The CA error codes "1.1.1" and "9.6" get a no-permissions dialog; all
     * other errors get the generic dialog, whose buttons are picked by buttonType. Like the other
     * error handlers, it first returns the screen to an editable, non-loading state.
     */
    private fun regularDialog(errorObject: ErrorObject) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()

        // Each level of mCaResponse is null-checked before errCode is compared, so an error
        // without a CA response falls to the generic branch.
        if (errorObject.mCaResponse?.error != null && errorObject.mCaResponse.error.errCode != null && (errorObject.mCaResponse.error.errCode == "1.1.1" || errorObject.mCaResponse.error.errCode == "9.6")) {
            val dialog = createNoPermissionsDialog(this) {
                iconResource = R.drawable.ic_info_icon
                cancelable = false
                isBgTransparent = false
                isCloseActivityAfterError = false
                title = StaticDataManager.getStaticText(errorObject.popUpTitle)
                setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
                // Only code "9.6" gets a center red button. It opens a web page through
                // ACTION_VIEW and dismisses the dialog.
                if (errorObject.mCaResponse.error.errCode == "9.6") {
                    centerRedBtnText = StaticDataManager.getStaticText(errorObject.buttonOneText)
                    redBtnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("https://join.bank.example/reg/Np/main.jsp")
                        startActivity(intent)
                        mGenericAlertDialog?.dismiss()
                    }
                }
                // The link text comes from static text 9, and tapping it opens the dialer via
                // phoneCall.
                linkErrorText = StaticDataManager.getStaticText(9)
                linkClickListener { phoneCall() }
                // Closing retries the login with the current field values only when buttonType is
                // 5 and linkToBanker is 2; any other close just dismisses the dialog.
                closeClickListener {
                    if (errorObject.buttonType == 5) {
                        if (errorObject.linkToBanker == 2) {
                            performLogin()
                        }
                    }
                }

            }
            mGenericAlertDialog = dialog.create()
            mGenericAlertDialog?.show()
        } else {
            val dialog = createGenericDialog(this) {
                setIconResource(R.drawable.ic_info_icon)
                isCloseDialogOnSameView = true
                isBgTransparent = false
                cancelable = false
                isCloseActivityAfterError = false
                // For codes "9.5" and "13.1" every bullet character in the subtitle becomes "#"
                // and the bullet-list flag is set. These two codes also make the dialog
                // cancelable, overriding the false set a few lines up.
                if (errorObject.mCaResponse?.error != null && errorObject.mCaResponse.error.errCode != null && (errorObject.mCaResponse.error.errCode == "9.5" || errorObject.mCaResponse.error.errCode == "13.1")) {
                    isMessageHasBulletList = true
                    setMessage(
                        StaticDataManager.getStaticText(errorObject.popUpSubtitle).replace(
                            "\u2022",
                            "#"
                        )
                    )
                    cancelable = true
                } else {
                    setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
                }
                // A non-blank message is treated as a ddMMyy date inserted into the title, as in
                // expiredDialog. A null or blank message uses popUpTitle as a plain static-text
                // id.
                if (!errorObject.message.isNullOrBlank()) {
                    setTitle(
                        errorObject.message.parseToDate("ddMMyy")?.formatToPattern("dd.MM.yy")
                            ?.let {
                                StaticDataManager.getStaticText(errorObject.popUpTitle.toInt())
                                    .findAndReplace(it)
                            }
                    )
                } else {
                    setTitle(StaticDataManager.getStaticText(errorObject.popUpTitle))
                }
                // buttonType 1 shows a red button plus the link, 2 shows positive and negative, 3
                // shows positive only, 4 shows the link only, and 5 shows the red button only.
                // Other values add no button text.
                when (errorObject.buttonType) {
                    1 -> {
                        setCenterRedBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                        setLinkErrorText(StaticDataManager.getStaticText(9))
                    }
                    2 -> {
                        setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                        setNegativeBtnText(StaticDataManager.getStaticText(errorObject.buttonTwoText))
                    }
                    3 -> {
                        setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                    }
                    4 -> {
                        setLinkErrorText(StaticDataManager.getStaticText(9))
                    }
                    5 -> {
                        setCenterRedBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                    }
                }
                linkClickListener { phoneCall() }
                closeClickListener {
                    if (errorObject.buttonType == 5) {
                        if (errorObject.linkToBanker == 2) {
                            performLogin()
                        }
                    }
                }

                // The red button is routed by CA error code first: "9.6" opens the web page, and
                // "13.2" or "13.3" opens the forgot-password flow. When the code is something
                // else, or there is no CA error, a kbaType of KBAMANDATORY or KBAOPTIONAL opens
                // phone collection. Otherwise the tap does nothing.
                redBtnClickListener {
                    if (errorObject.mCaResponse?.error != null && errorObject.mCaResponse.error.errCode != null) {
                        if (errorObject.mCaResponse.error.errCode == "9.6") {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse("https://join.bank.example/reg/Np/main.jsp")
                            startActivity(intent)
                            mGenericAlertDialog?.dismiss()
                        } else if (errorObject.mCaResponse.error.errCode == "13.2" || errorObject.mCaResponse.error.errCode == "13.3") {
                            val intent = Intent(activity, ForgotMyPasswordFlowActivity::class.java)
                            startActivity(intent)
                            mGenericAlertDialog?.dismiss()
                        } else if ((errorObject.kbaType != null && errorObject.kbaType == "KBAMANDATORY") || (errorObject.kbaType != null && errorObject.kbaType == "KBAOPTIONAL")) {
                            val intent = Intent(activity, PhoneCollectionActivity::class.java)
                            // The extra is the lower-cased kba type, for example "KBAMANDATORY"
                            // becomes "kbamandatory".
                            val kba =
                                if (errorObject.kbaType == "KBAMANDATORY") "KBAMANDATORY".toLowerCase() else "KBAOPTIONAL".toLowerCase()
                            intent.putExtra("kbaType", kba)
                            startActivityForResult(
                                intent,
                                10
                            )
                        }
                    } else
                        if ((errorObject.kbaType != null && errorObject.kbaType == "KBAMANDATORY") || (errorObject.kbaType != null && errorObject.kbaType == "KBAOPTIONAL")) {
                            val intent = Intent(activity, PhoneCollectionActivity::class.java)
                            val kba =
                                if (errorObject.kbaType == "KBAMANDATORY") "KBAMANDATORY".toLowerCase() else "KBAOPTIONAL".toLowerCase()
                            intent.putExtra("kbaType", kba)
                            startActivityForResult(
                                intent,
                                10
                            )
                        }

                }
            }
            mGenericAlertDialog = dialog.create()
            mGenericAlertDialog?.show()
        }
    }

    /**
     * Lazy, so StaticDataManager is read on first use rather than at construction. Static text 375
     * gets " 6-14" substituted through findAndReplace. The same string serves as help text, bottom
     * text and error text for the user name field.
     */
    private val USERNAME_6_14: String by lazy {
        StaticDataManager.getStaticText(375)
            .findAndReplace(" 6-14")
    }
    /**
     * Same template as the user name text, with " 8-14" substituted, used for the password field.
     */
    private val PASSWORDNAME_8_14: String by lazy {
        StaticDataManager.getStaticText(375)
            .findAndReplace(" 8-14")
    }

    /**
     * Binds the views, sets hints and help texts, and wires every input path (button, enter keys,
     * forgot links) into the view model or into activities launched with request code 8. The
     * subscriptions are added to mBaseCompositeDisposable so they are disposed with the base
     * class's disposables.
     */
    override fun initView(view: View) {
        super.initView(view)
        mUserNameText = view.findViewById(R.id.finger_login_user_name_view)
        mPasswordText = view.findViewById(R.id.finger_login_password_view)
        mBottomBarView = view.findViewById(R.id.finger_login_view_continue)
        mUpperError = view.findViewById(R.id.finger_login_view_error_upper_text)
        mForgetMyPassword = view.findViewById(R.id.finger_login_view_forgot_password)
        mBottomBarView = view.findViewById(R.id.finger_login_view_continue)
        mHeaderTitle = view.findViewById(R.id.finger_login_view_header)
        mScroll = view.findViewById(R.id.finger_login_scroll)
        mHeaderTitle.setHeaderTitle(
            StaticDataManager.getStaticText(1687)
        )
        mForgetMyUserName = view.findViewById(R.id.finger_login_view_forgot_user_name)

        mUserNameText.setHint(StaticDataManager.getStaticText(1152))
        mPasswordText.setHint(StaticDataManager.getStaticText(1153))

        // The password field keeps the default typeface and masks input with the standard password
        // transformation.
        mPasswordText.mEditText.typeface = Typeface.DEFAULT
        mPasswordText.mEditText.transformationMethod = PasswordTransformationMethod()

        // The Boolean argument is ignored; any typing event puts the range hint back under the
        // field, replacing an earlier error.
        mUserNameText.mTyping = object : (Boolean) -> Unit {
            override fun invoke(p1: Boolean) {
                mUserNameText.setBottomText(USERNAME_6_14)
            }
        }
        mPasswordText.mTyping = object : (Boolean) -> Unit {
            override fun invoke(p1: Boolean) {
                mPasswordText.setBottomText(PASSWORDNAME_8_14)
            }
        }
        mUserNameText.setClickHelp(USERNAME_6_14)
        mPasswordText.setClickHelp(PASSWORDNAME_8_14)

        // The button is built in the DISABLED state, then enableLeftButton makes it clickable
        // right away. A click sends both fields to validation, and the outcome returns as a
        // ValidationError state.
        val config = BottomButtonConfig.Builder()
            .setText(getString(R.string.general_approve))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        val bottomConfig = BottomConfig(config, null)
        mBottomBarView.setBottomConfig(bottomConfig)
        mBottomBarView.setMLeftClicked {
            mViewModel.validationUserNamePassword(
                mPasswordText.getText(),
                mUserNameText.getText()
            )
        }
        mBottomBarView.enableLeftButton()
        // Enter on the user name validates only that field. Focus moves to the password only when
        // it passes, and the keyboard hides in either case.
        val keyboardUserNameEnterActionSubscription =
            mUserNameText.onEnterKeyEvent.subscribe {
                if (mViewModel.validationUserName(
                        mUserNameText.getText()
                    )
                ) {
                    mPasswordText.requestFocus()
                }
                hideKeyboard()
            }
        // Enter on the password runs the same combined validation as the bottom button.
        val keyboardPasswordEnterActionSubscription =
            mPasswordText.onEnterKeyEvent.subscribe {
                mViewModel.validationUserNamePassword(
                    mPasswordText.getText(),
                    mUserNameText.getText()
                )
                hideKeyboard()
            }

        mUserNameText.disableCopyPaste()
        mPasswordText.disableCopyPaste()

        // throttleFirst lets through one click per BUTTON_DURATION milliseconds, so a double tap
        // cannot start the flow twice; the result comes back as request code 8.
        val forgotPasswordButtonSubscription =
            RxView.clicks(mForgetMyPassword)
                .throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    startActivityForResult(
                        Intent(
                            requireContext(),
                            ForgotMyPasswordFlowActivity::class.java
                        ), 8
                    )
                }

        mPasswordText.registerEditTextToKeyboardFixScroller(mScroll)
        mBaseCompositeDisposable.addAll(
            keyboardUserNameEnterActionSubscription,
            keyboardPasswordEnterActionSubscription,
            forgotPasswordButtonSubscription
        )


        // The restore-user-name link is shown only when the android key flag is set. It is
        // launched through the host activity, so by Android's rules its result goes to the
        // activity's onActivityResult, not this fragment's.
        if (StaticDataManager.getAndroidKey("isUserNameRestorationEnabled")) {
            mForgetMyUserName.visibility = View.VISIBLE
            mForgetMyUserName.text = StaticDataManager.getStaticText(3951)
            mBaseCompositeDisposable.add(
                RxView.clicks(mForgetMyUserName)
                    .throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribe {
                        activity?.startActivityForResult(
                            Intent(
                                requireContext(),
                                RestoreUserNameFlowActivity::class.java
                            ), 8
                        )
                    }
            )
        }
    }

    /**
     * Maps each view-model state to its handler; the fragment is the lifecycle owner, so updates
     * stop when it is destroyed.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is FingerPrintLoginState.AuthSuccess -> onAuthenticationSuccess()
                is FingerPrintLoginState.Error -> showServerError()
                is FingerPrintLoginState.UserBlock -> showCaError(it.data)
                is FingerPrintLoginState.ValidationError -> setValidationError(it.int, it.error)
                is FingerPrintLoginState.CheckLegalTerms -> checkLegalTerms()
            }
        })
    }

    // Handling all different kinds of errors from CA
    private fun showCaError(event: ErrorObject) {
        // 1 shows the client message inline, 2 shows a dialog, 10 opens the password change with
        // the server's passIndicator parsed to Int, and 14 shows the expiry dialog. Other values
        // are not handled here.
        when (event.messageType) {
            1 -> {
                onAuthenticationError(
                    StaticDataManager.getStaticText(event.clientMessage)
                )
            }
            2 -> {

                regularDialog(event)
            }

            10 -> {
                startPasswordActivity(event.passIndicator.toInt())
            }

            14 -> {
                expiredDialog(event)
            }
        }

    }

    /**
     * Shows the server text above the form and puts the range hints back under both fields, with
     * help icons off.
     */
    private fun onAuthenticationError(errorMessage: String?) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        mUpperError.text = errorMessage
        mUpperError.visible()
        mUserNameText.setBottomText(USERNAME_6_14)
        mPasswordText.setBottomText(PASSWORDNAME_8_14)
        mUserNameText.disableHelpIcon()
        mPasswordText.disableHelpIcon()
    }

    /**
     * Fields are disabled while the request runs. login is started from the loading-animation
     * callback, and the state handlers turn the fields back on.
     */
    fun performLogin() {
        enableScreenClicks(false)
        mBottomBarView.startLoadingAnimation {
            mViewModel.login(requireContext(), mUserNameText.getText(), mPasswordText.getText())
        }

    }

    /**
     * The indicator travels inside a nested Bundle under the extra key. Request 11 brings the
     * result back, and an OK result runs checkLegalTerms.
     */
    private fun startPasswordActivity(passIndicator: Int) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        val bundle = Bundle()
        bundle.putInt("password_indicator", passIndicator)
        val intent = Intent(activity, ChangePasswordActivity::class.java)
        intent.putExtra("password_change//-indicator", bundle)

        startActivityForResult(intent, 11)
    }

    private val mQuaterenHelper: QuaterenIDHelper by lazy { QuaterenIDHelper() }

    /**
     * Marks the session as logged in, advances the wizard through mClickButtons and resets the
     * toolbar. When privacy is not enabled, it opens the OTP dialog: cancelling it starts
     * PostLoginActivity and finishes the host, and StartNewActivity forwards the given intent and
     * request code. Success and failure need nothing here.
     */
    private fun onAuthenticationSuccess() {
        stopLoading()
        enableScreenClicks(true)
        SessionManager.getInstance().setIsLoggedIn(true)
        mClickButtons?.onProceed()
        updateToolbarBar(
            ToolbarConfig(
                getString(R.string.finger_print_toolbar_title),
                "",
                false
            )
        )
        if (mQuaterenHelper.isPrivacyEnabled(WeakReference(requireActivity())).not()) {
            OtpContainerDialog.start(
                childFragmentManager,
                Source.PrivacyCall()
            ) {
                when (it) {
                    is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    }
                    is OtpContainerDialog.OtpActionStatus.OnFailure -> {
                    }
                    is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                        activity?.let {
                            val intent = Intent(it, PostLoginActivity::class.java)
                            it.startActivityForResult(intent, Activity.RESULT_OK, null)
                            it.finish()
                        }
                    }
                    is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                        startActivityForResult(
                            it.intent,
                            it.requestCode
                        )
                    }
                    else -> {}
                }
            }
        }

    }


    /**
     * Validation code 3 means both fields passed. The upper error is hidden and a Firebase custom
     * event is reported before the login starts.
     */
    private fun clearAllValidationErrors() {
        mUpperError.invisible()
        com.branotec.bl.Analytic.reportCustomEvent(
            FINGERPRINT_REGISTRATION_CUSTOM_REPORT_STEP1,
            com.branotec.bl.Analytic.AnalyticCustomEventProvider.Firebase
        )
        performLogin()
    }

    /**
     * Validation code 5 shows the message above the form and puts both fields in the error state
     * with their range texts.
     */
    private fun showLastTryError(message: String?) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        mUpperError.text = message
        mUpperError.visible()
        showUserNameError("")
        showPasswordError("")

    }

    private fun showUsernameOrPasswordError(message: String?) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        mUpperError.text = message
        mUpperError.visible()
        mUserNameText.setBottomText(USERNAME_6_14)
        mPasswordText.setBottomText(PASSWORDNAME_8_14)
        mUserNameText.disableHelpIcon()
        mPasswordText.disableHelpIcon()
    }

    /**
     * Marks the user name field with the range text as its error and hides both help icons.
     */
    private fun showUserNameError(message: String?) {
        mUserNameText.setError(USERNAME_6_14)
        mUserNameText.disableHelpIcon()
        mPasswordText.disableHelpIcon()

    }

    /**
     * Marks the password field with the range text as its error and hides both help icons.
     */
    private fun showPasswordError(message: String?) {
        mPasswordText.setError(PASSWORDNAME_8_14)
        mUserNameText.disableHelpIcon()
        mPasswordText.disableHelpIcon()

    }


    /**
     * Only the two edit texts are toggled; the bottom button is controlled through its loading
     * animation.
     */
    private fun enableScreenClicks(enable: Boolean) {
        mUserNameText.mEditText.isEnabled = enable
        mPasswordText.mEditText.isEnabled = enable

    }

    private fun stopLoading() {
        hideDialog()
    }

    /**
     * Both toolbar actions finish the host activity and hide the keyboard.
     */
    override fun populate(data: FingerPrintPopulate?) {
        updateToolbarListeners({
            activity?.let {
                it.finish()
                it.hideKeyboard()
            }
        }, {
            activity?.let {
                it.finish()
                it.hideKeyboard()
            }
        })
        updateToolbarBar(
            ToolbarConfig(
                mContext?.getString(R.string.finger_print_toolbar_title),
                "",
                false
            )
        )
    }


    /**
     * Nothing is written to the flow data, and conditionSatisfied always returns true, so
     * onConditionNotSatisfied is not reached from this step's own check.
     */
    override fun collectData(data: FingerPrintPopulate) {

    }


    override fun conditionSatisfied(): Boolean {
        return true
    }

    /**
     * Dismisses the dialog, clears the typing callbacks and releases the context before super,
     * while the views are still bound.
     */
    override fun onDestroyView() {
        mGenericAlertDialog?.dismiss()
        mUserNameText.clearTyping()
        mPasswordText.clearTyping()
        mContext = null
        stopLoading()
        super.onDestroyView()
    }

    private fun showServerError() {
        showErrorOnCurrentScreen()
    }

    /**
     * 1 and 2 mark a single field, 3 means everything passed and starts the login, 4 shows a
     * combined credentials error, and 5 shows the last-try error.
     */
    private fun setValidationError(errorDescription: Int, errorMessage: String?) {
        when (errorDescription) {
            1 -> showUserNameError(errorMessage)
            2 -> showPasswordError(errorMessage)
            3 -> clearAllValidationErrors()
            4 -> showUsernameOrPasswordError(errorMessage)
            5 -> showLastTryError(errorMessage)
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; the number is the tech call center from mutual static data.
     */
    private fun phoneCall() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data =
            Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter)
        startActivity(intent)
    }

    override fun getLayout() = R.layout.fragment_finger_print_login

    override fun getName() = "join_fingerprint_step1"

    override fun onConditionNotSatisfied() {

    }

    /**
     * Keeps the context for populate's toolbar title until onDestroyView clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 10 is phone collection; cancelling it ends the wizard. Request 11 is the password
        // change. Request 8 is the forgot-password flow, whose custom result 12 opens the
        // createMeeting URL when one is configured.
        if (requestCode == 10 && resultCode == Activity.RESULT_CANCELED) {
            mClickButtons?.finishWizrd()
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            checkLegalTerms()
        } else if (requestCode == 8 && resultCode == 12) {
            StaticDataManager.mutualStaticData?.URLs?.createMeeting?.let {
                requireContext().openWebUrl(it)
            }
        }
    }

    /**
     * Saves the credentials to SessionManager, then chooses between syncing now and showing the
     * legal terms first. Terms are shown when USER_LEGAL_VERSION is still its default "none", or
     * when the server's agreement update is newer than the stored one.
     */
    private fun checkLegalTerms() {

        savePasswordAndUserName()
        val legal by DelegatePrefs.preference(
            mUserNameText.context,
            "USER_LEGAL_VERSION", "none"
        )
        val dateYear by DelegatePrefs.preference(
            mUserNameText.context,
            "legal_validity_date", ""
        )
        var lastUpdateAgreement by DelegatePrefs.preference(
            mUserNameText.context,
            "last_update_agreement", ""
        )


        // True only when android keys exist with a lastUpdateAgreement, the saved validity date is
        // non-empty, getDaysBetweenTwoDates returns a positive count, and the stored agreement
        // value differs from the server's. An empty saved date, for example, always gives false.
        val legalTermsLastUpdatedAllDelta =
            StaticDataManager.getAndroidKeys()?.let { androidKeys ->
                val lastUpdate = androidKeys.lastUpdateAgreement
                if (lastUpdate != null) {
                    if (dateYear != "" && dateYear.getDaysBetweenTwoDates(
                            "dd.MM.yy",
                            lastUpdate
                        ) > 0
                    ) {
                        lastUpdateAgreement != lastUpdate
                    }
                    else {
                        false
                    }

                } else {
                    false
                }
            } ?: false


        // A user who has accepted before and has no pending update goes straight to sync.
        // Otherwise the server's lastUpdateAgreement is written to prefs first, so the same update
        // does not count as new next time, and then the terms open.
        if (legal != "none" && !legalTermsLastUpdatedAllDelta) {
            checkSyncWithRest()
        } else {
            StaticDataManager.getAndroidKeys()?.let { androidKeys ->
                androidKeys.lastUpdateAgreement?.let {
                    lastUpdateAgreement = it
                }
            }
            openLegalTerms()
        }
    }

    /**
     * Reads the package name and version name for syncWithRest. If the package name cannot be
     * read, sync runs with both empty. If only the version fails, sync runs with the package name
     * and an empty version.
     */
    private fun checkSyncWithRest() {
        var version = ""
        val packageName: String

        try {
            packageName = mUserNameText.context.applicationContext.packageName
        } catch (e: Exception) {
            mViewModel.syncWithRest("", version, false)
            return
        }
        try {
            version =
                mUserNameText.context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            // version stays empty when it can't be read
        }
        mViewModel.syncWithRest(packageName, version, false)

    }

    /**
     * Removes every "!" before storing, for example "ab!c" is stored as "abc".
     */
    private fun savePasswordAndUserName() {
        SessionManager.getInstance().userName = mUserNameText.getText().replace("!", "")
        SessionManager.getInstance().password = mPasswordText.getText().replace("!", "")
    }

    /**
     * Builds a non-cancelable terms dialog with no close button, taking its HTML from static data
     * or using an empty string. Dismissing it marks the terms accepted and continues to sync.
     */
    fun openLegalTerms() {


        val dialog = ExplanationDialog(mUserNameText.context, this.lifecycle).apply {
            setDialogIcon(mCardIcon)
            setDialogTitle(getString(R.string.accessibility_and_legal_terms_legal_terms_title))
            setDialogWebpage(StaticDataManager.mutualStaticData?.htmls?.legalTerms ?: "")
            setCloseButton(StaticDataManager.getStaticText(8))
            removeCloseButton()
            setCancelable(false)
        }
        mBottomBarView.stopLoadingAnimation()
        dialog.setOnDismissListener {

            var legal by DelegatePrefs.preference(
                mUserNameText.context,
                "USER_LEGAL_VERSION", "none"
            )
            // Assigning through the delegate writes the preference, so a later checkLegalTerms
            // sees something other than "none" and skips the dialog unless there is a newer
            // agreement.
            legal = "true"
            checkSyncWithRest()
        }
    }

    /**
     * ADJUST_RESIZE makes the window shrink when the soft keyboard opens instead of covering the
     * fields.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
