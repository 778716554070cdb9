/*
 * Drives the transfers lobby screen: the first page of transfers, the beneficiary history, paging,
 * a two-step cancellation of a transfer, and branch lookup. load always chains into
 * getHistoryData, whatever the outcome of the transfer list call, so the lobby's first state is
 * emitted only after both requests have finished. The transfer list (or null) and a flag saying
 * whether the list call failed are carried into that second call. Every result is published as a
 * TransfersState on the single mLiveData. All calls are added to mCompositeDisposable, are
 * subscribed on the io scheduler and deliver results on the main thread.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transfers.network.TransfersTo3rdNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.response.transfers.TransfersTo3rdBeneficiaryHistoryResponse
import com.branotec.bl.model.response.transfers.TransfersTo3rdResponse
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class TransfersLobbyVM : BaseViewModel() {

    val mLiveData = MutableLiveData<TransfersState>()

    /**
     * The page index starts at 0 here, and getMoreTransfers takes later pages. Each branch maps to
     * getHistoryData: success passes the transfers with flag false, an empty list passes null with
     * flag false, and an error passes null with flag true, so the lobby can still show history and
     * mark that the list call failed.
     */
    override fun load() {
        mCompositeDisposable.add(
            TransfersTo3rdNetworkManager.getTransfersList(0).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<TransfersTo3rdResponse>() {
                    override fun onSuccessResponse(t: TransfersTo3rdResponse) {
                        getHistoryData(t.transfers, false)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        getHistoryData(null, true)
                    }

                    override fun onEmptyState() {
                        getHistoryData(null, false)
                    }

                    override fun onGeneralError() {
                        getHistoryData(null, true)
                    }
                })
        )
    }

    /**
     * Merges the history result with the transfer list handed in by load. Example: the list call
     * fails, so this runs with (null, true); if history then succeeds, the state is
     * SuccessTransfersLobby(null, history, true), and if history also fails, the state is
     * EmptyState.
     */
    fun getHistoryData(transferArray: ArrayList<Transfer>?, transferListServiceError: Boolean = false) {
        mCompositeDisposable.add(TransfersTo3rdNetworkManager.getTransfersdBeneficiaryHistory()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<TransfersTo3rdBeneficiaryHistoryResponse>() {

                override fun onSuccessResponse(t: TransfersTo3rdBeneficiaryHistoryResponse) {
                    mLiveData.value =
                        TransfersState.SuccessTransfersLobby(transferArray, t.list, transferListServiceError)
                }

                // A failed history call still shows the transfers if there are any. When called
                // from load, a non-null transferArray comes only from the success path, where the
                // flag is false, so leaving out the flag here drops no error signal.
                override fun onErrorResponse(e: BranotecException) {
                    if (transferArray != null) {
                        mLiveData.value = TransfersState.SuccessTransfersLobby(transferArray, null)
                    } else {
                        mLiveData.value = TransfersState.EmptyState
                    }
                }

                // Unlike the error paths, an empty history never falls back to EmptyState; it
                // passes the transfer list through even when that list is null, together with the
                // list error flag.
                override fun onEmptyState() {
                    mLiveData.value = TransfersState.SuccessTransfersLobby(transferArray, null, transferListServiceError)
                }

                override fun onGeneralError() {
                    if (transferArray != null) {
                        mLiveData.value = TransfersState.SuccessTransfersLobby(transferArray, null)
                    } else {
                        mLiveData.value = TransfersState.EmptyState
                    }
                }
            })
        )

    }

    /**
     * The lobby's first load takes page 0, so callers pass the next page index. An empty page maps
     * to the same EmptyState that the lobby's own empty case uses.
     */
    fun getMoreTransfers(page: Int) {
        mCompositeDisposable.add(
            TransfersTo3rdNetworkManager.getTransfersList(page).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<TransfersTo3rdResponse>() {

                    override fun onSuccessResponse(t: TransfersTo3rdResponse) {
                        mLiveData.value = TransfersState.SuccessMoreTransfers(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.MoreTransfersError(e)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = TransfersState.EmptyState
                    }

                    override fun onGeneralError() {
                        mLiveData.value = TransfersState.MoreTransfersError()
                    }
                })
        )
    }

    /**
     * First step of cancelling the transfer identified by eventNumber; its success state tells the
     * screen that it may move on to setTransferToCancelStep2 for the same event.
     */
    fun setTransferToCancelStep1(eventNumber: String) {
        mCompositeDisposable.add(
            TransfersTo3rdNetworkManager.setTransferToCancelStep1(eventNumber).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseResponse>() {

                    override fun onSuccessResponse(t: BaseResponse) {
                        mLiveData.value = TransfersState.SuccessTransferToCancel1(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.ErrorTransferToCancel1(e)
                    }

                    // The state is set before calling super, so observers get
                    // CancelDialogOnPermissions before the base class runs its own permission
                    // handling. A general error below takes the same route.
                    override fun onPermissionsDenied() {
                        mLiveData.value = TransfersState.CancelDialogOnPermissions
                        super.onPermissionsDenied()
                    }

                    override fun onGeneralError() {
                        mLiveData.value = TransfersState.CancelDialogOnPermissions
                        super.onGeneralError()
                    }
                })
        )
    }

    /**
     * Second, confirming step of the cancellation. Failures of every kind end in
     * ErrorTransferToCancel2, with the exception attached only when the server gave one.
     */
    fun setTransferToCancelStep2(eventNumber: String) {
        mCompositeDisposable.add(
            TransfersTo3rdNetworkManager.setTransferToCancelStep2(eventNumber).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseResponse>() {

                    override fun onSuccessResponse(t: BaseResponse) {
                        mLiveData.value = TransfersState.SuccessTransferToCancel2(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.ErrorTransferToCancel2(e)
                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value = TransfersState.ErrorTransferToCancel2()
                        super.onPermissionsDenied()
                    }

                    // This override does not call super, so the base class's general error
                    // handling is replaced here, while onPermissionsDenied above still runs it
                    // after setting the state.
                    override fun onGeneralError() {
                        mLiveData.value = TransfersState.ErrorTransferToCancel2()
                    }
                })
        )
    }

    /**
     * Same branch lookup as the clone step; a failure posts the general Error state instead of a
     * lobby-specific one.
     */
    fun getBranches(bankNumber: String) {
        mCompositeDisposable.add(GeneralNetworkManager.getBranchesList(bankNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BranchesList>() {

                override fun onSuccessResponse(t: BranchesList) {
                    mLiveData.value = TransfersState.SuccessBranches(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = TransfersState.Error(e)
                }

                // Throwables that reach onError are passed to the base class's onError handling.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })
        )
    }
}
