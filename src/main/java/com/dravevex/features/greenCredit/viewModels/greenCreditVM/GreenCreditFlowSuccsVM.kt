/*
 * Handles the final steps of the green credit flow. load submits the loan request for the offer
 * created earlier and stores the final approval in the shared GreenCreditPopulate. getPdf fetches
 * the agreement document. Each result is published as a CreditOrderState on mLiveData from
 * main-thread callbacks, and every request is registered with the base composite disposable.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.FinalApprovalResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class GreenCreditFlowSuccsVM : BaseViewModelFlow<GreenCreditPopulate>() {

    val mLiveData = MutableLiveData<CreditOrderState>()
    val mRemoteSource = GreenCreditNetworkManagerRest

    override fun load(data: MutableLiveData<GreenCreditPopulate>) {
        // The offer id comes from mLoanRequestInit, which GreenCreditFlowLoanTargetVM fills. If it
        // is absent, an empty id is sent, and a missing approval indication is sent as false.
        val saveRequest = GreenCreditNetworkManager.submitLoanRequest(
            data?.value?.mLoanRequestInit?.creditOfferId ?: "",
            data?.value?.mApproveIndication ?: false,
            "update",
            "true",
            "3",
            "multiChannelLoans",
            data?.value?.mCreditProductId ?: ""
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<FinalApprovalResponse>() {
                override fun onSuccessResponse(t: FinalApprovalResponse) {

                    // The approval is stored on the populate before FastApprovalSuccess is
                    // emitted, so observers can read it from either place.
                    data?.value?.mFinalApprovalResponse = t
                    mLiveData.value =
                        CreditOrderState.FastApprovalSuccess(t)

                }
            })

        mBaseCompositeDisposable.add(saveRequest)
    }


    /**
     * This is true only when the array is not empty and every entry equals expectedResult. With 0
     * expected, [0, 0] gives true, [0, -1] gives false, and an empty array gives false.
     */
    fun grantedPermissions(grantResults: IntArray, expectedResult: Int) = grantResults.isNotEmpty() && grantResults.all { it == expectedResult }

    fun getPdf(data: MutableLiveData<GreenCreditPopulate>?) {
        // The loading state is emitted before the request starts. Only success emits
        // SuccessPdfAgreement, and a failed request emits FailPdfAgreement.
        mLiveData.value = CreditOrderState.InitPdfAgreement()
        // Any null link in this chain leaves url null, and it stays null through the decoding and
        // the drop.
        var url = data?.value?.mImplementLoanResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
        url = url?.let { URLDecoder.decode(url, StandardCharsets.UTF_8.name()) }
        // This removes the first 16 characters of the decoded URL. A 20-character URL keeps its
        // last 4, and one of 16 or fewer characters becomes an empty string.
        val drop = url?.drop(16)

        val pdf = GreenCreditNetworkManager.getDocMultiChannelLoan(drop)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    // The document data is kept on the populate before SuccessPdfAgreement is
                    // emitted.
                    data?.value?.pdfData = t.data
                    mLiveData.value =
                        CreditOrderState.SuccessPdfAgreement(
                            t
                        )
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CreditOrderState.FailPdfAgreement
                }
            })

        mBaseCompositeDisposable.add(pdf)
    }

    /**
     * This is the same report as in the loan target step, and its outcomes are not published on
     * mLiveData.
     */
    fun reportDwh(
        statusType: Int?,
        eventType: Int?,
        currentPhase: Int?,
        stepId: Int?,
        jsonData: String?,
        moveDirection: Int?,
        stepName: String?,
        currentScreen: Int?
    ) {

        val reportDwh =
            GreenCreditNetworkManagerRest.reportDwh(
                statusType,
                eventType,
                currentPhase,
                stepId,
                jsonData,
                moveDirection,
                stepName,
                currentScreen
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onGeneralError() {
                    }

                    override fun onSuccessResponse(t: Any) {}

                })
        mBaseCompositeDisposable.add(reportDwh)
    }
}
