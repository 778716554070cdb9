/*
 * Drives the first step of an open banking transfer as a chain of three network calls for one
 * payment id: fetch the debtor account, initialize the transfer, then check its details. Each call
 * starts only from the success callback of the call before it, so a failing stage publishes one
 * error or business-block state and ends the chain. Every outcome is published as a
 * TransferOpenBankingState on the single mLiveData, so an observer sees the success states arrive
 * in order. The debtor account number is also written into the SessionManager singleton for use
 * outside this class. abandonOpenBanking is a separate call that publishes nothing.
 */
package com.branotec.bl.features.flows.transferOpenBanking.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transferOpenBanking.network.TransferOpenBankingNetworkManager
import com.branotec.bl.model.pullpullatur.TransferOpenBankingPopulate
import com.branotec.bl.model.request.transferOpenBanking.TransferOpenBankingBodyRequest
import com.branotec.bl.model.response.transferOpenBanking.InitTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.StatusDataResponse
import com.branotec.bl.model.response.transferOpenBanking.transferApproval.NewTransferApprovalResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransferOpenBankingStep1FlowVM : BaseViewModelFlow<TransferOpenBankingPopulate>() {

    /**
     * Single channel for every state of this step. Values are set with .value, which needs the
     * main thread, so each chain uses observeOn.
     */
    val mLiveData: MutableLiveData<TransferOpenBankingState> = MutableLiveData()

    override fun load(data: MutableLiveData<TransferOpenBankingPopulate>) {
        // A missing populate value or paymentId becomes an empty id, and the chain still starts
        // with it rather than being skipped.
        retrieveTransferAccount(data?.value?.paymentId ?: "")
    }

    private fun retrieveTransferAccount(paymentId: String) {
        // subscribeOn runs the request on the io scheduler wherever it sits in the chain.
        // observeOn delivers the callbacks on the main thread, so the mLiveData.value assignments
        // below are allowed.
        val disposable =
            TransferOpenBankingNetworkManager.retrieveTransferAccount(paymentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object :
                    BranotecCallback<StatusDataResponse>() {
                    override fun onSuccessResponse(t: StatusDataResponse) {
                        // The account number is stored in the session before the state is
                        // published, so an observer reacting to RetrieveTransferAccountSuccess
                        // already finds it there. A missing debtorInfo or accountNo stores and
                        // publishes an empty string.
                        SessionManager.getInstance()
                            .selectedAccountNumber = t.debtorInfo?.accountNo.orEmpty()
                        mLiveData.value =
                            TransferOpenBankingState.RetrieveTransferAccountSuccess(t.debtorInfo?.accountNo.orEmpty())
                        // The next stage starts only here, after success, with the same paymentId.
                        initTransfer(paymentId)
                    }

                    // Every failure kind of this first call, business blocks included, is reported
                    // as RegularError(false). The later calls pass true, so the flag separates a
                    // failure here from one in the later stages.
                    override fun onErrorResponse(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(false)
                    }

                    override fun onEmptyState() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(false)
                    }

                    override fun onBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(false)
                    }

                    override fun onMultiBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(false)
                    }

                    override fun onGeneralError() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(false)
                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value =
                            TransferOpenBankingState.RegularError(false)
                    }

                })

        // Each subscription is added to mBaseCompositeDisposable, which collects the subscriptions
        // of all calls in this class.
        mBaseCompositeDisposable.add(disposable)
    }

    private fun initTransfer(paymentId: String) {
        val disposable =
            TransferOpenBankingNetworkManager.initTransfer(paymentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object :
                    BranotecCallback<InitTransferResponse>() {
                    override fun onSuccessResponse(t: InitTransferResponse) {
                        mLiveData.value =
                            TransferOpenBankingState.InitTransfer(t)
                        // The approval check runs only after InitTransfer has been published.
                        checkTransferDetails(paymentId)
                    }

                    // From this stage on, failures publish RegularError(true). Only a single
                    // business block is passed through as BussinesBlock with its exception.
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

        mBaseCompositeDisposable.add(disposable)
    }

    private fun checkTransferDetails(paymentId: String) {
        // The check is sent with a default TransferOpenBankingBodyRequest, whereas step two builds
        // one from the populate comment.
        val disposable =
            TransferOpenBankingNetworkManager.checkTransferDetails(paymentId, TransferOpenBankingBodyRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object :
                    BranotecCallback<NewTransferApprovalResponse>() {
                    override fun onSuccessResponse(t: NewTransferApprovalResponse) {
                        mLiveData.value =
                            TransferOpenBankingState.ApprovalTransfer(t)
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mLiveData.value = TransferOpenBankingState.RegularError(true)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = TransferOpenBankingState.RegularError(true)
                    }

                    override fun onBusinessBlock(branotecException: BranotecException) {
                        mLiveData.value =
                            TransferOpenBankingState.BussinesBlock(branotecException)
                    }

                    override fun onMultiBusinessBlock(branotecException: BranotecException) {
                        // Multi business blocks are split by code. Code 248 is passed through as
                        // BussinesBlock with its exception, like a single block, and any other
                        // code becomes RegularError(true).
                        if (branotecException.errorCode == 248)
                            mLiveData.value =
                                TransferOpenBankingState.BussinesBlock(branotecException)
                        else
                            mLiveData.value =
                                TransferOpenBankingState.RegularError(true)

                    }

                    override fun onGeneralError() {
                        mLiveData.value = TransferOpenBankingState.RegularError(true)
                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value = TransferOpenBankingState.RegularError(true)
                    }

                })

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * This is public and separate from the load chain. It uses the same scheduling but takes the
     * payment id from the caller.
     */
    fun abandonOpenBanking(paymentId: String) {
        mBaseCompositeDisposable.add(
            TransferOpenBankingNetworkManager.abandonOpenBanking(paymentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // All callbacks are empty, so the outcome of the abandon request, success or
                    // failure, is never published to mLiveData.
                    override fun onSuccessResponse(t: Any) {}
                    override fun onErrorResponse(branotecException: BranotecException) {}
                    override fun onEmptyState() {}
                    override fun onBusinessBlock(branotecException: BranotecException) {}
                    override fun onMultiBusinessBlock(branotecException: BranotecException) {}
                    override fun onGeneralError() {}
                    override fun onPermissionsDenied() {}
                })
        )
    }

}
