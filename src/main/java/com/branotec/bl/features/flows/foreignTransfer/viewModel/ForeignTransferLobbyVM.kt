/*
 * Loads the account list for the foreign-transfer lobby and reports progress through one LiveData.
 * load sets Loading first. It then subscribes to the network call on the IO scheduler and handles
 * each callback on the main thread, where the callback becomes a lobby state.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferNetworkManager
import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForeignTransferLobbyVM: BaseViewModel() {
    val mLiveData = MutableLiveData<ForeignTransferLobbyState>()

    override fun load() {
        // Observers can show progress before any response arrives because this is set
        // synchronously; the direct value assignment means load must run on the main thread.
        mLiveData.value=ForeignTransferLobbyState.Loading
        val lobbyDisposable = ForeignTransferNetworkManager
            .getAccounts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ForeignTransferWrapperDataList>() {
                override fun onSuccessResponse(t: ForeignTransferWrapperDataList) {
                    mLiveData.value = ForeignTransferLobbyState.SuccessInit(data = t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = ForeignTransferLobbyState.Error(error = e)
                }

                override fun onEmptyState() {
                    mLiveData.value = ForeignTransferLobbyState.EmptyLobbyState
                }

                // A business block is shown as an empty lobby, not as an error.
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = ForeignTransferLobbyState.EmptyLobbyState
                }
            })
        // Keeping the subscription in the composite lets it be disposed together with the view
        // model's other subscriptions.
        mCompositeDisposable.addAll(lobbyDisposable)
    }
}
