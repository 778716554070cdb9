/*
 * Drives the first step of a credit-limit increase wizard. It loads the step's messages and then
 * the chosen card's details, and it runs the order-id, consent, agreement and PDF requests that
 * the screen starts. Every request runs on the io scheduler, delivers on the Android main thread
 * and is added to stepDisposable. Results reach the screen only as IncreaseCreditLimitState events
 * on mPublisher. chosenCardId must be set before stepFetchData. The consent chain goes from
 * saveConsent to getConsentType to initiation, and viewIsOnPause decides whether a finished
 * request ends the flow or updates the screen.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

import com.velvitra.api.network.model.CreditLimitGetOrderIdBody
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardDetails
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitOrderIdResponse
import com.velvitra.api.network.wso2.increaseCreditLimitWSO2.IncreaseCreditLimitNetworkManagerWSO2
import com.velvitra.features.flows.increaseCredit.model.ConsentData
import com.velvitra.features.flows.increaseCredit.model.IncreaseCreditLimitStep1Obj
import com.elverio.credit_data_api.network.chana.ElveRioNetworkManager
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentRequest
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentTypeResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.base.wso2._Global
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList

/**
 * Product number sent with the consent-type request and with both consent-save requests.
 */
const val CONSENT_TYPE_PRODUCT_ID = "99996" // product number
/**
 * Consent code used both to query the consent type and to start the agreement in initiation.
 */
const val CONSENT_TYPE_CODE = "creditFrame"
/**
 * Process type for the messages lookup; the step 2 view model in this package reuses it with its
 * own step description.
 */
const val MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION = "CREDIT_LIMIT_EXTEND"
const val MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION = "TYPE_AN_AMOUNT"

class IncreaseCreditLimitStep1VM : BaseWizardViewModel<IncreaseCreditLimitStep1Obj>() {
    /**
     * Cleared by stepReloadData, so a reload starts with no order id counted as created.
     */
    internal var isOrderIdCreated = false
    /**
     * Read when consent-type or agreement results arrive: while true, those results publish
     * CreditCardEndFlow instead of the state that updates the screen.
     */
    internal var viewIsOnPause = false
    /**
     * One shared instance that the message and card-detail callbacks fill in turn and initiation
     * later adds the PDF url to, so every published SuccessCardDetails carries this same object.
     */
    private val step1Obj = IncreaseCreditLimitStep1Obj()
    /**
     * Card id passed to getCardDetails; the empty default is sent as is if the screen never sets
     * it.
     */
    internal var chosenCardId = ""

    /**
     * Single channel for all results of this step; as a PublishSubject it delivers only events
     * emitted after the screen subscribes, so a late subscriber misses earlier results.
     */
    val mPublisher: PublishSubject<IncreaseCreditLimitState> = PublishSubject.create()

    /**
     * Resets the order-id flag and tells the screen to refresh before refetching, so RefreshScreen
     * precedes any new data events.
     */
    override fun stepReloadData() {
        super.stepReloadData()
        isOrderIdCreated = false
        mPublisher.onNext(IncreaseCreditLimitState.RefreshScreen)
        stepFetchData()
    }

    /**
     * First link of the loading chain: card details are requested only when messages arrive with
     * non-null data, so a null payload stops the chain with nothing published.
     */
    override fun stepFetchData() {
        val messagesApi = IncreaseCreditLimitNetworkManagerWSO2.getMessages(MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION, MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<CreditCardMessagesResponse>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CreditCardMessagesResponse>>) {
                        response.data?.let {
                            step1Obj.messagesResponse = it
                            getCardDetails()
                        }
                    }
                })
        stepDisposable.add(messagesApi)
    }

    /**
     * Stores the card details and calls stepSetData before publishing, so the base wizard holds
     * the data by the time the screen reacts.
     */
    private fun getCardDetails() {
        val creditCardDetailsApi = IncreaseCreditLimitNetworkManagerWSO2.getCreditCardDetails(chosenCardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<IncreaseCreditLimitCreditCardDetails>() {
                    override fun onSuccessResponse(response: ResponseProtocol<IncreaseCreditLimitCreditCardDetails>) {
                        step1Obj.creditCardDetailsResponse = response.data
                        stepSetData(step1Obj)
                        mPublisher.onNext(IncreaseCreditLimitState.SuccessCardDetails(step1Obj))
                    }

                    // Business-block errors still hand the partly filled object to stepSetData.
                    // When the first entry of globalErrors has id 37 or 42 the screen gets
                    // NotAuthorized; any other id goes to the base callback's default handling.
                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        stepSetData(step1Obj)
                        if ((e.globalErrors[0] as _Global).id.toInt() == 37 || (e.globalErrors[0] as _Global).id.toInt() == 42)
                            mPublisher.onNext(IncreaseCreditLimitState.NotAuthorized)
                        else super.onBusinessBlock(e)
                    }
                })
        stepDisposable.add(creditCardDetailsApi)
    }


    /**
     * Publishes GotOrderId with the returned order id, or an empty string when the response has
     * none.
     */
    fun getOrderId(getOrderIdBody: CreditLimitGetOrderIdBody) {
        val orderIdApi = IncreaseCreditLimitNetworkManagerWSO2.getOrderId(getOrderIdBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<IncreaseCreditLimitOrderIdResponse>() {
                    override fun onSuccessResponse(response: ResponseProtocol<IncreaseCreditLimitOrderIdResponse>) {
                        mPublisher.onNext(IncreaseCreditLimitState.GotOrderId(response.data.orderId ?: ""))
                    }
                })
        stepDisposable.add(orderIdApi)
    }

    /**
     * Type codes 2 and 3 go straight on to initiation with the same amount. Any other code ends
     * the consent chain here, publishing CreditCardEndFlow if the view is paused and
     * SuccessConsentTypeRequest otherwise.
     */
    fun getConsentType(moneyValueString: String) {
        var disposable: Disposable
        // subscribeWith returns the callback itself, which apply stores in disposable so it can be
        // added to stepDisposable below.
        ElveRioNetworkManager.getConsentType(moneyValueString, CONSENT_TYPE_PRODUCT_ID, null, CONSENT_TYPE_CODE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ElveRioConsentTypeResponse>() {
                    override fun onSuccessResponse(t: ElveRioConsentTypeResponse) {
                        when (t.consentTypeCode) {
                            2, 3 -> initiation(moneyValueString)
                            else ->
                                if (viewIsOnPause) {
                                    mPublisher.onNext(IncreaseCreditLimitState.CreditCardEndFlow)
                                } else {
                                    mPublisher.onNext(IncreaseCreditLimitState.SuccessConsentTypeRequest)
                                }
                        }
                    }
                }).apply { disposable = this }
        stepDisposable.add(disposable)
    }

    /**
     * Saves the returned PDF url on step1Obj, then publishes SuccessAgreement with the whole
     * response, or CreditCardEndFlow if the view is paused.
     */
    fun initiation(moneyValueString: String) {
        var disposable: Disposable
        ElveRioNetworkManager.initiation(CONSENT_TYPE_CODE, moneyValueString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ElveRioAgreementInitResponse>() {
                    override fun onSuccessResponse(t: ElveRioAgreementInitResponse) {
                        step1Obj.pdfUrl = t.multiLanguagePdf?.pdfUrl.toString()
                        if (viewIsOnPause) {
                            mPublisher.onNext(IncreaseCreditLimitState.CreditCardEndFlow)
                        } else {
                            mPublisher.onNext(IncreaseCreditLimitState.SuccessAgreement(t))
                        }

                    }
                }).apply { disposable = this }
        stepDisposable.add(disposable)
    }


    /**
     * Sends the consent data with the fixed product number and publishes NotAgreeConsent once the
     * request succeeds; the response body is not read.
     */
    fun saveConsentNotAgree(mConsentData: ConsentData) {
        var disposable: Disposable
        ElveRioNetworkManager.creditConsents(ElveRioConsentRequest(mConsentData.mConsentExpirationDate,
                mConsentData.mCredits, mConsentData.mExistingEvents, mConsentData.mNewConsentExpirationDate,
                mConsentData.mRequestConsentExpirationDate, mConsentData.mConsentStatusCode, CONSENT_TYPE_PRODUCT_ID))!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ElveRioConsentTypeResponse>() {
                    override fun onSuccessResponse(t: ElveRioConsentTypeResponse) {
                        mPublisher.onNext(IncreaseCreditLimitState.NotAgreeConsent)
                    }
                }).apply { disposable = this }
        stepDisposable.add(disposable)
    }


    /**
     * Sends the same request as saveConsentNotAgree but publishes nothing itself: only when the
     * consent status code is 1 does it go on to getConsentType for the given amount, which may in
     * turn call initiation.
     */
    fun saveConsent(moneyValueString: String, mConsentData: ConsentData) {
        var disposable: Disposable
        ElveRioNetworkManager.creditConsents(ElveRioConsentRequest(mConsentData.mConsentExpirationDate,
                mConsentData.mCredits, mConsentData.mExistingEvents, mConsentData.mNewConsentExpirationDate,
                mConsentData.mRequestConsentExpirationDate, mConsentData.mConsentStatusCode, CONSENT_TYPE_PRODUCT_ID))!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ElveRioConsentTypeResponse>() {
                    override fun onSuccessResponse(t: ElveRioConsentTypeResponse) {
                        if (mConsentData.mConsentStatusCode == 1)
                            getConsentType(moneyValueString)
                    }
                }).apply { disposable = this }
        stepDisposable.add(disposable)
    }

    /**
     * Decodes the url-encoded value as UTF-8 before the prefix is dropped; the PDF response
     * reaches the screen as SuccessPdfAgreement.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getPdf(data: String) {
        var disposable: Disposable
        // the decoded value carries a fixed 16-character prefix before the pdf reference
        ElveRioNetworkManager.getPdf(URLDecoder.decode(data, StandardCharsets.UTF_8.name()).drop(16))!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ElveRioGeneralPdfResponse>() {
                    override fun onSuccessResponse(t: ElveRioGeneralPdfResponse) {
                        mPublisher.onNext(IncreaseCreditLimitState.SuccessPdfAgreement(t))
                    }
                }).apply { disposable = this }
        stepDisposable.add(disposable)
    }

    // 15 when the amount is not a multiple of 500, otherwise 18
    fun getNumberStaticErrorText(moneyValue: BigDecimal): Int {
        // Works on the amount as a float: 1250 leaves 250 and gives 15, while 1500 leaves 0 and
        // gives 18. A negative amount such as -250 leaves -250, which is not above zero, so it
        // also gives 18.
        return if (moneyValue.toFloat() % 500F > 0)
            15
        else
            18
    }
}
