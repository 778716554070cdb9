/*
 * Submits the redemption in the completion step of the flow. It fetches the step's messages, then
 * sends the approval request with orderId and redemptionApprovalBody, and stores each response on
 * one step object. The outcome is published through mPublisher as SuccessStep4, or as
 * NotApprovedStep4 for business code 41, and both paths call stepSetData first. orderId and
 * redemptionApprovalBody must be set before stepFetchData, because they are read when the submit
 * request is built.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import com.velvitra.api.network.model.RedemptionCreditCardApprovalBody
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardApprovalResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep4Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

/**
 * Step key sent with the PREPAYMENT process type to fetch this step's messages.
 */
const val MESSAGES_STEP4_PROCESS_STEP_DESCRIPTION = "COMPLETION"

const val MESSAGES_STEP4_PROCESS_TYPE_DESCRIPTION = "PREPAYMENT"

class RedemptionCreditCardStep4VM : BaseWizardViewModel<RedemptionCreditCardStep4Obj>() {

    private val step4Obj = RedemptionCreditCardStep4Obj()
    val mPublisher: PublishSubject<RedemptionCreditCardState> = PublishSubject.create()
    var redemptionApprovalBody = RedemptionCreditCardApprovalBody()
    /**
     * Starts as an empty string and is passed unchanged to the submit call; the type is nullable,
     * so a null value also reaches the request as is.
     */
    var orderId: String? = ""

    override fun stepFetchData() {
        getMessages()
    }

    private fun getMessages() {
        stepDisposable.add(
            RedemptionCreditCardNetworkManagerWSO2.getRedemptionCreditCardsMessages(
                MESSAGES_STEP4_PROCESS_TYPE_DESCRIPTION,
                MESSAGES_STEP4_PROCESS_STEP_DESCRIPTION
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(
                object : BranotecCallbackNewApi<ArrayList<RedemptionCreditCardsMessage>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<RedemptionCreditCardsMessage>>) {
                        step4Obj.messagesResponse = response.data
                        // The submission happens only after the messages arrive, so a failed or
                        // empty messages request means nothing is submitted.
                        submitRedemptionForCreditCard()
                    }

                    override fun onEmptyState() {
                        // Empty messages go to onGeneralError, and the submit call is never made.
                        onGeneralError()
                    }

                })
        )
    }

    private fun submitRedemptionForCreditCard() {
        // The request runs on the IO scheduler and its callbacks on the main thread, and the
        // subscription is kept in stepDisposable.
        stepDisposable.add(
            RedemptionCreditCardNetworkManagerWSO2.submitRedemptionForCreditCard(
                orderId,
                redemptionApprovalBody
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(
                object :
                    BranotecCallbackNewApi<RedemptionCreditCardApprovalResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<RedemptionCreditCardApprovalResponse>) {
                        step4Obj.creditCardApprovalResponse = response.data
                        stepSetData(step4Obj)
                        mPublisher.onNext(RedemptionCreditCardState.SuccessStep4(step4Obj))
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        // Only the first global error decides the branch, and its id is compared
                        // as an integer after toInt.
                        when (e.globalErrors[0].id.toInt()) {
                            // business error 41: redemption not approved
                            41 -> {
                                // creditCardApprovalResponse is not assigned on this path, so the
                                // published object carries no approval data from this request.
                                stepSetData(step4Obj)
                                mPublisher.onNext(RedemptionCreditCardState.NotApprovedStep4(step4Obj))
                            }
                            else -> {
                                // Every other business code goes to the inherited handling.
                                super.onBusinessBlock(e)
                            }
                        }
                    }
                })
        )
    }

}
