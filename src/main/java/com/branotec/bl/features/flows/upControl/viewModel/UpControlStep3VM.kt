/*
 * Fetches the agreement PDF for the third up-control step, using cidPdf from the flow's shared
 * populate data, and publishes the result on mFirstLiveData. load does not post Loading itself;
 * reload does this and then calls load.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.UpControlPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpControlStep3VM : BaseViewModelFlow<UpControlPopulate>() {
    // State of this step, observed by the view
    val mFirstLiveData = MutableLiveData<UpControlState>()

    override fun load(data: MutableLiveData<UpControlPopulate>) {
        // When the populate value or its cidPdf is null, the request is sent with an empty string.
        mBaseCompositeDisposable.add(GeneralNetworkManager.getPdf(
                data?.value?.cidPdf ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    // Both error callbacks map to the same PdfError, so the view cannot tell the
                    // exception apart from a general error.
                    override fun onErrorResponse(exception: BranotecException) {
                        mFirstLiveData.value = UpControlState.PdfError
                    }

                    override fun onSuccessResponse(response: GeneralPdfResponse) {
                        mFirstLiveData.value = UpControlState.SuccessPdfAgreement(response)
                    }

                    override fun onGeneralError() {
                        mFirstLiveData.value = UpControlState.PdfError
                    }
                }))
    }

    /**
     * With null data only Loading is posted and no request is made.
     */
    override fun reload(data: MutableLiveData<UpControlPopulate>?) {
        mFirstLiveData.value = UpControlState.Loading
        data?.let { load(it) }
    }
}
