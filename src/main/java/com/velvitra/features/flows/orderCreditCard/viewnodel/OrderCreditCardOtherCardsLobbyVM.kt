/*
 * Loads the "other cards" lobby data for a credit-card ordering wizard step and reports it through
 * a subject. stepFetchData checks the cached response on the shared lobby object and calls the
 * network manager only when nothing is cached. Either way the object is passed to stepSetData
 * before a SuccessGetOtherCardsLobby state is published, so observers always receive data that has
 * already been set on the step.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

import android.os.Handler

import com.velvitra.api.network.response.orderCreditCard.NoneCreditLobbyMessages
import com.velvitra.api.network.response.orderCreditCard.NoneCreditLobbyObject
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardOtherCardsLobbyObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OrderCreditCardOtherCardsLobbyVM : BaseWizardViewModel<OrderCreditCardOtherCardsLobbyObj>() {
    /**
     * Shared by the fetch and the network callback. A null response inside it means the lobby has
     * not been loaded yet, and that is what stepFetchData tests.
     */
    val orderCreditCardOtherCardsLobbyObj = OrderCreditCardOtherCardsLobbyObj()
    /**
     * PublishSubject replays nothing, so a subscriber added after onNext misses that state. This
     * class only ever emits SuccessGetOtherCardsLobby.
     */
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()


    override fun stepReloadData() {
        super.stepReloadData()
    }

    /**
     * On a repeat visit the cached object is republished without a network call. Only the first
     * visit, or one after a null response, reaches the server.
     */
    override fun stepFetchData() {
        if (orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse == null) {
            getOrderCreditCardOtherCardsLobby()
        } else {
            stepSetData(orderCreditCardOtherCardsLobbyObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetOtherCardsLobby(orderCreditCardOtherCardsLobbyObj))
        }
    }

    private fun getOrderCreditCardOtherCardsLobby() {
        // The request runs on the io scheduler and results come back on the main thread. So
        // stepSetData and onNext inside the callback both execute on the main thread.
        val disposable = OrderCreditCardNetworkManagerWSO2
            .getOrderCreditCardOtherCardsLobby()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object :
                BranotecCallbackNewApi<OrderCreditCardOtherCardsLobbyResponse>() {
                // Only the success path is overridden here. A failed call therefore sets no data
                // and publishes nothing from this class.
                override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardOtherCardsLobbyResponse>) {
                    orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse = response.data
                    // The safe call skips the flag when response.data is null. In that case the
                    // cache stays null, and the next stepFetchData requests again.
                    orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse?.hasCreditCard = true
                    stepSetData(orderCreditCardOtherCardsLobbyObj)
                    mPublisher.onNext(OrderCreditCardState.SuccessGetOtherCardsLobby(orderCreditCardOtherCardsLobbyObj))
                }
            })
        // Registering the subscription with stepDisposable ties the request's lifetime to the
        // step's disposables.
        stepDisposable.add(disposable)
    }

    // Publishes a fixed lobby response after a short delay, without calling the server
    private fun mockCreditCardOtherCardsLobby() {
        val list = arrayListOf(
            NoneCreditLobbyObject(
                "דיירקט",
                "כרטיס בינלאומי לביצוע עסקאות בחיוב מיידי מהחשבון, המאפשר משיכת מזומנים, ביצוע פעולות וקבלת מידע במכונות לשירות עצמי",
                "2"
            ),
            NoneCreditLobbyObject(
                "כרטיס UP CARD",
                "כרטיס נטען בינלאומי לביצוע עסקאות ומשיכת מזומן בחיוב מיידי מיתרת הכרטיס",
                "3"
            ),
            NoneCreditLobbyObject(
                "עדכן",
                "כרטיס המיועד להפקת תדפיסי מידע במכונות לשירות עצמי",
                "4"
            ),
            NoneCreditLobbyObject(
                "בנקט",
                "כרטיס למשיכה והפקדה של מזומנים, המאפשר ביצוע פעולות וקבלת מידע במכונות לשירות עצמי",
                "5"
            )
        )
        val noneCreditLobbyMessage = NoneCreditLobbyMessages(
            "בחרי איזה כרטיס להזמין",
            arrayListOf(
                "הכרטיסים שניתן להזמין",
                "ברשימה מופיעים הכרטיסים שניתן להזמין בחשבון",
                "להזמנת כרטיס שלא מופיע ברשימה תוכלי לפנות לבנקאי בלחיצה על ׳שליחת פנייה לבנקאי׳ בתפריט"
            )
        )
        val response = OrderCreditCardOtherCardsLobbyResponse(
            list, noneCreditLobbyMessage,
            "מחפשת כרטיס שלא מופיע כאן", true
        )

        val handler = Handler()
        handler.postDelayed({
            orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse = response
            stepSetData(orderCreditCardOtherCardsLobbyObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetOtherCardsLobby(orderCreditCardOtherCardsLobbyObj))
        }, 3000)
    }
}
