/*
 * Backs the step where the user picks who will withdraw the money: it loads the flow data, and on
 * return to this step either rolls the server process back or reloads the flow. Results go to
 * mLiveData as WithdrawMoneyState values, with requests held in the base class disposable bag. The
 * remaining methods turn beneficiary history and country lists into option lists whose ids are
 * list indexes, mark which option is selected and look up a country by id.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.model.BeneficiariesButtonsOptionWithDrawable
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.WithdrawMoneyNoCardPopulate
import com.branotec.bl.model.response.withdrawMoneyNoCard.CountriesItem
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawStep2Response
import com.branotec.bl.model.withdrawMoneyNoCard.BeneficiaryHistoryItem
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawMoney2WhoWithdrawVM : BaseViewModelFlow<WithdrawMoneyNoCardPopulate>() {

    /**
     * Comma-separated expansion list handed to backFromConfirm with the process id.
     */
    private val EXPANDS = "phoneNumberPrefix,countries,phoneNumbers,customerData,customerPreferences,commissionBillingDateList"

    val mLiveData = MutableLiveData<WithdrawMoneyState>()


    /**
     * Unlike the amount step, this always requests flow data, with 1402 as the fallback activity
     * code.
     */
    override fun load(populateData: MutableLiveData<WithdrawMoneyNoCardPopulate>) {
        mBaseCompositeDisposable.add(WithdrawMoneyNoCardManager.initFlows(populateData?.value?.activityTypeCode ?: 1402)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WithdrawStep2Response>() {
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WithdrawMoneyState.Error(e)
                    }

                    override fun onSuccessResponse(t: WithdrawStep2Response) {
                        mLiveData.value = WithdrawMoneyState.Success(t)
                        populateData?.value?.withdrawRequestDetailsItem?.let {
                            mLiveData.value = WithdrawMoneyState.HandleDuplicateWithdraw(it)
                        }
                    }
                }))
    }

    override fun reload(populateData: MutableLiveData<WithdrawMoneyNoCardPopulate>?) {

        // With a server process id, the process is rolled back; success is ignored, only errors
        // are posted.
        populateData?.value?.processData?.id?.let {
            mBaseCompositeDisposable.add(WithdrawMoneyNoCardManager.backFromConfirm(it, EXPANDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WithdrawMoneyState.Error(e)
                    }

                    override fun onSuccessResponse(t: BaseFlowResponse) {

                    }
                }))
        }

        // Runs only when no process id exists, so it never overlaps the branch above. The flag is
        // cleared before the request so a later reload does not fetch again.
        if (populateData?.value?.processData?.id == null && populateData?.value?.isBackFromLastStep == true){
            populateData?.value?.isBackFromLastStep = false
            mBaseCompositeDisposable.add(WithdrawMoneyNoCardManager.initFlows(populateData?.value?.activityTypeCode ?: 1402)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WithdrawStep2Response>() {
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = WithdrawMoneyState.Error(e)
                    }

                    override fun onSuccessResponse(t: WithdrawStep2Response) {
                        mLiveData.value = WithdrawMoneyState.Success(t)
                        populateData?.value?.withdrawRequestDetailsItem?.let {
                            mLiveData.value = WithdrawMoneyState.HandleDuplicateWithdraw(it)
                        }
                    }
                }))
        }


    }

    /**
     * Keeps the first occurrence of each item by equals, in input order; each check scans the new
     * list, so cost grows with the square of the size.
     */
    fun cleanUpDuplicateValues(parties: List<BeneficiaryHistoryItem>): ArrayList<BeneficiaryHistoryItem> {
        val newList = arrayListOf<BeneficiaryHistoryItem>()
        parties.forEach {
            if (!newList.contains(it)) {
                newList.add(it)
            }
        }
        return newList
    }

    fun getBeneficiariesButtonsOption(parties: List<BeneficiaryHistoryItem>): ArrayList<BeneficiariesButtonsOptionWithDrawable> {
        val newList = arrayListOf<BeneficiariesButtonsOptionWithDrawable>()
        for (i in parties.indices) {
            // The option id is the index in parties, so callers must map selections back through
            // the same list they passed here.
            newList.add(BeneficiariesButtonsOptionWithDrawable(parties[i].beneficiaryFullName, i))
        }
        return newList
    }

    /**
     * Countries with a null name are skipped but keep their source index as id, so [A, null, C]
     * yields ids 0 and 2.
     */
    fun cleanupCountryList(list: List<CountriesItem>): ArrayList<GeneralOption> {
        val newList = arrayListOf<GeneralOption>()
        for (i in list.indices) {
            list[i].countryName?.let {
                newList.add(GeneralOption(it, i))
            }
        }
        return newList
    }

    fun resetCountryList(
        list: ArrayList<GeneralOption>,
        pos: Int
    ): ArrayList<GeneralOption> {
        // Changes the list in place and returns it; an out-of-range pos leaves every option
        // unselected.
        for (i in list.indices) {
            list[i].isSelected = (i == pos)
        }
        return list
    }

    fun resetCountryList(
        list: ArrayList<GeneralOption>,
        country: String
    ): ArrayList<GeneralOption> {

        for (i in list){
            // Every option whose text equals country is selected, so equal names select more than
            // one.
            i.isSelected =(country == i.text)
        }

        return list
    }

    fun getPickedBeneficiary(countriesList: List<CountriesItem>, countryId: Int): CountriesItem? {

        // Returns the first country with a matching id, or null when none matches.
        return countriesList.firstOrNull {
            it.countryId == countryId
        }
    }


}
