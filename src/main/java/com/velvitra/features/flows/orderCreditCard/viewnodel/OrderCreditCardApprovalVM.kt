/*
 * Supplies the card-approval step of a wizard. On fetch, it builds a fixed approval response from
 * literal values and starts a 3000 ms timer. When the timer fires, it stores the response in the
 * step object, passes it to stepSetData and pushes a SuccessGetApproval state through mPublisher.
 * stepReloadData pushes the same state again from whatever the object holds at that moment. Both
 * the timer and the network request are added to stepDisposable, so clearing it stops any later
 * emission.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel


import com.velvitra.api.network.response.orderCreditCard.AddressDetails
import com.velvitra.api.network.response.orderCreditCard.CardDeliveryMethod
import com.velvitra.api.network.response.orderCreditCard.CardDetails
import com.velvitra.api.network.response.orderCreditCard.CardFees
import com.velvitra.api.network.response.orderCreditCard.DetailsList
import com.velvitra.api.network.response.orderCreditCard.DetailsObject
import com.velvitra.api.network.response.orderCreditCard.Info
import com.velvitra.api.network.response.orderCreditCard.MobileDetails
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardApprovalResponse
import com.velvitra.api.network.response.orderCreditCard.PersonalDetails
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardApprovalObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OrderCreditCardApprovalVM : BaseWizardViewModel<OrderCreditCardApprovalObj>() {

    /**
     * Kept for the view model's whole lifetime; each load overwrites only its response field, so
     * every emitted state refers to this same instance.
     */
    val orderCreditCardApprovalObj = OrderCreditCardApprovalObj()
    /**
     * A PublishSubject does not replay, so an observer sees only states emitted after it
     * subscribes; stepReloadData emits again for observers that subscribe later.
     */
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()

    override fun stepReloadData() {
        super.stepReloadData()
        mPublisher.onNext(OrderCreditCardState.SuccessGetApproval(orderCreditCardApprovalObj))
    }
    /**
     * The result does not arrive during this call; it reaches mPublisher only when the 3000 ms
     * timer fires.
     */
    override fun stepFetchData() {
        mockOrderCreditCardApproval()
    }

    private fun getOrderCreditCardApproval(){
        // The request runs on the IO scheduler and onSuccessResponse runs on the main thread,
        // where the shared object is mutated and published; no other callback is overridden here.
        val serviceApi = OrderCreditCardNetworkManagerWSO2.getOrderCreditCardApproval("")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardApprovalResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardApprovalResponse>) {
                        orderCreditCardApprovalObj.orderCreditCardApprovalResponse = response.data
                        stepSetData(orderCreditCardApprovalObj)
                        mPublisher.onNext(OrderCreditCardState.SuccessGetApproval(orderCreditCardApprovalObj))
                    }
                })
        stepDisposable.add(serviceApi)
    }

    private fun mockOrderCreditCardApproval() {
        // DetailsObject is filled positionally: the name uses four arguments, while address, phone
        // and email pass their one-entry lists as the eighth, ninth and tenth argument, with null
        // in the earlier list slots.
        val nameResponse = DetailsObject(
            null,
            null,
            null,
            "Israela Israeli"
        )

        val addressList: ArrayList<AddressDetails> = arrayListOf()
        // isChecked is the string "true", not a Boolean; the phone and email entries use the same
        // string flag.
        addressList.add(AddressDetails(displayString = "רחוב הדוגמה 1, עיר לדוגמה", isChecked = "true"))
        val addressResponse = DetailsObject(
            null,
            "כתובת דואר",
            "לכאן יישלח הכרטיס החדש ודפי הפירוט",
            null,
            null,
            "הכתובות שמופיעות כאן לא עדכניות?",
            "לעדכון פרטים אישיים",
            addressList
        )

        val phoneList: ArrayList<MobileDetails> = arrayListOf()
        phoneList.add(MobileDetails(phoneNumber = "050-***9999", isChecked = "true"))
        val phoneResponse = DetailsObject(
            null,
            "מספר טלפון נייד",
            "מספר זה ישמש ליצירת קשר בנוגע לכרטיס החדש",
            null,
            null,
            "מספרי הטלפון שמופיעים כאן לא עדכניים?",
            "לעדכון פרטים אישיים",
            null,
            phoneList
        )

        val emailList: ArrayList<DetailsList> = arrayListOf()
        emailList.add(DetailsList("user@mail.example","true"))
        val emailResponse = DetailsObject(
            "כתובת מייל",
            "כתובת דואר אלקטרוני",
            "לכאן יישלחו דפי פירוט והודעות לגבי הכרטיס החדש",
            null,
            null,
            "כתובות המייל שמופיעות כאן לא עדכניות?",
            "לעדכון פרטים אישיים",
            null,
            null,
            emailList
        )

        val personalDetails = PersonalDetails(
            null,
            nameResponse,
            addressResponse,
            phoneResponse,
            emailResponse
        )

        // Amounts such as "10.90" and "6,000" are kept as preformatted strings, so nothing here
        // parses numbers.
        val cardFees= CardFees(
            "10.90"
        )

        val cardDetails = CardDetails(
            null,
            null,
            "מסטרקארד גולד",
            "2 לחודש",
            null,
            cardFees,
            null,
            null,
            null,
            "6,000"
        )

        val cardDeliveryMethod = CardDeliveryMethod(
            null,
            "חברת שליחויות",
            null,
            "25 ש״ח הנחה(לאחר 50% הנחה)"
        )

        val infoList:ArrayList<String> = arrayListOf()
        infoList.add("תעריפון הבנק")
        infoList.add("עיקרי שימוש בכרטיסי אשראי")
        infoList.add("תנאים כלכליים לכרטיס חיוב")
        val info = Info(
            null,
            infoList
        )

        // Built before the timer starts and captured by the timer block below.
        val orderCreditCardApprovalResponse = OrderCreditCardApprovalResponse(
            personalDetails,
            cardDetails,
            cardDeliveryMethod,
            info
        )

        // After 3000 ms, on the main thread, the block stores the response, sets step data and then
        // emits, in that order; clearing the step's subscriptions cancels it.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            orderCreditCardApprovalObj.orderCreditCardApprovalResponse = orderCreditCardApprovalResponse
            stepSetData(orderCreditCardApprovalObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetApproval(orderCreditCardApprovalObj))
        })
    }
}
