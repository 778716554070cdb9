/*
 * Handles an order credit card summary step. When the wizard asks the step to fetch data, it fills
 * one shared summary object with a response and passes it to the wizard through stepSetData and to
 * observers through mPublisher. stepFetchData takes the delayed local path, while the network path
 * sends offerId, so offerId must be set before a submit. Results are handled on the main thread,
 * and each subscription is added to stepDisposable so it ends with the step.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel


import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardSummaryResponse
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardSummaryObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.base.wso2._Global
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OrderCreditCardSummaryVM : BaseWizardViewModel<OrderCreditCardSummaryObj>() {

    /**
     * The same summary object is reused for every result, so each success overwrites its response
     * and observers always get this one instance.
     */
    private val orderCreditCardSummaryObj = OrderCreditCardSummaryObj()
    /**
     * A PublishSubject replays nothing, so a subscriber attached after an event has fired misses
     * it.
     */
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()
    /**
     * Offer identifier sent with the submit request; it stays empty until a caller sets it.
     */
    var offerId: String = ""

    override fun stepFetchData() {
        mockSubmitOrderCreditCard()
    }

    private fun submitOrderCreditCard(){
        // The request runs on an io thread and its callbacks run on the main thread; the
        // disposable added below lets clearing the step cancel the request.
        val disposable = OrderCreditCardNetworkManagerWSO2.submitOrderCreditCard(offerId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardSummaryResponse>() {
                override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardSummaryResponse?>) {
                    orderCreditCardSummaryObj.orderCreditCardSummaryResponse = response.data
                    // The wizard gets the data before observers are told of success.
                    stepSetData(orderCreditCardSummaryObj)
                    mPublisher.onNext(OrderCreditCardState.SuccessSubmitOrderCreditCard(orderCreditCardSummaryObj))
                }


                override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                    // Only the first global error is read, and the cast expects it to be a
                    // _Global.
                    val errorCode = (e.globalErrors[0] as _Global).id
                    // For id 41 the wizard still gets the summary object, with no response set by
                    // this call, but no success event is published; any other id goes to the base
                    // handler.
                    if (errorCode.toInt() == 41) {
                        stepSetData(orderCreditCardSummaryObj)
                    } else {
                        super.onBusinessBlock(e)
                    }
                }
            })
        stepDisposable.add(disposable)
    }

    // Delivers an empty response after a fixed delay instead of calling the server
    private fun mockSubmitOrderCreditCard(){
        val orderCreditCardSummaryResponse = OrderCreditCardSummaryResponse()
        // The block runs on the main thread about 3000 ms later; clearing the step's subscriptions
        // cancels it.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            orderCreditCardSummaryObj.orderCreditCardSummaryResponse = orderCreditCardSummaryResponse
            stepSetData(orderCreditCardSummaryObj)
            mPublisher.onNext(OrderCreditCardState.SuccessSubmitOrderCreditCard(orderCreditCardSummaryObj))
        })

    }



}
