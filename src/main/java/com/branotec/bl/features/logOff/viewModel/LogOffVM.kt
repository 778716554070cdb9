/*
 * Sends a log-off request when the view model loads, running the call on the io scheduler and
 * delivering the result on the Android main thread. Success and error are only written to the log,
 * and a general error is ignored. The subscription is added to the base class's composite
 * disposable.
 */
package com.branotec.bl.features.logOff.viewModel

import android.util.Log
import com.branotec.bl.features.logOff.network.LogOfflNetworkManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogOffVM : BaseViewModel() {

    override fun load() {
        val logoff = LogOfflNetworkManager.logoffService()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(response: Any) {
                        Log.e("LogOffApp", "SUCCESS")

                    }

                    override fun onErrorResponse(error: BranotecException) {
                        Log.e("LogOffApp", "ERROR "+ error.message)

                    }

                    override fun onGeneralError() {
                    }

                })
        mCompositeDisposable.add(logoff)

    }

}
