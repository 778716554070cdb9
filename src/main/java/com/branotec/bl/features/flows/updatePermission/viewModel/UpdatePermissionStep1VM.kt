/*
 * Loads step 1 of the permission update with two chained requests and publishes the result to
 * mLiveData. It first fetches the step data, then requests a PDF identified from that response's
 * metadata url. Only a failure of the first request becomes an Error state. Once the step data has
 * arrived, every outcome of the PDF request still ends in a step-1 success state, with or without
 * the PDF.
 */
package com.branotec.bl.features.flows.updatePermission.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.updatePermission.UpdatePermissionState
import com.branotec.bl.features.flows.updatePermission.network.UpdatePermissionNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.UpdatePermissionPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.getPdfCid

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePermissionStep1VM : BaseViewModelFlow<UpdatePermissionPopulate>(){

    /**
     * Every write in this class runs in callbacks placed after observeOn(mainThread), which is why
     * plain value assignment works here instead of postValue.
     */
    val mLiveData : MutableLiveData<UpdatePermissionState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePermissionPopulate>) {

        mBaseCompositeDisposable.add(UpdatePermissionNetworkManager.updatePermissionStep1()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePermissionResponse>() {

                    override fun onSuccessResponse(updatePermissionResponse: UpdatePermissionResponse) {
                        // A null anywhere along the metadata chain becomes an empty string before
                        // getPdfCid, so the PDF request is still made, and the step response is
                        // passed along for the next stage to publish.
                        getPdf(getPdfCid(updatePermissionResponse.metadata?.attributes?.pdfRestUrlMetadata?.url.orEmpty()), updatePermissionResponse)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpdatePermissionState.Error(e)
                    }

                }))
    }

    /**
     * Needs a step-1 response, because both success states it can publish carry that response.
     */
    fun getPdf(url: String, updatePermissionResponse: UpdatePermissionResponse) {

        // This subscription is added to the same composite disposable as the step request.
        mBaseCompositeDisposable.add(GeneralNetworkManager.getPdf(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(generalPdfResponse: GeneralPdfResponse) {
                        mLiveData.value = UpdatePermissionState.step1SuccessWithPdf(updatePermissionResponse, generalPdfResponse)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // Business block, general error, error response and empty state all fall
                        // back to the same success state without the PDF, so a missing document
                        // never stops the flow.
                        mLiveData.value = UpdatePermissionState.step1SuccessWithoutPdf(updatePermissionResponse)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = UpdatePermissionState.step1SuccessWithoutPdf(updatePermissionResponse)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpdatePermissionState.step1SuccessWithoutPdf(updatePermissionResponse)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = UpdatePermissionState.step1SuccessWithoutPdf(updatePermissionResponse)
                    }
                }))
    }
}
