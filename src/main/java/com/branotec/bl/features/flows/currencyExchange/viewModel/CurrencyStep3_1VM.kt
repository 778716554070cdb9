/*
 * Re-fetches currency data for the step 3.1 screen of the currency exchange flow and reports
 * progress through mLiveData. reload reads the shared CurrencyPopulate and refetches only when
 * slot3_1 has content and step4Error is false, clearing slot3_1 before handing off to loadData.
 * loadData posts Loading, reads the selected origin and target currency codes, and starts a
 * network call whose disposable goes into mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.currencyExchange.network.CurrencyNetworkManager
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class CurrencyStep3_1VM : BaseViewModelFlow<CurrencyPopulate>() {

    /**
     * Observed screen state, set to Loading when a request starts and to Error when it fails.
     */
    val mLiveData = MutableLiveData<CurrencyState>()

    override fun load(data: MutableLiveData<CurrencyPopulate>) {
    }

    override fun reload(data: MutableLiveData<CurrencyPopulate>?) {
        // Returns early when slot3_1 is null or empty, or when step4Error is true; for example, an
        // empty slot3_1 stops here before any request.
        if (data?.value?.slot3_1.isNullOrEmpty() || data?.value?.step4Error!!) {
            return
        }
        // Clearing slot3_1 first means a second reload before it is filled again meets the empty
        // check above and returns instead of starting another call.
        data?.value?.slot3_1 = null
        loadData(data)
    }

    private fun loadData(data: MutableLiveData<CurrencyPopulate>?) {
        // Loading is posted before the code check below, so with a missing currency code the state
        // stays Loading and nothing is sent.
        mLiveData.value = CurrencyState.Loading

        val originCurrencyCode = data?.value?.originRightCurrencyItemSelected?.currencyCode
        val targetCurrencyCode = data?.value?.targetLeftCurrencyItemSelected?.currencyCode
        if (originCurrencyCode == null || targetCurrencyCode == null){
            return
        }

        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks can set mLiveData.value directly.
        val disposable = CurrencyNetworkManager.step4GetCurrency(originCurrencyCode, targetCurrencyCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ResponseBody>() {
                override fun onSuccessResponse(t: ResponseBody) {
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CurrencyState.Error(e)
                }
            })

        mBaseCompositeDisposable.add(disposable)
    }
}
