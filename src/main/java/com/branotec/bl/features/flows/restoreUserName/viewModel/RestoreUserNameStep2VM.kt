/*
 * Requests the step-two result when load is called, running RestoreUserNameManger.fmaFinish on the
 * io scheduler and handling it on the main thread. A response becomes OnSuccessStep2. Both a
 * server error and a failed call become OnErrorStep2, and the failed call carries null. The
 * subscription is kept in the base composite.
 */
package com.branotec.bl.features.flows.restoreUserName.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.restoreUserName.network.RestoreUserNameManger
import com.branotec.bl.model.pullpullatur.RestoreUserNamePopulate
import com.branotec.bl.model.response.restoreUserName.RestoreUserNameStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreUserNameStep2VM : BaseViewModelFlow<RestoreUserNamePopulate>() {
    val mLiveData = MutableLiveData<RestoreUserNameState>()

    /**
     * Each call to load starts a new request and adds another subscription.
     */
    override fun load(data: MutableLiveData<RestoreUserNamePopulate>) {
        val subscribe = RestoreUserNameManger.fmaFinish().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<RestoreUserNameStep2Response>() {

                    override fun onSuccessResponse(t: RestoreUserNameStep2Response) {
                        mLiveData.value = RestoreUserNameState.OnSuccessStep2(response = t )
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mLiveData.value = RestoreUserNameState.OnErrorStep2( response = errorObject )
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // The exception is not passed on, so observers get OnErrorStep2 with no
                        // error object.
                        mLiveData.value = RestoreUserNameState.OnErrorStep2(null)
                    }
                })


        mBaseCompositeDisposable.add(subscribe)
    }

}
