/*
 * Loads the third step of the deposit flow. It posts Loading, then calls the existing-deposit
 * endpoint when the populate data carries a depositSerialId and the new-deposit endpoint
 * otherwise. Both calls send the stored PeriDepositBody, or a default one, and post
 * SuccessDepositStep3 or Error.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.request.peri.PeriDepositBody
import com.branotec.bl.model.response.peri.PeriDepositStep3Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PeriDepositStep3VM : BaseViewModelFlow<PeriPopulate>() {

    val mLiveData = MutableLiveData<PeriState>()

    override fun load(data: MutableLiveData<PeriPopulate>) {
        mLiveData.value =
            PeriState.Loading

        val drawingContinuousSerialId = data?.value?.periDataItem?.depositSerialId
        // A default body is used when none was stored, so the call is made anyway.
        val drawingSerialId = data?.value?.periDepositBody ?: PeriDepositBody()


        // Here the let lambda returns the Disposable from subscribeWith, which is not null. The
        // run branch is taken only when the serial id is null, and callback holds whichever
        // subscription was made.
        var callback = drawingContinuousSerialId?.let {
            // observeOn(mainThread) keeps the LiveData updates on the main thread, as setValue
            // requires.
            PeriNetworkManager.periExistDepositStep3(it, drawingSerialId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<PeriDepositStep3Response>() {
                    override fun onSuccessResponse(t: PeriDepositStep3Response) {
                        mLiveData.value =
                            PeriState.SuccessDepositStep3(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }
                })
        } ?: kotlin.run {
            PeriNetworkManager.periNewDepositStep3(drawingSerialId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<PeriDepositStep3Response>(){
                    override fun onSuccessResponse(t: PeriDepositStep3Response) {
                        mLiveData.value =
                            PeriState.SuccessDepositStep3(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }
                })
        }

        // The one subscription from either branch is registered in the inherited composite
        // disposable.
        mBaseCompositeDisposable.add(callback)

    }
}
