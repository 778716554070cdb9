/*
 * Fourth step: fetches the agreement PDF named by pdfUrl in the shared populate data. It posts
 * SuccessPdfAgreement with the response, or Error on failure, to mLiveData; only load is
 * overridden here.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.network.ChargeMyAccountNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCreateStep4VM : BaseViewModelFlow<ChargeMyAccountPopulate>() {

    val mLiveData = MutableLiveData<ChargeMyAccountState>()


    override fun load(data: MutableLiveData<ChargeMyAccountPopulate>) {

        // A null holder, value or pdfUrl is sent as an empty string, so the request is still made
        // instead of being skipped.
        mBaseCompositeDisposable?.add(
            ChargeMyAccountNetworkManager.chargeMyAccountGetPdf(data?.value?.pdfUrl?:"")?.observeOn(
                AndroidSchedulers.mainThread()
            )
                ?.subscribeOn(Schedulers.io())
                ?.subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessPdfAgreement(t)
                    }

                    // Unlike getPdf in step 5, a failure here is the generic Error, not PdfError.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.Error
                    }
                })!!
        )

    }

}
