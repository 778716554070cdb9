/*
 * Drives one wizard step of a credit card order: it loads a card proposal for cardType, sends the
 * user's chosen offer, and then runs a consent check that may open an agreement before it reports
 * the outcome. Each request runs on the io scheduler and delivers its callback on the main thread,
 * and its subscription goes into stepDisposable. orderCreditCardCreditCardProposalObj is the
 * shared state: the proposal fetch fills its response, and the select, checkout and offer-id calls
 * read cardProposalId from that response. So the fetch has to succeed first, or the safe call
 * turns into the text "null" as the id. Results go to the view only as OrderCreditCardState events
 * on mPublisher.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

import android.os.Handler

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardCheckoutProposalResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardOfferIdResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardProposalResponse
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardSelectProposalResponse
import com.velvitra.api.network.wso2.orderCreditCard.OrderCreditCardNetworkManagerWSO2
import com.velvitra.features.flows.orderCreditCard.model.ConsentData
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardCreditCardProposalObj
import com.elverio.credit_data_api.network.chana.ElveRioNetworkManager
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentRequest
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentTypeResponse
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.base.wso2._Global
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.networkmanager.model.ErrorObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class OrderCreditCardCreditCardProposalVM : BaseWizardViewModel<OrderCreditCardCreditCardProposalObj>() {
    /**
     * Only getConsentType and initiation read this flag; when it is true they publish
     * CreditCardEndFlow instead of the state the view would otherwise act on.
     */
    internal var viewIsOnPause = false
    internal var isOrderIdCreated = false
    /**
     * One instance lives as long as the view model; the proposal fetch and the mock replace its
     * response, and initiation writes pdfUrl into it.
     */
    val orderCreditCardCreditCardProposalObj: OrderCreditCardCreditCardProposalObj = OrderCreditCardCreditCardProposalObj()
    /**
     * A PublishSubject keeps no past events, so a subscriber that joins late only sees later
     * emissions; stepReloadData re-emits the proposal for that case.
     */
    val mPublisher: PublishSubject<OrderCreditCardState> = PublishSubject.create()
    /**
     * Passed unchanged to the proposal request, so it must be assigned before the step fetches its
     * data.
     */
    var cardType: String = ""

    /**
     * Re-publishes the proposal already held without a network call; if nothing was fetched yet,
     * the event carries an object whose response is unset.
     */
    override fun stepReloadData() {
        super.stepReloadData()
        mPublisher.onNext(OrderCreditCardState.SuccessGetCreditCardProposal(orderCreditCardCreditCardProposalObj))
    }

    override fun stepFetchData() {
        getOrderCreditCardCreditCardProposal()
    }

    /**
     * The upstream subscription is made on io and results are observed on main, so stepSetData and
     * the publisher are only touched from the main thread.
     */
    private fun getOrderCreditCardCreditCardProposal() {
        stepDisposable.add(
            OrderCreditCardNetworkManagerWSO2.getOrderCreditCardCreditCardProposal(cardType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallbackNewApi<OrderCreditCardCreditCardProposalResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardCreditCardProposalResponse>) {
                        orderCreditCardCreditCardProposalObj.orderCreditCardCreditCardProposalResponse =
                            response.data
                        // Setting the wizard's data before emitting means the step already holds
                        // the object when the view reacts to the event.
                        stepSetData(orderCreditCardCreditCardProposalObj)
                        mPublisher.onNext(
                            OrderCreditCardState.SuccessGetCreditCardProposal(
                                orderCreditCardCreditCardProposalObj
                            )
                        )
                    }
                })
        )
    }

    /**
     * Sends the stored cardProposalId with the chosen offer; limitAmount is not part of this
     * request and is only forwarded to the consent check once the selection succeeds.
     */
    fun postOrderCreditCardCreditCardSelectProposal(productOfferId: String, limitAmount: String) {
        stepDisposable.add(
            OrderCreditCardNetworkManagerWSO2.postOrderCreditCardCreditCardSelectProposal(
                orderCreditCardCreditCardProposalObj.orderCreditCardCreditCardProposalResponse?.cardProposalId.toString(),
                productOfferId
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallbackNewApi<OrderCreditCardCreditCardSelectProposalResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardCreditCardSelectProposalResponse>) {
                        getConsentType(limitAmount)
                    }
                })
        )
    }

    /**
     * Checks out the stored proposal by its id and, on success, chains into the offer-id request.
     */
    private fun postOrderCreditCardCreditCardCheckoutProposal() {
        stepDisposable.add(
            OrderCreditCardNetworkManagerWSO2.postOrderCreditCardCreditCardCheckoutProposal(
                orderCreditCardCreditCardProposalObj.orderCreditCardCreditCardProposalResponse?.cardProposalId.toString()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallbackNewApi<OrderCreditCardCreditCardCheckoutProposalResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardCreditCardCheckoutProposalResponse>) {
                        getOrderCreditCardCreditCardOfferId()
                    }

                    // Only the first global error is examined; for the handled ids its message
                    // becomes the NotAuthorized payload, and every other id goes to the callback's
                    // default handling.
                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        // Error ids 71 and 72 are reported to the view as not authorized
                        when ((e.globalErrors[0] as _Global).id.toInt()) {
                            71, 72 -> {
                                mPublisher.onNext(
                                    OrderCreditCardState.NotAuthorized(
                                        (e.globalErrors[0] as _Global).message
                                    )
                                )
                            }
                            else -> super.onBusinessBlock(e)
                        }
                    }
                })
        )
    }

    /**
     * Requests the offer id for the stored proposal and, on success, publishes
     * SuccessConsentTypeRequest without reading the response body.
     */
    fun getOrderCreditCardCreditCardOfferId() {
        val api = OrderCreditCardNetworkManagerWSO2
                .getOrderCreditCardCreditCardOfferId(orderCreditCardCreditCardProposalObj.orderCreditCardCreditCardProposalResponse?.cardProposalId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<OrderCreditCardCreditCardOfferIdResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<OrderCreditCardCreditCardOfferIdResponse>) {
                        mPublisher.onNext(
                                OrderCreditCardState.SuccessConsentTypeRequest
                        )
                    }

                })
        stepDisposable.add(api)

    }

    /**
     * Asks which consent applies to the requested amount, using the fixed product id "99994" and
     * sub-category "creditFrame". A consentTypeCode of 2 or 3 leads to agreement initiation; any
     * other code finishes the check. Example: code 3 calls initiation with the same amount, while
     * code 1 publishes CreditCardEndFlow if the view is paused and SuccessConsentTypeRequest if it
     * is not.
     */
    fun getConsentType(moneyValueString: String) {
        val api = ElveRioNetworkManager
            .getConsentType(
                requestedCreditAmount = moneyValueString,
                mCreditProductID = "99994",
                creditActionTypeCode = null,
                creditSystemSubCategoryCode = "creditFrame"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ElveRioConsentTypeResponse>() {
                override fun onSuccessResponse(t: ElveRioConsentTypeResponse) {
                    when (t.consentTypeCode) {
                        2, 3 -> {
                            // The amount string is passed through unchanged, so the agreement is
                            // started for the same value that was checked.
                            initiation(moneyValueString)
                        }
                        else -> {
                            // A paused view gets an end-of-flow event rather than a success the
                            // screen could no longer handle.
                            if (viewIsOnPause) {
                                mPublisher.onNext(
                                    OrderCreditCardState.CreditCardEndFlow
                                )
                            } else {
                                mPublisher.onNext(
                                    OrderCreditCardState.SuccessConsentTypeRequest
                                )
                            }
                        }
                    }
                }
            })
        stepDisposable.add(api)
    }

    /**
     * Starts an agreement for "creditFrame" with the given amount and records the agreement's PDF
     * address before telling the view.
     */
    fun initiation(moneyValueString: String) {
        val api = ElveRioNetworkManager
            .initiation("creditFrame", moneyValueString)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ElveRioAgreementInitResponse>() {
                override fun onSuccessResponse(t: ElveRioAgreementInitResponse) {
                    // If multiLanguagePdf is null, the safe call yields null and toString stores
                    // the text "null" rather than a null value.
                    orderCreditCardCreditCardProposalObj.pdfUrl = t.multiLanguagePdf?.pdfUrl.toString()
                    if (viewIsOnPause) {
                        mPublisher.onNext(
                            OrderCreditCardState.CreditCardEndFlow
                        )
                    } else {
                        // The whole agreement response is sent to the view, not just the PDF
                        // address kept in the shared object.
                        mPublisher.onNext(
                            OrderCreditCardState.SuccessAgreement(t)
                        )
                    }
                }
            })
        stepDisposable.add(api)
    }

    /**
     * Records the consent data with the fixed product id "99994" and publishes NotAgreeConsent on
     * success; the `!!` throws NullPointerException if creditConsents returns null.
     */
    fun saveConsentNotAgree(mConsentData: ConsentData) {
        val api = ElveRioNetworkManager
            .creditConsents(
                ElveRioConsentRequest(
                    consentExpirationDate = mConsentData.mConsentExpirationDate,
                    credits = mConsentData.mCredits,
                    existingEvents = mConsentData.mExistingEvents,
                    newConsentExpirationDate = mConsentData.mNewConsentExpirationDate,
                    requestConsentExpirationDate = mConsentData.mRequestConsentExpirationDate,
                    consentStatusCode = mConsentData.mConsentStatusCode,
                    creditProductId = "99994"
                )
            )!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ElveRioConsentTypeResponse>() {
                override fun onSuccessResponse(t: ElveRioConsentTypeResponse) {
                    mPublisher.onNext(
                        OrderCreditCardState.NotAgreeConsent
                    )
                }

                // The error overrides only delegate to the base callback, so failures get its
                // default handling.
                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    super.onCaErrorResponse(errorObject)
                }

                override fun onGeneralError() {
                    super.onGeneralError()
                }

                override fun onBusinessBlock(e: BranotecException) {
                    super.onBusinessBlock(e)
                }
            })
        stepDisposable.add(api)
    }

    /**
     * Sends the same consent request as saveConsentNotAgree, but on success it runs getConsentType
     * again with the amount. The flow then goes back through the code 2 or 3 decision, so saving
     * can lead on to initiation or end the step.
     */
    fun saveConsent(moneyValueString: String, mConsentData: ConsentData) {
        val api = ElveRioNetworkManager
            .creditConsents(
                ElveRioConsentRequest(
                    consentExpirationDate = mConsentData.mConsentExpirationDate,
                    credits = mConsentData.mCredits,
                    existingEvents = mConsentData.mExistingEvents,
                    newConsentExpirationDate = mConsentData.mNewConsentExpirationDate,
                    requestConsentExpirationDate = mConsentData.mRequestConsentExpirationDate,
                    consentStatusCode = mConsentData.mConsentStatusCode,
                    creditProductId = "99994"
                )
            )!!
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ElveRioConsentTypeResponse>() {
                override fun onSuccessResponse(t: ElveRioConsentTypeResponse) {
                    getConsentType(moneyValueString)
                }

            })
        stepDisposable.add(api)
    }

    // Publishes an empty proposal after a delay instead of calling the server
    private fun mockOrderCreditCardCreditCardProposal() {
        val mockOrderCreditCard = OrderCreditCardCreditCardProposalResponse()
        // Handler() is bound to the looper of the calling thread, so the block runs on that thread
        // after 5000 milliseconds; this subscription is not added to stepDisposable.
        Handler().postDelayed({
            orderCreditCardCreditCardProposalObj.orderCreditCardCreditCardProposalResponse =
                mockOrderCreditCard
            stepSetData(orderCreditCardCreditCardProposalObj)
            mPublisher.onNext(OrderCreditCardState.SuccessGetCreditCardProposal(orderCreditCardCreditCardProposalObj))
        }, 5000)
    }
}
