/*
 * Runs the summary step of the cheque-book order and fetches a PDF on request, and it posts both
 * results to the same LiveData stream. load sends a fixed step-3 request built from the constant 1
 * and does not read the populate data it is given. getPdf takes its URL from the caller. Neither
 * method posts a Loading state before its request starts.
 */
package com.branotec.bl.features.flows.checksOrder.viewModels

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.checksOrder.network.ChecksOrderNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.request.checksOrder.OrderChequeBooksStep3Request
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChecksOrderStep4VM : BaseViewModelFlow<ChecksOrderPopulate>() {
    private val mRemoteSource = ChecksOrderNetworkManager
    /**
     * This one stream carries SuccessSummary, SuccessPdfAgreement and Error alike. An observer
     * tells the two calls apart only by the success state type, because a PDF failure arrives as
     * the same Error state as a summary failure.
     */
    val mFirstLiveData = MutableLiveData<ChecksOrderState>()

    override fun load(data: MutableLiveData<ChecksOrderPopulate>) {
        mBaseCompositeDisposable.add(
            mRemoteSource.checksOrderStep3(OrderChequeBooksStep3Request(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksOrderApproveResponse>() {
                    override fun onSuccessResponse(t: ChecksOrderApproveResponse) {
                        mFirstLiveData.value = ChecksOrderState.SuccessSummary(t)
                    }

                    // Business blocks are not overridden here, so the base BranotecCallback handling
                    // applies to them.
                    override fun onErrorResponse(e: BranotecException) {
                        mFirstLiveData.value = ChecksOrderState.Error(e)
                    }
                })
        )
    }

    /**
     * This method can be called separately from load. Each call adds its own subscription, so two
     * calls in a row both post results, in whatever order they complete.
     */
    fun getPdf(url:String) {
        mBaseCompositeDisposable.add(
            GeneralNetworkManager.getPdf(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mFirstLiveData.value = ChecksOrderState.SuccessPdfAgreement(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // A PDF failure here posts Error(e), not a PDF-specific state, and general
                        // errors are left to the base callback.
                        mFirstLiveData.value = ChecksOrderState.Error(e)
                    }
                })
        )
    }
}
