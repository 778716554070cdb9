/*
 * Fetches the PDF whose URL is stored on the shared populate object, posting Loading and then
 * either SuccessPdfAgreement or PdfError on one LiveData stream; reload posts Loading and reruns
 * load.
 */
package com.branotec.bl.features.flows.checksOrder.viewModels

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChecksOrderStep3VM : BaseViewModelFlow<ChecksOrderPopulate>() {
    val mFirstLiveData = MutableLiveData<ChecksOrderState>()

    override fun load(data: MutableLiveData<ChecksOrderPopulate>) {
        // Loading is posted on every load, before the request starts.
        mFirstLiveData.value = ChecksOrderState.Loading
        mBaseCompositeDisposable.add(
            GeneralNetworkManager.getPdf(data?.value?.pdfUrl ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mFirstLiveData.value = ChecksOrderState.SuccessPdfAgreement(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.PdfError
                    }

                    // General errors are overridden as well, so both failure paths end in the same
                    // PdfError state.
                    override fun onGeneralError() {
                        mFirstLiveData.value = ChecksOrderState.PdfError
                    }
                })
        )
    }

    override fun reload(data: MutableLiveData<ChecksOrderPopulate>?) {
        mFirstLiveData.value = ChecksOrderState.Loading
        // A null argument becomes a fresh MutableLiveData with no value, so load still runs with
        // its URL read falling back to the default. Loading is posted twice on this path.
        load(data ?: MutableLiveData())
    }
}
