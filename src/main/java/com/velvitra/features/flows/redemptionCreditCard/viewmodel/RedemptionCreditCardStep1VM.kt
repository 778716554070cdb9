/*
 * Loads the first step of a credit card redemption flow. It fetches the step's display messages,
 * then requests a redemption calculation, and stores both results on one shared step object.
 * Results reach the screen through mPublisher as RedemptionCreditCardState values, and reach the
 * wizard base through stepSetData. The calculation starts only after the messages request
 * succeeds, and redemptionCalculationBody must be filled in before stepFetchData runs.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import com.velvitra.api.network.model.RedemptionCreditCardCalculationBody
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardCalculationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep1Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

/**
 * Step key sent as the second argument of the messages request; together with the process type
 * below it selects which messages this step gets.
 */
const val MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION = "TYPE_AN_AMOUNT"

const val MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION = "PREPAYMENT"

class RedemptionCreditCardStep1VM : BaseWizardViewModel<RedemptionCreditCardStep1Obj>() {

    /**
     * One instance serves the whole view model, so every emission passes this same object and
     * later responses overwrite its fields.
     */
    private val step1Obj = RedemptionCreditCardStep1Obj()
    var redemptionCalculationBody = RedemptionCreditCardCalculationBody()
    /**
     * A PublishSubject delivers only to observers already subscribed when a value is emitted, so a
     * screen that subscribes after a response arrives needs stepReloadData to see it.
     */
    val mPublisher: PublishSubject<RedemptionCreditCardState> = PublishSubject.create()

    override fun stepReloadData() {
        super.stepReloadData()
        // Republishes the cached step object as a success state without making any network
        // request.
        mPublisher.onNext(RedemptionCreditCardState.SuccessRedemptionCalculation(step1Obj))
    }

    override fun stepFetchData() {
        getMessages()
    }

    private fun getRedemptionCalculation() {
        // The body is read when this request is built, not when it was assigned. The request runs
        // on the IO scheduler and its callbacks on the Android main thread.
        stepDisposable.add(RedemptionCreditCardNetworkManagerWSO2.getCreditCardRedemptionCalculation(redemptionCalculationBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallbackNewApi<RedemptionCreditCardCalculationResponse>() {
            override fun onSuccessResponse(response: ResponseProtocol<RedemptionCreditCardCalculationResponse>) {
                step1Obj.redemptionCalculationResponse = response.data
                stepSetData(step1Obj)
                mPublisher.onNext(RedemptionCreditCardState.SuccessRedemptionCalculation(step1Obj))
            }

            override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                // Only the first global error decides the branch, and its id is compared as an
                // integer.
                when(e.globalErrors[0].id.toInt()){
                    // business error 31: no available balance for redemption
                    31 -> {
                        // stepSetData is still called, but redemptionCalculationResponse is not
                        // assigned on this path; the screen tells this case apart by the
                        // NoAvailableBalance state.
                        stepSetData(step1Obj)
                        mPublisher.onNext(RedemptionCreditCardState.NoAvailableBalance(step1Obj))
                    }
                    else -> {
                        // Every other business code goes to the inherited handling.
                        super.onBusinessBlock(e)
                    }
                }
            }
        }))
    }

    private fun getMessages() {
        stepDisposable.add(RedemptionCreditCardNetworkManagerWSO2.getRedemptionCreditCardsMessages(MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION, MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallbackNewApi<ArrayList<RedemptionCreditCardsMessage>>() {
            override fun onSuccessResponse(response: ResponseProtocol<ArrayList<RedemptionCreditCardsMessage>>) {
                step1Obj.messagesResponse = response.data
                getRedemptionCalculation()
            }

            override fun onEmptyState() {
                // An empty messages result goes to onGeneralError, and the calculation is never
                // requested.
                onGeneralError()
            }

        }))
    }

}
