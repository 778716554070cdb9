/*
 * Runs the second discharge step: it sends the amount stored in the shared UpCardPopulate to
 * UpCardNetworkManager.upCardDischarge2 and maps the reply into UpCardState values on mLiveData.
 * Besides success and error, it handles a business-block callback and gives that outcome its own
 * BusinessBlock state. load shows Loading before the request; reload sends the identical request
 * without it.
 */
package com.branotec.bl.features.flows.upCard.discharge.viewmodels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.request.upCard.UpCardRequest
import com.branotec.bl.model.response.upcard.UpCardDepositStep2Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpCardDischargeStep2VM : BaseViewModelFlow<UpCardPopulate>() {

    /**
     * Observed by the step screen and written only from callbacks delivered on the main thread.
     */
    val mLiveData = MutableLiveData<UpCardState>()

    override fun load(data: MutableLiveData<UpCardPopulate>) {
        mLiveData.value = UpCardState.Loading


        val disposable = UpCardNetworkManager
            .upCardDischarge2(
                UpCardRequest(1, data?.value?.chargeAmount.orEmpty())
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<UpCardDepositStep2Response>() {
                override fun onSuccessResponse(t: UpCardDepositStep2Response) {
                    mLiveData.value =
                        UpCardState.SuccessDischargeStep2(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = UpCardState.Error(e)
                }

                // Business blocks arrive through their own callback rather than onErrorResponse,
                // and are reported as BusinessBlock instead of Error.
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = UpCardState.BusinessBlock(e)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * No Loading is emitted here, so the previous state stays visible until the response or
     * failure arrives.
     */
    override fun reload(data: MutableLiveData<UpCardPopulate>?) {

        val disposable = UpCardNetworkManager
            .upCardDischarge2(
                UpCardRequest(1, data?.value?.chargeAmount.orEmpty())
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<UpCardDepositStep2Response>() {
                override fun onSuccessResponse(t: UpCardDepositStep2Response) {
                    mLiveData.value =
                        UpCardState.SuccessDischargeStep2(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = UpCardState.Error(e)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = UpCardState.BusinessBlock(e)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }


}
