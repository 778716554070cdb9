/*
 * Loads the lobby in two chained requests: first the account balance and credit limit, then the
 * card intro list. load posts Loading and fetches the balance. Each of its callbacks calls init,
 * passing the balance only on success and null otherwise, so a failed balance request never stops
 * the card list from loading. init then posts SuccessUpCardList pairing the list with that
 * balance, EmptyState for an empty list, or Error.
 */
package com.branotec.bl.features.flows.upCard.charge.viewmodels

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.upcard.UpCardWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.Pair

class UpCardLobbyVM : BaseViewModelFlow<UpCardPopulate>() {

    /**
     * Only init posts a final state here; load itself posts only Loading.
     */
    val mLiveData: MutableLiveData<UpCardState> = MutableLiveData()

    @SuppressLint("CheckResult")
    override fun load(data: MutableLiveData<UpCardPopulate>) {
        mLiveData.value = UpCardState.Loading
        mBaseCompositeDisposable.add(
            GeneralAccountsNetworkManager.balanceAndCreditLimit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {

                    // The requests run in sequence because init is started only from inside these
                    // callbacks.
                    override fun onSuccessResponse(t: BalanceAndCreditLimit) {
                        init(t)
                    }

                    // Every non-success path, including business blocks, an empty response and
                    // denied permissions, falls back to a null balance instead of failing the
                    // lobby.
                    override fun onErrorResponse(e: BranotecException) {
                        init(null)
                    }

                    override fun onGeneralError() {
                        init(null)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        init(null)
                    }

                    override fun onEmptyState() {
                        init(null)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        init(null)
                    }

                    override fun onPermissionsDenied() {
                        init(null)
                    }
                })
        )
    }

    @SuppressLint("CheckResult")
    fun init(balance: BalanceAndCreditLimit?) {
        mBaseCompositeDisposable.add(
            UpCardNetworkManager.upCardIntro()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardWrapperDataList>() {
                    override fun onSuccessResponse(t: UpCardWrapperDataList) {
                        // The pair's first element is the card list, and the second is the
                        // possibly null balance.
                        mLiveData.value = UpCardState.SuccessUpCardList(Pair(t, balance))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }

                    // An empty card list gets its own state rather than an Error. Other outcomes
                    // not overridden here use BranotecCallback's defaults.
                    override fun onEmptyState() {
                        mLiveData.value = UpCardState.EmptyState
                    }
                })
        )
    }
}
