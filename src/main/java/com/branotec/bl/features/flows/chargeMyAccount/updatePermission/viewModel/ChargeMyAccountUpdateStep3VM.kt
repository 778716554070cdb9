/*
 * Runs the last step of the update. load approves the permission and posts
 * SuccessPermissionApproval or Error to mLiveData. updatePermissionGoal sends the chosen goal and
 * posts FinishedUpdatePermissionGoal for a success, an error response or a general error. Both run
 * on io with results on main, and their subscriptions go into mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.network.ChargeMyAccountUpdateNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionGoalBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountUpdateStep3VM: BaseViewModelFlow<ChargeMyAccountUpdatePopulate>() {

    val mLiveData = MutableLiveData<ChargeMyAccountUpdateState>()

    override fun load(data: MutableLiveData<ChargeMyAccountUpdatePopulate>) {

        // approvePermission takes no arguments, so the populate passed to load is not read here.
        mBaseCompositeDisposable.add(ChargeMyAccountUpdateNetworkManager.approvePermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChargeMyAccountDebitApprovalResponse>() {

                    override fun onSuccessResponse(t: ChargeMyAccountDebitApprovalResponse) {
                        mLiveData.value = ChargeMyAccountUpdateState.SuccessPermissionApproval(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountUpdateState.Error
                    }

                }))
    }

    fun updatePermissionGoal(body: UpdatePermissionGoalBody) {

        // The flow finishes whatever the outcome of the goal update
        mBaseCompositeDisposable.add(ChargeMyAccountUpdateNetworkManager.updatePermissionGoal(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {

                    override fun onSuccessResponse(t: Any) {
                        mLiveData.value = ChargeMyAccountUpdateState.FinishedUpdatePermissionGoal
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountUpdateState.FinishedUpdatePermissionGoal
                    }

                    // Unlike load, this callback also overrides onGeneralError, so that path ends
                    // in the same finished state.
                    override fun onGeneralError() {
                        mLiveData.value = ChargeMyAccountUpdateState.FinishedUpdatePermissionGoal
                    }

                }))
    }


}
