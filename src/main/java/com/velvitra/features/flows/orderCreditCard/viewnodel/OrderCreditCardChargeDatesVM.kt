/*
 * Supplies the charge-date step of the same wizard. On fetch, it builds a fixed response of four
 * charge days and waits 3000 ms on the main thread. It then stores the response, passes it to
 * stepSetData and emits SuccessGetChargeDates through mPublisher. stepReloadData re-emits the
 * current object.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel


import com.velvitra.api.network.response.orderCreditCard.ChargesDay
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardChargeDatesResponse
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardChargeDatesObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OrderCreditCardChargeDatesVM : BaseWizardViewModel<OrderCreditCardChargeDatesObj>() {

    /**
     * Shared across loads; each load replaces only its response field.
     */
    val orderCreditCardChargeDatesObj = OrderCreditCardChargeDatesObj()
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()

    /**
     * Re-emits without refetching, since mPublisher does not replay earlier states.
     */
    override fun stepReloadData() {
        super.stepReloadData()
        mPublisher.onNext(OrderCreditCardState.SuccessGetChargeDates(orderCreditCardChargeDatesObj))
    }

    override fun stepFetchData() {
        mockOrderCreditChargeDates()
    }

    private fun getOrderCreditCardChargeDates(){
        // The request runs on the IO scheduler and the success callback on the main thread, where
        // the shared object is mutated and emitted.
        val serviceApi = OrderCreditCardNetworkManagerWSO2.getOrderCreditCardChargeDates("")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardChargeDatesResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardChargeDatesResponse>) {
                        orderCreditCardChargeDatesObj.orderCreditCardChargeDatesResponse = response.data
                        mPublisher.onNext(OrderCreditCardState.SuccessGetChargeDates(orderCreditCardChargeDatesObj))
                    }

                })
        stepDisposable.add(serviceApi)
    }

    private fun mockOrderCreditChargeDates() {
        val datesList: ArrayList<ChargesDay> = arrayListOf()
        // Each ChargesDay gets a label, the day as a string and a string flag; of days 2, 10, 15
        // and 20, only day 2 carries "true".
        datesList.add(ChargesDay("2 בחודש","2","true"))
        datesList.add(ChargesDay("10 בחודש","10","false"))
        datesList.add(ChargesDay("15 בחודש","15","false"))
        datesList.add(ChargesDay("20 בחודש","20","false"))

        // The day list is passed as the fourth argument, after three strings.
        val orderCreditCardChargeDatesResponse = OrderCreditCardChargeDatesResponse(
            "",
            "בחודש",
            "מועד החיוב שתבחר יחול על כל כרטיסיך בחשבון זה, שהונפקו או יונפקו ע״י אותה חברת אשראי: אמריקן אקספרס/ויזה/ישראכרט",
            datesList
        )

        // After 3000 ms, on the main thread, the response is stored, set as step data, then
        // emitted; clearing the step's subscriptions cancels it.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            orderCreditCardChargeDatesObj.orderCreditCardChargeDatesResponse = orderCreditCardChargeDatesResponse
            stepSetData(orderCreditCardChargeDatesObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetChargeDates(orderCreditCardChargeDatesObj))
        })
    }
}
