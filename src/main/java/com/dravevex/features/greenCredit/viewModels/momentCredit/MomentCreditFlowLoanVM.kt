/*
 * Runs the network calls behind a loan-request flow and checks the loan form's inputs before a
 * request is sent. The flow covers starting a credit agreement, saving consent, fetching the
 * consent type, downloading the agreement PDF, checking the loan request and sending a report.
 * Each call is subscribed on the io scheduler and observed on the main thread. On success it
 * writes its results into the shared MomentCreditPopulate held in the caller's LiveData, then
 * posts a MomentCreditOrderState to mFirstLiveData. Order matters: initAgreementDialog fills the
 * consent credits and events that saveConsentWithoutType sends later, and getPdf needs a pdfUrl
 * stored by an earlier call.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.dravevex.features.greenCredit.steps.momentLoan.MomentCreditFlowLoan
import com.ralraro.network.leagalInforamtionLoan.ChanaNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.LoanRequestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class MomentCreditFlowLoanVM : BaseViewModelFlow<MomentCreditPopulate>() {

    /**
     * This is the single state channel the screen observes. Loading is posted by load and
     * initAgreementDialog. Every other value comes from a success callback, so it replaces the
     * previous state rather than adding to it.
     */
    val mFirstLiveData = MutableLiveData<MomentCreditOrderState?>()

    val mRemoteSource = GreenCreditNetworkManagerRest
    val mChanaNetwork = ChanaNetworkManager

    /**
     * This only marks the screen as loading. The passed data is not read.
     */
    override fun load(data: MutableLiveData<MomentCreditPopulate>) {
        this.mFirstLiveData.value = MomentCreditOrderState.Loading
    }

    fun initAgreementDialog(data: MutableLiveData<MomentCreditPopulate>?) {
        this.mFirstLiveData.value = MomentCreditOrderState.Loading
        // The loan purpose is parsed to Int on the calling thread before the request starts. A
        // non-numeric purpose therefore throws NumberFormatException here, while a null purpose is
        // passed as null. A missing amount is sent as an empty string.
        val callback =
            mChanaNetwork.initiation(
                "loans",
                data?.value?.mLoanAmount ?: "",
                data?.value?.mLoanPurpose?.let { Integer.parseInt(it) })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<CreditAgreementInitResponse>() {
                    override fun onSuccessResponse(t: CreditAgreementInitResponse) {
                        // The safe-call chains mean that nothing is stored when mConsentData is
                        // null. pdfUrl becomes null when the response has no multiLanguagePdf. The
                        // shared data is updated before the state is posted, so observers that
                        // read it see the new values.
                        data?.value?.pdfUrl = t.multiLanguagePdf?.pdfUrl
                        data?.value?.mConsentData?.mCredits = t.credits
                        data?.value?.mConsentData?.mExistingEvents = t.existingEvents
                        data?.value?.mCreditAgreementInitResponse = t
                        mFirstLiveData.value =
                            MomentCreditOrderState.SuccessAgreementInit(agreementResponse = t)
                    }
                })
        // The subscription is kept in the base class's composite, together with the others.
        this.mBaseCompositeDisposable.add(callback)
    }

    /**
     * No Loading state is posted here. Missing fields are sent as empty strings, and a missing
     * firstPaymentDate is sent as 1. The third argument is always null.
     */
    fun getConsentType(data: MutableLiveData<MomentCreditPopulate>?) {
        val callback = GreenCreditNetworkManager.getMomentConsentType(
            data?.value?.mLoanAmount ?: "",
            data?.value?.mCreditProductId ?: "",
            null,
            data?.value?.mCreditOfferId ?: "",
            data?.value?.mLoanPurpose ?: "",
            data?.value?.mLoanRequestedPurposeDescription ?: "",
            data?.value?.requestedLoanPeriod ?: "",
            data?.value?.firstPaymentDate ?: 1
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object :
                    BranotecCallback<ChanaConsentTypeResponse>() {
                    override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                        // This overwrites any pdfUrl stored by initAgreementDialog, so a later
                        // getPdf fetches the document named by this response.
                        data?.value?.pdfUrl = t.multiLanguagePdf?.pdfUrl
                        mFirstLiveData.value =
                            MomentCreditOrderState.SuccessCreditConsent(
                                success = t
                            )
                    }
                })
        this.mBaseCompositeDisposable.add(callback)
    }

    fun saveConsentWithoutType(data: MutableLiveData<MomentCreditPopulate>?) {
        // The request is built from whatever mConsentData holds at this moment, and any of those
        // fields may be null. The loan purpose parsing has the same NumberFormatException rule as
        // in initAgreementDialog.
        val callback = mChanaNetwork.creditConsents(
            CreditConsentRequest(
                data?.value?.mConsentData?.mConsentExpirationDate,
                data?.value?.mConsentData?.mCredits,
                data?.value?.mConsentData?.mExistingEvents,
                data?.value?.mConsentData?.mNewConsentExpirationDate,
                data?.value?.mConsentData?.mRequestConsentExpirationDate,
                data?.value?.mConsentData?.mConsentStatusCode,
                data?.value?.mCreditProductId,
                loanPurposeCode = data?.value?.mLoanPurpose?.let { Integer.parseInt(it) })
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChanaConsentTypeResponse>() {
                override fun onSuccessResponse(t: ChanaConsentTypeResponse) {
                    val concensType = data?.value?.mConsentData?.mConsentStatusCode
                    // With status code 1 the flow chains into getConsentType, and no state is
                    // posted from this response; the screen's next state comes from that call. A
                    // null code, or any other value, posts SuccessCreditConsentNotAgree with this
                    // response.
                    if (concensType == 1)
                        getConsentType(data)
                    else mFirstLiveData.value =
                        MomentCreditOrderState.SuccessCreditConsentNotAgree(
                            success = t
                        )
                }
            })
        this.mBaseCompositeDisposable.add(callback)
    }

    fun getPdf(
        data: MutableLiveData<MomentCreditPopulate>?
    ) {
        // Precondition: pdfUrl must already be set by initAgreementDialog or getConsentType.
        // Decoding turns %xx escapes and '+' into plain characters before the path is trimmed.
        val url =
            URLDecoder.decode(data?.value?.pdfUrl, StandardCharsets.UTF_8.name())


        val callback = mRemoteSource.getPdf(
            url.drop(16)
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    data?.value?.pdfData = t.data
                    mFirstLiveData.value =
                        MomentCreditOrderState.SuccessPdfAgreement(
                            success = t
                        )
                }
            })

        this.mBaseCompositeDisposable.add(callback)
    }

    fun approveMomentLoanRequest(data: MutableLiveData<MomentCreditPopulate>?) {
        // The same fields as getConsentType are sent, with the same empty-string and 1 defaults,
        // but in a different argument order.
        val callback =
            GreenCreditNetworkManager.checkMomentLoanRequest(
                data?.value?.mCreditOfferId ?: "",
                data?.value?.mCreditProductId ?: "",
                data?.value?.mLoanPurpose ?: "",
                data?.value?.mLoanRequestedPurposeDescription ?: "",
                data?.value?.mLoanAmount ?: "",
                data?.value?.requestedLoanPeriod ?: "",
                data?.value?.firstPaymentDate ?: 1
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<LoanRequestResponse>() {
                    override fun onSuccessResponse(t: LoanRequestResponse) {
                        // The response is stored before ApproveCreditSuccess is posted, so later
                        // steps can read it from the shared data.
                        data?.value?.mLoanRequestResponse = t
                        mFirstLiveData.value =
                            MomentCreditOrderState.ApproveCreditSuccess(
                                data = t
                            )
                    }
                })
        this.mBaseCompositeDisposable.add(callback)
    }


    fun reportDwh(
        mRequestNumber: Int?,
        mConditionError: Int?,
        mConfirmAmount: Int?,
        mReceivedAmount: Int?,
        mMaxPayment: String?,
        mInterestRate: Int?,
        mNumOfPayments: String?,
        mNumTimes: Int?
    ) {
        // All arguments are passed through unchanged. The call runs in the background and touches
        // neither the shared data nor mFirstLiveData.
        val callback =
            GreenCreditNetworkManagerRest.reportDwh(
                mRequestNumber,
                mConditionError,
                mConfirmAmount,
                mReceivedAmount,
                mMaxPayment,
                mInterestRate,
                mNumOfPayments,
                mNumTimes
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<Any>() {
                    // Both callbacks are overridden with empty bodies, so neither an error nor a
                    // success produces any visible result.
                    override fun onGeneralError() {
                    }

                    override fun onSuccessResponse(t: Any) {
                    }
                })
        this.mBaseCompositeDisposable.add(callback)
    }

    /**
     * This returns the conditionNumber of the first failed check, in this order: zero amount,
     * below minimum, above maximum, no period chosen, empty other period, other period too short,
     * other period too long, empty payment date. NO_ERROR is returned only when all checks pass.
     * Missing init-response bounds fall back to 0, so any positive amount then fails the maximum
     * check. For example, with a minimum of 1000 and a maximum of 5000, an amount of 6000 returns
     * ONE.
     */
    fun isConditionSatisfied(
        data: MutableLiveData<MomentCreditPopulate>?,
        mLoanAmountEditText: Int,
        mPaymentDateEditText: String,
        mIsOneTimePeriod: Boolean,
        mIsOtherPeriod: Boolean,
        mOtherPeriod: String
    ): Int {
        // Zero is checked first, so it reports SEVEN rather than the below-minimum error.
        return if (mLoanAmountEditText == 0 || mLoanAmountEditText.equals("")) {
            MomentCreditFlowLoan.ConditionError.SEVEN.conditionNumber
        } else if (mLoanAmountEditText < data?.value?.mInitLoanRequestResponse?.possibleMinLoanAmount ?: 0) {
            MomentCreditFlowLoan.ConditionError.SIX.conditionNumber
        } else if (mLoanAmountEditText > data?.value?.mInitLoanRequestResponse?.possibleMaxLoanAmount ?: 0) {
            MomentCreditFlowLoan.ConditionError.ONE.conditionNumber
        } else if (!mIsOneTimePeriod && !mIsOtherPeriod) {
            MomentCreditFlowLoan.ConditionError.TWO.conditionNumber
        } else if (mIsOtherPeriod && mOtherPeriod.isEmpty()) {
            MomentCreditFlowLoan.ConditionError.THREE.conditionNumber
        } else if (mIsOtherPeriod && mOtherPeriod.isNotEmpty() && Integer.parseInt(mOtherPeriod) < (data?.value?.mInitLoanRequestResponse?.loanMinPeriod ?: 0)) {
            MomentCreditFlowLoan.ConditionError.FOUR.conditionNumber
        } else if (mIsOtherPeriod && mOtherPeriod.isNotEmpty() && Integer.parseInt(mOtherPeriod) > (data?.value?.mInitLoanRequestResponse?.loanMaxPeriod ?: 0)) {
            MomentCreditFlowLoan.ConditionError.EIGHT.conditionNumber
        } else if (mPaymentDateEditText.isEmpty()) {
            MomentCreditFlowLoan.ConditionError.FIVE.conditionNumber
        } else MomentCreditFlowLoan.ConditionError.NO_ERROR.conditionNumber
    }
}
