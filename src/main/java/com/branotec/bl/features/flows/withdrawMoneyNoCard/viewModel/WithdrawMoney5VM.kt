/*
 * Ends the withdrawal by sending finishWithdraw for the process id, with an event map whose single
 * entry is eventType set to "done". Success becomes a FinishWithdraw state and errors become Error
 * states. For business blocks, six listed message codes become BlockBusinessError states; any
 * other code is left to the callback's inherited handling and produces no state here. reload
 * simply calls load again, which sends another finish request.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.FinishWithdrawResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawMoney5VM : BaseViewModelFlow<WithdrawMoneyNoCardPopulate>() {

    val mLiveData = MutableLiveData<WithdrawMoneyState>()

    override fun load(data: MutableLiveData<WithdrawMoneyNoCardPopulate>) {
        // Initial capacity 1 because the map carries exactly one entry.
        val eventType = ArrayMap<String, String>(1)
        eventType["eventType"] = "done"

        // Falls back to process id "-1" and activity type -1 when the populator or its processData
        // is missing.
        WithdrawMoneyNoCardManager
                .finishWithdraw(data?.value?.processData?.id ?: "-1",
                        data?.value?.activityTypeCode ?: -1, eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<FinishWithdrawResponse>() {
                    override fun onSuccessResponse(t: FinishWithdrawResponse) {
                        mLiveData.value = WithdrawMoneyState.FinishWithdraw(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WithdrawMoneyState.Error(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // The comparison is on the string form of messageCode, so a code of 74
                        // matches "74" whatever its numeric type.
                        if (e.messageCode.toString() == "41" ||
                                e.messageCode.toString() == "74" ||
                                e.messageCode.toString() == "209" ||
                                e.messageCode.toString() == "377" ||
                                e.messageCode.toString() == "61" ||
                                e.messageCode.toString() == "62") {
                            mLiveData.value = WithdrawMoneyState.BlockBusinessError(e)
                        } else {
                            // Codes outside the list are not posted to mLiveData.
                            super.onBusinessBlock(e)
                        }
                    }
                }).apply { mBaseCompositeDisposable.add(this) }

    }

    override fun reload(data: MutableLiveData<WithdrawMoneyNoCardPopulate>?) {
        data?.let { load(it) }
    }

}
