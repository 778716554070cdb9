/*
 * Drives the first step of an UpCard discharge: it requests discharge data from
 * UpCardNetworkManager using the card's plastic number suffix, and it checks an entered amount
 * against limits. Every outcome is pushed into mLiveData as an UpCardState, so the screen observes
 * one stream for loading, server results, errors and validation messages. load and reload send the
 * same request, but only load emits Loading first. Subscriptions are added to
 * mBaseCompositeDisposable from BaseViewModelFlow.
 */
package com.branotec.bl.features.flows.upCard.discharge.viewmodels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.request.upCard.UpCardRequestStep1
import com.branotec.bl.model.response.upcard.UpCardDischargeStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class UpCardDischargeStep1VM : BaseViewModelFlow<UpCardPopulate>() {

    /**
     * LiveData.value may only be set on the main thread; the network callbacks meet this by
     * observing on AndroidSchedulers.mainThread().
     */
    val mLiveData = MutableLiveData<UpCardState>()

    override fun load(data: MutableLiveData<UpCardPopulate>) {
        mLiveData.value = UpCardState.Loading
        val cardNumber = data?.value?.upCardDataItem?.plasticCardNumberSuffix

        // With no suffix nothing is sent, and the Loading state set above stays in mLiveData.
        cardNumber?.let {
            // subscribeOn affects the source wherever it sits in the chain, so the request runs on
            // the io scheduler while callbacks arrive on the main thread.
            val disposable = UpCardNetworkManager.upCardDischarge(
                UpCardRequestStep1(it, 1)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDischargeStep1Response>() {
                    override fun onSuccessResponse(t: UpCardDischargeStep1Response) {
                        mLiveData.value =
                            UpCardState.SuccessDischargeStep1(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }

                })
            // Ties the request to mBaseCompositeDisposable, so disposing that composite cancels a
            // pending call.
            mBaseCompositeDisposable.add(disposable)
        }
    }

    /**
     * Sends the same request as load but does not emit Loading, so the last state stays until a
     * response or error replaces it; a null suffix does nothing.
     */
    override fun reload(data: MutableLiveData<UpCardPopulate>?) {
        val cardNumber = data?.value?.upCardDataItem?.plasticCardNumberSuffix

        cardNumber?.let {
            val disposable = UpCardNetworkManager.upCardDischarge(
                UpCardRequestStep1(it, 1)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDischargeStep1Response>() {
                    override fun onSuccessResponse(t: UpCardDischargeStep1Response) {
                        mLiveData.value =
                            UpCardState.SuccessDischargeStep1(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }

                })
            mBaseCompositeDisposable.add(disposable)
        }
    }

    /**
     * Both bounds are inclusive. With min 10 and max 500, a value of 10 or 500 passes and yields
     * ValidationError(0, null). A value of 600 yields static text 465 filled with the formatted
     * 500, and 5 yields text 464 filled with the formatted 10. The max check runs first, so if min
     * exceeds max, a value above max reports only the max message.
     */
    fun validateMinMaxValue(minValue: BigDecimal, maxValue: BigDecimal, currentValue: BigDecimal) {
        mLiveData.value = when {
            currentValue > maxValue -> {
                val errorText = StaticDataManager.getStaticText(465)
                val replaceText =
                    errorText.findAndReplace(maxValue.toString().formatCurrency())

                UpCardState.ValidationError(0, replaceText)
            }
            currentValue < minValue -> {
                val errorText = StaticDataManager.getStaticText(464)
                val replaceText =
                    errorText.findAndReplace(minValue.toString().formatCurrency())

                UpCardState.ValidationError(0, replaceText)
            }
            else -> UpCardState.ValidationError(0, null)
        }
    }

    /**
     * Matches the max branch of validateMinMaxValue with no lower bound. An in-range value still
     * emits ValidationError, with null text, which replaces any earlier message.
     */
    fun validateMaxOnly(maxValue: BigDecimal, currentValue: BigDecimal) {
        mLiveData.value = when {
            currentValue > maxValue -> {
                val errorText = StaticDataManager.getStaticText(465)
                val replaceText =
                    errorText.findAndReplace(maxValue.toString().formatCurrency())

                UpCardState.ValidationError(0, replaceText)
            }
            else -> UpCardState.ValidationError(0, null)
        }
    }

}
