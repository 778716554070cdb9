/*
 * Drives the final step of adding to an existing deposit. load emits Loading, sends a
 * default-constructed DepositAdditionEndBody to the step-three call on the io scheduler, and
 * writes the success or error state to mLiveData on the main thread.
 */
package com.branotec.bl.features.flows.depositWithdrawal.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.depositWithdrawal.network.DepositsWithdrawalNetworkManager
import com.branotec.bl.model.pullpullatur.DepositPopulate
import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionEndBody
import com.branotec.bl.model.response.peri.DepositAdditionStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExistsDepositAdditionStep3VM : BaseViewModelFlow<DepositPopulate>() {

    val mLiveData = MutableLiveData<DepositAdditionState>()

    override fun load(data: MutableLiveData<DepositPopulate>) {
        mLiveData.value = DepositAdditionState.Loading

        // The body is built fresh on every load and takes nothing from the populate data passed
        // in.
        val endDate = DepositAdditionEndBody()

        val dis1 = DepositsWithdrawalNetworkManager.depositAdditionStep3(endDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(
                object : BranotecCallback<DepositAdditionStep3Response>() {
                    override fun onSuccessResponse(response: DepositAdditionStep3Response) {
                        mLiveData.value =
                            DepositAdditionState.SuccessDepositAdditionStep3(response)
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = DepositAdditionState.Error(exception)
                    }
                }
            )

        // Each load adds one more disposable, so calling load twice leaves two requests tracked.
        mBaseCompositeDisposable.add(dis1)
    }
}
