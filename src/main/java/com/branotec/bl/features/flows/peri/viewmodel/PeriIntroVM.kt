/*
 * Drives the deposits intro screen. load posts Loading, then sends two requests at the same time,
 * the intro deposit list and the deposits status, and both report into the same LiveData. The
 * status request turns every failure path into StatusError, so the Error and EmptyState values
 * come only from the intro request. saveNickname sends a nickname change, posts GetNicknameSuccess
 * and asks for the home page data to be refreshed.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.features.worlds.depositsWorld.network.DepositsWorldNetworkManager
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.request.peri.DepositSaveNickname
import com.branotec.bl.model.response.depositsWorld.DepositsWorldsStatus
import com.branotec.bl.model.response.peri.PeriWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PeriIntroVM : BaseViewModel() {

    val mLiveData = MutableLiveData<PeriState>()

    /**
     * Unlike the flow view models, this class takes no populate data and registers its work in
     * mCompositeDisposable.
     */
    override fun load() {
        mLiveData.value =
            PeriState.Loading

        val callbackDeposits = PeriNetworkManager.periIntro().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallback<PeriWrapperDataList>() {
                override fun onSuccessResponse(t: PeriWrapperDataList) {
                    mLiveData.value =
                        PeriState.SuccessInit(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = PeriState.Error(e)
                }

                // An empty intro result gets its own EmptyState value instead of SuccessInit
                // carrying an empty list.
                override fun onEmptyState() {
                    mLiveData.value = PeriState.EmptyState
                }
            })


        // The two requests run at the same time, so SuccessInit and SuccessStatus can reach the
        // observer in either order.
        val callback = DepositsWorldNetworkManager.getDepositsStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositsWorldsStatus>() {
                override fun onSuccessResponse(t: DepositsWorldsStatus) {
                    mLiveData.value =
                        PeriState.SuccessStatus(t)
                }

                // Every callback override from here down posts the same StatusError, so the
                // observer cannot tell which kind of failure occurred.
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = PeriState.StatusError()
                }

                override fun onCaErrorResponse(errorObject: ErrorObject) {
                    mLiveData.value = PeriState.StatusError()
                }

                override fun onEmptyState() {
                    mLiveData.value = PeriState.StatusError()
                }

                override fun onGeneralError() {
                    mLiveData.value = PeriState.StatusError()
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = PeriState.StatusError()
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = PeriState.StatusError()
                }

                override fun onError(e: Throwable) {
                    mLiveData.value = PeriState.StatusError()
                }
            })


        // Both subscriptions are registered together once both have been started.
        mCompositeDisposable.addAll(
            callbackDeposits,
            callback
        )
    }


    /**
     * The partyTextId and the body are both passed to the network call.
     */
    fun saveNickname(body: DepositSaveNickname, partyTextId: String) {
        val callback =
            PeriNetworkManager.saveNickname(partyTextId, body).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // The success state carries an empty string, not data from the response.
                    override fun onSuccessResponse(t: Any) {
                        mLiveData.value =
                            PeriState.GetNicknameSuccess("")
                        // Asks for all home page requests to be sent again, passing a new empty
                        // WorldFowardWrapper.
                        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                            WorldFowardWrapper()
                        )
                    }

                    override fun onError(e: Throwable) {
                        mLiveData.value =
                            PeriState.GetNicknameSuccess("")
                        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(
                            WorldFowardWrapper()
                        )
                    }
                })
        mCompositeDisposable.add(callback)
    }
}
