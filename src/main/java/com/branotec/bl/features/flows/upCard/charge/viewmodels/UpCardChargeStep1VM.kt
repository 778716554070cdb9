/*
 * Requests the first charge step for the stored card number suffix and publishes every outcome as
 * an UpCardState on mLiveData. It also checks amounts locally against limits. load posts Loading
 * first and maps business blocks to BusinessBlock. reload skips Loading, and when the shared data
 * has isNegativeBalanceBlocked set, it clears that flag once and sends no request. The validation
 * methods always post a ValidationError, whose message is null when the amount is within range, so
 * observers must treat a null message as valid.
 */
package com.branotec.bl.features.flows.upCard.charge.viewmodels

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.upCard.network.UpCardNetworkManager
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.request.upCard.UpCardRequestStep1
import com.branotec.bl.model.response.upcard.UpCardDepositStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class UpCardChargeStep1VM : BaseViewModelFlow<UpCardPopulate>() {

    /**
     * One channel carries all step-1 states: loading, network results, errors and validation
     * messages.
     */
    val mLiveData: MutableLiveData<UpCardState> = MutableLiveData()

    override fun reload(data: MutableLiveData<UpCardPopulate>?) {
        // The flag is consumed here: the reload that finds it set only resets it to false, so the
        // following reload calls the network again.
        if (data?.value?.isNegativeBalanceBlocked == true) {
            data.value?.isNegativeBalanceBlocked = false
            return
        }
        // Without a card suffix no request is made and no state is posted.
        val cardSuffix = data?.value?.upCardDataItem?.plasticCardNumberSuffix ?: return
        // This callback does not override onBusinessBlock, so business blocks on reload fall to
        // BranotecCallback's own handling rather than becoming BusinessBlock as in load.
        mBaseCompositeDisposable.add(
            UpCardNetworkManager.upCardCharge(UpCardRequestStep1(cardSuffix)
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDepositStep1Response>() {

                    override fun onSuccessResponse(t: UpCardDepositStep1Response) {
                        mLiveData.value = UpCardState.SuccessChargeStep1(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }
                })
        )
    }

    override fun load(data: MutableLiveData<UpCardPopulate>) {
        mLiveData.value = UpCardState.Loading
        // Returns without a request when the suffix is absent; Loading has already been posted by
        // then.
        val cardSuffix = data?.value?.upCardDataItem?.plasticCardNumberSuffix ?: return
        // subscribeOn places the request on the I/O scheduler whatever its position in the chain,
        // and results arrive on the main thread, where LiveData.value may be set.
        mBaseCompositeDisposable.add(
            UpCardNetworkManager.upCardCharge(
                UpCardRequestStep1(cardSuffix)
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<UpCardDepositStep1Response>() {

                    override fun onSuccessResponse(t: UpCardDepositStep1Response) {
                        mLiveData.value = UpCardState.SuccessChargeStep1(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = UpCardState.Error(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = UpCardState.BusinessBlock(e)
                    }

                })
        )
    }

    /**
     * The upper bound is checked first, and BigDecimal comparison ignores scale. For example, with
     * min 10 and max 500, 600 gives text 465 with the formatted max, 5 gives text 464 with the
     * formatted min, and 500.00 gives null.
     */
    fun validateMinMaxValue(minValue: BigDecimal, maxValue: BigDecimal, currentValue: BigDecimal) {
        mLiveData.value = UpCardState.ValidationError(
            0,
            if (currentValue > maxValue)
                StaticDataManager.getStaticText(465).findAndReplace(maxValue.toString().formatCurrency())
            else
                if (currentValue < minValue)
                    StaticDataManager.getStaticText(464).findAndReplace(minValue.toString().formatCurrency())
                else
                    null
        )
    }

    /**
     * Like validateMinMaxValue without a lower bound: only an amount above maxValue produces a
     * message.
     */
    fun validateMaxOnly(maxValue: BigDecimal, currentValue: BigDecimal) {
        mLiveData.value = UpCardState.ValidationError(
            0,
            if (currentValue > maxValue)
                StaticDataManager.getStaticText(465).findAndReplace(maxValue.toString().formatCurrency())
            else
                null
        )
    }
}
