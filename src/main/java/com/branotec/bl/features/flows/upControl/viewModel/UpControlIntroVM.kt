/*
 * Fetches the intro content for the up control flow through UpControlNetworkManager.upControlIntro
 * and posts the result as UpControlState into the LiveData returned by getLiveData. load posts
 * Loading first, then SuccessInit, GeneralError or Error. reload repeats the same request without
 * posting Loading, posts only errors, and then calls the base reload. Both subscriptions are added
 * to the inherited mCompositeDisposable.
 */
package com.branotec.bl.features.flows.upControl.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.upControl.network.UpControlNetworkManager
import com.branotec.bl.model.response.upControl.UpControlIntroResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpControlIntroVM : BaseViewModel() {

    private val mLiveData = MutableLiveData<UpControlState>()
    /**
     * lazy means the network manager object is looked up on first access, in load or reload.
     */
    private val mUpManager by lazy { UpControlNetworkManager }

    override fun load() {
        mLiveData.value = UpControlState.Loading

        val mUpControlIntro = mUpManager.upControlIntro()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpControlIntroResponse>() {
                    override fun onSuccessResponse(response: UpControlIntroResponse) {
                        mLiveData.value = UpControlState.SuccessInit(response)
                    }

                    // Only load overrides the general error callback, so GeneralError can be
                    // posted from load alone.
                    override fun onGeneralError() {
                        mLiveData.value = UpControlState.GeneralError
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        mLiveData.value = UpControlState.Error(error)
                    }
                })

        mCompositeDisposable.add(mUpControlIntro)
    }

    override fun reload() {
        val mUpControlIntro = mUpManager.upControlIntro()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpControlIntroResponse>() {
                    // A successful reload posts nothing, so the observer keeps whatever state it
                    // last received.
                    override fun onSuccessResponse(response: UpControlIntroResponse) {

                    }

                    override fun onErrorResponse(error: BranotecException) {
                        mLiveData.value = UpControlState.Error(error)
                    }
                })

        mCompositeDisposable.add(mUpControlIntro)
        // The base reload runs once the request has been started, which is usually before its
        // result arrives, since the request runs on the io scheduler.
        super.reload()
    }

    fun getLiveData(): MutableLiveData<UpControlState> {
        return mLiveData
    }
}
