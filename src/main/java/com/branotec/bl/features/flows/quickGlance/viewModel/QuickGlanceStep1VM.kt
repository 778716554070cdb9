/*
 * Loads the accounts already registered for quick glance and lets the screen track two flags per
 * account, a current status and a registered status. load posts Loading, then fetches by the
 * populated uuid on an io thread and posts OnSuccessInitStep1 or Error to mLiveData on the main
 * thread. The marking helpers change those flags in place on the caller's AllAccounts objects.
 * setAccountUpdates then reads the flags to build the request list, so the marking must happen
 * before it.
 */
package com.branotec.bl.features.flows.quickGlance.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.quickGlance.network.QuickGlanceNetworkManager
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.bl.model.request.quickGlance.QuickGlanceAccountDetails
import com.branotec.bl.model.response.quickGlance.AccountsData
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuickGlanceStep1VM : BaseViewModelFlow<QuickGlancePopulate>() {

    override fun load(data: MutableLiveData<QuickGlancePopulate>) {
        mLiveData.value = QuickGlanceState.Loading
        // A missing populate value or uuid becomes an empty string; the subscription is held in
        // mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(QuickGlanceNetworkManager.getRegisteredAccounts(data?.value?.uuid.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<QuickGlanceStep1RegisteredAccountsResponse>() {
                override fun onSuccessResponse(t: QuickGlanceStep1RegisteredAccountsResponse) {
                    mLiveData.value = QuickGlanceState.OnSuccessInitStep1(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = QuickGlanceState.Error(e)
                }
            }))
    }

    fun setQuickGlanceStatusFalse(allAccounts: List<AllAccounts>){
        allAccounts.forEach {
            it.setCurrentQuickGlanceStatus(false)
            it.setRegisteredToQuickGlance(false)
        }
    }

    /**
     * Marks each account whose number equals any registered number and stops at the first match.
     * Unmatched accounts keep their old flags, so clearing first with setQuickGlanceStatusFalse
     * gives a fresh result.
     */
    fun checkIfAccountsAreRegistered(allAccounts: List<AllAccounts>, registeredAccounts: List<AccountsData>){
        for(account in allAccounts){
            val accountToCheck = account.accountNumber
            for(compareAccount in registeredAccounts){
                if(accountToCheck.equals(compareAccount.accountNumber)){
                    account.setCurrentQuickGlanceStatus(true)
                    account.setRegisteredToQuickGlance(true)
                    break
                }
            }
        }
    }

    fun enableAllAccounts(allAccounts: List<AllAccounts>){
        allAccounts.forEach {
            it.setCurrentQuickGlanceStatus(true)
            it.setRegisteredToQuickGlance(true)
        }
    }

    /**
     * With isButtonEnable false every account is sent; when it is true only accounts whose flags
     * differ are sent. Each entry carries 47 and an action key of 3 when the current status is on
     * or 5 when it is off. An empty input gives an empty list.
     */
    fun setAccountUpdates(mAccounts: List<AllAccounts>, isButtonEnable: Boolean) : ArrayList<QuickGlanceAccountDetails> {
        val accountUpdates = arrayListOf<QuickGlanceAccountDetails>()

        if (!isButtonEnable) {
            mAccounts.forEach { account ->
                if(account.currentQuickGlanceStatus) {
                    accountUpdates.add(QuickGlanceAccountDetails(account.bankNumber,account.branchNumber,account.accountNumber,47,3))
                } else {
                    accountUpdates.add(QuickGlanceAccountDetails(account.bankNumber,account.branchNumber,account.accountNumber,47,5))
                }
            }
        } else {
            // only accounts whose status changed are sent
            mAccounts.forEach { account ->
                if (account.currentQuickGlanceStatus != account.registeredToQuickGlance) {
                    // Example: current true and registered false sends key 3, current false and
                    // registered true sends 5, and equal flags send nothing.
                    val actionKey = if (account.currentQuickGlanceStatus) 3 else 5
                    accountUpdates.add(QuickGlanceAccountDetails(account.bankNumber,account.branchNumber,account.accountNumber,47,actionKey))
                }
            }
        }
        return accountUpdates
    }

    /**
     * The screen observes this for Loading, then OnSuccessInitStep1 or Error from load.
     */
    val mLiveData : MutableLiveData<QuickGlanceState> = MutableLiveData()

}
