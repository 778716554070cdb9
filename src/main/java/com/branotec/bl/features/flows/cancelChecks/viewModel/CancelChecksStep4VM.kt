/*
 * Downloads the PDF whose address is stored in the flow's pdfUrl and sets it on mLiveData. Every
 * failure path sets PdfError, so the screen handles PDF problems itself instead of leaving them to
 * the base callback's general error handling.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelChecks.network.CancelChecksNetworkManager
import com.branotec.bl.model.pullpullatur.CancelChecksPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelChecksStep4VM : BaseViewModelFlow<CancelChecksPopulate>() {

    /**
     * Receives either OnSuccessPdf or PdfError from this class.
     */
    val mLiveData = MutableLiveData<CancelChecksState>()

    override fun load(data: MutableLiveData<CancelChecksPopulate>) {
        mBaseCompositeDisposable.add(
            CancelChecksNetworkManager.getPdf(data?.value?.pdfUrl.orEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mLiveData.value = CancelChecksState.OnSuccessPdf(t)
                    }
                    override fun onEmptyState() {
                        mLiveData.value = CancelChecksState.PdfError
                    }
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelChecksState.PdfError

                    }
                    // This is also overridden, so general errors end in PdfError too.
                    override fun onGeneralError() {
                        mLiveData.value = CancelChecksState.PdfError

                    }
                }))
    }
}
