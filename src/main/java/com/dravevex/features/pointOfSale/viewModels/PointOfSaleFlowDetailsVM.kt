/*
 * Runs the point-of-sale loan flow for one PointOfSalePopulate held in a caller's LiveData. It
 * sends the start request, or uses mock data, and then the consent, agreement and PDF requests.
 * Each request runs on the io scheduler and delivers its result on the main thread. A successful
 * result is written back into the populate object and emitted as a PointOfSaleOrderState on
 * mPublisher; only the mock start result goes to mLiveData instead. Later calls read
 * mPOSCarStartResponse, which only the start step writes, and getPdf reads the pdfUrl stored by
 * consentTypeRequest or initAgreementDialog, so the start step and one of those must come first.
 */
package com.dravevex.features.pointOfSale.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.utills.mock.MockRepo
import com.dravevex.utills.mock.StartResponseForMock
import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager
import com.ralraro.network.request.LoanRequestNetworkManagerRest
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.requests.loan.wso2.CarsProviderInfo
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.melnovan.MockUtils
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class PointOfSaleFlowDetailsVM : BaseViewModelFlow<PointOfSalePopulate>() {

    /**
     * Receives only the mock start state; real network results go to mPublisher.
     */
    private val mLiveData: MutableLiveData<PointOfSaleOrderState> = MutableLiveData()
    /**
     * A PublishSubject does not replay past items, so only subscribers attached before an emission
     * receive it; reload re-emits the start response for this reason.
     */
    private val mPublisher: PublishSubject<PointOfSaleOrderState> =
        PublishSubject.create<PointOfSaleOrderState>()
    /**
     * Refers to ChanaNetworkManager itself rather than creating an instance; all consent and
     * agreement calls below go through it.
     */
    private val mChanaNetwork = ChanaNetworkManager

    fun getMLiveData(): MutableLiveData<PointOfSaleOrderState> {
        return mLiveData
    }

    fun getMPublisher(): PublishSubject<PointOfSaleOrderState> {
        return mPublisher
    }

    /**
     * Loading the flow always means running the start step.
     */
    override fun load(data: MutableLiveData<PointOfSalePopulate>) {
        callOnStart(data)
    }

    fun callOnStart(data: MutableLiveData<PointOfSalePopulate>?) {
        // The mock branch builds a start ResponseProtocol from MockRepo data and stores it in the
        // populate, so reload and the consent calls find a start response as in the real flow. The
        // state posted to mLiveData carries a second value fetched from MockRepo.
        if (MockUtils.isMockEnable()) {
            val response = ResponseProtocol<POSCarStartResponseModelWSO2>()
            val startResponse: StartResponseForMock = MockRepo.getPosStartResponse()
            response.apply {
                this.data = startResponse.data
                this.messages = startResponse.messages
            }.also { data?.value?.mPOSCarStartResponse = it }
            mLiveData.value = PointOfSaleOrderState.OnMockStartResponse(MockRepo.getPosStartResponse())
        } else {
            // Without proposalSuppliersResponse nothing is sent and no state is emitted.
            if (data?.value?.proposalSuppliersResponse != null) {

                // Reads the first proposal, so it expects a non-empty proposalList, where an empty
                // one makes get(0) throw. Car provider details are sent only when
                // creditOfferBundleSource is exactly "PUBLIC_CAR"; any other value, or null, sends
                // null.
                val getOrder = if (data?.value?.proposalSuppliersResponse?.proposalList?.get(0)?.creditOfferBundleSource == "PUBLIC_CAR") {
                    // The string parameters use toString(), so an absent key becomes the text
                    // "null" rather than null.
                    PointOfSaleDataManager.run {

                        // For the numeric parameters an absent key or a non-numeric value gives
                        // null.
                        CarsProviderInfo(
                            posDeepLinkParams["pcTp"].toString(),
                            posDeepLinkParams["carType"].toString(),
                            posDeepLinkParams["pcb"].toString(),
                            posDeepLinkParams["pca"].toString(),
                            posDeepLinkParams["pcm"].toString(),
                            posDeepLinkParams["pcl"]?.toLongOrNull(),
                            posDeepLinkParams["pcy"]?.toIntOrNull(),
                            posDeepLinkParams["pcc"].toString(),
                            posDeepLinkParams["sub"].toString(),
                            posDeepLinkParams["PCMMC"]?.toIntOrNull()
                        )
                    }
                } else {
                    null
                }


                // The product code is parsed as Float and then truncated to Int, so "12.0" becomes
                // 12, and a non-numeric code throws NumberFormatException. offerFlowType and
                // creditProposalId pass through toString(), so a missing value is sent as "null".
                var disposableStartPosLoanRequest = PointOfSaleNetworkManager.onStartPosRequest(
                    data?.value?.mProposalObject?.theOfferedProposal?.creditProductUniqueCode?.code?.toFloat()?.toInt(),
                    data?.value?.proposalSuppliersResponse?.offerFlowType.toString(),
                    data?.value?.mProposalObject?.creditProposalId.toString(),
                    data?.value?.mProposalObject?.calculatedProposalDetails?.proposalAmount,
                    data?.value?.proposalSuppliersResponse?.proposalList?.get(0)?.catalogProductDetails?.loanMarketingPurpose?.code,
                    getOrder
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        BranotecCallbackNewApi<POSCarStartResponseModelWSO2>() {
                        // Stores the response before emitting, so observers reacting to the state
                        // can already read mPOSCarStartResponse.
                        override fun onSuccessResponse(t: ResponseProtocol<POSCarStartResponseModelWSO2>) {
                            data?.value?.mPOSCarStartResponse = t
                            mPublisher.onNext(PointOfSaleOrderState.OnStartPosLoanRequestSuccess(t))
                        }

                        // The OTP case stores no start response, so reload will not emit
                        // ReloadOnStart for it.
                        override fun onOtpStepRequired() {
                            mPublisher.onNext(PointOfSaleOrderState.OnStartPosLoanRequestOtpStepRequired)
                        }
                    })
                // Tracked in the shared composite disposable, like every request in this class.
                mBaseCompositeDisposable.add(disposableStartPosLoanRequest)
            }
        }
    }

    override fun reload(data: MutableLiveData<PointOfSalePopulate>?) {
        // The base reload runs first, then the stored start response is re-emitted for subscribers
        // that missed the first emission.
        super.reload(data)
        // ReloadOnStart is emitted only once mPOSCarStartResponse was set, by a successful start
        // response or the mock branch.
        data?.value?.mPOSCarStartResponse?.let {
            mPublisher.onNext(PointOfSaleOrderState.ReloadOnStart(it))
        }
    }

    // call temporal request to get consent type.
    fun getTemporalRequest(data: MutableLiveData<PointOfSalePopulate>?) {
        // Sends only the product code, which becomes "null" if there is no start response. The
        // response body is ignored, and the consent type is requested only after this call
        // succeeds.
        var disposable = mChanaNetwork.consentTemporalRequest(
            data?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.creditProductUniqueCode?.code.toString()
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    consentTypeRequest(data)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    //consentTypeRequest
    fun consentTypeRequest(data: MutableLiveData<PointOfSalePopulate>?) {
        // Amount and product code are sent as strings built with toString(), so missing values go
        // out as "null".
        val disposableConsentType =
            mChanaNetwork.getConsentType(
                data?.value?.mPOSCarStartResponse?.data?.loanDefinition?.amount.toString(),
                data?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.creditProductUniqueCode?.code.toString()
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {

                    override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                        // Saves the consent PDF location for a later getPdf call.
                        data?.value?.pdfUrl = t.multiLanguagePdf?.pdfUrl
                        mPublisher.onNext(PointOfSaleOrderState.SuccessCreditConsent(t))
                    }
                })
        mBaseCompositeDisposable.add(disposableConsentType)
    }

    // init agreement dialog
    fun initAgreementDialog(data: MutableLiveData<PointOfSalePopulate>?) {
        // Always uses the fixed "loans" value as the first argument, together with the amount and
        // loan purpose code from the start response.
        val disposableInitPdf =
            mChanaNetwork.initiation(
                "loans",
                data?.value?.mPOSCarStartResponse?.data?.loanDefinition?.amount.toString(),
                data?.value?.mPOSCarStartResponse?.data?.loanDefinition?.loanPurposeCode?.code
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<CreditAgreementInitResponse>() {
                    override fun onSuccessResponse(t: CreditAgreementInitResponse) {
                        data?.value?.pdfUrl = t.multiLanguagePdf?.pdfUrl
                        // These two values are what saveConsent and saveConsentWithOutConsentType
                        // later read from mConsentData. If mConsentData is null, they are not
                        // stored.
                        data?.value?.mConsentData?.mCredits = t.credits
                        data?.value?.mConsentData?.mExistingEvents = t.existingEvents
                        data?.value?.mCreditAgreementInitResponse = t
                        mPublisher.onNext(PointOfSaleOrderState.SuccessAgreementInit(t))
                    }
                })
        mBaseCompositeDisposable.add(disposableInitPdf)
    }

    // post credit consent with consent type
    fun saveConsent(data: MutableLiveData<PointOfSalePopulate>?) {
        // Builds the consent from mConsentData and the start response, with a fixed systemCode. On
        // success, flatMap fetches the consent type again, and only that second response reaches
        // the callback. If the post fails, the second request is not made.
        val disposableCreditConsent =
            mChanaNetwork.creditConsents(
                CreditConsentRequest(
                    consentExpirationDate = data?.value?.mConsentData?.mConsentExpirationDate,
                    credits = data?.value?.mConsentData?.mCredits,
                    existingEvents = data?.value?.mConsentData?.mExistingEvents,
                    newConsentExpirationDate = data?.value?.mConsentData?.mNewConsentExpirationDate,
                    requestConsentExpirationDate = data?.value?.mConsentData?.mRequestConsentExpirationDate,
                    consentStatusCode = data?.value?.mConsentData?.mConsentStatusCode,
                    creditProductId = data?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.creditProductUniqueCode?.code.toString(),
                    systemCode = "99",
                    loanPurposeCode = data?.value?.mPOSCarStartResponse?.data?.loanDefinition?.loanPurposeCode?.code
                )
            ).flatMap {
                // The post's own result is discarded; only the consent-type response continues
                // down the chain.
                mChanaNetwork.getConsentType(
                    data?.value?.mPOSCarStartResponse?.data?.loanDefinition?.amount.toString(),
                    data?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.creditProductUniqueCode?.code.toString()
                )
            }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                    override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                        mPublisher.onNext(PointOfSaleOrderState.SuccessCreditConsent(t))
                    }
                })
        mBaseCompositeDisposable.add(disposableCreditConsent)
    }

    // post credit consent without consent type
    fun saveConsentWithOutConsentType(data: MutableLiveData<PointOfSalePopulate>?) {
        // Sends the same request as saveConsent but makes no follow-up call. The post's own
        // response is emitted as SuccessCreditConsentNotAgree.
        val disposableCreditConsent =
            mChanaNetwork.creditConsents(
                CreditConsentRequest(
                    consentExpirationDate = data?.value?.mConsentData?.mConsentExpirationDate,
                    credits = data?.value?.mConsentData?.mCredits,
                    existingEvents = data?.value?.mConsentData?.mExistingEvents,
                    newConsentExpirationDate = data?.value?.mConsentData?.mNewConsentExpirationDate,
                    requestConsentExpirationDate = data?.value?.mConsentData?.mRequestConsentExpirationDate,
                    consentStatusCode = data?.value?.mConsentData?.mConsentStatusCode,
                    creditProductId = data?.value?.mPOSCarStartResponse?.data?.theOfferedProduct?.creditProductUniqueCode?.code.toString(),
                    systemCode = "99",
                    loanPurposeCode = data?.value?.mPOSCarStartResponse?.data?.loanDefinition?.loanPurposeCode?.code
                )
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                    override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                        mPublisher.onNext(PointOfSaleOrderState.SuccessCreditConsentNotAgree(t))
                    }
                })
        mBaseCompositeDisposable.add(disposableCreditConsent)
    }

    // get pdf
    @Throws(UnsupportedEncodingException::class)
    fun getPdf(data: MutableLiveData<PointOfSalePopulate>?) {
        // Despite its name, encodedString holds the UTF-8 percent-decoded pdfUrl, so "%2F" becomes
        // "/". pdfUrl must already have been stored by consentTypeRequest or initAgreementDialog.
        val encodedString:String = URLDecoder.decode(data?.value?.pdfUrl,StandardCharsets.UTF_8.name())
        // drop(16) removes the first 16 characters of the decoded URL: a 40-character string
        // passes its last 24, and one of 16 characters or fewer passes an empty string.
        val disposable = LoanRequestNetworkManagerRest.getPdf(encodedString.drop(16))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    // Keeps the PDF data in the populate so observers handling SuccessPdfAgreement
                    // can read it there or from the emitted response.
                    data?.value?.pdfData = t.data
                    mPublisher.onNext(PointOfSaleOrderState.SuccessPdfAgreement(t))
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }
}
