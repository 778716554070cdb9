/*
 * Runs the first step of a password-recovery flow: it collects a username and an ID number, has
 * the view model validate them, and opens an OTP dialog once the server accepts them. initView
 * sets up the views, input filters, bottom button and Rx subscriptions, and observe turns view
 * model state events into UI changes. The flags mIsUserNameValid and mIsIdValid are filled in by
 * validation events, and isOtpOn and isError gate later taps and focus changes. conditionSatisfied
 * asks for the OTP request but returns false until the OTP success callback briefly sets isValid.
 * Error responses go to inline text, a generic dialog or a no-permission dialog, chosen by the
 * event type.
 */
package com.branotec.bl.features.flows.forgotMyPassword.steps

import android.content.Intent
import android.net.Uri
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.elverio.base.extensions.createGenericDialog
import com.elverio.base.extensions.createNoPermissionsDialog
import com.branotec.bl.features.auth.login.LoginEditText
import com.branotec.bl.features.common.dialogs.RestoreUsernamePasswordDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.forgotMyPassword.marketing.FORGOT_MY_PASSWORD_CUSTOM_REPORT_CLICK
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordState
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordStep1VM
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.concurrent.TimeUnit

class ForgotMyPasswordStep1 : BaseVMFlowFragment<ForgotMyPasswordPopulate, ForgotMyPasswordStep1VM>(
    ForgotMyPasswordStep1VM::class.java) {

    /**
     * Returned by conditionSatisfied. It is set true only inside the OTP success callback, around
     * the onProceed call there, and then reset to false.
     */
    var isValid = false
    /**
     * Set by showErrorClient. The first focus change on either field clears it and restores both
     * line colors.
     */
    private var isError = false
    /**
     * True from OnSuccessInitStep until a validation event, an error or OTP success. While it is
     * true, bottom button taps are ignored.
     */
    var isOtpOn = false
    /**
     * This flag and mIsIdValid are written only by the view model validation events, and
     * conditionSatisfied needs both before requesting the OTP.
     */
    private var mIsUserNameValid = false
    private var mIsIdValid = false
    /**
     * Holds the most recently created dialog so that its own click listeners can dismiss it.
     */
    private var mGenericAlertDialog: AlertDialog? = null
    private lateinit var mHeader: UpperGreyHeader
    lateinit var mUserName: LoginEditText
    lateinit var mIdNumber: LoginEditText
    private lateinit var mError: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mForgotUserNameLink: AppCompatTextView
    private lateinit var mButtonConfig: BottomConfig

    override fun getName(): String {
        return "restore_password_step1"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_forgot_my_password_step1
    }

    override fun stepConfiguration() {
        activity?.run {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, which lets the scroll view
            // keep the focused field in view.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Handles the showNotSignError state. It stops the button spinner and shows a non-cancelable
     * info dialog whose close action re-enables the fields that otpValidation disabled.
     */
    private fun showNotSignError(errorObject: ErrorObject) {
        mButtonsView.stopLoadingAnimation()
        val mInfoDialog = createNoPermissionsDialog(this) {
            iconResource = R.drawable.ic_info_icon
            cancelable = false
            isBgTransparent = false
            isCloseActivityAfterError = false
            title = StaticDataManager.getStaticText(errorObject.popUpTitle)
            setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
            // Only for this error code does the red button get a listener, which opens an external
            // page through ACTION_VIEW and dismisses the dialog.
            if (errorObject.mCaResponse.error.errCode == "9.6") {
                redBtnClickListener {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://join.bank.example/reg/Np/main.jsp"))
                    )
                    mGenericAlertDialog?.dismiss()
                }
            }

            // Static text key 9 is the same link label that showRegularDialog uses, and here too
            // the link dials the tech call center.
            linkErrorText = StaticDataManager.getStaticText(9)
            linkClickListener {
                phoneCall()
            }
            closeClickListener {
                mGenericAlertDialog?.dismiss()
                mUserName.mEditText.isEnabled = true
                mIdNumber.mEditText.isEnabled = true
            }
        }

        // The dialog is stored before it is shown so the listeners above can dismiss it through
        // mGenericAlertDialog.
        mGenericAlertDialog = mInfoDialog.create()
        mGenericAlertDialog?.show()
    }

    /**
     * Shows no dialog of its own. It re-enables both fields and delegates to
     * showErrorOnCurrentScreen.
     */
    private fun showErrorPopUp() {
        mUserName.mEditText.isEnabled = true
        mIdNumber.mEditText.isEnabled = true
        showErrorOnCurrentScreen()
    }

    /**
     * Shows an inline error. It colors both underlines with colorPrimary and sets isError so that
     * the next focus change undoes it. It also puts the message on the username content
     * description and moves accessibility focus to the error text.
     */
    private fun showErrorClient(errMsg: String?) {
        isOtpOn = false
        mError.text = errMsg
        mError.visibility = View.VISIBLE
        mError.bounceViewAnim(1000, 100).start()

        isError = true
        mUserName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        mIdNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        mUserName.contentDescription = errMsg
        mError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mError.requestFocus()
    }

    /**
     * Every error first clears isOtpOn, re-enables input and stops the spinner. messageType 2
     * routes to showErrorPopUp and 1 routes to inline text, while any other value gets only these
     * reset steps.
     */
    private fun showError(errorObject: ErrorObject) {
        isOtpOn = false
        mUserName.mEditText.isEnabled = true
        mIdNumber.mEditText.isEnabled = true
        mButtonsView.stopLoadingAnimation()
        when (errorObject.messageType) {
            2 -> showErrorPopUp()
            1 -> showErrorClient(StaticDataManager.getStaticText(errorObject.clientMessage))
        }
    }

    /**
     * The views must be assigned before the init calls at the end, because those calls touch the
     * lateinit fields and would throw if they were still unset.
     */
    override fun initView(view: View) {
        mHeader = view.findViewById(R.id.forgot_my_password_header)
        mUserName = view.findViewById(R.id.forgot_my_password_account)
        mIdNumber = view.findViewById(R.id.forgot_my_password_id_number)
        mError = view.findViewById(R.id.forgot_my_password_error_upper_text)
        mButtonsView = view.findViewById(R.id.forgot_my_password_bottom_view)
        mScrollView = view.findViewById(R.id.forgot_my_password_scrollview)
        mForgotUserNameLink = view.findViewById(R.id.forgot_my_password_forgot_username)

        mUserName.mEditText.id = R.id.forgot_my_password_account
        mIdNumber.mEditText.id = R.id.forgot_my_password_id_number
        // The same remote flag also gates the click subscription for this link in onTextChange, so
        // the link is never visible without a handler.
        if (StaticDataManager.getAndroidKey("isCredentialRestorationLobbyEnabled")) {
            mForgotUserNameLink.visible()
            mForgotUserNameLink.text = StaticDataManager.getStaticText(2202)
        }

        mUserName.hideHelpIcon()
        mIdNumber.hideHelpIcon()
        mUserName.disableCopyPaste()
        mIdNumber.disableCopyPaste()

        // The characters the ID field accepts come from the id_validation string resource.
        val listener = DigitsKeyListener.getInstance(getString(R.string.id_validation))
        mIdNumber.updateKeyListener(listener)

        initText()
        initValidationLogic()
        buttonConfig(view)
        onTextChange()
        initEditText()
    }

    private fun initEditText() {
        mIdNumber.registerEditTextToKeyboardFixScroller(mScrollView)
    }

    /**
     * Both helper texts come from static text 375 with a range inserted by findAndReplace. The
     * username gets 6-14 and the ID gets 4-16, and the upper bounds match the length caps in
     * initValidationLogic.
     */
    private fun initText() {
        mHeader.setHeaderTitle(StaticDataManager.getStaticText(2200))
        mUserName.setBottomText(StaticDataManager.getStaticText(375).findAndReplace(
             "6-14"))
        mIdNumber.setBottomText(StaticDataManager.getStaticText(375).findAndReplace(
             "4-16"))
    }

    /**
     * Each field gets the letters filter plus a hard length cap, 14 for the username and 16 for
     * the ID. The over-length message is static text 56 with the cap and the field label
     * substituted.
     */
    private fun initValidationLogic() {
        val lengthUser = StaticDataManager.getStaticText(56).findAndReplace(
            "14",
            getString(R.string.forgot_my_password_user_account))
        mUserName.setFilter(
            FilterTypes.PasswordLettersFilter(true),
            FilterTypes.LengthFilter(14, lengthUser)
        )

        val lengthId = StaticDataManager.getStaticText(56).findAndReplace(
            "16",
            getString(R.string.forgot_my_password_id_number))
        mIdNumber.setFilter(
            FilterTypes.PasswordLettersFilter(true),
            FilterTypes.LengthFilter(16, lengthId)
        )
    }

    private fun buttonConfig(view: View) {

        // Registering mButtonsView as a lifecycle observer lets it react to the fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mButtonConfig = BottomConfig(buttonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        // The isOtpOn check means a tap made while the OTP dialog is open does not call onProceed
        // again.
        mButtonsView.setMLeftClicked {
            if (!isOtpOn) {
                mClickButtons?.onProceed()
            }
        }
    }

    /**
     * Pressing enter, or closing the keyboard with back, validates that field through the view
     * model. Clicks and focus changes reset mCloseKeyBoardByBackCalledTwice. A focus change on
     * either field clears the inline error state that showErrorClient set, restoring colorAccent
     * on both lines. All subscriptions go into mBaseCompositeDisposable.
     */
    private fun onTextChange() {
        val closeActionDisposeName = mUserName.onEnterKeyEvent.subscribe {
            mViewModel.userNameValidation(mUserName.text)
        }

        val textChangeFakeDisposeName = RxView.clicks(mUserName.mEditText).subscribe {
            mUserName.mCloseKeyBoardByBackCalledTwice = false
        }

        val onBackDisposeName = mUserName.onCloseKeyBoardByBack.subscribe {
            mViewModel.userNameValidation(mUserName.text)
        }

        val closeActionDisposeId = mIdNumber.onEnterKeyEvent.subscribe {
            mViewModel.idNumberValidation(mIdNumber.text)
        }

        val textChangeFakeDisposeId = RxView.clicks(mIdNumber.mEditText).subscribe {
            mIdNumber.mCloseKeyBoardByBackCalledTwice = false
        }

        val onBackDisposeId = mIdNumber.onCloseKeyBoardByBack.subscribe {
            mViewModel.idNumberValidation(mIdNumber.text)
        }
        val userFocusDispose =  RxView.focusChanges(mUserName.mEditText).subscribe {
            mUserName.mCloseKeyBoardByBackCalledTwice = false
            if (isError) {
                isError = false
                mError.text = ""
                mUserName.setLineColor(ContextCompat.getColor(mUserName.context, R.color.colorAccent))
                mIdNumber.setLineColor(ContextCompat.getColor(mIdNumber.context, R.color.colorAccent))
            }
        }

        val idFocusDispose =  RxView.focusChanges(mIdNumber.mEditText).subscribe {
            mIdNumber.mCloseKeyBoardByBackCalledTwice = false
            if (isError) {
                isError = false
                mError.text = ""
                mUserName.setLineColor(ContextCompat.getColor(mUserName.context, R.color.colorAccent))
                mIdNumber.setLineColor(ContextCompat.getColor(mIdNumber.context, R.color.colorAccent))
            }
        }

        mBaseCompositeDisposable.addAll(closeActionDisposeName,
            onBackDisposeName,
            closeActionDisposeId,
            onBackDisposeId,
            userFocusDispose,
            idFocusDispose,
            textChangeFakeDisposeName,
            textChangeFakeDisposeId)

        if (StaticDataManager.getAndroidKey("isCredentialRestorationLobbyEnabled")) {
            // throttleFirst drops repeat taps that come within BUTTON_DURATION milliseconds. When
            // the dialog's callback runs, the activity finishes with result code 12.
            RxView.clicks(mForgotUserNameLink)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    RestoreUsernamePasswordDialog(this@ForgotMyPasswordStep1.requireContext(), lifecycle) {
                        activity?.setResult(12)
                        activity?.finish()
                    }
                }.let { mBaseCompositeDisposable.add(it) }
        }
    }

    /**
     * Records the username result and shows or replaces the field error. Clearing isOtpOn
     * re-enables the bottom button action.
     */
    private fun nameValidation(state: Boolean, errorMessage: String?) {
        mIsUserNameValid = state
        mUserName.setError(errorMessage)
        isOtpOn = false
    }

    /**
     * Does the same as nameValidation, but for the ID field and mIsIdValid.
     */
    private fun idValidation(state: Boolean, errorMessage: String?) {
        mIsIdValid = state
        mIdNumber.setError(errorMessage)
        isOtpOn = false
    }

    override fun observe() {
        // Every state is dispatched on the main thread through LiveData, and states not listed
        // below are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ForgotMyPasswordState.ValidationUserNameEvent -> {
                    nameValidation(it.isValid, it.errorMessage)
                }
                is ForgotMyPasswordState.ValidationIdNumberEvent -> {
                    idValidation(it.isValid, it.errorMessage)
                }
                is ForgotMyPasswordState.OnSuccessInitStep -> {
                    // The server accepted the pair, so input is re-enabled, the spinner stops and
                    // isOtpOn is set before the OTP dialog opens. The dialog receives the trimmed
                    // username and ID together with the response data.
                    mUserName.mEditText.isEnabled = true
                    mIdNumber.mEditText.isEnabled = true
                    mButtonsView.stopLoadingAnimation()
                    isOtpOn = true
                    mError.visibility = View.GONE
                    val user = mUserName.text.trim()
                    val id = mIdNumber.text.trim()
                    OtpContainerDialog.start(
                        childFragmentManager,
                        Source.ForgotPasswordCall(user, id, it.data),
                        function = {
                            when (it) {
                                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                                    // isValid is true only while onProceed runs. After that the
                                    // fields are cleared and the flag is reset, so returning to
                                    // this step starts empty and unvalidated.
                                    isValid = true
                                    isOtpOn = false
                                    mClickButtons?.onProceed()
                                    mUserName.mEditText.text?.clear()
                                    mIdNumber.mEditText.text?.clear()
                                    isValid = false
                                }
                                is OtpContainerDialog.OtpActionStatus.OnCancel -> requireActivity().finish()
                                is OtpContainerDialog.OtpActionStatus.OnFailure -> {}
                                else -> {}
                            }
                        }
                    )
                }
                is ForgotMyPasswordState.Error -> {
                    showError(it.error)
                }
                is ForgotMyPasswordState.showBlockError -> {
                    showRegularDialog(it.error)
                }
                is ForgotMyPasswordState.showNotSignError -> {
                    showNotSignError(it.error)
                }
                else -> {}
            }
        }
    }

    /**
     * Shows the server-described blocking dialog. Its icon is ic_block when popUpIcon is 1 and the
     * info icon otherwise, and the activity closes after the error.
     */
    private fun showRegularDialog(errorObject: ErrorObject) {
        mButtonsView.stopLoadingAnimation()
        mGenericAlertDialog = createGenericDialog(this) {
            setIconResource(if (errorObject.popUpIcon == 1) R.drawable.ic_block else R.drawable.ic_info_icon)
            isCloseDialogOnSameView = false
            isBgTransparent = false
            cancelable = false
            isCloseActivityAfterError = true
            // For this error code, bullet characters in the message become '#' and the bullet-list
            // flag is set, so the helper can render a list. This is also the only case where the
            // dialog becomes cancelable.
            if (errorObject.mCaResponse?.error?.errCode == "3.7") {
                isMessageHasBulletList = true
                val description = StaticDataManager.getStaticText(errorObject.popUpSubtitle).replace("•", "#")
                setMessage(description)
                cancelable = true
            } else {
                setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
            }

            setTitle(StaticDataManager.getStaticText(errorObject.popUpTitle))
            // buttonType picks the controls: 1 gives a center red button plus the call link, 5
            // gives a center red button only, 2 gives positive and negative buttons, 3 gives a
            // positive button only and 4 gives the link only. Any other value adds no buttons
            // here.
            when (errorObject.buttonType) {
                1 -> {
                    setCenterRedBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                    setLinkErrorText(StaticDataManager.getStaticText(9))
                }
                5 -> {
                    setCenterRedBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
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
            }

            // The positive button dials, then dismisses the dialog and ends the wizard, while
            // close only dismisses and ends the wizard.
            positiveClickListener {
                phoneCall()
                mGenericAlertDialog?.dismiss()
                mClickButtons?.finishWizrd()
            }
            closeClickListener {
                mGenericAlertDialog?.dismiss()
                mClickButtons?.finishWizrd()
            }
            linkClickListener {
                phoneCall()
            }
        }.create()

        mGenericAlertDialog?.show()
    }

    /**
     * Example: if the username is valid and the ID is not, focus moves to the ID field and false
     * is returned. If both are valid, the OTP request starts but false is still returned, because
     * isValid turns true only in the OTP success callback.
     */
    override fun conditionSatisfied(): Boolean {
        if (!isValid) {
            mViewModel.userNameValidation(mUserName.text)
            mViewModel.idNumberValidation(mIdNumber.text)
            if (mIsUserNameValid.not()) {
                mUserName.requestFocus()
            } else if (mIsIdValid.not()) {
                mIdNumber.requestFocus()
            }

            if (mIsUserNameValid && mIsIdValid) {
                otpValidation()
            }
        }
        return isValid
    }

    /**
     * The fields stay disabled until an OnSuccessInitStep, an error, or a no-permission dialog
     * close re-enables them. The view model request is sent from the loading animation's callback.
     */
    private fun otpValidation() {
        mUserName.mEditText.isEnabled = false
        mIdNumber.mEditText.isEnabled = false
        mButtonsView.startLoadingAnimation {
            mViewModel.otpValidation(
                mUserName.text,
                mIdNumber.text
            )
        }
    }

    override fun populate(populate: ForgotMyPasswordPopulate?) {
    }

    /**
     * Only the username is copied into the populate object. The ID number is not stored there.
     */
    override fun collectData(populate: ForgotMyPasswordPopulate) {
        populate?.run {
            userAccount = mUserName.text
        }
    }

    private fun phoneCall() {
        // ACTION_DIAL opens the dialer with the tech call center number filled in but does not
        // place the call.
        startActivity(
            Intent(Intent.ACTION_DIAL).apply
            {
                data = Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter)
            }
        )
    }

    /**
     * Sends the same click event to both analytics providers each time it is called.
     */
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            FORGOT_MY_PASSWORD_CUSTOM_REPORT_CLICK,
            Analytic.AnalyticCustomEventProvider.Facebook,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }
}
