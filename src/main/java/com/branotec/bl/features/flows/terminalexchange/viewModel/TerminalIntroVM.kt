/*
 * Fetches the account's balance and credit limit and reports each stage of the request as a
 * TerminalState on mLiveData. load posts Loading, starts the network call, and then replaces that
 * value with either the result or the error. The subscription is added to mCompositeDisposable,
 * which comes from BaseViewModel.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalIntroVM : BaseViewModel() {

    /**
     * Holds no value until load runs. After that it goes from Loading to exactly one of
     * SuccessBalanceAndCreditLimit or Error.
     */
    val mLiveData: MutableLiveData<TerminalState> = MutableLiveData<TerminalState>()

    override fun load() {
        // Assigning value directly needs the main thread, so load must be called from it.
        mLiveData.value = TerminalState.Loading
        // The request runs on the io scheduler and its result comes back on the main thread, which
        // lets both callbacks assign value directly.
        mCompositeDisposable.add(GeneralAccountsNetworkManager.balanceAndCreditLimit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {
                override fun onSuccessResponse(t: BalanceAndCreditLimit) {
                    mLiveData.value = TerminalState.SuccessBalanceAndCreditLimit(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = TerminalState.Error(e)
                }
            })
        )
    }

}
