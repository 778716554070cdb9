/*
 * Turns the shared WithdrawMoneyNoCardPopulate into screen states: a phone number, a date and any
 * duplicate-withdraw details are pushed to mLiveData. Both load and reload run initLogic first.
 * reload then also calls backFromConfirm for the current process. Of that call, only a failure
 * reaches the screen, as an Error state. The subscription is added to mBaseCompositeDisposable so
 * it is disposed together with the view model.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.replaceCharsWithPattern
import com.branotec.utils.extenssion.todayDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawMoney3VM : BaseViewModelFlow<WithdrawMoneyNoCardPopulate>() {

    val mLiveData = MutableLiveData<WithdrawMoneyState>()
    /**
     * Comma-separated names sent with backFromConfirm, so the server returns these related
     * sections with its response.
     */
    private val EXPANDS = "phoneNumberPrefix,countries,phoneNumbers,customerData,customerPreferences,commissionBillingDateList"

    override fun load(data: MutableLiveData<WithdrawMoneyNoCardPopulate>) {
        initLogic(data)
    }

    override fun reload(data: MutableLiveData<WithdrawMoneyNoCardPopulate>?) {
        initLogic(data)

        // If the populator, its processData or the id is null, no server call is made and only
        // initLogic's states are emitted.
        data?.value?.processData?.id?.let { processId ->
            WithdrawMoneyNoCardManager
                    .backFromConfirm(processId, EXPANDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                        override fun onSuccessResponse(t: BaseFlowResponse) {

                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = WithdrawMoneyState.Error(e)
                        }
                    }).apply { mBaseCompositeDisposable.add(this) }
        }
    }

    /**
     * Emits nothing when data or its value is null. Otherwise it can set up to three states one
     * after another. Because these are plain LiveData assignments, an observer that is inactive at
     * that moment only receives the last one.
     */
    private fun initLogic(data: MutableLiveData<WithdrawMoneyNoCardPopulate>?) {
        data?.value?.let { populator ->

            // The customer's own phone number is shown masked, a beneficiary's number as entered
            val retrievePhone = if (populator.activityTypeCode != 1402) {
                // Takes the first mobile phone only, and gives an empty string when there is none.
                populator.phoneNumbers?.mobilePhones?.firstOrNull()?.phoneNumberIncludePrefix?.replaceCharsWithPattern(4, 8) ?: ""
            } else if (!populator.isFromDuplicateWithdraw && (populator.activityTypeCode == 1402)) {
                with(populator.pickedBeneficiaryHistoryItem) {
                    // The picked history item is used only when both its prefix and number are
                    // present. For example, prefix 52 and number 1234567 give "052-1234567".
                    // Otherwise confirmRequest is used without the added zero, giving
                    // "52-1234567", or an empty string if either part is missing there.
                    if (this?.beneficiaryPhoneNumberPrefix == null || this.beneficiaryPhoneNumber == null) {
                        if (populator.confirmRequest.beneficiaryPhoneNumberPrefix != null &&
                                populator.confirmRequest.beneficiaryPhoneNumber != null) {
                            "${populator.confirmRequest.beneficiaryPhoneNumberPrefix}-${populator.confirmRequest.beneficiaryPhoneNumber}"
                        } else ""
                    } else {
                        "0${this.beneficiaryPhoneNumberPrefix}-${this.beneficiaryPhoneNumber}"
                    }
                }
            } else {
                ""
            }

            // The phone state is emitted only while phoneCode is unset, so a value already present
            // is not overwritten on the screen.
            if (populator.phoneCode == null) {
                mLiveData.value = WithdrawMoneyState.RetrievePhone(retrievePhone)
            }

            // For code 1401 the birth date is reformatted, so "19850314" becomes "14.03.85". If
            // birthDate or the formatted result is null, today's date in the same pattern is used
            // instead.
            val retrieveDate = if (populator.activityTypeCode == 1401) {
                populator.customerData?.birthDate?.dateFormat("yyyyMMdd", "dd.MM.yy")
                        ?: "dd.MM.yy".todayDate()
            } else {
                "dd.MM.yy".todayDate()
            }
            // As with the phone, the date is pushed only when dateCode is null.
            if (populator.dateCode == null) {
                mLiveData.value = WithdrawMoneyState.RetrieveDate(retrieveDate)
            }

            populator.withdrawRequestDetailsItem?.let { withdrawRequestDetailsItem ->
                mLiveData.value = WithdrawMoneyState.HandleDuplicateWithdraw(withdrawRequestDetailsItem)
            }

        }
    }
}
