/*
 * Runs the first step of the terminal exchange flow. It sends network requests and publishes each
 * outcome as a TerminalState on mLiveData, the single stream the screen observes. Each request
 * runs on the io scheduler and delivers its callback on the Android main thread, and its
 * subscription is added to the base class's mBaseCompositeDisposable. All calls write to the same
 * LiveData, so whichever response arrives last decides the state the observer sees.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.terminalexchange.network.TerminalNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeCurrencyRateResponse
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.model.CurrencyItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalStep1VM : BaseViewModelFlow<TerminalPopulate>() {

    /**
     * Every request in this class reports here, including loading, success and error, so an
     * observer must switch on the TerminalState subtype.
     */
    val mLiveData = MutableLiveData<TerminalState>()

    override fun load(data: MutableLiveData<TerminalPopulate>) {
        // Loading is set at once, before the request starts, and the screen keeps it until the
        // callback replaces it with Success or Error.
        mLiveData.value = TerminalState.Loading

        class StepOneLoadCallback : BranotecCallback<TerminalGeneralResponse>() {
            override fun onSuccessResponse(t: TerminalGeneralResponse) {
                mLiveData.value = TerminalState.Success(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }
        }

        // Callbacks are moved to the main thread because setting a LiveData value from any other
        // thread throws.
        val disposable = TerminalNetworkManager.step1Init()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(StepOneLoadCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Sends the same step1Init request as load, but publishes no Loading state and ignores
     * success, so a reload only changes the screen when it fails.
     */
    override fun reload(data: MutableLiveData<TerminalPopulate>?) {
        class StepOneReloadCallback : BranotecCallback<TerminalGeneralResponse>() {
            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }

            override fun onSuccessResponse(t: TerminalGeneralResponse) {
                //Do Nothing
            }

        }

        val disposable = TerminalNetworkManager.step1Init()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(StepOneReloadCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Fetches the balance and credit limit without publishing a Loading state first.
     */
    fun loadBalanceAndCreditLimit() {
        class BalanceAndCreditLimitCallback : BranotecCallback<BalanceAndCreditLimit>() {
            override fun onSuccessResponse(t: BalanceAndCreditLimit) {
                mLiveData.value = TerminalState.SuccessBalanceAndCreditLimit(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }
        }

        val disposable = GeneralAccountsNetworkManager.balanceAndCreditLimit()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(BalanceAndCreditLimitCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    fun getCurrencyData(currencyIndex: Int) {
        mLiveData.value = TerminalState.LoadingCurrencyData

        class CurrencyDataCallback : BranotecCallback<TerminalExchangeCurrencyRateResponse>() {
            override fun onSuccessResponse(t: TerminalExchangeCurrencyRateResponse) {
                mLiveData.value = TerminalState.SuccessRetrieveCurrencyData(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }
        }

        // The request carries the chosen currency index and the string that todayDate produces
        // from the yyyyMMdd pattern.
        val disposable = TerminalNetworkManager.step1PickCurrency(
            currencyIndex, "yyyyMMdd".todayDate())
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(CurrencyDataCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Returns the first item whose currencySwiftCode exactly equals currencySwift. With values
     * [USD, EUR] and "EUR" the second item is returned, while "GBP" or an empty list yields a new
     * default CurrencyItem, so the result is never null.
     */
    fun getCurrency(currencySwift: String, values: List<CurrencyItem>): CurrencyItem {
        values.forEach {
            if (it.currencySwiftCode==currencySwift)
                return it
        }

        return CurrencyItem()
    }
}
