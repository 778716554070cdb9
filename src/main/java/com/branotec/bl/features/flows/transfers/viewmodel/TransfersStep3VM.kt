/*
 * Confirms the transfer and turns the confirmation response into summary rows. load and reload
 * both send the confirm request through initStep3. Its result, or an error or business-block
 * state, goes to mLiveData. goStepBack sends the go-back request and reports through the same
 * LiveData. populateList is a separate, synchronous helper that builds the summary list from a
 * TransferConfirmResponse the caller already holds.
 */
package com.branotec.bl.features.flows.transfers.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.transfers.network.TransfersTo3rdNetworkManager
import com.branotec.bl.model.SummaryItem
import com.branotec.bl.model.request.transfers.TransfersBodyStep3BetweenAccounts
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class TransfersStep3VM : BaseViewModelFlow<TransfersPopulate>() {

    val mLiveData = MutableLiveData<TransfersState>()
    override fun load(data: MutableLiveData<TransfersPopulate>) {
        initStep3(data)
    }

    override fun reload(data: MutableLiveData<TransfersPopulate>?) {
        initStep3(data)
    }

    /**
     * The body is chosen by betweenTransfer. Only an explicit false sends transfersBodyStep3,
     * force-unwrapping data and its value. A null flag, null value or true sends the
     * between-accounts body, or an empty TransfersBodyStep3BetweenAccounts if that body is
     * missing.
     */
    private fun initStep3(data: MutableLiveData<TransfersPopulate>?) {

        val subscribeWith = when (data?.value?.betweenTransfer) {
                false -> TransfersTo3rdNetworkManager.confirmTransfer(data!!.value!!.transfersBodyStep3)
                else -> TransfersTo3rdNetworkManager.confirmTransfer(data?.value?.transfersBodyStep3BetweenAccounts ?: TransfersBodyStep3BetweenAccounts())
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<TransferConfirmResponse>() {
                    override fun onSuccessResponse(t: TransferConfirmResponse) {
                        mLiveData.value = TransfersState.ConfirmTransfer(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = TransfersState.Error(e)
                    }

                    // A general error is reported as an Error wrapping an empty-message Throwable
                    // with code 0.
                    override fun onGeneralError() {
                        mLiveData.value = TransfersState.Error(BranotecException(Throwable(""), 0))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = TransfersState.BusinessError(e)
                    }

                    // Only codes 216, 243 and 287 become a BusinessError state. Any other code
                    // goes to the base class's onGeneralError, not the override above, so no state
                    // is posted here for it.
                    override fun onMultiBusinessBlock(e: BranotecException) {
                        when (e.errorCode) {
                            216, 243, 287 ->
                                mLiveData.value = TransfersState.BusinessError(e)
                            else -> super.onGeneralError()
                        }
                    }
                })
        mBaseCompositeDisposable.add(subscribeWith)
    }

    /**
     * Posts GoStepBack with the raw response on success, or Error on failure.
     */
    fun goStepBack() {
        val subscribeWith = TransfersTo3rdNetworkManager.confirmGoBack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {
                        mLiveData?.value = TransfersState.GoStepBack(t)
                    }
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData?.value = TransfersState.Error(e)
                    }
                })
        mBaseCompositeDisposable.add(subscribeWith)
    }

    /**
     * Rows are appended in a fixed order: party block, beneficiary, bank, branch, account, amount,
     * date, comment, phone. Each field is added only when present.
     */
    fun populateList(context: Context, data: TransferConfirmResponse): ArrayList<SummaryItem> {
        val retList = arrayListOf<SummaryItem>()
        // isConservatorExistenceSwitch is read from powerOfAttorneySwitch and
        // isPowerOfAttorneySwitch from conservatorExistenceSwitch. The first flag picks the labels
        // for the beneficiary, account and amount rows; the second picks the opening header.
        val isConservatorExistenceSwitch = data.powerOfAttorneySwitch == 1
        val isPowerOfAttorneySwitch = data.conservatorExistenceSwitch == 1
        if (isPowerOfAttorneySwitch.or(isConservatorExistenceSwitch)) {
            if (isPowerOfAttorneySwitch) {
                retList.add(SummaryItem(" ", StaticDataManager.getStaticText(1367), "", 17.0f))
            } else {
                retList.add(SummaryItem(" ", StaticDataManager.getStaticText(1313), "", 17.0f))
            }
            data.partyFullName?.apply {
                retList.add(SummaryItem(StaticDataManager.getStaticText(1316), this))
            }
            data.partyShortId?.apply {
                // toInt().toString() drops leading zeros, so "000123" shows as "123". A
                // non-numeric value throws NumberFormatException.
                retList.add(SummaryItem(StaticDataManager.getStaticText(1317), this.toInt().toString()))
            }
            retList.add(SummaryItem(" ", StaticDataManager.getStaticText(1315), "", 17.0f))
        }
        data.beneficiaryName?.apply {
            if (isConservatorExistenceSwitch){
                retList.add(SummaryItem(StaticDataManager.getStaticText(1318), this))
            }else{
                retList.add(SummaryItem(StaticDataManager.getStaticText(1331), this))
            }
        }
        data.creditedBankName?.apply{
            retList.add(SummaryItem(StaticDataManager.getStaticText(1319), this))
        }
        // The branch row needs both number and name non-empty and reads "number - name".
        if (!TextUtils.isEmpty(data.creditedBranchName) && !TextUtils.isEmpty(data.creditedBranchNumber)) {
            retList.add(SummaryItem(StaticDataManager.getStaticText(1320), "${data.creditedBranchNumber} - ${data.creditedBranchName}"))
        }
        data.creditedAccountNumber?.apply {
            if (isConservatorExistenceSwitch){
                retList.add(SummaryItem(StaticDataManager.getStaticText(1321), this.toInt().toString()))
            }else{
                retList.add(SummaryItem(StaticDataManager.getStaticText(1332), this.toInt().toString()))
            }
        }
        data.eventAmount?.apply {
            if (isConservatorExistenceSwitch){
                retList.add(SummaryItem(StaticDataManager.getStaticText(1322), this.formatCurrency()))
            }else{
                retList.add(SummaryItem(StaticDataManager.getStaticText(1333), this.formatCurrency()))
            }
        }
        data.deliveryDate?.apply {
            // The incoming date is compared as a yyyyMMdd string with today's date. A match shows
            // the "today" string resource with today's date in dd.MM.yy. Any other value is parsed
            // as yyyyMMdd and reformatted to dd.MM.yy.
            val date = if (this == "yyyyMMdd".todayDate()) {
                context.getString(R.string.new_deposit_date_today, "dd.MM.yy".todayDate())
            } else {
                this.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()
            }
            retList.add(SummaryItem(StaticDataManager.getStaticText(1334), date))
        }
        data.partyComment?.apply {
            retList.add(SummaryItem(StaticDataManager.getStaticText(1335), this))
        }

        val phoneNumberPrefix = data.phoneNumberPrefix
        val phoneNumber = data.phoneNumber
        if (!phoneNumberPrefix.isNullOrEmpty() && !phoneNumber.isNullOrEmpty()) {
            var secondPhone = phoneNumber
            // Hide the middle digits of longer phone numbers
            if (phoneNumber.length >= 6){
                val maskSequence = "***"
                // replaceRange(2, 5) swaps indexes 2 to 4 for "***", so "0501234567" becomes
                // "05***34567". Numbers shorter than six characters are shown unchanged.
                secondPhone = phoneNumber.replaceRange(2, 5, maskSequence).toString()
            }
            retList.add(SummaryItem(StaticDataManager.getStaticText(1325), "${phoneNumberPrefix}-${secondPhone}"))
        }

        return retList
    }

}
