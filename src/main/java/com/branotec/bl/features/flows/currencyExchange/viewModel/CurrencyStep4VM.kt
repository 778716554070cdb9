/*
 * Drives step 4 of the currency exchange flow by sending the user's choices held in the shared
 * CurrencyPopulate to the server and publishing the outcome as CurrencyState through mLiveData.
 * load and reload both copy slot3 into slot3_1 first, and load calls the server only while slot4
 * is still empty, whereas reload always does. doServerCall packs the amount, commission method,
 * target code, sell/buy code, rate fixing and comment into a SelectedData and submits it.
 * loadRefreshData asks for a refresh by two codes, and both subscriptions are kept in
 * mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.currencyExchange.network.CurrencyNetworkManager
import com.branotec.bl.model.SelectedData
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CurrencyStep4VM : BaseViewModelFlow<CurrencyPopulate>() {

    /**
     * Receives Loading, CurrencySuccessStep4, Error, ErrorBusnessLogic or MultiBusinessBlock, and
     * each new request overwrites the previous state.
     */
    val mLiveData = MutableLiveData<CurrencyState>()

    override fun load(data: MutableLiveData<CurrencyPopulate>) {
        // Gives slot3_1 the value of slot3, which is the field CurrencyStep3_1VM.reload checks
        // before deciding to refetch.
        data?.value?.slot3_1 = data?.value?.slot3

        // When slot4 already has content, no request is made and no state is posted here.
        if (data?.value?.slot4.isNullOrEmpty()) {
            doServerCall(data)
        }
    }

    override fun reload(data: MutableLiveData<CurrencyPopulate>?) {
        // Unlike load, reload calls the server whatever slot4 holds.
        data?.value?.slot3_1 = data?.value?.slot3

        doServerCall(data)
    }

    private fun doServerCall(data: MutableLiveData<CurrencyPopulate>?) {
        mLiveData.value = CurrencyState.Loading

        val originCurrencyCode = data?.value?.originRightCurrencyItemSelected?.currencyCode
        val targetCurrencyCode = data?.value?.targetLeftCurrencyItemSelected?.currencyCode
        val amount = data?.value?.amount
        val commissionCollectionMethodCode = data?.value?.commissionCollectionMethodCodeSelected?.commissionCollectionMethodCode?.toInt()
        val foreignCurrencySellBuyCode = data?.value?.foreignCurrencySellBuyCode
        val rateFixingCode = data?.value?.rateFixingItemSelected?.rateFixingCode
        val partyComment = data?.value?.partyComment

        // The origin currency code is not part of SelectedData and is passed separately to
        // step4PutOriginCurrency along with the target code.
        val selectedData = SelectedData(
            amount,
            commissionCollectionMethodCode,
            targetCurrencyCode,
            foreignCurrencySellBuyCode,
            rateFixingCode,
            partyComment
        )

        // If either currency code is missing, the method returns with Loading already posted and
        // no request sent.
        if (originCurrencyCode == null || targetCurrencyCode == null) {
            return
        }

        val disposable = CurrencyNetworkManager.step4PutOriginCurrency(originCurrencyCode, targetCurrencyCode, selectedData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CurrencyExchangeResponseWrapper>() {
                override fun onSuccessResponse(t: CurrencyExchangeResponseWrapper) {
                    mLiveData.value = CurrencyState.CurrencySuccessStep4(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CurrencyState.Error(e)
                }

                // Business-rule rejections get their own states: onBusinessBlock maps to
                // ErrorBusnessLogic and onMultiBusinessBlock to MultiBusinessBlock, so the screen
                // can tell them apart from a plain Error.
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = CurrencyState.ErrorBusnessLogic(e)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = CurrencyState.MultiBusinessBlock(e)
                }

                override fun onEmptyState() {
                }
            })

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Passes two nullable codes straight to step4GetRefresh, with no null check and no
     * business-block handling. On success it posts CurrencySuccessStep4 just as the initial submit
     * does, replacing whatever result was shown before.
     */
    fun loadRefreshData(firstCode: Int?, secondCode: Int?) {
        mLiveData.value = CurrencyState.Loading

        val disposable = CurrencyNetworkManager.step4GetRefresh(firstCode, secondCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CurrencyExchangeResponseWrapper>() {
                override fun onSuccessResponse(t: CurrencyExchangeResponseWrapper) {
                    mLiveData.value = CurrencyState.CurrencySuccessStep4(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CurrencyState.Error(e)
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }
}
