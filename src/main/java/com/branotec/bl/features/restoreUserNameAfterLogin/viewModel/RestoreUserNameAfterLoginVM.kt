/*
 * Fetches the user name on each load call and publishes its progress as sealed states through
 * mLiveData. load first posts Loading, runs the request on an io thread, and delivers every
 * outcome on the main thread as either OnSuccessResponse or OnGeneralError. Subscriptions are
 * collected so that onCleared can drop any pending ones.
 */
package com.branotec.bl.features.restoreUserNameAfterLogin.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.restoreUserNameAfterLogin.network.RestoreUserNameAfterLoginNetworkManager
import com.branotec.bl.model.response.restoreUserNameAfterLogin.RestoreUserNameAfterLoginResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RestoreUserNameAfterLoginVM : BaseViewModel() {

    private val mBaseCompositeDisposable = CompositeDisposable()
    val mLiveData = MutableLiveData<RestoreUserNameAfterState>()

    override fun load() {
        // Setting value directly requires the main thread, so load must be called from it.
        mLiveData.value = RestoreUserNameAfterState.Loading
        mBaseCompositeDisposable.add(
            RestoreUserNameAfterLoginNetworkManager.getUserName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<RestoreUserNameAfterLoginResponse>() {
                    override fun onSuccessResponse(t: RestoreUserNameAfterLoginResponse) {
                        mLiveData.value = RestoreUserNameAfterState.OnSuccessResponse(t)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = RestoreUserNameAfterState.OnGeneralError
                    }

                    // Server error responses are folded into the same general error state as empty
                    // and general failures, so observers cannot tell these kinds of failure apart.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = RestoreUserNameAfterState.OnGeneralError
                    }

                    override fun onEmptyState() {
                        mLiveData.value = RestoreUserNameAfterState.OnGeneralError
                    }
                })
        )
    }


    override fun onCleared() {
        // Disposing pending requests here stops late callbacks from writing to mLiveData after the
        // view model is gone.
        mBaseCompositeDisposable.clear()
        super.onCleared()
    }
}
