package com.branotec.bl.features.flows.restoreUserName.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.login.LoginEditText
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreUserName.marketing.RESTORE_USER_NAME_CUSTOM_REPORT_CLICK
import com.branotec.bl.features.flows.restoreUserName.viewModel.RestoreUserNameState
import com.branotec.bl.features.flows.restoreUserName.viewModel.RestoreUserNameStep1VM
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.model.pullpullatur.RestoreUserNamePopulate
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * First screen of the restore flow: the user's id, branch, account number and password, checked by
 * RestoreUserNameStep1VM and sent to the bank; when the bank asks for a code the OTP dialog opens, and
 * the flow goes on to the user name (step 2) only once the code passed.
 */
class RestoreUserNameStep1 : BaseVMFlowFragment<RestoreUserNamePopulate, RestoreUserNameStep1VM>(RestoreUserNameStep1VM::class.java) {

    /** True only around onProceed after the code passed, so conditionSatisfied lets the flow on then. */
    private var isValid = false
    private lateinit var mId: LoginEditText
    private lateinit var mBranch: LoginEditText
    private lateinit var mAccountNumber: LoginEditText
    private lateinit var mPassword: LoginEditText
    private lateinit var mError: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView

    override fun initView(view: View) {
        super.initView(view)
        mId = view.findViewById(R.id.restore_user_name_step1_id)
        mBranch = view.findViewById(R.id.restore_user_name_step1_branch)
        mAccountNumber = view.findViewById(R.id.restore_user_name_step1_account)
        mPassword = view.findViewById(R.id.restore_user_name_step1_password)
        mError = view.findViewById(R.id.restore_user_name_step1_error)
        mButtonsView = view.findViewById(R.id.restore_user_name_step1_buttons_view)

        lifecycle.addObserver(mButtonsView)
        mButtonsView.setBottomConfig(BottomConfig(BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()))
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is RestoreUserNameState.ValidationError -> listOf(mPassword, mBranch, mAccountNumber, mId)[it.int - 2].setError(it.error)
                // The id type "1" is an identity number, which the view model pads to nine digits.
                is RestoreUserNameState.ValidationSuccss -> mViewModel.sendRequst(mPassword.text,
                    mBranch.text, mAccountNumber.text, mId.text, "1")
                is RestoreUserNameState.LoadOtp -> startOtp()
                is RestoreUserNameState.ShowErrorResponse -> showError(StaticDataManager.getStaticText(it.error?.clientMessage ?: 0))
                is RestoreUserNameState.GeneralErrorStep1 -> showErrorOnCurrentScreen()
                else -> {}
            }
        }
    }

    private fun startOtp() {
        mError.visibility = View.GONE
        OtpContainerDialog.start(childFragmentManager, Source.ForgotUserNameCall(getName()), function = {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    isValid = true
                    mClickButtons?.onProceed()
                    isValid = false
                }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> activity?.finish()
                else -> {}
            }
        })
    }

    private fun showError(error: String?) {
        mError.text = error
        mError.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Runs the checks (and with them the request) until the code passed; only then is the step done.
     */
    override fun conditionSatisfied(): Boolean {
        if (!isValid) {
            mViewModel.validation(mPassword.text, mAccountNumber.text, mBranch.text, false, mId.text)
        }
        return isValid
    }

    override fun getLayout(): Int = R.layout.fragment_restore_user_name_step1

    override fun getName(): String = "restore_code_step1"

    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(RESTORE_USER_NAME_CUSTOM_REPORT_CLICK, Analytic.AnalyticCustomEventProvider.Firebase)
    }

    override fun collectData(populate: RestoreUserNamePopulate) {}

    override fun populate(populate: RestoreUserNamePopulate?) {}
}
