/*
 * Drives the personal-details step of a credit-card order wizard. stepFetchData builds a fixed
 * OrderCreditCardPersonalDetailsResponse, and after a 3000 ms main-thread timer it stores that
 * response in the held OrderCreditCardPersonalDetailsObj, passes the object to stepSetData and
 * emits SuccessGetPersonalDetails on mPublisher. stepReloadData re-emits the same object without
 * fetching again, so it shows data only after a fetch has filled it. Screens learn of each state
 * by subscribing to mPublisher. The timer subscription is added to stepDisposable, which this
 * class uses without declaring and so inherits from BaseWizardViewModel.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel


import com.velvitra.api.network.response.orderCreditCard.AddressDetails
import com.velvitra.api.network.response.orderCreditCard.DetailsList
import com.velvitra.api.network.response.orderCreditCard.DetailsObject
import com.velvitra.api.network.response.orderCreditCard.Information
import com.velvitra.api.network.response.orderCreditCard.MissingDetails
import com.velvitra.api.network.response.orderCreditCard.MobileDetails
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardPersonalDetailsResponse
import com.velvitra.api.network.response.orderCreditCard.PersonalDetails
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardPersonalDetailsObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * One instance keeps one details object for its whole life, and both fetch and reload publish that
 * same instance rather than a copy. A receiver that keeps the reference therefore sees later
 * changes to its response field.
 */
class OrderCreditCardPersonalDetailsVM : BaseWizardViewModel<OrderCreditCardPersonalDetailsObj>() {

    /**
     * Its orderCreditCardPersonalDetailsResponse keeps whatever it held at construction until the
     * timer callback in mockOrderCreditPersonalDetails assigns the built response.
     */
    val orderCreditCardPersonalDetailsObj = OrderCreditCardPersonalDetailsObj()
    /**
     * A PublishSubject holds no last value, so a state emitted before a screen subscribes is lost
     * to that screen. Calling stepReloadData pushes the current object again.
     */
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()

    /**
     * The base reload runs first, then success is emitted with the held object. If this runs
     * before the 3000 ms timer fires, the emitted object still carries the response it held before
     * the fetch.
     */
    override fun stepReloadData() {
        super.stepReloadData()
        mPublisher.onNext(OrderCreditCardState.SuccessGetPersonalDetails(orderCreditCardPersonalDetailsObj))
    }

    // Serves local mock data instead of the network request
    override fun stepFetchData() {
        // Returns at once, and the result arrives through mPublisher about 3000 ms later. Callers
        // must not expect the response field to be filled right after this call.
        mockOrderCreditPersonalDetails()
    }

    private fun getOrderCreditCardPersonalDetails() {
        stepDisposable.add(
            OrderCreditCardNetworkManagerWSO2.getOrderCreditCardPersonalDetails("")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardPersonalDetailsResponse>() { override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardPersonalDetailsResponse>) {
                    orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse = response.data
                    stepSetData(orderCreditCardPersonalDetailsObj)
                    if (orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.addressObject?.addressesDetails?.size == 0 ||
                            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.mobileObject?.mobilesDetails?.size == 0 ||
                            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse?.personalDetails?.emailsObject?.emailsDetails?.size == 0) mPublisher.onNext(OrderCreditCardState.EmptyStatePersonalDetails(orderCreditCardPersonalDetailsObj))
                    else mPublisher.onNext(OrderCreditCardState.SuccessGetPersonalDetails(orderCreditCardPersonalDetailsObj))
                } })
        )
    }

    /**
     * The whole response is built eagerly before the timer starts, so only the assignment and
     * publishing are delayed. Each call schedules its own timer, so calling it twice publishes
     * success twice.
     */
    private fun mockOrderCreditPersonalDetails() {
        // The address, mobile and email lists each hold three entries. In each list only the first
        // entry has isChecked set to the string "true"; the others have "false", and none of them
        // use a Boolean.
        val mockData = OrderCreditCardPersonalDetailsResponse(
            PersonalDetails(Information(null, null, "\u05dc\u05e2\u05d3\u05db\u05d5\u05df \u05e4\u05e8\u05d8\u05d9\u05dd \u05e9\u05dc\u05d0 \u05de\u05d5\u05e4\u05d9\u05e2 \u05dc\u05e6\u05d9\u05d3\u05dd \u05e2\u05d9\u05e4\u05e8\u05d5\u05df,",
                    "\u05dc\u05d7\u05e6\u05d9 \u05db\u05d0\u05df"),
                DetailsObject(value ="Israela Israeli"),
                DetailsObject(editTitle ="\u05db\u05ea\u05d5\u05d1\u05ea \u05d3\u05d5\u05d0\u05e8",
                infoDescription = "\u05dc\u05db\u05d0\u05df \u05d9\u05d9\u05e9\u05dc\u05d7 \u05d4\u05db\u05e8\u05d8\u05d9\u05e1 \u05d4\u05d7\u05d3\u05e9 \u05d5\u05d3\u05e4\u05d9 \u05d4\u05e4\u05d9\u05e8\u05d5\u05d8",
                update1 = "\u05d4\u05db\u05ea\u05d5\u05d1\u05d5\u05ea \u05e9\u05de\u05d5\u05e4\u05d9\u05e2\u05d5\u05ea \u05db\u05d0\u05df \u05dc\u05d0 \u05e2\u05d3\u05db\u05e0\u05d9\u05d5\u05ea?",
                update2 = "\u05dc\u05e2\u05d3\u05db\u05d5\u05df \u05e4\u05e8\u05d8\u05d9\u05dd \u05d0\u05d9\u05e9\u05d9\u05d9\u05dd",
                addressesDetails = arrayListOf(
                    AddressDetails(
                        displayString = "\u05e8\u05d5\u05d8\u05e9\u05d9\u05dc\u05d3 58, \u05ea\u05dc \u05d0\u05d1\u05d9\u05d1",
                        isChecked = "true"
                    ),
                    AddressDetails(
                        displayString = "\u05e8\u05d5\u05d8\u05e9\u05d9\u05dc\u05d3 60, \u05ea\u05dc \u05d0\u05d1\u05d9\u05d1",
                        isChecked = "false"
                    ),
                    AddressDetails(
                        displayString = "\u05e8\u05d5\u05d8\u05e9\u05d9\u05dc\u05d3 62, \u05ea\u05dc \u05d0\u05d1\u05d9\u05d1",
                        isChecked = "false"
                    ),
                )
            ),
                DetailsObject(editTitle ="\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e0\u05d9\u05d9\u05d3",
                infoDescription = "\u05de\u05e1\u05e4\u05e8 \u05d6\u05d4 \u05d9\u05e9\u05de\u05e9 \u05dc\u05d9\u05e6\u05d9\u05e8\u05ea \u05e7\u05e9\u05e8 \u05d1\u05e0\u05d5\u05d2\u05e2 \u05dc\u05db\u05e8\u05d8\u05d9\u05e1 \u05d4\u05d7\u05d3\u05e9",
                update1 = "\u05de\u05e1\u05e4\u05e8\u05d9 \u05d4\u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05de\u05d5\u05e4\u05d9\u05e2\u05d9\u05dd \u05db\u05d0\u05df \u05dc\u05d0 \u05e2\u05d3\u05db\u05e0\u05d9\u05d9\u05dd?",
                update2 = "\u05dc\u05e2\u05d3\u05db\u05d5\u05df \u05e4\u05e8\u05d8\u05d9\u05dd \u05d0\u05d9\u05e9\u05d9\u05d9\u05dd",
                mobilesDetails = arrayListOf(
                    MobileDetails(displayString ="050-***9999",isChecked = "true"),
                    MobileDetails(displayString ="050-***8588",isChecked = "false"),
                    MobileDetails(displayString ="050-***1000",isChecked = "false")
                )
            ),
                DetailsObject(
                    "\u05db\u05ea\u05d5\u05d1\u05ea \u05de\u05d9\u05d9\u05dc",
                    editTitle = "\u05db\u05ea\u05d5\u05d1\u05ea \u05d3\u05d5\u05d0\u05e8 \u05d0\u05dc\u05e7\u05d8\u05e8\u05d5\u05e0\u05d9",
                    infoDescription ="\u05dc\u05db\u05d0\u05df \u05d9\u05d9\u05e9\u05dc\u05d7\u05d5 \u05d3\u05e4\u05d9 \u05e4\u05d9\u05e8\u05d5\u05d8 \u05d5\u05d4\u05d5\u05d3\u05e2\u05d5\u05ea \u05dc\u05d2\u05d1\u05d9 \u05d4\u05db\u05e8\u05d8\u05d9\u05e1 \u05d4\u05d7\u05d3\u05e9",
                    update1 = "\u05db\u05ea\u05d5\u05d1\u05d5\u05ea \u05d4\u05de\u05d9\u05d9\u05dc \u05e9\u05de\u05d5\u05e4\u05d9\u05e2\u05d5\u05ea \u05db\u05d0\u05df \u05dc\u05d0 \u05e2\u05d3\u05db\u05e0\u05d9\u05d5\u05ea?",
                    update2 = "\u05dc\u05e2\u05d3\u05db\u05d5\u05df \u05e4\u05e8\u05d8\u05d9\u05dd \u05d0\u05d9\u05e9\u05d9\u05d9\u05dd",
                    emailsDetails = arrayListOf(
                        DetailsList(displayString ="user.one@mail.example", isChecked = "true"),
                        DetailsList(displayString ="user.two@mail.example", isChecked = "false"),
                        DetailsList(displayString ="user.three@mail.example", isChecked = "false")
                    )
                ),
                MissingDetails("\u05d7\u05e9\u05d5\u05d1 \u05dc\u05d3\u05e2\u05ea",
                "\u05d4\u05db\u05ea\u05d5\u05d1\u05ea \u05e9\u05dc\u05da \u05dc\u05de\u05e9\u05dc\u05d5\u05d7 \u05d3\u05d5\u05d0\u05e8, \u05de\u05e1\u05e4\u05e8 \u05d4\u05d8\u05dc\u05e4\u05d5\u05df \u05d4\u05e0\u05d9\u05d9\u05d3 \u05d5\u05db\u05ea\u05d5\u05d1\u05ea \u05d4\u05de\u05d9\u05d9\u05dc \u05e9\u05dc\u05da \u05dc\u05d0 \u05de\u05e2\u05d5\u05d3\u05db\u05e0\u05d9\u05dd \u05d0\u05e6\u05dc\u05e0\u05d5 \u05d1\u05de\u05e2\u05e8\u05db\u05ea. " +
                        "\u05db\u05d3\u05d9 \u05dc\u05d4\u05de\u05e9\u05d9\u05da \u05d1\u05d4\u05d6\u05de\u05e0\u05ea \u05db\u05e8\u05d8\u05d9\u05e1, \u05d9\u05e9 \u05dc\u05e2\u05d3\u05db\u05df \u05d0\u05ea \u05d4\u05e4\u05e8\u05d8\u05d9\u05dd \u05e9\u05d7\u05e1\u05e8\u05d9\u05dd",
                "\u05e2\u05d3\u05db\u05d5\u05df \u05d4\u05db\u05ea\u05d5\u05d1\u05ea \u05de\u05ea\u05d9\u05d9\u05d7\u05e1 \u05e8\u05e7 \u05dc\u05e2\u05e0\u05d9\u05d9\u05df \u05d4\u05db\u05e8\u05d8\u05d9\u05e1 \u05d4\u05d7\u05d3\u05e9. \u05db\u05dc\u05d5\u05de\u05e8, \u05d4\u05d5\u05d0" +
                                " \u05dc\u05d0 \u05d9\u05d7\u05d5\u05dc \u05d1\u05d0\u05d5\u05e4\u05df \u05d2\u05d5\u05e8\u05e3 \u05e2\u05dc \u05db\u05dc \u05d7\u05e9\u05d1\u05d5\u05e0\u05d5\u05ea\u05d9\u05d9\u05da" ,
                "\u05dc\u05e2\u05d3\u05db\u05d5\u05df \u05e4\u05e8\u05d8\u05d9\u05dd \u05d0\u05d9\u05e9\u05d9\u05d9\u05dd"
            )),
            false)
        // The block runs 3000 ms later on the main thread. All three lists are
        // non-empty, so the empty-state check is skipped and success is published directly.
        stepDisposable.add(Observable.timer(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe {
            // Assigned before stepSetData and the emit, so both receive the object with the new
            // response already in place.
            orderCreditCardPersonalDetailsObj.orderCreditCardPersonalDetailsResponse = mockData
            stepSetData(orderCreditCardPersonalDetailsObj)
            // This runs on the main thread because the timer was scheduled with
            // AndroidSchedulers.mainThread(). Subscribers of mPublisher therefore receive this
            // state on the main thread unless they switch schedulers.
            mPublisher.onNext(OrderCreditCardState.SuccessGetPersonalDetails(orderCreditCardPersonalDetailsObj))
        })
    }

}
