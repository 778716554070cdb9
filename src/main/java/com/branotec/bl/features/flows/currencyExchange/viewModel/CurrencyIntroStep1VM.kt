/*
 * Drives the first step of a currency exchange flow by chaining network requests and publishing
 * each outcome to mLiveData as a CurrencyState. load first fetches the balance and credit limit,
 * and then selectionService branches on currencySelection. Selection 2 or 3 fetches foreign
 * account types and feeds the first one into getInitOrigin, while any other value calls the shekel
 * request directly. The three m-prefixed fields hold the latest results, which are combined into
 * the Triple of CurrencySuccessStep1. reload reruns only the branch step, reusing the stored
 * balance, and only when doServerCallFromReload was set beforehand.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.currencyExchange.network.CurrencyNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeBodyStep1
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyRightForeignAccountType
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CurrencyIntroStep1VM : BaseViewModelFlow<CurrencyPopulate>() {

    /**
     * Callback writes use value from the main thread, which the observeOn calls guarantee and
     * which setValue requires.
     */
    val mLiveData = MutableLiveData<CurrencyState>()

    /**
     * Each starts as an empty instance, so a Triple can carry defaults when a request failed or
     * was skipped. Examples are the balance after a failed balance call, or the right-side types
     * in the shekel branch.
     */
    var mCurrencyLeftExchangeWrapper = CurrencyLeftExchangeWrapper()
    var mBalanceAndCreditLimit = BalanceAndCreditLimit()
    var mCurrencyRightForeignAccountType = CurrencyRightForeignAccountType()
    /**
     * One-shot switch read by reload. It is cleared after every reload call, so it must be set
     * again before each reload that should reach the server.
     */
    var doServerCallFromReload = false

    /**
     * Only load and reload change it, and both fall back to 1 when the populate data or its value
     * is null.
     */
    var currencySelection = 1
        private set

    override fun load(data: MutableLiveData<CurrencyPopulate>) {
        // Loading is posted before any request, and the next state comes only from the request
        // chain below.
        mLiveData.value = CurrencyState.Loading
        currencySelection =  data?.value?.currencySelection ?: 1
        // None of this result is needed to continue, so every callback, including onGeneralError,
        // still moves on to selectionService.
        mBaseCompositeDisposable.add(GeneralAccountsNetworkManager.balanceAndCreditLimit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {
                    override fun onSuccessResponse(t: BalanceAndCreditLimit) {
                        super.onSuccessResponse(t)
                        // Stored only on success; after any other outcome, the previous or default
                        // value is what later reaches CurrencySuccessStep1.
                        mBalanceAndCreditLimit = t

                        selectionService()
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        selectionService()
                    }

                    override fun onEmptyState() {
                        selectionService()
                    }

                    override fun onWarning(e: BranotecException, s: String?) {
                        selectionService()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        selectionService()
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        selectionService()
                    }

                    override fun onGeneralError() {
                        selectionService()
                    }

                }))
    }

    /**
     * Also reached from reload, which makes no new balance request.
     */
    private fun selectionService() {
    //called once the balance request finishes, whatever its outcome
        when (currencySelection) {
        // Example: selection 2 or 3 goes to getInitTarget, while 1 or any other value such as 0 or
        // 4 goes to getInitOriginForShekel.
        2 -> {
            getInitTarget()
        }
        3 -> {
            getInitTarget()
        }
        else -> {
            getInitOriginForShekel()

        }
    }
    }

    /**
     * Public, so a caller can rerun the left-side request for a chosen currency. With
     * isFromSelectedCurrency true, only the left list is replaced; otherwise the full Triple with
     * the stored balance and right-side types is posted.
     */
    fun getInitOrigin(originalId: String = "1", targetCurrency: String = "19", body: CurrencyExchangeBodyStep1, isFromSelectedCurrency: Boolean = false) {
        mBaseCompositeDisposable.add(CurrencyNetworkManager.step1Init(originalId, targetCurrency, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CurrencyLeftExchangeWrapper>() {
                    override fun onSuccessResponse(t: CurrencyLeftExchangeWrapper) {
                        super.onSuccessResponse(t)
                        mCurrencyLeftExchangeWrapper = t
                        if (isFromSelectedCurrency) {
                            mLiveData.value = CurrencyState.CurrencySuccessReplaceLeftList(mCurrencyLeftExchangeWrapper)
                        } else {
                            mLiveData.value = CurrencyState.CurrencySuccessStep1(Triple(mCurrencyLeftExchangeWrapper, mBalanceAndCreditLimit, mCurrencyRightForeignAccountType))
                        }
                    }



                    override fun onErrorResponse(e: BranotecException) {
                        // Only onErrorResponse posts Error. The other non-success callbacks defer
                        // to BranotecCallback and post no state.
                        mLiveData.value = CurrencyState.Error(e)
                    }

                    override fun onEmptyState() {
                        super.onEmptyState()
                    }

                    override fun onWarning(e: BranotecException, s: String?) {
                        super.onWarning(e, s)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        super.onMultiBusinessBlock(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        super.onBusinessBlock(e)
                    }

                }))
    }

    /**
     * Runs for every selection other than 2 or 3 and posts CurrencySuccessStep1 directly. The
     * right-side types in its Triple are whatever mCurrencyRightForeignAccountType already holds.
     */
    private fun getInitOriginForShekel(originalId: String = "1", targetCurrency: String = "19")  {
        mBaseCompositeDisposable.add(CurrencyNetworkManager.step1InitTargetForShekel(originalId, targetCurrency)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CurrencyLeftExchangeWrapper>() {
                    override fun onSuccessResponse(t: CurrencyLeftExchangeWrapper) {
                        super.onSuccessResponse(t)
                        mCurrencyLeftExchangeWrapper = t
                        mLiveData.value = CurrencyState.CurrencySuccessStep1(Triple(mCurrencyLeftExchangeWrapper, mBalanceAndCreditLimit, mCurrencyRightForeignAccountType))

                    }



                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CurrencyState.Error(e)
                    }

                    override fun onEmptyState() {
                        super.onEmptyState()
                    }

                    override fun onWarning(e: BranotecException, s: String?) {
                        super.onWarning(e, s)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        super.onMultiBusinessBlock(e)
                    }

                    // Example: code 99 with selection 1 gives NegativeBalanceBlock, but code 99
                    // with selection 4, which also reaches this request, gives Error.
                    override fun onBusinessBlock(e: BranotecException) {
                        // Only error code 99 under selection 1 becomes NegativeBalanceBlock. Any
                        // other business block posts Error.
                        if (e.errorCode == 99 && currencySelection == 1) {
                            mLiveData.value = CurrencyState.NegativeBalanceBlock(e)
                        } else {
                            mLiveData.value = CurrencyState.Error(e)
                        }
                    }

                }))
    }

    /**
     * Second stage for selections 2 and 3. It fetches the right-side foreign account types first,
     * because the left-side request needs the first account's currency code and detailed account
     * type code.
     */
    private fun getInitTarget() {
        mBaseCompositeDisposable.add(CurrencyNetworkManager.step1InitOrigin("19", "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CurrencyRightForeignAccountType>() {
                    override fun onSuccessResponse(t: CurrencyRightForeignAccountType) {
                        super.onSuccessResponse(t)

                        mCurrencyRightForeignAccountType = t
                        // Example: selection 3 sends target 19, and selection 2 sends 1.
                        val target = if (currencySelection == 3)  "19" else "1"
                        // Example: if the first account has currencyCode 5, this calls
                        // getInitOrigin with id 5 and a body built from 5 and that account's
                        // detailedAccountTypeCode. With an empty or null list, the body falls back
                        // to code 1 and a null type code. Passing false makes the outcome a full
                        // CurrencySuccessStep1.
                        getInitOrigin( t.foreignAccountTypeDataList?.firstOrNull()?.currencyCode.toString() ,target, CurrencyExchangeBodyStep1(t.foreignAccountTypeDataList?.firstOrNull()?.currencyCode?:1, t.foreignAccountTypeDataList?.firstOrNull()?.detailedAccountTypeCode), false)


                    }

                    // A failed right-side request posts Error and never starts the left-side one.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CurrencyState.Error(e)
                    }

                    override fun onEmptyState() {
                        super.onEmptyState()
                    }

                    override fun onWarning(e: BranotecException, s: String?) {
                        super.onWarning(e, s)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        super.onMultiBusinessBlock(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        // Only error code 200 under selection 2 or 3 becomes NegativeBalanceBlock.
                        // Other business blocks post Error.
                        if (e.errorCode == 200 && (currencySelection == 2 || currencySelection == 3)) {
                            mLiveData.value = CurrencyState.NegativeBalanceBlock(e)
                        } else {
                            mLiveData.value = CurrencyState.Error(e)
                        }
                    }

                }))
    }

    /**
     * Unlike load, this posts no Loading state and skips the balance request, so the stored
     * balance is reused.
     */
    override fun reload(data: MutableLiveData<CurrencyPopulate>?) {
        if(doServerCallFromReload){
            // Both sides are reset so the new Triple carries no results from the previous run. The
            // left target item in the shared populate data is cleared, while
            // mBalanceAndCreditLimit is kept.
            mCurrencyLeftExchangeWrapper = CurrencyLeftExchangeWrapper()
            mCurrencyRightForeignAccountType = CurrencyRightForeignAccountType()
            data?.value?.targetItemWrapperLeft=null
            currencySelection =  data?.value?.currencySelection ?: 1
            selectionService()
        }
        // Cleared even when the flag was already false, so each reload call triggers at most one
        // server pass.
        doServerCallFromReload=false
    }
}
