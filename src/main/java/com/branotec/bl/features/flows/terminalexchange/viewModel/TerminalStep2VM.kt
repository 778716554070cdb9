/*
 * Runs the second step of the terminal exchange flow. It validates the amount, posts the picked
 * currency and charge account, confirms the currency denomination and chooses which buttons to
 * show, publishing each outcome as a TerminalState on mLiveData. Requests run on the io scheduler,
 * their callbacks arrive on the main thread, and their subscriptions are tracked in the base
 * class's composite disposable. Callbacks sort failures into separate states by server error code
 * and pass unlisted business-block codes to BranotecCallback's own onBusinessBlock.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.terminalexchange.network.TerminalNetworkManager
import com.branotec.bl.model.pullpullatur.TerminalPopulate
import com.branotec.bl.model.request.terminalExchange.TerminalCurrencyDenominationBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangePostCurrencyBody
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.model.CurrencyItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TerminalStep2VM : BaseViewModelFlow<TerminalPopulate>() {

    val mLiveData = MutableLiveData<TerminalState>()

    override fun load(data: MutableLiveData<TerminalPopulate>) {

    }

    override fun reload(data: MutableLiveData<TerminalPopulate>?) {
        // The isSlot4ReloadNeed flag on the shared populate object is cleared before the request
        // is sent, so it stays false even if the request fails. A null data or null value skips
        // this step without error.
        data?.value?.isSlot4ReloadNeed = false

        class StepTwoReloadCallback : BranotecCallback<TerminalGeneralResponse>() {
            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }

            override fun onSuccessResponse(t: TerminalGeneralResponse) {
                //Do Nothing
            }

        }

        // Sends the step1Init request and, as in step one, ignores the success payload and
        // publishes only errors.
        val disposable = TerminalNetworkManager.step1Init()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(StepTwoReloadCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    fun checkIfAmountIsValid(body: TerminalExchangeBody) {
        mLiveData.value = TerminalState.Loading

        class AmountValidityCallback : BranotecCallback<TerminalGeneralResponse>() {
            override fun onSuccessResponse(t: TerminalGeneralResponse) {
                mLiveData.value = TerminalState.SuccessCurrencyAmount(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                // Error code 203 becomes AmountValidationError, so the screen can treat it apart
                // from every other error, which becomes a plain Error.
                if (e.errorCode == 203) 
                    mLiveData.value = TerminalState.AmountValidationError(e)
                else
                    mLiveData.value = TerminalState.Error(e)
            }

            override fun onBusinessBlock(e: BranotecException) {
                when (e.errorCode) {
                    // Business-block codes 23, 297 and 298 are published as BusinessBlock; any
                    // other code goes to the base callback.
                    23, 297, 298 -> mLiveData.value = TerminalState.BusinessBlock(e)

                    else -> super.onBusinessBlock(e)
                }
            }
        }

        val disposable = TerminalNetworkManager.checkIfAmountIsValid(body)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(AmountValidityCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    fun postPickedCurrencyData(body: TerminalExchangePostCurrencyBody) {
        // Publishes ReloadCurrencyChargeWayLoading rather than Loading, so the observer can tell
        // this request's progress apart from the amount check.
        mLiveData.value = TerminalState.ReloadCurrencyChargeWayLoading

        class PickedCurrencyPostCallback : BranotecCallback<TerminalGeneralResponse>() {
            override fun onSuccessResponse(t: TerminalGeneralResponse) {
                mLiveData.value = TerminalState.SuccessPostPickCurrency(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }

            override fun onBusinessBlock(e: BranotecException) {
                when (e.errorCode) {
                    // This request handles codes 23, 215 and 293 itself, a different set from the
                    // one in checkIfAmountIsValid.
                    23, 215, 293 -> mLiveData.value = TerminalState.BusinessBlock(e)

                    else -> super.onBusinessBlock(e)
                }
            }
        }

        val disposable = TerminalNetworkManager.accountToCharge(body)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(PickedCurrencyPostCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Sends the denomination confirmation without a loading state and publishes nothing on
     * success, so only failures reach the screen.
     */
    fun confirmCurrencyDenomination(body: TerminalCurrencyDenominationBody) {
        class CurrencyDenominationCallback : BranotecCallback<BaseResponse>() {
            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TerminalState.Error(e)
            }

            override fun onSuccess(t: BaseResponse) {
                //Do Nothing
            }
        }

        val disposable = TerminalNetworkManager.confirmCurrencyDenomination(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(CurrencyDenominationCallback())

        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * A list with more than one item gives InitTwoCurrencyButtons; a single item, and also an
     * empty list, give InitOneCurrencyButtons.
     */
    fun firstStageButtonsLogic(values: MutableList<CurrencyItem>) {
        if (values.size > 1) {
            mLiveData.value = TerminalState.InitTwoCurrencyButtons
        } else {
            mLiveData.value = TerminalState.InitOneCurrencyButtons
        }
    }

    /**
     * An amount of 1 selects commissionCollectionMethodCode, and any other value, such as 0 or 2,
     * selects rateFixingCode. If the chosen field is null, nothing is published and the method
     * returns null; otherwise it sets the state and returns Unit. For example, amount 2 with a
     * null rateFixingCode returns null.
     */
    fun secondStageButtonsLogic(amount: Int, data: TerminalGeneralResponse): Unit? {
        return if (amount == 1) {
            data.commissionCollectionMethodCode
                ?.let {
                    mLiveData.value = TerminalState.InitCommissionLogic(it)
                }
        } else {
            data.rateFixingCode
                ?.let {
                    mLiveData.value = TerminalState.InitRateFixingCodeLogic(it)
                }
        }
    }

}
