/*
 * Sends the second cancellation step, the chosen delivery address type and branch number, and
 * publishes the server's answer as summary states on mLiveData. Both load and reload go through
 * updateStep2; reload first posts Reloading and then repeats the same request from the current
 * data. The work runs on the io scheduler, results are delivered on the main thread, and the
 * subscription is added to mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.cancelCreditCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.cancelCreditCard.network.CancelCreditCardNetworkManager
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.request.cancelCreditCard.CancelCardStep2Request
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelCreditCardStep2VM : BaseViewModelFlow<CancelCreditCardPopulate>() {
    val mLiveData = MutableLiveData<CancelCreditCardState>()

    override fun load(data: MutableLiveData<CancelCreditCardPopulate>) {
        updateStep2(data)
    }

    override fun reload(data: MutableLiveData<CancelCreditCardPopulate>?) {
        mLiveData.value = CancelCreditCardState.Reloading()
        updateStep2(data)
    }

    private fun updateStep2(data: MutableLiveData<CancelCreditCardPopulate>?) {
        val deliveryAddressTypeCode = data?.value?.deliveryAddressTypeCode
        val branchNumber = data?.value?.branchNumber
        // Both values are required. If either is null, no request is sent and nothing is posted,
        // so after reload Reloading remains the latest state.
        if (deliveryAddressTypeCode != null && branchNumber != null) {
            val request = CancelCardStep2Request(
                deliveryAddressTypeCode = deliveryAddressTypeCode,
                deliveryBranchNumber = branchNumber
            )
            val disposable = CancelCreditCardNetworkManager.updateStep2(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksOrderApproveResponse>() {
                    override fun onSuccessResponse(t: ChecksOrderApproveResponse) {
                        mLiveData.value = CancelCreditCardState.SummaryStepSuccess(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.SummaryStepError(e)
                    }

                    // Empty and general failures carry a null exception, unlike the typed error
                    // and business-block cases.
                    override fun onEmptyState() {
                        mLiveData.value = CancelCreditCardState.SummaryStepError(null)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = CancelCreditCardState.SummaryStepError(null)
                    }

                    // Business blocks, single or multiple, get their own SummaryStepBusinessBlock
                    // state instead of SummaryStepError, so an observer can handle them apart from
                    // ordinary errors.
                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.SummaryStepBusinessBlock(e)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = CancelCreditCardState.SummaryStepBusinessBlock(e)
                    }
                })
            mBaseCompositeDisposable.add(disposable)
        }
    }

}
