/*
 * Requests an oauth2 redirect for a payment and publishes its target URL, then runs a logoff
 * request and publishes removeData. Both requests run on the io scheduler and deliver their
 * callbacks on the main thread, so every mLiveData write happens there. Each callback override in
 * oauth2 ends in logoffService. A screen therefore sees RedirectUrl (only for a non-empty URL)
 * followed by removeData, which is set once before the logoff request and again when it finishes.
 * Both subscriptions are added to mCompositeDisposable from BaseViewModel.
 */
package com.branotec.bl.features.flows.transferOpenBanking.viewModel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.transferOpenBanking.network.SplashMoveToAppNetworkManager
import com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp.viewModel.SplashMoveToAppState
import com.branotec.bl.features.logOff.network.LogOfflNetworkManager
import com.branotec.bl.model.response.transferOpenBanking.Ouath2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashMoveToAppVM : BaseViewModel(){

    /**
     * Observed by the screen. LiveData keeps only the latest value, so a second write replaces a
     * first one not yet delivered.
     */
    val mLiveData = MutableLiveData<SplashMoveToAppState>()

    // The target URL of a successful oauth2 response, kept after removeData replaces RedirectUrl.
    var mRedirectUrl: String? = null

    /**
     * paymentId goes unchanged to oauth2Service. Calling this again starts another request and
     * keeps the earlier subscription in the composite.
     */
    fun oauth2(paymentId: String) {
        // observeOn(mainThread) is what lets the callbacks assign LiveData.value, which must be
        // set on the main thread. subscribeOn puts the network call on io wherever it sits in the
        // chain.
        val disposableObserver = SplashMoveToAppNetworkManager.oauth2Service(paymentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Ouath2Response>(){
                override fun onSuccessResponse(t: Ouath2Response) {
                    Log.e("LogOffApp", "SUCCESS")
                    // A null authResponse, a null targetURL or an empty string skip the redirect.
                    // For example, targetURL "" leaves mRedirectUrl as it was and the screen gets
                    // only removeData.
                    t.authResponse?.targetURL?.takeIf { it.isNotEmpty() }?.let {
                            mRedirectUrl = it
                            mLiveData.value = SplashMoveToAppState.RedirectUrl(it)
                    }
                    // logoffService sets removeData right away. An observer that is not active at
                    // this moment gets only that latest value, so it reads the URL from mRedirectUrl.
                    logoffService()
                }

                // Each failure override ends the same way as success: the logoff request runs and
                // removeData is published, with no error state sent to the screen.
                override fun onErrorResponse(e: BranotecException) {
                    logoffService()
                    Log.e("LogOffApp", "ERROR ${e.message}")
                }

                override fun onGeneralError() {
                    logoffService()
                }

                override fun onCaErrorResponse(e: ErrorObject) {
                    Log.e("LogOffApp", "ERROR ${e.message}")
                    logoffService()
                }

                override fun onBusinessBlock(e: BranotecException) {
                    Log.e("LogOffApp", "ERROR ${e.message}")
                    logoffService()
                }

                override fun onEmptyState() {
                    logoffService()
                }

                override fun onPermissionsDenied() {
                    logoffService()
                }
            })
        // Added so this request can be disposed together with the other subscriptions held in
        // mCompositeDisposable.
        mCompositeDisposable.add(disposableObserver)
    }

    override fun load() {

    }


    /**
     * removeData is published before the logoff request starts, so the state changes even if the
     * request never completes.
     */
    fun logoffService() {
        mLiveData.value = SplashMoveToAppState.removeData
        val disposable =
            LogOfflNetworkManager.logoffService()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // The logoff outcome is not passed on: success and each failure override set
                    // removeData again.
                    override fun onSuccessResponse(t: Any) {
                        Log.e("LogOffApp", "SUCCESS")
                        mLiveData.value = SplashMoveToAppState.removeData
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = SplashMoveToAppState.removeData
                        Log.e("LogOffApp", "ERROR ${e.message}")
                    }

                    override fun onGeneralError() {
                        mLiveData.value = SplashMoveToAppState.removeData
                    }

                    override fun onCaErrorResponse(e: ErrorObject) {
                        mLiveData.value = SplashMoveToAppState.removeData
                        Log.e("LogOffApp", "ERROR ${e.message}")
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = SplashMoveToAppState.removeData
                        Log.e("LogOffApp", "ERROR ${e.message}")

                    }

                    override fun onEmptyState() {
                        mLiveData.value = SplashMoveToAppState.removeData

                    }

                    override fun onPermissionsDenied() {
                        mLiveData.value = SplashMoveToAppState.removeData

                    }
                })
        mCompositeDisposable.add(disposable)
    }


}
