/*
 * Submits the final deposit step using the amount from the shared populate and the validity date
 * from the earlier interest response, then publishes the result on mLiveData. The request is
 * subscribed on the io scheduler, its callbacks are observed on the main thread, and the
 * subscription is added to mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.newDeposit.network.NewDepositNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.request.NewDeposit.NewDepositFinalStepBody
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep4VM() : BaseViewModelFlow<NewDepositPopulate>() {
    val mLiveData: MutableLiveData<NewDepositState> = MutableLiveData()

    override fun load(data: MutableLiveData<NewDepositPopulate>) {
        data?.value?.let {

            // Both the amount and interestResponse.validityDate must be non-null; otherwise no
            // request is made and mLiveData is left unchanged.
            if(it.amount != null && it.interestResponse?.validityDate != null){

                    mBaseCompositeDisposable.addAll(
                        NewDepositNetworkManager.updateFinalStep(NewDepositFinalStepBody("0",
                            it.amount,"1",null,it.interestResponse?.validityDate))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : BranotecCallback<DepositInterestResponse>() {
                                override fun onSuccessResponse(t: DepositInterestResponse) {
                                    // On success, the DepositInterestResponse is passed on inside
                                    // FinalStepSuccess.
                                    mLiveData.value = NewDepositState.FinalStepSuccess(t)
                                }

                                override fun onErrorResponse(e: BranotecException) {
                                    // This step reports failures as GetError, unlike step two,
                                    // which uses GetInterestsError.
                                    mLiveData.value = NewDepositState.GetError(e)
                                }
                            })
                    )
            }
        }
    }
}
