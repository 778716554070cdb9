package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.request.windrawMoneyNoCard.ConfirmRequest
import com.branotec.bl.model.response.withdrawMoneyNoCard.ConfirmWithdrawResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawMoney4VM : BaseViewModelFlow<WithdrawMoneyNoCardPopulate>() {

    val mLiveData = MutableLiveData<WithdrawMoneyState>()

    override fun load(data: MutableLiveData<WithdrawMoneyNoCardPopulate>) {
        data?.let { doServerCall(it) }
    }

    override fun reload(data: MutableLiveData<WithdrawMoneyNoCardPopulate>?) {
        data?.let { doServerCall(it) }
    }

    /**
     * If the populator value is null, the request still goes out, with activity type -1 and an
     * empty ConfirmRequest.
     */
    private fun doServerCall(data: MutableLiveData<WithdrawMoneyNoCardPopulate>) {
        // Results are delivered on the main thread, which the direct mLiveData.value assignments
        // require.
        WithdrawMoneyNoCardManager
                .confirmWithdraw(
                        data.value?.activityTypeCode ?: -1,
                        data.value?.confirmRequest ?: ConfirmRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ConfirmWithdrawResponse>() {
                    override fun onSuccessResponse(t: ConfirmWithdrawResponse) {
                        mLiveData.value = WithdrawMoneyState.ConfirmWithdraw(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WithdrawMoneyState.Error(e)
                    }

                }).apply { mBaseCompositeDisposable.add(this) }
    }

}
