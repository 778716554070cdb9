/*
 * Runs the first step of a charge-permission update. load asks the server to start the update for
 * the institution ids held in the populate object, and getPermissionGoal fetches the goal for a
 * party id. Each result is posted to mLiveData as a ChargeMyAccountUpdateState for the screen to
 * observe. Requests run on the io scheduler and results arrive on the main thread, so
 * mLiveData.value is set from main. Every subscription is added to the inherited
 * mBaseCompositeDisposable, and reload either reports a toolbar back navigation or runs load
 * again.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.network.ChargeMyAccountUpdateNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInitUpdateResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountUpdateStep1VM: BaseViewModelFlow<ChargeMyAccountUpdatePopulate>() {

    /**
     * Both the init-update and goal results share this one stream, so observers tell them apart by
     * the state subtype.
     */
    val mLiveData = MutableLiveData<ChargeMyAccountUpdateState>()

    override fun load(data: MutableLiveData<ChargeMyAccountUpdatePopulate>) {

        // Missing ids become empty strings through orEmpty, so the request is still sent rather
        // than skipped; a populate with a null institutionSerialId sends "".
        mBaseCompositeDisposable.addAll(ChargeMyAccountUpdateNetworkManager.initPermissionUpdate(
                data?.value?.institutionPartyId.orEmpty(),
                data?.value?.institutionSerialId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChargeMyAccountInitUpdateResponse>() {

                override fun onSuccessResponse(t: ChargeMyAccountInitUpdateResponse) {
                    mLiveData.value = ChargeMyAccountUpdateState.SuccessInitUpdate(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    // The exception is not passed on, so observers only learn that the step
                    // failed.
                    mLiveData.value = ChargeMyAccountUpdateState.Error
                }
            }))
    }

    fun getPermissionGoal(institutionPartyId: String) {
        mBaseCompositeDisposable.add(ChargeMyAccountUpdateNetworkManager.getPermissionGoal(institutionPartyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChargeMyAccountGetPermissionGoalResponse>() {
                    override fun onSuccessResponse(t: ChargeMyAccountGetPermissionGoalResponse) {
                        mLiveData.value = ChargeMyAccountUpdateState.FinishedGetPermissionGoal(t)
                    }

                    // On failure or no data the flow still continues, with an empty goal
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountUpdateState.FinishedGetPermissionGoal(ChargeMyAccountGetPermissionGoalResponse())
                    }

                    override fun onEmptyState() {
                        mLiveData.value = ChargeMyAccountUpdateState.FinishedGetPermissionGoal(ChargeMyAccountGetPermissionGoalResponse())
                    }
                }))
    }

    override fun reload(data: MutableLiveData<ChargeMyAccountUpdatePopulate>?) {
        // The flag is compared with true, so a null holder, value or flag all take the else
        // branch.
        if(data?.value?.isBackFromToolbar == true) {
            // Back from the toolbar: tell the server, the response is not handled
            mBaseCompositeDisposable.add(ChargeMyAccountUpdateNetworkManager.goBackToDetails(
                    data?.value?.institutionPartyId.orEmpty(),
                    data?.value?.institutionSerialId.orEmpty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {}))
        } else {
            // A null holder is swapped for an empty MutableLiveData whose value is null, so load
            // then sends two empty ids.
            load(data ?: MutableLiveData())
        }
    }

}
