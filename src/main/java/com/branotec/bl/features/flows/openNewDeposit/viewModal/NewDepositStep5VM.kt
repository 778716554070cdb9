/*
 * Sends the step 2 body through OpenNewDepositNetworkManager and emits Step2Success on mLiveData
 * when it succeeds. The request runs on the IO scheduler and its callbacks on the main thread,
 * where setting the LiveData value is allowed. Unlike the step 2 and step 3 view models, it maps
 * no business-block code to a state of its own.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.openNewDeposit.network.OpenNewDepositNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositStep2Body
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep5VM : BaseViewModelFlow<NewDepositFlowPopulate>() {

    val mLiveData = MutableLiveData<OpenNewDepositState>()

    /**
     * Entry loads nothing; the screen drives the request through sendOpenDepositStep2.
     */
    override fun load(data: MutableLiveData<NewDepositFlowPopulate>) {}

    fun sendOpenDepositStep2(step2Body: OpenNewDepositStep2Body) {
        val disposableStep2 =
            OpenNewDepositNetworkManager.sendNewDepositStep2(step2Body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<NewDepositStep2Response>() {
                    override fun onSuccessResponse(response: NewDepositStep2Response) {
                        mLiveData.value = OpenNewDepositState.Step2Success(response)
                    }

                    // Error responses show the general error. Business blocks are not overridden
                    // here, so they go to BranotecCallback's default handling.
                    override fun onErrorResponse(e: BranotecException) {
                        onGeneralError()
                    }
                })

        // Added to mBaseCompositeDisposable with the base class's other subscriptions.
        mBaseCompositeDisposable.add(disposableStep2)
    }
}
