/*
 * Drives the success step of the moment-credit flow. load submits the loan request built from
 * fields of the shared MomentCreditPopulate, stores the approve response there and posts
 * SuccessCreditSuccess on mFirstLiveData. getPdf posts InitPdfAgreement first, then fetches the
 * agreement document from a URL in the populate's loan-request response and stores the returned
 * data back in the populate. reportDwh sends a report through mRemoteSource and ignores the
 * outcome.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.LoanRequestApproveResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlin.text.drop

class MomentCreditFlowSuccsesVM : BaseViewModelFlow<MomentCreditPopulate>() {

    val mFirstLiveData = MutableLiveData<MomentCreditOrderState>()
    val mRemoteSource = GreenCreditNetworkManagerRest

    override fun load(data: MutableLiveData<MomentCreditPopulate>) {


        val mSubscriptionCallback = object : BranotecCallback<LoanRequestApproveResponse>() {
            override fun onSuccessResponse(t: LoanRequestApproveResponse) {
                data?.value?.mLoanRequestApproveResponse = t
                mFirstLiveData.value = MomentCreditOrderState.SuccessCreditSuccess(t)
            }

        }
        // Missing populate fields fall back to defaults: empty strings, false for the approve
        // indicator and 1 for the first payment date. The third and fourth arguments are the same
        // literals on every submit.
        val mCompositeDisposable = GreenCreditNetworkManager.submitMomentLoanRequest(
            data?.value?.mCreditOfferId ?: "",
            data?.value?.mApproveIndicator ?: false,
            "true",
            "3",
            data?.value?.mCreditProductId ?: "",
            data?.value?.mLoanPurpose ?: "",
            data?.value?.mLoanAmount ?: "",
            data?.value?.mLoanRequestedPurposeDescription ?: "",
            data?.value?.requestedLoanPeriod ?: "",
            data?.value?.firstPaymentDate ?: 1

        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(mSubscriptionCallback)
        mBaseCompositeDisposable.add(mCompositeDisposable)
    }

    fun getPdf(data: MutableLiveData<MomentCreditPopulate>?){
        // Posted before any work, so the screen learns the fetch started even when the URL turns
        // out to be missing.
        mFirstLiveData.value = MomentCreditOrderState.InitPdfAgreement()

        val pdfURL: String? =
            data?.value?.mLoanRequestResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
        // The URL is percent-decoded as UTF-8 (for example "%2F" becomes "/") and its first 16
        // characters are removed, so a 20-character decoded string keeps only its last 4. A null
        // URL stays null and reaches getDoc as null.
        val decodedPdfURL: String? = pdfURL?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.name()) }?.drop(16)

        val mSubscriptionCallback = object : BranotecCallback<GeneralPdfResponse>() {
            override fun onSuccessResponse(t: GeneralPdfResponse) {
                // The document data is saved on the populate before the state is posted, so
                // observers reading pdfData on SuccessPdfAgreement find it set.
                data?.value?.pdfData = t.data
                mFirstLiveData.value = MomentCreditOrderState.SuccessPdfAgreement(t)
            }

        }

        val mCompositeDisposable = GreenCreditNetworkManager.getDoc(decodedPdfURL)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(mSubscriptionCallback)
        mBaseCompositeDisposable.add(mCompositeDisposable)

    }


    fun reportDwh(
        dwhOrigin:Int?,
        screenName:Int?,
        eventType:Int?,
        eventName:Int?,
        clickType:String?,
        fromApp:Int?,
        omniUserID:String?,
        eventGroupId:Int?
    ) {
        // Goes through mRemoteSource, the GreenCreditNetworkManagerRest object. Success and
        // general errors are both swallowed, and nothing reaches mFirstLiveData.
        val mCompositeDisposable = mRemoteSource.reportDwh(
            dwhOrigin,
            screenName,
            eventType,
            eventName,
            clickType,
            fromApp,
            omniUserID,
            eventGroupId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                }

                override fun onGeneralError() {
                    // it is ok, we are not showing it to the user
                }
            })
        mBaseCompositeDisposable.add(mCompositeDisposable)
    }

}
