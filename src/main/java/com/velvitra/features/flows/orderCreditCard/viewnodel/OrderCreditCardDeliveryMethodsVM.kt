/*
 * Loads the delivery-method options and the branch list for a card-order step, and reports each
 * outcome as an OrderCreditCardState on mPublisher. stepFetchData fills
 * orderCreditCardDeliveryMethodsObj with a fixed response after a three-second main-thread timer,
 * passes it to stepSetData and emits SuccessGetDeliveryMethods. getBranches and mockBranchesList
 * fill the same object's branchesList and emit SuccessBranches or FailedBranches. Every emission
 * wraps that one shared object, so observers see its current fields. Network and timer
 * subscriptions are added to stepDisposable, and results arrive on the Android main thread.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

import java.util.concurrent.TimeUnit

import com.velvitra.api.network.response.orderCreditCard.BranchItem
import com.velvitra.api.network.response.orderCreditCard.BranchesList
import com.velvitra.api.network.response.orderCreditCard.CardDeliveryDefaultBranch
import com.velvitra.api.network.response.orderCreditCard.CardDeliveryMethod
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardDeliveryMethodsResponse
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardDeliveryMethodsObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState.FailedBranches
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState.SuccessBranches
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState.SuccessGetDeliveryMethods
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OrderCreditCardDeliveryMethodsVM : BaseWizardViewModel<OrderCreditCardDeliveryMethodsObj>() {

    /**
     * One instance is shared by both loaders and by every state emitted. Each result overwrites
     * only its own field, so a branch load leaves the delivery-method response in place.
     */
    val orderCreditCardDeliveryMethodsObj = OrderCreditCardDeliveryMethodsObj()

    /**
     * A PublishSubject has no replay: an observer only gets states emitted after it subscribes,
     * which is why stepReloadData pushes the current object again.
     */
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()


    override fun stepFetchData() {
       // The result comes about 3 s later through a main-thread timer, which is added to
       // stepDisposable.
       mockOrderCreditDeliveryMethods()
    }

    override fun stepReloadData() {
        super.stepReloadData()
        // Sends whatever the object holds now without fetching again. If this runs before the
        // timer in stepFetchData fires, this view model has not set the delivery-method response
        // yet.
        mPublisher.onNext(SuccessGetDeliveryMethods(orderCreditCardDeliveryMethodsObj))
    }

    private fun getOrderCreditCardDeliveryMethods(){
        // observeOn puts the callback on the main thread, while subscribeOn moves the request onto
        // the io scheduler wherever it sits in the chain.
        val disposable: Disposable =
            OrderCreditCardNetworkManagerWSO2.getOrderCreditCardDeliveryMethods("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardDeliveryMethodsResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardDeliveryMethodsResponse>) {
                        orderCreditCardDeliveryMethodsObj.orderCreditCardDeliveryMethodsResponse = response.data

                        mPublisher.onNext(SuccessGetDeliveryMethods(orderCreditCardDeliveryMethodsObj))
                    }
                })
        stepDisposable.add(disposable)
    }

    fun getBranches(bankNumber: String) {
        // bankNumber goes straight into the branches request, and every outcome below publishes
        // exactly one state.
        val disposable: Disposable = OrderCreditCardNetworkManagerWSO2.getBranchesList(bankNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<BranchesList>() {
                override fun onSuccessResponse(response: ResponseProtocol<BranchesList>) {
                    orderCreditCardDeliveryMethodsObj.branchesList = response.data

                    // Success needs a non-null, non-empty branches list. For example, a response
                    // whose branches has size 0 still sets branchesList above but emits
                    // FailedBranches, and null data fails the first check.
                    if(response.data?.branches != null && response.data?.branches?.size != 0)
                        mPublisher.onNext(SuccessBranches(orderCreditCardDeliveryMethodsObj))
                    else
                        mPublisher.onNext(FailedBranches(orderCreditCardDeliveryMethodsObj))

                }

                override fun onErrorResponse(e: BranotecExceptionNewApi) {
                    // Service errors map to FailedBranches too, and branchesList keeps the value
                    // it had before the call.
                    mPublisher.onNext(FailedBranches(orderCreditCardDeliveryMethodsObj))
                }

                override fun onEmptyState() {
                    // An empty-state result is treated the same as an error.
                    mPublisher.onNext(FailedBranches(orderCreditCardDeliveryMethodsObj))
                }
            })
        stepDisposable.add(disposable)
    }

    // Publishes a fixed branch list after a short delay instead of calling the service.
    fun mockBranchesList(){

        // Nine fixed entries, keyed "1" to "9".
        val mockJson: BranchesList = BranchesList(
            arrayListOf(
            BranchItem("1","lkhjlkjh"),
            BranchItem("2","sfghdf"),
            BranchItem("3","xzvcx"),
            BranchItem("4","fdgdshyts"),
            BranchItem("5","strysthnb"),
            BranchItem("6","dcxgb"),
            BranchItem("7","fgxh"),
            BranchItem("8","jhlguiuohugb"),
            BranchItem("9","xfthxbfdz") ))

        // The timer delivers on the main thread and is added to stepDisposable.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            orderCreditCardDeliveryMethodsObj.branchesList = mockJson

            // This is always SuccessBranches, because the fixed list is never empty.
            mPublisher.onNext(SuccessBranches(orderCreditCardDeliveryMethodsObj))
        })
    }

    // Publishes fixed delivery methods after a short delay instead of calling the service.
    private fun mockOrderCreditDeliveryMethods() {

        // A default branch plus three delivery methods with ids "1", "2" and "4"; only the last
        // one gets three extra string arguments after its text list.
        val mockJson: OrderCreditCardDeliveryMethodsResponse = OrderCreditCardDeliveryMethodsResponse(
            CardDeliveryDefaultBranch("אם המושבות","677"),

            arrayListOf(
            CardDeliveryMethod("1","לסניף הבנק שלי",
                arrayListOf("הכרטיס יישלח לסניף ׳%@׳ (%@) תוך 4 ימי עסקים")),

            CardDeliveryMethod("2","לכתובת שלי באמצעות הדואר",
                arrayListOf("הכרטיס יישלח בדואר ישראל. זמן הגעת הכרטיס יהיה בהתאם לזמני השילוח של הדואר")),

            CardDeliveryMethod("4","לכתובת שלי באמצעות שליח",
                arrayListOf("בהמשך התהליך תוכלי לבחור את מועד המסירה שנוח לך לקבלת הכרטיס",
                "עלות המשלוח", "הנחה", "סה״כ לתשלום"),
                "₪50.00", "50%", "₪25.00"))

        )
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            orderCreditCardDeliveryMethodsObj.orderCreditCardDeliveryMethodsResponse = mockJson

            // Passed to stepSetData before the emission, so that call has finished by the time
            // observers receive SuccessGetDeliveryMethods.
            stepSetData(orderCreditCardDeliveryMethodsObj)

            mPublisher.onNext(SuccessGetDeliveryMethods(orderCreditCardDeliveryMethodsObj))
        })

    }


}
