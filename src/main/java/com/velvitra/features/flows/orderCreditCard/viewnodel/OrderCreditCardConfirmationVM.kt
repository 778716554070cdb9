package com.velvitra.features.flows.orderCreditCard.viewnodel

import android.os.Handler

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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OrderCreditCardConfirmationVM : BaseWizardViewModel<OrderCreditCardConfirmationObj>() {

    /**
     * One instance is reused across fetches and reloads. Each success overwrites its response
     * field rather than creating a new object.
     */
    val orderCreditCardConfirmationObj: OrderCreditCardConfirmationObj = OrderCreditCardConfirmationObj()

    /**
     * PublishSubject only delivers events emitted after subscription. A late subscriber misses an
     * earlier SuccessGetConfirmation unless stepReloadData emits it again.
     */
    val mPublisher : PublishSubject<OrderCreditCardState> = PublishSubject.create()

    override fun stepReloadData() {
        super.stepReloadData()
        // This re-emits the current shared object without making a new request.
        mPublisher.onNext(OrderCreditCardState.SuccessGetConfirmation(orderCreditCardConfirmationObj))

    }

    override fun stepFetchData() {
        mockOrderCreditCardConfirmation()
    }

    private fun getOrderCreditCardConfirmation() {
        val caseId = ""
        // subscribeOn(io) runs the request off the main thread, while observeOn(mainThread)
        // delivers onSuccessResponse on the UI thread, where the shared object and publisher are
        // touched.
        val branotecCallbackNewApi = OrderCreditCardNetworkManagerWSO2.getOrderCreditCardConfirmation(caseId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardConfirmationResponse>() {
                override fun onSuccessResponse(baseResponse: ResponseProtocol<OrderCreditCardConfirmationResponse>) {
                    // The response is stored and passed to stepSetData before the event is
                    // emitted, so subscribers reading the object see the new data.
                    orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse = baseResponse.data
                    stepSetData(orderCreditCardConfirmationObj)
                    mPublisher.onNext(OrderCreditCardState.SuccessGetConfirmation(orderCreditCardConfirmationObj))
                }
            })
        // Registering the subscription with the step disposable ties the request's lifetime to the
        // step.
        getStepDisposable().add(branotecCallbackNewApi)
    }

    // Builds sample confirmation data locally and publishes it after a simulated delay
    private fun mockOrderCreditCardConfirmation() {
        val personalDetails = PersonalDetails(customerDetails = DetailsObject(null, null, null, "Israela Israeli"), customerAddress = DetailsObject(contactAddressList = arrayListOf(
            AddressDetails(customerAddress = "רחוב הדוגמה 1, עיר לדוגמה", allowFutureEdit = "true")
        ), title = "כתובת דואר", descriptionInfo = "לכאן יישלח הכרטיס החדש ודפי הפירוט", mailInfo = "הכתובות שמופיעות כאן לא עדכניות?", method = "לעדכון פרטים אישיים"), customerSmsDetails = DetailsObject(smsDetails = arrayListOf(
            MobileDetails(customerMobile = "050-***9999", enableDirectDebitSMSService = "true")), title = "מספר טלפון נייד", mailInfo = "מספרי הטלפון שמופיעים כאן לא עדכניים?", method = "לעדכון פרטים אישיים", descriptionInfo = "מספר זה ישמש ליצירת קשר בנוגע לכרטיס החדש"), customerEmailDetails = DetailsObject(mailDetails = arrayListOf(
            DetailsList(customerMail = "customer@mail.example", informationByEmailForTransactionSelector = "true")),description = "כתובת מייל", title = "כתובת דואר אלקטרוני",mailInfo = "כתובות המייל שמופיעות כאן לא עדכניות?", method = "לעדכון פרטים אישיים", descriptionInfo = "לכאן יישלחו דפי פירוט והודעות לגבי הכרטיס החדש"
        )
        )
        val cardFees = CardFees(cardFee = "10.90")
        val cardDetails = CardDetails(cardStyleName = "מסטרקארד גולד", cardTypeDescription = "2 לחודש", fees =cardFees, creditSign = "6,000")

        val deliveryMethod = CardDeliveryMethod(title = "חברת שליחויות", subTitle = "25 ש״ח הנחה(לאחר 50% הנחה)")
        val info = Info(titlesList = arrayListOf("תעריפון הבנק", "עיקרי שימוש בכרטיסי אשראי", "תנאים כלכליים לכרטיס חיוב"))
        val orderCreditCardConfirmationResponse = OrderCreditCardConfirmationResponse(personalDetails = personalDetails, cardDetails = cardDetails, cardDeliveryMethod = deliveryMethod, info =info)
        // Handler() binds to the calling thread's looper, and the 3000 ms callback runs there. It
        // is not added to getStepDisposable(), so clearing the step's subscriptions does not
        // cancel it.
        Handler().postDelayed({
            orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse = orderCreditCardConfirmationResponse
            stepSetData(orderCreditCardConfirmationObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetConfirmation(orderCreditCardConfirmationObj))
        }, 3000)
    }
}
