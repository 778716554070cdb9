/*
 * Handles the step 3 screen, which fetches nothing on load and acts only on reload. Reload works
 * as a one-shot trigger driven by the shared CurrencyPopulate. It proceeds only when slot3_1 is
 * set, and it shows a pending step-4 error instead of loading. Otherwise it clears slot3_1 and
 * requests step-4 currency data for the selected pair.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.currencyExchange.network.CurrencyNetworkManager
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.Error
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.ErrorStep4
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.Loading
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class CurrencyStep3VM : BaseViewModelFlow<CurrencyPopulate>() {

    val mLiveData = MutableLiveData<CurrencyState>()

    override fun load(data: MutableLiveData<CurrencyPopulate>) {
    }

    override fun reload(data: MutableLiveData<CurrencyPopulate>?) {
        // A null or empty slot3_1 means no work is pending, so reload does nothing;
        // CurrencyStep2VM clears it on every load.
        if (data?.value?.slot3_1.isNullOrEmpty())
            return
        if (data?.value?.step4Error!!) {
            data.value?.step4Error = false
            // Emitted even when the message is null or empty, unlike CurrencyStep2VM. slot3_1
            // stays set, so the next reload still fetches.
            mLiveData.value = ErrorStep4(data.value?.step4StringError)
            data.value?.step4StringError = ""
            return
        }
        // Cleared before the request so that each trigger starts at most one fetch across repeated
        // reloads.
        data?.value?.slot3_1 = null
        loadData(data)
    }

    private fun loadData(data: MutableLiveData<CurrencyPopulate>?) {
        mLiveData.value = Loading

        val left = data?.value?.originRightCurrencyItemSelected?.currencyCode
        val right = data?.value?.targetLeftCurrencyItemSelected?.currencyCode

        if (left != null && right != null) {

            val disposable =
                CurrencyNetworkManager.step4GetCurrency(left, right)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ResponseBody>() {
                        override fun onSuccessResponse(t: ResponseBody) {

                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = Error(e)
                        }
                    })

            mBaseCompositeDisposable.add(disposable)
        }
    }
}
