/*
 * Sends the second step of the deposit flow. It takes the request body stored in the populate
 * data, or a default PeriDepositBody when none is stored, and picks the new or existing endpoint
 * depending on whether a depositSerialId is present. load and reload both go through
 * runServerCall, which posts Loading before it subscribes. Business blocks come back as their own
 * BlockBusinessError state rather than as a general Error.
 */
package com.branotec.bl.features.flows.peri.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.peri.network.PeriNetworkManager
import com.branotec.bl.model.pullpullatur.PeriPopulate
import com.branotec.bl.model.request.peri.PeriDepositBody
import com.branotec.bl.model.response.peri.PeriDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PeriDepositStep2VM : BaseViewModelFlow<PeriPopulate>() {

    val mLiveData = MutableLiveData<PeriState>()

    override fun load(data: MutableLiveData<PeriPopulate>) {
        data?.also {
            runServerCall(it)
        }
    }

    override fun reload(data: MutableLiveData<PeriPopulate>?) {
        // Posted before runServerCall posts Loading, so an active observer receives ReloadStep2
        // first and then Loading.
        mLiveData.value = PeriState.ReloadStep2

        data?.also {
            runServerCall(it)
        }
    }

    private fun runServerCall(data: MutableLiveData<PeriPopulate>) {
        mLiveData.value = PeriState.Loading
        // Falling back to a default body means the request is still sent when no body was stored
        // in an earlier step.
        val drawingSerialId = data.value?.periDepositBody ?: PeriDepositBody()

        // A null serial id means there is no existing deposit, so the new-deposit endpoint is
        // called.
        val drawingBody = data.value?.periDataItem?.depositSerialId

        // Both branches of the if/else produce a Disposable, so callback is always non-null when
        // it is added below.
        var callback: Disposable = if(drawingBody == null) {
            PeriNetworkManager.periNewDepositStep2(drawingSerialId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<PeriDepositStep2Response>() {
                    override fun onSuccessResponse(t: PeriDepositStep2Response) {
                        mLiveData.value =
                            PeriState.SuccessDepositStep2(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }

                    // Business blocks are posted separately, so the screen can handle them apart
                    // from general errors.
                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = PeriState.BlockBusinessError(e)
                    }
                })
        } else {
            // The existing-deposit call needs both the serial id and the body. The new-deposit
            // call takes only the body.
            PeriNetworkManager.periExistDepositStep2(drawingBody, drawingSerialId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object :
                    BranotecCallback<PeriDepositStep2Response>() {
                    override fun onSuccessResponse(t: PeriDepositStep2Response) {
                        mLiveData.value =
                            PeriState.SuccessDepositStep2(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = PeriState.Error(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = PeriState.BlockBusinessError(e)
                    }
                })
        }

        mBaseCompositeDisposable.add(callback)
    }
}
