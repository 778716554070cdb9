/*
 * Third step: loads permission details for the body held in the shared populate data. It posts
 * either SuccessCheckPermissionDetails with the response or Error to mLiveData. load attempts the
 * request whenever a value is present, while reload repeats the identical request only when the
 * populate data sets isNeedsToReloadStep3.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.network.ChargeMyAccountNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCreateStep3VM : BaseViewModelFlow<ChargeMyAccountPopulate>() {

    val mLiveData = MutableLiveData<ChargeMyAccountState>()

    override fun load(data: MutableLiveData<ChargeMyAccountPopulate>) {
        // Reads permissionDetailsBody from the current value; when the holder has no value yet,
        // nothing is sent and mLiveData keeps its previous state.
        data?.value?.let {
            mBaseCompositeDisposable?.add(
                ChargeMyAccountNetworkManager.chargeMyAccountCheckPermissionDetails(it.permissionDetailsBody)?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribeWith(object : BranotecCallback<ChargeMyAccountCheckPermissionDetailsResponse>() {
                        override fun onSuccessResponse(t: ChargeMyAccountCheckPermissionDetailsResponse) {
                            mLiveData.value = ChargeMyAccountState.SuccessCheckPermissionDetails(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = ChargeMyAccountState.Error
                        }
                    })!!
            )
        }
    }

    override fun reload(data: MutableLiveData<ChargeMyAccountPopulate>?) {
        // Any null along data or value, or a false flag, makes reload do nothing. The inner let
        // reads the value again so it can be used as non-null, even though the flag test already
        // required it.
        if (data?.value?.isNeedsToReloadStep3 == true) {
            data?.value?.let {
                mBaseCompositeDisposable?.add(
                    ChargeMyAccountNetworkManager.chargeMyAccountCheckPermissionDetails(it.permissionDetailsBody)?.observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        ?.subscribeOn(Schedulers.io())
                        ?.subscribeWith(object : BranotecCallback<ChargeMyAccountCheckPermissionDetailsResponse>() {
                            override fun onSuccessResponse(t: ChargeMyAccountCheckPermissionDetailsResponse) {
                                // This is the same state that load posts, so the screen cannot
                                // tell a first load from a reload.
                                mLiveData.value =
                                    ChargeMyAccountState.SuccessCheckPermissionDetails(t)
                            }

                            override fun onErrorResponse(e: BranotecException) {
                                mLiveData.value = ChargeMyAccountState.Error
                            }
                        })!!
                )
            }
        }
    }
}
