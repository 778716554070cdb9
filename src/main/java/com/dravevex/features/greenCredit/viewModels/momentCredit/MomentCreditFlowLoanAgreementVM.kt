/*
 * Fetches the loan agreement PDF on load and reload, using the PDF URL from the
 * LoanRequestResponse that the approval step stored on the shared MomentCreditPopulate, plus its
 * mCreditOfferId. On success, the PDF data is copied onto that same MomentCreditPopulate and a
 * SuccessPdfAgreement state is posted on mLiveData.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MomentCreditFlowLoanAgreementVM : BaseViewModelFlow<MomentCreditPopulate>() {

    val mRemoteSource: GreenCreditNetworkManagerRest
    val mLiveData = MutableLiveData<MomentCreditOrderState>()

    init {
        mRemoteSource = GreenCreditNetworkManagerRest
    }

    override fun load(data: MutableLiveData<MomentCreditPopulate>) {
        getPdf(data)
    }

    override fun reload(data: MutableLiveData<MomentCreditPopulate>?) {
        getPdf(data)
    }

    private fun getPdf(data: MutableLiveData<MomentCreditPopulate>?) {
        // The !! throws if data, its value or mCreditOfferId is null, before any request is built,
        // while a null URL is passed on as is.
        mBaseCompositeDisposable.add(
            GreenCreditNetworkManager
                .approveMomentLoanAndGetDoc(
                    data?.value?.mLoanRequestResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url,
                    data?.value?.mCreditOfferId!!
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(agreement: GeneralPdfResponse) {
                        data?.value?.pdfData = agreement.data
                        mLiveData.value = MomentCreditOrderState.SuccessPdfAgreement(agreement)
                    }
                })
        )
    }

    /**
     * Returns true only when the array is non-empty and every entry equals value; for example, [0,
     * 0] with value 0 gives true, [0, -1] gives false, and an empty array gives false.
     */
    fun grantedPermissions(grantResults: IntArray, value: Int): Boolean {
        if (grantResults.isNotEmpty()) {
            for (i in 0..grantResults.size - 1) {
                if (grantResults[i] != value) {
                    return false
                }
            }
            return true
        } else {
            return false
        }

    }
}
