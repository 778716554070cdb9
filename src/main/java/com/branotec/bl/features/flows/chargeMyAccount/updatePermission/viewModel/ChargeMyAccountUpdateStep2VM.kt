/*
 * Checks the permission details for the second step. load sends the populate's
 * permissionDetailsBody to checkPermissionDetails and maps the outcome onto mLiveData as a success
 * state, the plain Error state, or BusinessBlockError carrying the exception. reload sends the
 * same request with the same callbacks, but only when the populate's isNeedsToReloadStep3 is true.
 * Requests run on io, results are observed on main, and each subscription is kept in
 * mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.network.ChargeMyAccountUpdateNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountUpdateStep2VM: BaseViewModelFlow<ChargeMyAccountUpdatePopulate>() {

    val mLiveData = MutableLiveData<ChargeMyAccountUpdateState>()

    override fun load(data: MutableLiveData<ChargeMyAccountUpdatePopulate>) {

        // When the holder has no value, no request is made and mLiveData keeps whatever state it
        // last had.
        data?.value?.let {
            mBaseCompositeDisposable.add(ChargeMyAccountUpdateNetworkManager.checkPermissionDetails(it.permissionDetailsBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ChargeMyAccountCheckPermissionDetailsResponse>() {

                        override fun onSuccessResponse(t: ChargeMyAccountCheckPermissionDetailsResponse) {
                            mLiveData.value = ChargeMyAccountUpdateState.SuccessCheckPermissionDetails(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = ChargeMyAccountUpdateState.Error
                        }

                        // A business block is reported apart from a general error, and it keeps
                        // the exception so the screen can use its details.
                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = ChargeMyAccountUpdateState.BusinessBlockError(e)
                        }

                    }))
        }
    }

    override fun reload(data: MutableLiveData<ChargeMyAccountUpdatePopulate>?) {
        // A false or null flag means reload sends nothing and posts nothing.
        if(data?.value?.isNeedsToReloadStep3 == true) {
            data?.value?.let {
                // Uses the same mapping as load, so an observer cannot tell a reload result from a
                // first load.
                mBaseCompositeDisposable.add(ChargeMyAccountUpdateNetworkManager.checkPermissionDetails(it.permissionDetailsBody)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<ChargeMyAccountCheckPermissionDetailsResponse>() {

                            override fun onSuccessResponse(t: ChargeMyAccountCheckPermissionDetailsResponse) {
                                mLiveData.value = ChargeMyAccountUpdateState.SuccessCheckPermissionDetails(t)
                            }

                            override fun onErrorResponse(e: BranotecException) {
                                mLiveData.value = ChargeMyAccountUpdateState.Error
                            }

                            override fun onBusinessBlock(e: BranotecException) {
                                mLiveData.value = ChargeMyAccountUpdateState.BusinessBlockError(e)
                            }

                        }))
            }
        }
    }

}
