/*
 * Runs the confirmation step of the credit-limit increase. It loads the step's messages and, once
 * they arrive, asks the server whether the increase for orderId can go ahead. Both requests run on
 * the io scheduler, deliver on the main thread and are added to stepDisposable. The outcome
 * reaches the screen as IncreaseCreditLimitState events on mPublisher or through onGeneralError.
 * orderId must be set before stepFetchData runs.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditApprovalResponse
import com.velvitra.api.network.wso2.increaseCreditLimitWSO2.IncreaseCreditLimitNetworkManagerWSO2
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep2Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

class IncreaseCreditLimitStep2VM : BaseWizardViewModel<IncreaseCreditLimitStep2Obj>() {
    /**
     * Single instance filled first with messages and then with the approval response.
     */
    private val step2Obj = IncreaseCreditLimitStep2Obj()
    val mPublisher: PublishSubject<IncreaseCreditLimitState> = PublishSubject.create()

    /**
     * Order id sent to the approval check; the empty default is sent as is if it was never set.
     */
    var orderId: String = ""

    override fun stepReloadData() {
        super.stepReloadData()
        stepFetchData()
    }

    /**
     * The approval check starts only when the messages response has non-null data; otherwise
     * nothing is published.
     */
    override fun stepFetchData() {
        val messagesApi = IncreaseCreditLimitNetworkManagerWSO2.getMessages(MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION, "CONFIRMATION")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                        response.data?.let {
                            step2Obj.messagesResponse = it
                            checkIfCreditIncreaseIsPossible()
                        }
                    }
                })
        stepDisposable.add(messagesApi)
    }

    /**
     * stepSetData runs before the score is examined, so the base wizard holds the response
     * whatever the outcome. The score string is matched against the enum's status values: APPROVED
     * or NOT_REQUIRED publishes SuccessStep2, and BRANCH_APPROVAL_REQUIRED or
     * MANAGEMENT_APPROVAL_REQUIRED publishes NotApprovedStep2 with the score output. Anything
     * else, including MISSING_SUITABLE_CONSENT or a missing score, goes to onGeneralError.
     */
    private fun checkIfCreditIncreaseIsPossible() {
        val checkIfCreditIncreaseIsPossibleApi =
                IncreaseCreditLimitNetworkManagerWSO2.checkIfCreditIncreaseIsPossible(orderId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallbackNewApi<IncreaseCreditLimitCreditApprovalResponse>() {
                            override fun onSuccessResponse(response: ResponseProtocol<IncreaseCreditLimitCreditApprovalResponse>) {
                                step2Obj.creditApprovalResponse = response.data
                                stepSetData(step2Obj)
                                when (step2Obj.creditApprovalResponse?.customerScoreOutput?.customerWeightedScore) {
                                    CustomerWeightedScore.APPROVED.status, CustomerWeightedScore.NOT_REQUIRED.status -> {
                                        mPublisher.onNext(IncreaseCreditLimitState.SuccessStep2(step2Obj))
                                    }
                                    CustomerWeightedScore.BRANCH_APPROVAL_REQUIRED.status, CustomerWeightedScore.MANAGEMENT_APPROVAL_REQUIRED.status -> {
                                        mPublisher.onNext(IncreaseCreditLimitState.NotApprovedStep2(step2Obj.creditApprovalResponse?.customerScoreOutput))
                                    }
                                    else -> {
                                        onGeneralError()
                                    }
                                }
                            }
                        })
        stepDisposable.add(checkIfCreditIncreaseIsPossibleApi)
    }

    /**
     * Status strings compared with customerWeightedScore from the approval response; each status
     * equals its constant's name.
     */
    enum class CustomerWeightedScore(val status: String) {
        NOT_REQUIRED("NOT_REQUIRED"),
        APPROVED("APPROVED"),
        BRANCH_APPROVAL_REQUIRED("BRANCH_APPROVAL_REQUIRED"),
        MANAGEMENT_APPROVAL_REQUIRED("MANAGEMENT_APPROVAL_REQUIRED"),
        MISSING_SUITABLE_CONSENT("MISSING_SUITABLE_CONSENT")
    }

}

const val MESSAGES_STEP2_PROCESS_STEP_DESCRIPTION = "CONFIRMATION"
const val MESSAGES_STEP2_PROCESS_TYPE_DESCRIPTION = "CREDIT_LIMIT_EXTEND"
