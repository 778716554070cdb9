/*
 * Supplies the legal-agreement data for a card-order step and announces it as
 * SuccessGetLegalAgreement on mPublisher. stepFetchData starts a three-second main-thread timer
 * that stores an empty OrderCreditCardLegalAgreementResponse in the private shared object, passes
 * it to stepSetData and then emits. The request-based path sends
 * redemptionCreditCardsGetLegalsPdfRequestParams and follows the same order: store, stepSetData,
 * emit. stepReloadData re-emits the object without fetching.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel


import com.velvitra.api.network.model.RedemptionCreditCardsGetLegalsPdfRequestParams
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLegalAgreementResponse
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardLegalAgreementObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState.SuccessGetLegalAgreement
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OrderCreditCardLegalAgreementVM : BaseWizardViewModel<OrderCreditCardLegalAgreementObj>() {

    private val orderCreditCardLegalAgreementObj = OrderCreditCardLegalAgreementObj()

    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()

    /**
     * Read at the moment the request is built, so any change has to be made before that call;
     * later changes do not affect a request already sent.
     */
    var redemptionCreditCardsGetLegalsPdfRequestParams: RedemptionCreditCardsGetLegalsPdfRequestParams = RedemptionCreditCardsGetLegalsPdfRequestParams()

    override fun stepFetchData() {
        mockOrderCreditLegalAgreement()
    }

    override fun stepReloadData() {
        super.stepReloadData()
        // PublishSubject keeps no history, so this resend lets observers that subscribed after the
        // first emission get the current agreement.
        mPublisher.onNext(SuccessGetLegalAgreement(orderCreditCardLegalAgreementObj))
    }

    private fun getOrderCreditCardLegalAgreement() {
        val disposable: Disposable =
            OrderCreditCardNetworkManagerWSO2.getOrderCreditCardLegalAgreement(
                redemptionCreditCardsGetLegalsPdfRequestParams
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardLegalAgreementResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardLegalAgreementResponse>) {
                        orderCreditCardLegalAgreementObj.orderCreditCardLegalAgreementResponse = response.data

                        // Store, then stepSetData, then emit: observers receive the state only
                        // after the data has been handed to stepSetData.
                        stepSetData(orderCreditCardLegalAgreementObj)

                        mPublisher.onNext(SuccessGetLegalAgreement(orderCreditCardLegalAgreementObj))
                    }
                })
        stepDisposable.add(disposable)
    }


    // Publishes an empty agreement response after a short delay instead of calling the service.
    private fun mockOrderCreditLegalAgreement() {
        val mockJson: OrderCreditCardLegalAgreementResponse = OrderCreditCardLegalAgreementResponse()

        // Same order as the network path. The response is built with no arguments, so its fields
        // hold their constructor defaults.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            orderCreditCardLegalAgreementObj.orderCreditCardLegalAgreementResponse = mockJson
            stepSetData(orderCreditCardLegalAgreementObj)
            mPublisher.onNext(SuccessGetLegalAgreement(orderCreditCardLegalAgreementObj))
        })


    }
}
