/*
 * Runs the one-time-code step of a card-code restore wizard. The view model's live-data states
 * come in through observe and are passed to the OtpView, and actions on that view call back into
 * the view model. populate stores the init response in mData, which later supplies the token and
 * request id for verifyOtp. A code can therefore be verified only after populate or an
 * OtpInitSuccess state has set mData. On a verify success the returned tokens are written into the
 * shared populator data, and the view's success animation callback then advances the wizard.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.flow

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardCodeIsracardPopulate
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel.RestoreCreditCardIsracardOtpVM
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardValidationOTPBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpSuccessResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.SmsReceiver
import com.branotec.utils.extenssion.hideKeyboard

class RestoreCreditCardCodeIsracardOtp : BaseVMFlowFragment<RestoreCreditCardCodeIsracardPopulate, RestoreCreditCardIsracardOtpVM>(
    RestoreCreditCardIsracardOtpVM::class.java
) {
    private var mData: RestoreCreditCardOtpInitResponse? = null
    private lateinit var mOtpView: OtpView

    override fun initView(view: View) {
        super.initView(view)
        mOtpView = view.findViewById(R.id.restoreCreditCardOtpView)
        mOtpView.initBottomText(StaticDataManager.getStaticText(4723))
        mOtpView.setOnOtpSend {
            // While mData is null, an entered code is dropped and no request is sent; the issuer
            // code may be null when the populator data or its creditData is missing.
            if (mData != null) {
                mViewModel.verifyOtp(
                    RestoreCardValidationOTPBody(
                        mData!!.token,
                        getPopulatorLiveData()?.value?.creditData?.cardIssuingSpCode,
                        mData!!.operationalCompanyRequestId,
                        it
                    )
                )
            }
        }
        initButton()
        mOtpView.setShimmer(true)
        // The wizard advances from the animation callback, not directly from the OtpVerifySuccess
        // state.
        mOtpView.setOnOtpAnimationSuccess {
            mClickButtons?.onProceed()
        }

    }

    override fun getLayout() = R.layout.fragment_restore_credit_card_isracard_otp

    override fun populate(populate: RestoreCreditCardCodeIsracardPopulate?) {
        // Listening starts again on every populate; the resend action in initButton restarts it
        // the same way.
        SmsReceiver.startListening(requireContext(), 6)
        mData = populate?.otpData
        // isResend is false here, so the first-send text is chosen; mData is assigned again inside
        // onInitSuccess.
        onInitSuccess(mData, false)
        // The first listener only closes the activity; the second also sets result code 200 before
        // finishing.
        updateToolbarListeners(
            {
                hideKeyboard()
                activity?.finish()
            },
            {

                hideKeyboard()
                activity?.setResult(200)
                activity?.finish()
            }
        )
    }

    override fun collectData(data: RestoreCreditCardCodeIsracardPopulate) = Unit

    /**
     * Because this always returns true, the step never blocks on its own data.
     */
    override fun conditionSatisfied() = true

    override fun observe() {
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is RestoreCreditCardCodeState.OtpInitSuccess -> {
                    onInitSuccess(state.data, state.isResend)
                }
                is RestoreCreditCardCodeState.OtpVerifySuccess -> {
                    onVerifySuccess(state.data)
                }
                is RestoreCreditCardCodeState.Error -> {
                    showError(state.error)
                }
                is RestoreCreditCardCodeState.SuccessRetrieveOtp -> {
                    mOtpView.onSuccessRetrieveOtp(state.code)
                }

                is RestoreCreditCardCodeState.Reload -> {
                    reload()
                }
                else -> {}
            }
        }

    }

    private fun reload() {
        hideKeyboard()
        activity?.setResult(200)
        activity?.finish()
    }

    private fun onVerifySuccess(data: RestoreCreditCardOtpSuccessResponse?) {
        mOtpView.showVerifySuccess()
        // The tokens are written into the populator value in place; if that value is null, they
        // are silently lost.
        getPopulatorLiveData()?.value?.oneTimeToken = data?.oneTimeToken
        getPopulatorLiveData()?.value?.tek = data?.tek

    }

    private fun showError(error: BranotecException?) {
        error?.let {
            // Codes other than 1, 2 and 3 show nothing. Code 1 leaves input enabled for a retry,
            // while codes 2 and 3 disable input and replace the resend action set in initButton.
            when (it.errorCode) {
                1 -> {
                    mOtpView.showError(it)
                }
                2 -> {
                    mOtpView.showError(it)
                    mOtpView.enableOtpPinCode(false)
                    hideKeyboard()

                    mOtpView.setSendSmsAgain(StaticDataManager.getStaticText(8)) {
                        hideKeyboard()
                        // Unlike code 3, this branch ends through the wizard callback and not by
                        // finishing the activity with result 200.
                        mClickButtons?.finishWizrd()
                    }
                }
                3 -> {
                    mOtpView.showError(it)
                    mOtpView.enableOtpPinCode(false)
                    hideKeyboard()
                    mOtpView.setSendSmsAgain(StaticDataManager.getStaticText(4724)) {
                        hideKeyboard()
                        activity?.setResult(200)
                        activity?.finish()
                    }
                }
            }
        }
    }

    private fun initButton() {
        mOtpView.setSendSmsAgain(StaticDataManager.getStaticText(2351)) {
            // Without creditData in the populator, tapping resend does nothing.
            getPopulatorLiveData()?.value?.creditData?.let { creditData ->
                mOtpView.resendOtpView()
                SmsReceiver.startListening(requireContext(), 6)
                // Passing true marks a resend, so the resulting OtpInitSuccess selects the
                // alternate text in onInitSuccess.
                mViewModel.sendOtp(creditData, true)
            }
        }
    }

    private fun onInitSuccess(data: RestoreCreditCardOtpInitResponse?, isResend: Boolean) {
        mData = data
        // A null response or phone number shows an empty string instead of failing.
        mOtpView.onInitSuccess(
            data?.maskedPhoneNumber ?: "",
            StaticDataManager.getStaticText(
                if (isResend) 4722
                else 2350
            )
        )
    }

}
