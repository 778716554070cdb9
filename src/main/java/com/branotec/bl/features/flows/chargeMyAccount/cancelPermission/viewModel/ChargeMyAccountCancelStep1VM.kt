/*
 * Loads the first cancel step by chaining two requests. The delete-debit call runs first, and its
 * response is saved in a field. The purpose call for the product id is then made. The final
 * callback posts a start result on every outcome, so the screen moves on whether or not the
 * purpose call works.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.network.ChargeMyAccountCancelNetworkManager
import com.branotec.bl.model.pullpullatur.DeleteDebitPermissionPopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.deleteDebitPermission.DeleteDebitPermissionResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCancelStep1VM: BaseViewModelFlow<DeleteDebitPermissionPopulate>() {
    /**
     * Keeps the delete response between the flatMap and the callback, because the chained stream
     * only carries the purpose response.
     */
    private var mData: DeleteDebitPermissionResponse? = null
    val mLiveData = MutableLiveData<ChargeMyAccountCancelState>()
    override fun load(data: MutableLiveData<DeleteDebitPermissionPopulate>) {
        // Missing ids are sent as empty strings through orEmpty rather than stopping the request.
        // The subscription is held in the base composite disposable.
        mBaseCompositeDisposable.add(
            ChargeMyAccountCancelNetworkManager.deleteDebit(data?.value?.mInstantiationPartyId.orEmpty(), data?.value?.mInstantiationSerialId.orEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap {
                    mData = it
                    ChargeMyAccountCancelNetworkManager.getDebitPurpose(data?.value?.mIdProductDetails.orEmpty())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                }
                .subscribeWith(object : BranotecCallback<ChargeMyAccountGetPermissionGoalResponse>() {
                    override fun onSuccessResponse(t: ChargeMyAccountGetPermissionGoalResponse) {
                        // On success both the stored delete response and the purpose are posted.
                        mLiveData.setValue(ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel(mData, t))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Failures post only mData. If the delete call itself failed, flatMap
                        // never ran and mData keeps its earlier value, which is null on a first
                        // load.
                        mLiveData.setValue(ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel(mData))
                    }

                    override fun onEmptyState() {
                        mLiveData.setValue(ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel(mData))
                    }

                    override fun onGeneralError() {
                        mLiveData.setValue(ChargeMyAccountCancelState.SuccessStartChargeMyAccountCancel(mData))
                    }
                })
        )
    }
}
