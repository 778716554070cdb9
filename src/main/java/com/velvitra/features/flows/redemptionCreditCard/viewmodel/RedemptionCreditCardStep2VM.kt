/*
 * Loads the confirmation step of the redemption flow. It fetches the step's messages, then
 * requests a redemption confirmation built from redemptionConfirmationBody, and stores both on one
 * step object. Only after the confirmation succeeds does it call stepSetData and publish
 * SuccessStep2 through mPublisher. The body must be set before stepFetchData starts the chain.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import com.velvitra.api.network.model.RedemptionCreditCardConfirmationBody
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardConfirmationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep2Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

/**
 * Step key sent with the PREPAYMENT process type to select this step's messages.
 */
const val MESSAGES_STEP2_PROCESS_STEP_DESCRIPTION = "CONFIRMATION"

const val MESSAGES_STEP2_PROCESS_TYPE_DESCRIPTION = "PREPAYMENT"

class RedemptionCreditCardStep2VM : BaseWizardViewModel<RedemptionCreditCardStep2Obj>() {

    private val step2Obj = RedemptionCreditCardStep2Obj()
    val mPublisher: PublishSubject<RedemptionCreditCardState> = PublishSubject.create()
    var redemptionConfirmationBody = RedemptionCreditCardConfirmationBody()

    override fun stepReloadData() {
        super.stepReloadData()
        // Re-emits the cached object without a network call; because mPublisher is a
        // PublishSubject, this is how a late subscriber gets the last result.
        mPublisher.onNext(RedemptionCreditCardState.SuccessStep2(step2Obj))
    }

    override fun stepFetchData() {
        getMessages()
    }

    private fun getMessages() {
        stepDisposable.add(RedemptionCreditCardNetworkManagerWSO2.getRedemptionCreditCardsMessages(MESSAGES_STEP2_PROCESS_TYPE_DESCRIPTION, MESSAGES_STEP2_PROCESS_STEP_DESCRIPTION).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallbackNewApi<ArrayList<RedemptionCreditCardsMessage>>() {
            override fun onSuccessResponse(response: ResponseProtocol<ArrayList<RedemptionCreditCardsMessage>>) {
                step2Obj.messagesResponse = response.data
                // The confirmation request is chained here, so it starts only after the messages
                // are stored on step2Obj.
                getRedemptionConfirmation()
            }

            override fun onEmptyState() {
                // Empty messages end the chain through onGeneralError, and no confirmation request
                // is made.
                onGeneralError()
            }

        }))
    }

    private fun getRedemptionConfirmation() {
        // The body is read when this request is built. The work runs on the IO scheduler and the
        // callbacks on the main thread. Only success is overridden, so business errors go to the
        // base callback's handling.
        stepDisposable.add(RedemptionCreditCardNetworkManagerWSO2.getCreditCardRedemptionConfirmation(redemptionConfirmationBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallbackNewApi<RedemptionCreditCardConfirmationResponse>() {
            override fun onSuccessResponse(response: ResponseProtocol<RedemptionCreditCardConfirmationResponse>) {
                step2Obj.creditCardConfirmationResponse = response.data
                stepSetData(step2Obj)
                mPublisher.onNext(RedemptionCreditCardState.SuccessStep2(step2Obj))
            }
        }))
    }

}
