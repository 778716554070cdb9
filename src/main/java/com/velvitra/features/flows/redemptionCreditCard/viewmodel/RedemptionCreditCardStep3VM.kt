/*
 * Loads the legal documents step of the redemption flow with a single request for the legals PDF.
 * The request is built from redemptionCreditCardsGetLegalsPdfRequestParams, which must be set
 * before stepFetchData runs. On success the response is stored on the step object, passed to
 * stepSetData and published as SuccessStep3 through mPublisher. No messages request comes first in
 * this step.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import com.velvitra.api.network.model.RedemptionCreditCardsGetLegalsPdfRequestParams
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardLegalsPdfResponse
import com.velvitra.api.network.wso2.redemptionCreditCardWSO2.RedemptionCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep3Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class RedemptionCreditCardStep3VM : BaseWizardViewModel<RedemptionCreditCardStep3Obj>() {

    /**
     * The same object is reused for every emission, so a reload republishes the last stored PDF
     * response.
     */
    private val step3Obj = RedemptionCreditCardStep3Obj()
    val mPublisher: PublishSubject<RedemptionCreditCardState> = PublishSubject.create()
    var redemptionCreditCardsGetLegalsPdfRequestParams =
        RedemptionCreditCardsGetLegalsPdfRequestParams()

    override fun stepReloadData() {
        super.stepReloadData()
        // No request is made here; the cached object is republished to current subscribers of the
        // PublishSubject.
        mPublisher.onNext(RedemptionCreditCardState.SuccessStep3(step3Obj))
    }

    override fun stepFetchData() {
        getLegalsPdf()
    }

    private fun getLegalsPdf() {
        // Only success is overridden, so empty and error outcomes fall to the base callback. The
        // request runs on IO and results are observed on the main thread.
        stepDisposable.add(
            RedemptionCreditCardNetworkManagerWSO2.getLegalsPdf(
                redemptionCreditCardsGetLegalsPdfRequestParams
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(
                    object : BranotecCallbackNewApi<RedemptionCreditCardLegalsPdfResponse>() {
                        override fun onSuccessResponse(response: ResponseProtocol<RedemptionCreditCardLegalsPdfResponse>) {
                            step3Obj.creditCardLegalsPdfResponse = response.data
                            stepSetData(step3Obj)
                            mPublisher.onNext(RedemptionCreditCardState.SuccessStep3(step3Obj))
                        }
                    })
        )
    }
}
