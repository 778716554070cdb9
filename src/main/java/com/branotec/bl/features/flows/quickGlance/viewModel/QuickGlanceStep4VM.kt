/*
 * Runs the last step of the quick glance flow. It reads the populated flow data, sends the account
 * preferences and device registration calls, and reports progress through one LiveData of
 * QuickGlanceState. load picks a path from isAccountRegistered. A registered account gets a
 * registration update plus an optional preferences update, while an unregistered one is registered
 * and has its preferences sent at the same time. Every subscription runs on the io scheduler,
 * delivers its result on the main thread, and is kept in the base class's composite disposable.
 */
package com.branotec.bl.features.flows.quickGlance.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.quickGlance.network.QuickGlanceNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.bl.model.request.quickGlance.QuickGlanceRegistrationBody
import com.branotec.bl.model.request.quickGlance.QuickGlanceUpdateBody
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuickGlanceStep4VM : BaseViewModelFlow<QuickGlancePopulate>() {

    /**
     * Set to Loading on each load, then to Error, OnSuccessUpdatePreferences or OnSuccessRegister;
     * if the populate value or uuid is null it stays at Loading.
     */
    val mLiveData: MutableLiveData<QuickGlanceState> = MutableLiveData()

    override fun load(data: MutableLiveData<QuickGlancePopulate>) {
        mLiveData.value = QuickGlanceState.Loading
        data?.value?.let {
            // The preferences request is built once here and handed to whichever path runs, so
            // both branches send the same quickGlanceStep2Body.
            val updatePreferencesInAccountRx = QuickGlanceNetworkManager.updateAccountPreferences(it.quickGlanceStep2Body)
            if (it.isAccountRegistered) {
                // The registration update runs without waiting for a result, and its outcome never
                // touches mLiveData, so on this path the state comes only from the preferences
                // branch below.
                data.value?.uuid?.let { uuid ->
                    updateRegistration(uuid)
                }
                // The request is sent when either list has entries; when both are empty no request
                // is made and success is reported at once.
                if (it.quickGlanceStep2Body.accountPreferences.isNotEmpty() ||
                    it.quickGlanceStep2Body.preferences.isNotEmpty()
                ) {
                    updatePreferences(updatePreferencesInAccountRx)
                } else {
                    mLiveData.value = QuickGlanceState.OnSuccessUpdatePreferences
                }
            } else {
                // An unregistered account needs a uuid to register; without one neither call is
                // made.
                data.value?.uuid?.let { uuid ->
                    updatePreferencesAndRegister(updatePreferencesInAccountRx, uuid)
                }
            }
        }
    }

    private fun updateRegistration(uuid: String) {
        mBaseCompositeDisposable.add(
            QuickGlanceNetworkManager.updateRegistrationToService(QuickGlanceUpdateBody().apply { deviceId = uuid })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                    override fun onErrorResponse(error: BranotecException) {
                        // registration update failures are ignored
                    }
                })
        )
    }

    private fun updatePreferences(updatePreferencesInAccountRx: Single<BaseFlowResponse>) {
        mBaseCompositeDisposable.add(
            updatePreferencesInAccountRx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                    override fun onErrorResponse(error: BranotecException) {
                        // On the registered path, this request's failure or success is the only
                        // thing that moves the state past Loading.
                        mLiveData.value = QuickGlanceState.Error(error)
                    }

                    override fun onSuccessResponse(response: BaseFlowResponse) {
                        mLiveData.value = QuickGlanceState.OnSuccessUpdatePreferences
                    }
                })
        )
    }

    private fun updatePreferencesAndRegister(
        updatePreferencesInAccountRx: Single<BaseFlowResponse>,
        uuid: String
    ) {
        // Registers the device under uuid; success is reported as OnSuccessRegister rather than
        // the preferences success used on the registered path.
        val registerToService = QuickGlanceNetworkManager.registerToService(QuickGlanceRegistrationBody().apply {
            deviceId = uuid
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                override fun onErrorResponse(error: BranotecException) {
                    mLiveData.value = QuickGlanceState.Error(error)
                }

                override fun onSuccessResponse(response: BaseFlowResponse) {
                    mLiveData.value = QuickGlanceState.OnSuccessRegister
                }
            })
        // the preferences result does not affect the state; registration drives it
        val updatePreferencesRx = updatePreferencesInAccountRx
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                // Both handlers do nothing, so the outcome of the preferences update on this path
                // is not reported to the screen.
                override fun onErrorResponse(error: BranotecException) {

                }

                override fun onSuccessResponse(response: BaseFlowResponse) {

                }
            })
        // Both subscriptions are already running; adding them lets the base class dispose of them
        // together.
        mBaseCompositeDisposable.addAll(registerToService, updatePreferencesRx)
    }
}
