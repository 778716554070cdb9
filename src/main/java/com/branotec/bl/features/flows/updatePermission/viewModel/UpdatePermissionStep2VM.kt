/*
 * Submits step 2 of the permission update, built from the populate's permissionType, and publishes
 * either a finish state or an Error to mLiveData. When the "isCaRolesServiceEnabled" key is set, a
 * success also starts a roles refresh for the selected account, after the finish state has been
 * published.
 */
package com.branotec.bl.features.flows.updatePermission.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionState
import com.branotec.bl.features.flows.updatePermission.network.UpdatePermissionNetworkManager
import com.branotec.bl.model.pullpullatur.UpdatePermissionPopulate
import com.branotec.bl.model.response.updatePermission.UpdatePermissionFinishResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionRequest
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePermissionStep2VM : BaseViewModelFlow<UpdatePermissionPopulate>() {

    val mLiveData: MutableLiveData<UpdatePermissionState> = MutableLiveData()

    override fun load(data: MutableLiveData<UpdatePermissionPopulate>) {

        // If the populate or its value is missing, -1 is sent as the permission type instead of
        // failing locally.
        mBaseCompositeDisposable.add(UpdatePermissionNetworkManager.updatePermissionStep2(UpdatePermissionRequest(data?.value?.permissionType
                        ?: -1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpdatePermissionFinishResponse>() {
                    override fun onSuccessResponse(updatePermissionVerifyResponse: UpdatePermissionFinishResponse) {
                        mLiveData.value = UpdatePermissionState.step2FinishUpdatePermission(updatePermissionVerifyResponse)
                        // The finish state is set before the roles call starts, so the screen can
                        // move on without waiting for it, and the roles request is made only after
                        // a success.
                        if(StaticDataManager.getAndroidKey("isCaRolesServiceEnabled")){getInitRoles()}
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpdatePermissionState.Error(e)
                    }
                }))
    }

    /**
     * Refreshes the roles of the session's selected account without waiting on the result, and
     * keeps the subscription in the shared composite disposable.
     */
    private fun getInitRoles() {
        mBaseCompositeDisposable.add(CaLoginImpl()
            .updateRoles(SessionManager.getInstance().selectedAccountNumber, "true")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CaResponse>() {
            // Every callback is empty, so no success or failure of the roles refresh changes
            // mLiveData or reaches the user.
            override fun onSuccessResponse(t: CaResponse) {}
            override fun onErrorResponse(e: BranotecException) {}
            override fun onCaErrorResponse(errorObject: ErrorObject) {}
            override fun onMultiBusinessBlock(e: BranotecException) {}
            override fun onBusinessBlock(e: BranotecException) {}
            override fun onGeneralError() {}
            override fun onEmptyState() {}
        }))
    }
}
