/*
 * Fetches the repayment agreement PDF and stores it on the flow's shared LoanRepaymentPopulate.
 * load reads the PDF URL from the details response and the request indicator from the
 * payoff-initiation response, both held in that populate data. It then reports FailPdfAgreement or
 * SuccessPdfAgreement through mPublisher. grantedPermissions checks the results of a permission
 * request.
 */
package com.dravevex.features.loanRepayment.viewModels

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class LoanRepaymentFlowAgreementVM : BaseViewModelFlow<LoanRepaymentPopulate>() {
    val mPublisher: PublishSubject<LoanRepaymentOrderState> = PublishSubject.create()

    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {
        // The request is skipped only when both the URL is null and the request indicator is null
        // or empty; if either one is present, the call goes ahead, and the URL is percent-decoded
        // as UTF-8 before use.
        if (data?.value?.mLoanRepaymentDetailsResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url == null &&
            data?.value?.mPayoffInitiationResponse?.requestIndicatorId.isNullOrEmpty()
        )
            mPublisher.onNext(LoanRepaymentOrderState.FailPdfAgreement)
        else
            mBaseCompositeDisposable.add(
                LoanRepaymentNetworkManager.getPdf(
                    URLDecoder.decode(
                        data?.value?.mLoanRepaymentDetailsResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url
                            ?: "", StandardCharsets.UTF_8.name()
                    ),
                    data?.value?.mPayoffInitiationResponse?.requestIndicatorId.toString()
                )
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                        override fun onSuccessResponse(t: GeneralPdfResponse) {
                            // The PDF data is written to the shared populate object before the
                            // success event, so observers reacting to it can already read pdfData.
                            data?.value?.pdfData = t.data
                            mPublisher.onNext(LoanRepaymentOrderState.SuccessPdfAgreement(t))
                        }
                    })
            )
    }

    /**
     * Returns true only when the array is non-empty and every entry equals permissionStoreGranted;
     * an empty array returns false. For example, [0, 0] checked against 0 gives true, and [0, -1]
     * gives false.
     */
    fun grantedPermissions(grantResults: IntArray, permissionStoreGranted: Int): Boolean {
        if (grantResults.isNotEmpty())
            for (i in grantResults.indices) {
                if (grantResults[i] != permissionStoreGranted)
                    return false
            }
        else
            return false
        return true
    }
}
