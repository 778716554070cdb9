/*
 * Submits the final amount selection of the currency exchange flow when step 5 loads and publishes
 * the result through mLiveData. load reads the selected currencies, amount, commission method and
 * its description, target currency description, comment and rate fixing code from the shared
 * CurrencyPopulate. It packs them into an AmountSelectedData and sends them with
 * step5PutOriginCurrency. Success posts CurrencySuccessStep5, failure posts Error, and the
 * subscription is added to mBaseCompositeDisposable.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.currencyExchange.network.CurrencyNetworkManager
import com.branotec.bl.model.AmountSelectedData
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CurrencyStep5VM : BaseViewModelFlow<CurrencyPopulate>() {

    /**
     * Only CurrencySuccessStep5 or Error is posted here, because load sets no Loading state before
     * its request.
     */
    val mLiveData = MutableLiveData<CurrencyState>()

    override fun load(data: MutableLiveData<CurrencyPopulate>) {

        val originCurrencyCode = data?.value?.originRightCurrencyItemSelected?.currencyCode
        val targetCurrencyCode = data?.value?.targetLeftCurrencyItemSelected?.currencyCode
        val amount = data?.value?.amount
        val commissionCollectionMethodCode = data?.value?.commissionCollectionMethodCodeSelected?.commissionCollectionMethodCode?.toInt()
        val commissionDesc = data?.value?.commissionCollectionMethodCodeSelected?.commissionCollectionMethodDescription
        val targetCurrencyDescription = data?.value?.targetLeftCurrencyItemSelected?.currencyLongDescription
        val partyComment = data?.value?.partyComment
        val rateFixingCode = data?.value?.rateFixingItemSelected?.rateFixingCode

        // Unlike step 4's SelectedData, this payload carries both currency codes and the
        // commission and target descriptions but no sell/buy code.
        val amountSelectedData = AmountSelectedData(
            amount,
            commissionCollectionMethodCode,
            commissionDesc,
            originCurrencyCode,
            targetCurrencyCode,
            targetCurrencyDescription,
            partyComment,
            rateFixingCode
        )

        // Without both currency codes, no request is made and mLiveData is left unchanged.
        if (originCurrencyCode == null || targetCurrencyCode == null){
            return
        }
        // The call is subscribed on IO and observed on the main thread so the callbacks can assign
        // mLiveData.value directly.
        val disposable = CurrencyNetworkManager.step5PutOriginCurrency(originCurrencyCode, targetCurrencyCode, amountSelectedData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CurrencyExchangeResponseWrapper>() {
                override fun onSuccessResponse(t: CurrencyExchangeResponseWrapper) {
                    mLiveData.value = CurrencyState.CurrencySuccessStep5(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = CurrencyState.Error(e)
                }
            })

        mBaseCompositeDisposable.add(disposable)

    }
}
