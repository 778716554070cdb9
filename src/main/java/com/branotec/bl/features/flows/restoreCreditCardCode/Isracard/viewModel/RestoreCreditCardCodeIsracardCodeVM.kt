/*
 * Fetches the Isracard code for the one-time token held in the flow's populate data. It reports
 * the outcome to the screen as a RestoreCreditCardCodeState on mLiveData, either IsracardCode with
 * the response or Error with the exception.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.network.RestoreCreditCardCodeIsracardManger
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardIsracardCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardIsracardSuccessResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RestoreCreditCardCodeIsracardCodeVM : BaseViewModelFlow<RestoreCreditCardCodeIsracardPopulate>() {

    /**
     * Observed by the screen and set only on the main thread, from the two callbacks below.
     */
    val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()

    override fun load(data: MutableLiveData<RestoreCreditCardCodeIsracardPopulate>) {
        // The request runs on an io thread and delivers on the main thread, which the LiveData
        // value setter requires. A missing token is sent as an empty string rather than skipping
        // the request.
        mBaseCompositeDisposable.add(
            RestoreCreditCardCodeIsracardManger.getCode(
                RestoreCreditCardIsracardCode(data?.value?.oneTimeToken ?: "")
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<RestoreCreditCardIsracardSuccessResponse>() {

                    override fun onSuccessResponse(t: RestoreCreditCardIsracardSuccessResponse) {
                        mLiveData.value = RestoreCreditCardCodeState.IsracardCode(t)
                    }

                    override fun onErrorResponse(errorException: BranotecException) {
                        mLiveData.value = RestoreCreditCardCodeState.Error(errorException)
                    }
                })
        )
    }
}
