/*
 * Second step of the flow: it makes no request on first load. When the shared populate data asks
 * for steps 1 and 2 to be reloaded, it resends the go-back-to-details call and posts SuccessReload
 * or Error to mLiveData.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.network.ChargeMyAccountNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCreateStep2VM : BaseViewModelFlow<ChargeMyAccountPopulate>() {

    val mLiveData = MutableLiveData<ChargeMyAccountState>()

    /**
     * Left empty, so opening this step triggers no network call, and mLiveData stays unset until
     * reload posts to it.
     */
    override fun load(data: MutableLiveData<ChargeMyAccountPopulate>) {
    }

    override fun reload(data: MutableLiveData<ChargeMyAccountPopulate>?) {
        if (data?.value?.isNeedsToReloadStep1And2 == true)
            mBaseCompositeDisposable?.add(
                ChargeMyAccountNetworkManager.chargeMyAccountGoBackToDetails()?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribeWith(object : BranotecCallback<Any>() {
                        // Any reply body is discarded; success alone is signalled.
                        override fun onSuccessResponse(t: Any) {
                            mLiveData.value = ChargeMyAccountState.SuccessReload
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = ChargeMyAccountState.Error
                        }
                    })!!
            )
    }
}
