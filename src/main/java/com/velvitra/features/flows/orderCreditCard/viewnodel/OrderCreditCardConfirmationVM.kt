/*
 * Supplies the data for a wizard step that confirms a credit card order. It fills a single held
 * OrderCreditCardConfirmationObj with a response holding personal, card, delivery and information
 * details. It then hands that object to the wizard through stepSetData and emits a
 * SuccessGetConfirmation state on mPublisher. Fetching builds the response locally and emits it
 * after a timer, while reloading re-emits the held object without rebuilding it.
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
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardConfirmationResponse
import com.velvitra.api.network.response.orderCreditCard.PersonalDetails
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardConfirmationObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OrderCreditCardConfirmationVM : BaseWizardViewModel<OrderCreditCardConfirmationObj>() {

    /**
     * One instance is kept for the view model's lifetime and mutated in place. Every emitted state
     * wraps this same reference, so a subscriber holding an earlier state also sees later response
     * assignments.
     */
    val orderCreditCardConfirmationObj: OrderCreditCardConfirmationObj = OrderCreditCardConfirmationObj()

    /**
     * A PublishSubject does not replay, so a view that subscribes after the timer fires misses
     * that state until stepReloadData emits again.
     */
    val mPublisher : PublishSubject<OrderCreditCardState> = PublishSubject.create()

    override fun stepReloadData() {
        super.stepReloadData()
        // This re-emits whatever the object holds right now. If it is called before the fetch
        // timer fires, the emitted object does not yet carry the response assigned by fetch.
        mPublisher.onNext(OrderCreditCardState.SuccessGetConfirmation(orderCreditCardConfirmationObj))

    }

    /**
     * Unlike stepReloadData, this does not call super. All loading is done by the local builder.
     */
    override fun stepFetchData() {
        mockOrderCreditCardConfirmation()
    }

    private fun getOrderCreditCardConfirmation() {
        val caseId = ""
        val branotecCallbackNewApi = OrderCreditCardNetworkManagerWSO2.getOrderCreditCardConfirmation(caseId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardConfirmationResponse>() {
                override fun onSuccessResponse(baseResponse: ResponseProtocol<OrderCreditCardConfirmationResponse>) {
                    orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse = baseResponse.data
                    stepSetData(orderCreditCardConfirmationObj)
                    mPublisher.onNext(OrderCreditCardState.SuccessGetConfirmation(orderCreditCardConfirmationObj))
                }
            })
        stepDisposable.add(branotecCallbackNewApi)
    }

    // Builds sample confirmation data locally and publishes it after a simulated delay
    private fun mockOrderCreditCardConfirmation() {
        // Each of the three DetailsObject entries (address, mobile, emails) holds one item marked
        // isChecked as the string "true", along with its edit title, info text and two update
        // prompts.
        val personalDetails = PersonalDetails(englishName = DetailsObject(null, null, null, "Israela Israeli"), addressObject = DetailsObject(addressesDetails = arrayListOf(
            AddressDetails(displayString = "רחוב הדוגמה 1, עיר לדוגמה", isChecked = "true")
        ), editTitle = "כתובת דואר", infoDescription = "לכאן יישלח הכרטיס החדש ודפי הפירוט", update1 = "הכתובות שמופיעות כאן לא עדכניות?", update2 = "לעדכון פרטים אישיים"), mobileObject = DetailsObject(mobilesDetails = arrayListOf(
            MobileDetails(displayString = "050-***9999", isChecked = "true")), editTitle = "מספר טלפון נייד", update1 = "מספרי הטלפון שמופיעים כאן לא עדכניים?", update2 = "לעדכון פרטים אישיים", infoDescription = "מספר זה ישמש ליצירת קשר בנוגע לכרטיס החדש"), emailsObject = DetailsObject(emailsDetails = arrayListOf(
            DetailsList(displayString = "customer@mail.example", isChecked = "true")),title = "כתובת מייל", editTitle = "כתובת דואר אלקטרוני",update1 = "כתובות המייל שמופיעות כאן לא עדכניות?", update2 = "לעדכון פרטים אישיים", infoDescription = "לכאן יישלחו דפי פירוט והודעות לגבי הכרטיס החדש"
        )
        )
        val cardFees = CardFees(fees = "10.90")
        val cardDetails = CardDetails(cardCaptionOne = "מסטרקארד גולד", cardCaptionTwo = "2 לחודש", cardFees =cardFees, creditLimitAmount = "6,000")

        val deliveryMethod = CardDeliveryMethod(cardDeliveryMethodTitle = "חברת שליחויות", cardDeliveryMethodCost = "25 ש״ח הנחה(לאחר 50% הנחה)")
        val info = Info(messages = arrayListOf("תעריפון הבנק", "עיקרי שימוש בכרטיסי אשראי", "תנאים כלכליים לכרטיס חיוב"))
        // The delivery method is passed as deliveryDetails and the info messages as information.
        val orderCreditCardConfirmationResponse = OrderCreditCardConfirmationResponse(personalDetails = personalDetails, cardDetails = cardDetails, deliveryDetails = deliveryMethod, information =info)
        // The 3000 ms timer runs the block on the main thread. It is added to stepDisposable, so
        // clearing the step's subscriptions cancels it.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            // The response is assigned before stepSetData and before emission, so the wizard and
            // subscribers both receive the filled object.
            orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse = orderCreditCardConfirmationResponse
            stepSetData(orderCreditCardConfirmationObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetConfirmation(orderCreditCardConfirmationObj))
        })
    }
}
