/*
 * Runs the second step of an open banking transfer for a payment id taken from the populate data,
 * executing the transfer and publishing the result on mLiveData. When the populate comment is null
 * or empty, the transfer is executed at once with no comment. Otherwise the details are first
 * checked with that comment, and the transfer is executed only after that check succeeds. Both
 * calls use the same scheduling and error mapping: only a single business block is passed through
 * as BussinesBlock, and all other failures become RegularError(true).
 */
package com.branotec.bl.features.flows.transferOpenBanking.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transferOpenBanking.network.TransferOpenBankingNetworkManager
import com.branotec.bl.model.pullpullatur.TransferOpenBankingPopulate
import com.branotec.bl.model.request.transferOpenBanking.TransferOpenBankingBodyRequest
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.FinishNewTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.transferApproval.NewTransferApprovalResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransferOpenBankingStep2FlowVM : BaseViewModelFlow<TransferOpenBankingPopulate>() {

    /**
     * Receives Step2Success on success or one error state. The check call publishes nothing when
     * it succeeds.
     */
    val mLiveData: MutableLiveData<TransferOpenBankingState> = MutableLiveData()

    override fun load(data: MutableLiveData<TransferOpenBankingPopulate>) {
        val paymentId = data?.value?.paymentId.orEmpty()
        val comment = data?.value?.comment.orEmpty()

        // The test reads the raw comment rather than the orEmpty copy, so both null and "" take
        // the direct path. Example: a null or "" comment calls executeTransfer(paymentId, null). A
        // comment "rent" calls checkTransferDetails(paymentId, "rent"), which then calls
        // executeTransfer(paymentId, "rent").
        if (data?.value?.comment.isNullOrEmpty()) {
            executeTransfer(paymentId, null)
        } else {
            checkTransferDetails(paymentId, comment)
        }

    }

    /**
     * comment is nullable, so the direct path sends a body request built with null instead of an
     * empty string.
     */
    private fun executeTransfer(paymentId: String, comment: String?) {
        val disposable =
            TransferOpenBankingNetworkManager.executeTransfer(
                paymentId,
                TransferOpenBankingBodyRequest(comment)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object :
                    BranotecCallback<FinishNewTransferResponse>() {
                    override fun onSuccessResponse(t: FinishNewTransferResponse) {
                        mLiveData.value = TransferOpenBankingState.Step2Success(t)
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onEmptyState() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.BussinesBlock(branotecException)
                    }

                    // Unlike the check in step one, multi business blocks here are never passed
                    // through as BussinesBlock, whatever their error code.
                    override fun onMultiBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onGeneralError() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                })

        mBaseCompositeDisposable.add(disposable)
    }

    private fun checkTransferDetails(paymentId: String, comment: String) {
        val disposable =
            TransferOpenBankingNetworkManager.checkTransferDetails(paymentId, TransferOpenBankingBodyRequest(comment))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object :
                    BranotecCallback<NewTransferApprovalResponse>() {
                    // The approval response is discarded. Its success only triggers execution with
                    // the same paymentId and comment, so nothing is published between the check
                    // and Step2Success.
                    override fun onSuccessResponse(t: NewTransferApprovalResponse) {
                        executeTransfer(paymentId, comment)
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onEmptyState() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.BussinesBlock(branotecException)
                    }

                    override fun onMultiBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onGeneralError() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(true)
                    }

                })

        // Registered in mBaseCompositeDisposable with the other subscriptions of this class. The
        // executeTransfer subscription started from the callback above is added separately when it
        // is created.
        mBaseCompositeDisposable.add(disposable)
    }


}
