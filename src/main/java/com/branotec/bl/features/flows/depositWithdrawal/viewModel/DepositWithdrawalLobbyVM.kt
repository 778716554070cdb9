/*
 * Drives the deposits lobby by starting two independent requests, the deposit list and the
 * deposits status, and by saving a deposit nickname. Every outcome is published as a
 * DepositWithdrawalState on one LiveData. Work runs on the io scheduler and results return on the
 * main thread, where setting the value is allowed. The two load requests race, so the observer may
 * see SuccessInit and SuccessStatus in either order after Loading.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.features.worlds.depositsWorld.network.DepositsWorldNetworkManager
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.response.depositWithdrawal.DepositsWithdrawalWrapperDataList
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepositWithdrawalLobbyVM : BaseViewModel() {

    /**
     * This is the only output channel, and LiveData keeps only the latest state, so a late
     * observer sees just the most recent result of whichever request finished last.
     */
    val mLiveData = MutableLiveData<DepositWithdrawalState>()

    override fun load() {
        // Set synchronously before any request starts, so observers get Loading first; the
        // assignment requires this call to be on the main thread.
        mLiveData.value = DepositWithdrawalState.Loading

        val depositsDisposable = DepositsWithdrawalNetworkManager.getDeposits()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositsWithdrawalWrapperDataList>() {
                override fun onSuccessResponse(t: DepositsWithdrawalWrapperDataList) {
                    mLiveData.value = DepositWithdrawalState.SuccessInit(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.Error(e)
                }

                // Only success, error and empty are overridden here; other failure hooks keep the
                // BranotecCallback behaviour and publish no state.
                override fun onEmptyState() {
                    mLiveData.value = DepositWithdrawalState.EmptyState
                }

            })

        // Any failure of the status call collapses into a single StatusError, which stays distinct
        // from the list's Error and EmptyState.
        val callback = DepositsWorldNetworkManager.getDepositsStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositsWorldsStatus>() {
                override fun onSuccessResponse(t: DepositsWorldsStatus) {
                    mLiveData.value = DepositWithdrawalState.SuccessStatus(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    // The base handling runs first, then the state is published; the same order
                    // holds in every hook below.
                    super.onErrorResponse(e)
                    mLiveData.value = DepositWithdrawalState.StatusError()
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    super.onCaErrorResponse(errorObject)
                    mLiveData.value = DepositWithdrawalState.StatusError()
                }

                override fun onEmptyState() {
                    super.onEmptyState()
                    mLiveData.value = DepositWithdrawalState.StatusError()

                }

                override fun onGeneralError() {
                    super.onGeneralError()
                    mLiveData.value = DepositWithdrawalState.StatusError()
                }

                override fun onBusinessBlock(e: BranotecException) {
                    super.onBusinessBlock(e)
                    mLiveData.value = DepositWithdrawalState.StatusError()
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    super.onMultiBusinessBlock(e)
                    mLiveData.value = DepositWithdrawalState.StatusError()
                }
            })

        // Both subscriptions are registered so that clearing the composite disposes whichever
        // request is still in flight.
        mCompositeDisposable.addAll(depositsDisposable, callback)
    }

    fun saveNickname(body: DepositSaveNickname, partyTextId: String) {
        // The party id is passed first and the body second, the reverse of this method's parameter
        // order.
        val disposable = PeriNetworkManager.saveNickname(partyTextId, body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    // The home page refresh is requested before the success state is published.
                    // GetNicknameSuccess always carries an empty string, not the saved nickname.
                    WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper())
                    mLiveData.value = DepositWithdrawalState.GetNicknameSuccess("")
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = DepositWithdrawalState.GetNicknameError(e)
                }

                // Any other failure goes through the typed hooks, so it is reported as an error
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })
        // Registered with the load requests so a pending save is disposed along with them.
        mCompositeDisposable.add(disposable)
    }
}
