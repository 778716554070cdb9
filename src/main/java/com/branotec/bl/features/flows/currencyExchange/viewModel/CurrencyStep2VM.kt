/*
 * Loads step 2 of the currency exchange. When the origin and target currency codes are both
 * present, it starts an exchange request and a PDF agreement request in parallel and posts each
 * outcome into mLiveData. The shared CurrencyPopulate supplies the codes and the PDF id. slot3_1
 * is cleared after every load, and reload turns a pending step-4 error into ErrorStep4.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.currencyExchange.network.CurrencyNetworkManager
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.CurrencySuccessStep2
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.Error
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.ErrorStep4
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.Loading
import com.branotec.bl.features.flows.currencyExchange.viewModel.CurrencyState.SuccessPdfAgreement
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeBodyStep1
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CurrencyStep2VM : BaseViewModelFlow<CurrencyPopulate>() {

    /**
     * Both requests post here concurrently, so their states can arrive in either order.
     */
    val mLiveData = MutableLiveData<CurrencyState>()

    override fun load(data: MutableLiveData<CurrencyPopulate>) {

        loadData(data)
        // Clearing slot3_1 here means CurrencyStep3VM.reload returns early until slot3_1 is set
        // again.
        data?.value?.slot3_1 = null
    }

    override fun reload(data: MutableLiveData<CurrencyPopulate>?) {
        loadData(data)
        data?.value?.slot3_1 = null
        // The !! requires data, its value and step4Error to be non-null, otherwise this throws.
        // The flag is reset before emitting so the error is shown once per reload.
        if (data?.value?.step4Error!!){
            data.value?.step4Error = false
            // Unlike CurrencyStep3VM, an empty or null message produces no state, though the flag
            // is still cleared.
            if (!data.value?.step4StringError.isNullOrEmpty()){
                mLiveData.value = ErrorStep4(data.value?.step4StringError)
                data.value?.step4StringError = ""
            }
        }
    }

    fun loadData(data: MutableLiveData<CurrencyPopulate>?){

        val left = data?.value?.originRightCurrencyItemSelected?.currencyCode
        val right = data?.value?.targetLeftCurrencyItemSelected?.currencyCode
        val accountTypeCode = data?.value?.originRightCurrencyItemSelected?.detailedAccountTypeCode

        // With either code missing, nothing is emitted, not even Loading, and no request starts.
        if (left != null && right != null) {

            mLiveData.value = Loading

            val disposable =
                CurrencyNetworkManager.step2PostOrigin(left, right, CurrencyExchangeBodyStep1(left, accountTypeCode))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CurrencyLeftExchangeWrapper>() {
                        override fun onSuccessResponse(t: CurrencyLeftExchangeWrapper) {
                            mLiveData.value = CurrencySuccessStep2(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = Error(e)
                        }
                    })

            // A null cidPdf falls back to an empty id.
            val disposable2 = GeneralNetworkManager.getPdf(data?.value?.cidPdf ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mLiveData.value = SuccessPdfAgreement(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = Error(e)
                    }
                    // A general error still counts as a PDF result and posts an empty
                    // GeneralPdfResponse instead of Error.
                    override fun onGeneralError() {
                        mLiveData.value = SuccessPdfAgreement(GeneralPdfResponse())
                    }
                })

            mBaseCompositeDisposable.addAll(disposable,disposable2)
        }
    }
}
