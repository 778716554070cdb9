/*
 * Completes the last step of the new-deposit flow. load requests the finish result from
 * OpenNewDepositNetworkManager off the main thread and publishes it to mLiveData as Step7Success,
 * leaving failures to the BranotecCallback base handling.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.openNewDeposit.network.OpenNewDepositNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositFlowPopulate
import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositFinishResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep7VM : BaseViewModelFlow<NewDepositFlowPopulate>() {
    val mLiveData = MutableLiveData<OpenNewDepositState>()

    override fun load(data: MutableLiveData<NewDepositFlowPopulate>) {
        // subscribeOn runs the request on the io scheduler wherever it sits in the chain, while
        // observeOn delivers the callbacks on the main thread, which assigning LiveData.value
        // requires.
        mBaseCompositeDisposable.add(
            OpenNewDepositNetworkManager
                .finishNewDepositStep7()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<OpenNewDepositFinishResponse>() {
                    override fun onSuccessResponse(response: OpenNewDepositFinishResponse) {
                        mLiveData.value = OpenNewDepositState.Step7Success(response)
                    }

                    // Error and business-block cases only defer to the base callback, so no state
                    // reaches mLiveData and its observers see no change.
                    override fun onErrorResponse(e: BranotecException) {
                        super.onErrorResponse(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        super.onBusinessBlock(e)
                    }

                }))
    }
}
