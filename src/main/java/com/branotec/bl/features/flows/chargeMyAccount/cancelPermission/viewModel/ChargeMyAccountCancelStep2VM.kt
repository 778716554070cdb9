/*
 * Runs the approve step of the cancel flow. It sends the approve request without reading the
 * populated data and posts the outcome to mLiveData. A success posts the approve response, and an
 * error response posts Error.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.network.ChargeMyAccountCancelNetworkManager
import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate
import com.branotec.bl.model.response.deleteDebitPermission.ApproveDeleteDebitPermissionResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCancelStep2VM: BaseViewModelFlow<DeleteDebitPermissionPopulate>() {
    val mLiveData = MutableLiveData<ChargeMyAccountCancelState>()
    override fun load(data: MutableLiveData<DeleteDebitPermissionPopulate>) {
        // The subscription is added to the base composite disposable, as in step 1.
        mBaseCompositeDisposable.add(
            ChargeMyAccountCancelNetworkManager.approveDeleteDebit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ApproveDeleteDebitPermissionResponse>() {
                    override fun onSuccessResponse(t: ApproveDeleteDebitPermissionResponse) {
                        mLiveData.setValue(ChargeMyAccountCancelState.SuccessApproveChargeMyAccountCancel(t))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.setValue(ChargeMyAccountCancelState.Error)
                    }
                })
        )
    }
}
