/*
 * Lobby screen model that fetches the balance, then the withdrawal list, and publishes the outcome
 * as WithdrawMoneyState values on mLiveData. It also cancels a withdrawal with two chained calls
 * and refreshes a verification password for one list position. Every subscription goes into
 * mCompositeDisposable from the base class.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.viewModel

import android.util.ArrayMap

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.withdrawMoneyNoCard.network.WithdrawMoneyNoCardManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.windrawMoneyNoCard.CancelRequest
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.withdrawMoneyNoCard.VerificationPasswordResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.WithdrawalResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.todayDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WithdrawLobbyVM : BaseViewModel() {

    val mLiveData: MutableLiveData<WithdrawMoneyState> = MutableLiveData()
    /**
     * Written by the balance step and read by the success and empty callbacks; null until a
     * balance call succeeds, and on a reload it keeps the earlier value until the new balance
     * arrives.
     */
    private var mBalance : BalanceAndCreditLimit? = null

    override fun load() {
        retrieveWithdrawList()
    }

    private fun retrieveWithdrawList() {
        // The lobby call starts only after the balance call succeeds; a balance failure skips it
        // and arrives at the callback as an error, and observeOn puts the mBalance assignment on
        // the main thread.
        val initLobbyObserver = GeneralAccountsNetworkManager.balanceAndCreditLimit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSuccess { balance ->
                mBalance = balance
            }
            .flatMap {
                // Both dates use yyyyMMdd, today and offset -180; after the manager's swap, today
                // fills the endDate query and the offset date the startDate query.
                WithdrawMoneyNoCardManager
                    .initLobby("yyyyMMdd".todayDate(), "yyyyMMdd".futureOrPastDate(-180))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            }

            .subscribeWith(object : BranotecCallback<WithdrawalResponse>() {
                override fun onSuccessResponse(t: WithdrawalResponse) {
                    mLiveData.value = WithdrawMoneyState.SuccessRetrieve(t, mBalance)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = WithdrawMoneyState.Error(e)
                }

                // An empty list still carries the balance so the screen can show it.
                override fun onEmptyState() {
                    mLiveData.value = WithdrawMoneyState.EmptyState(mBalance)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = WithdrawMoneyState.onMultiBusinessBlock(e)

                }
            })
        mCompositeDisposable.add(initLobbyObserver)
    }

    fun cancelWithdraw(cancelRequest: CancelRequest) {

        // Both Singles are built here but are lazy; call2 is subscribed only after call1 succeeds,
        // so a failed first call stops the second, and success is reported only after both finish.
        val call1 = WithdrawMoneyNoCardManager.cancelWithdraw(cancelRequest)
        val call2 = WithdrawMoneyNoCardManager.cancelWithdrawSecondCall()
        val cancelWithdrawObserver = call1
            .flatMap {
                call2
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {

                // Left empty so an OTP-required result publishes no state.
                override fun onOtpStepRequired() {
                }

                override fun onSuccessResponse(t: BaseFlowResponse) {
                    mLiveData.value = WithdrawMoneyState.SuccessCancelWithdraw
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = WithdrawMoneyState.Error(e)
                }
            })

        mCompositeDisposable.add(cancelWithdrawObserver)
    }

    fun refreshPassword(birthDate: String, verificationPassword: String, position: Int) {
        // Capacity 2 matches the two keys set below.
        val body = ArrayMap<String, String>(2)
        body["birthDate"] = birthDate
        body["verificationPassword"] = verificationPassword

        val refreshObserver = WithdrawMoneyNoCardManager.refreshPassword(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<VerificationPasswordResponse>() {
                override fun onSuccessResponse(t: VerificationPasswordResponse) {
                    // position is echoed back so the screen can update the matching list item.
                    mLiveData.value = WithdrawMoneyState.SuccessRefreshPassword(t, position)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = WithdrawMoneyState.Error(e)
                }

                // A business block keeps the position too, unlike the general Error state.
                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = WithdrawMoneyState.BlockBusinessError(e, position)
                }
            })
        mCompositeDisposable.add(refreshObserver)

    }


}
