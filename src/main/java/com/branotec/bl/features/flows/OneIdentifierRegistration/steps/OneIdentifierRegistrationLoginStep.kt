package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import android.content.Intent
import android.graphics.Typeface
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.login.LoginEditText
import com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel.OneIdentifierRegistrationLoginStepVM
import com.branotec.bl.features.flows.OneIdentifierRegistration.viewModel.OneIdentifierRegistrationState
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.settings.changePassword.ChangePasswordActivity
import com.branotec.bl.model.pullpullatur.OneIdentifierRegistrationPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import unnamed.createGenericDialog

/**
 * The first step of the one-identifier registration before login: the user name and password are
 * checked (6-14 and 8-14 letters or digits), then the user logs in; once the rest session and the
 * accounts are synced the flow goes on to the legal terms. The bank's CA errors show inline
 * (messageType 1), as a dialog (2), or send the user to change the password (10).
 */
class OneIdentifierRegistrationLoginStep :
    BaseVMFlowFragment<OneIdentifierRegistrationPopulate, OneIdentifierRegistrationLoginStepVM>(
        OneIdentifierRegistrationLoginStepVM::class.java
    ) {

    private lateinit var mUserNameText: LoginEditText
    private lateinit var mPasswordText: LoginEditText
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mUpperError: AppCompatTextView
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mScroll: ScrollView
    internal var mGenericAlertDialog: AlertDialog? = null

    override fun getLayout() = R.layout.fragment_finger_print_login

    override fun initView(view: View) {
        mUserNameText = view.findViewById(R.id.finger_login_user_name_view)
        mPasswordText = view.findViewById(R.id.finger_login_password_view)
        mBottomBarView = view.findViewById(R.id.finger_login_view_continue)
        mUpperError = view.findViewById(R.id.finger_login_view_error_upper_text)
        mHeaderTitle = view.findViewById(R.id.finger_login_view_header)
        mScroll = view.findViewById(R.id.finger_login_scroll)
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(1687))

        mUserNameText.setHint(StaticDataManager.getStaticText(1152))
        mPasswordText.setHint(StaticDataManager.getStaticText(1153))
        mPasswordText.mEditText.typeface = Typeface.DEFAULT
        mPasswordText.mEditText.transformationMethod = PasswordTransformationMethod()
        mUserNameText.mTyping = { mUserNameText.setBottomText(UsernameLabel()) }
        mPasswordText.mTyping = { mPasswordText.setBottomText(PasswordNameLabel()) }
        mBaseCompositeDisposable.addAll(
            mUserNameText.setClickHelp(UsernameLabel()),
            mPasswordText.setClickHelp(PasswordNameLabel()),
            mUserNameText.onEnterKeyEvent.subscribe {
                if (mViewModel.validationUserName(mUserNameText.getText())) mPasswordText.requestFocus()
                hideKeyboard()
            },
            mPasswordText.onEnterKeyEvent.subscribe {
                mViewModel.validationUserNamePassword(mPasswordText.getText(), mUserNameText.getText())
                hideKeyboard()
            })
        mUserNameText.disableCopyPaste()
        mPasswordText.disableCopyPaste()
        mPasswordText.registerEditTextToKeyboardFixScroller(mScroll)

        mBottomBarView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(getString(R.string.general_approve))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build(), null))
        // The password goes first, then the user name; both valid reports code 3, which logs in.
        mBottomBarView.setMLeftClicked {
            mViewModel.validationUserNamePassword(mPasswordText.getText(), mUserNameText.getText())
        }
        mBottomBarView.enableLeftButton()
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is OneIdentifierRegistrationState.ValidationError -> setValidationError(it.int)
                is OneIdentifierRegistrationState.CheckLegalTerms ->
                    mViewModel.syncWithRest(requireContext().packageName, ServerConfigManager.versionName, false)
                is OneIdentifierRegistrationState.AuthSuccess -> onAuthenticationSuccess()
                is OneIdentifierRegistrationState.UserBlock -> showCaError(it.data)
                is OneIdentifierRegistrationState.Error -> {
                    enableScreenClicks(true)
                    mBottomBarView.stopLoadingAnimation()
                    showErrorOnCurrentScreen()
                }
            }
        }
    }

    /**
     * The fields are locked while the login runs; the error dialogs' retry handlers call this too.
     */
    fun performLogin() {
        mUpperError.invisible()
        enableScreenClicks(false)
        mBottomBarView.startLoadingAnimation {
            mViewModel.login(requireContext(), mUserNameText.getText(), mPasswordText.getText())
        }
    }

    private fun setValidationError(code: Int) {
        when (code) {
            1 -> mUserNameText.setError(UsernameLabel())
            2 -> mPasswordText.setError(PasswordNameLabel())
            3 -> performLogin()
        }
    }

    private fun showCaError(errorObject: ErrorObject) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        when (errorObject.messageType) {
            1 -> {
                mUpperError.text = StaticDataManager.getStaticText(errorObject.clientMessage)
                mUpperError.visible()
                mUserNameText.setBottomText(UsernameLabel())
                mPasswordText.setBottomText(PasswordNameLabel())
            }
            2 -> bankMessageDialog(errorObject, true)
            10 -> startActivityForResult(Intent(activity, ChangePasswordActivity::class.java).putExtra(
                "password_change//-indicator", android.os.Bundle().apply {
                    putInt("password_indicator", errorObject.passIndicator ?: 0)
                }), 11)
            14 -> bankMessageDialog(errorObject, false)
        }
    }

    /**
     * The bank's message: the regular one (code 2) has a button that routes by the CA error code (or opens the
     * KBA phone collection), the other (code 14: the password is about to expire) the message only; closing either
     * retries the login where the bank asks for it.
     */
    private fun bankMessageDialog(errorObject: ErrorObject, regular: Boolean) {
        mGenericAlertDialog = createGenericDialog {
            cancelable = false
            isBgTransparent = false
            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(StaticDataManager.getStaticText(errorObject.popUpTitle))
            setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
            if (regular) {
                setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                positiveClickListener(RegularDialogErrorRouting(errorObject, this@OneIdentifierRegistrationLoginStep))
                closeClickListener(RegularDialogLoginRetry(errorObject, this@OneIdentifierRegistrationLoginStep))
            } else {
                closeClickListener(InfoDialogLoginRetry(errorObject, this@OneIdentifierRegistrationLoginStep))
            }
        }.create()
        mGenericAlertDialog?.show()
    }

    private fun onAuthenticationSuccess() {
        hideDialog()
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        SessionManager.getInstance().setIsLoggedIn(true)
        mClickButtons?.onProceed()
    }

    private fun enableScreenClicks(enable: Boolean) {
        mUserNameText.mEditText.isEnabled = enable
        mPasswordText.mEditText.isEnabled = enable
    }

    override fun populate(data: OneIdentifierRegistrationPopulate?) {
        updateToolbarListeners({ activity?.let { it.finish(); it.hideKeyboard() } },
            { activity?.let { it.finish(); it.hideKeyboard() } })
    }

    override fun collectData(data: OneIdentifierRegistrationPopulate) {
        data.beforeLogin = true
    }

    override fun conditionSatisfied(): Boolean = true

    override fun onDestroyView() {
        mGenericAlertDialog?.dismiss()
        mUserNameText.clearTyping()
        mPasswordText.clearTyping()
        super.onDestroyView()
    }
}
