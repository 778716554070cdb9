/*
 * Sends the same step 2 request as NewDepositStep2VM and reports the result on mLiveData, with
 * success emitting Step2Success. Error responses go to the callback's general error handling. Its
 * business-block handling is narrower: only error code 100 gets its own state, and every other
 * code keeps BranotecCallback's default handling.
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

class NewDepositStep3VM : BaseViewModelFlow<NewDepositFlowPopulate>() {

    val mLiveData = MutableLiveData<OpenNewDepositState>()

    /**
     * No data is loaded on entry; the request runs only when sendOpenDepositStep2 is called.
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

                    // Error responses show the general error, so the screen does not wait forever.
                    override fun onErrorResponse(e: BranotecException) {
                        onGeneralError()
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        when (e.errorCode) {
                            // Code 100 maps to behaviour 1 here, while NewDepositStep2VM maps the
                            // same code to behaviour 4, so the observer must read behaviour in the
                            // context of its own screen.
                            100 -> {
                                mLiveData.value =
                                    OpenNewDepositState.OnBusinessBlock(e, behaviour = 1)
                            }
                            else -> super.onBusinessBlock(e)
                        }
                    }
                })

        // The subscription is tracked in mBaseCompositeDisposable together with any earlier calls.
        mBaseCompositeDisposable.add(disposableStep2)
    }
}
