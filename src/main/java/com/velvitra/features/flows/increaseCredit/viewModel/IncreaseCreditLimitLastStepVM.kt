/*
 * Runs the last step of the credit-limit increase wizard by fetching the completion messages and
 * then submitting the order. The messages callback starts the submit, so the two calls always run
 * in that order, and a failed messages call means no submit is sent. The results collect in one
 * step object that goes to stepSetData, and then a single state is posted to mLiveData. orderId
 * must be assigned before stepFetchData runs, because it is read only when the submit request is
 * built.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

import androidx.lifecycle.MutableLiveData

import com.velvitra.api.network.model.SubmitOrderIdBody
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditLastResponse
import com.velvitra.api.network.wso2.increaseCreditLimitWSO2.IncreaseCreditLimitNetworkManagerWSO2
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep3Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IncreaseCreditLimitLastStepVM : BaseWizardViewModel<IncreaseCreditLimitStep3Obj>() {

    var orderId = ""

    /**
     * Holds both responses. This same instance is passed to stepSetData and wrapped in
     * SubmitSuccess, so observers see the messages alongside the submit result.
     */
    private val step3Obj = IncreaseCreditLimitStep3Obj()

    val mLiveData = MutableLiveData<IncreaseCreditLimitState>()

    override fun stepFetchData() {
        stepDisposable.add(
            IncreaseCreditLimitNetworkManagerWSO2.getMessages(
                MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION,
                "COMPLETION"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                    // The messages list is stored but not checked here, so an empty list still
                    // leads to the submit.
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                        step3Obj.messagesResponse = response.data
                        submitCreditIncrease()
                    }
                })
        )
    }

    private fun submitCreditIncrease() {
        stepDisposable.add(
            IncreaseCreditLimitNetworkManagerWSO2.submitCreditIncrease(SubmitOrderIdBody(orderId = this.orderId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<IncreaseCreditLimitCreditLastResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<IncreaseCreditLimitCreditLastResponse>) {
                        step3Obj.creditSubmitResponse = response.data
                        // Step data is set before the state is posted, and this happens on both
                        // the success and the error-41 paths.
                        stepSetData(step3Obj)
                        // Only the first global error is checked. When errors or global is null
                        // the chain yields null, the comparison is false and SubmitSuccess is
                        // posted.
                        if (response.errors?.global?.get(0)?.id?.toInt() == 41) {
                            mLiveData.value = IncreaseCreditLimitState.SubmitTimeOut
                        } else {
                            mLiveData.value = IncreaseCreditLimitState.SubmitSuccess(step3Obj)
                        }
                    }

                    // Only the first global error with id 42 is turned into SubmitBlocked. Every
                    // other business block falls back to the base callback's handling.
                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        if (e.globalErrors[0].id.toInt() == 42) {
                            mLiveData.value = IncreaseCreditLimitState.SubmitBlocked
                        } else {
                            super.onBusinessBlock(e)
                        }
                    }
                })
        )
    }
}
