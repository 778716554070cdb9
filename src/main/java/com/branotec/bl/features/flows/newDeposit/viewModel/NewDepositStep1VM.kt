/*
 * Drives step 1 of the new-deposit flow. load fires two independent requests at the same time:
 * product info for the selected deposit, and the account balance and credit limit.
 * getInterestsData sends the user's step-2 body and receives the interest offer. reload turns the
 * scroll flags in the shared NewDepositPopulate into scroll events. All results go through
 * mLiveData on the main thread. The subscriptions are held in mBaseCompositeDisposable so they end
 * with the view model.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.newDeposit.network.NewDepositNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.request.NewDeposit.NewDepositStep2Body
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.bl.model.response.newDeposit.DepositStep1Response
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositStep1VM : BaseViewModelFlow<NewDepositPopulate>() {

    /**
     * Events from load, getInterestsData, reload and handleBlock all arrive here interleaved. An
     * observer dispatches on the subtype.
     */
    val mLiveData = MutableLiveData<NewDepositState>()

    override fun load(data: MutableLiveData<NewDepositPopulate>) {
        // When there is no selected deposit or productId, an empty string is sent as the id and
        // the request still goes out.
        val compositeDisposable = NewDepositNetworkManager.setDepositForInfo(
            data?.value?.deposit?.productId?.toString() ?: ""
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositStep1Response>() {
                override fun onSuccessResponse(response: DepositStep1Response) {
                    mLiveData.value = NewDepositState.GetDepositInfoSuccess(response)
                }

                override fun onErrorResponse(error: BranotecException) {
                    mLiveData.value = NewDepositState.GetError(error)
                }
            })
        // This starts without waiting for the info request, so GetDepositInfoSuccess and
        // GetBalanceInfoSuccess can reach the observer in either order.
        val compositeDisposable1 = GeneralAccountsNetworkManager.balanceAndCreditLimit()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {
                override fun onSuccessResponse(response: BalanceAndCreditLimit) {
                    mLiveData.value = NewDepositState.GetBalanceInfoSuccess(response)
                }

                // Every failure route of the balance call maps to the same
                // GetBalanceInfoFailed(""), so the screen handles a missing balance in one branch
                // whatever the cause.
                override fun onErrorResponse(error: BranotecException) {
                    mLiveData.value = NewDepositState.GetBalanceInfoFailed("")
                }

                override fun onBusinessBlock(error: BranotecException) {
                    mLiveData.value = NewDepositState.GetBalanceInfoFailed("")
                }

                override fun onGeneralError() {
                    mLiveData.value = NewDepositState.GetBalanceInfoFailed("")
                }

                override fun onMultiBusinessBlock(error: BranotecException) {
                    mLiveData.value = NewDepositState.GetBalanceInfoFailed("")
                }

                override fun onEmptyState() {
                    mLiveData.value = NewDepositState.GetBalanceInfoFailed("")
                }
            })
        // Both subscriptions are added in one call, so disposing the container cancels whichever
        // of the two is still pending.
        mBaseCompositeDisposable.addAll(compositeDisposable, compositeDisposable1)
    }

    fun getInterestsData(body: NewDepositStep2Body) {
        val compositeDisposable = NewDepositNetworkManager.updateStep2(body)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositInterestResponse>() {
                override fun onSuccessResponse(response: DepositInterestResponse) {
                    mLiveData.value = NewDepositState.GetInterestsSuccess(response)
                }

                // Only a response error keeps its exception. The general-error and empty-state
                // routes below send GetInterestsError(null), so observers must handle a null
                // error.
                override fun onErrorResponse(error: BranotecException) {
                    mLiveData.value = NewDepositState.GetInterestsError(error)
                }

                override fun onGeneralError() {
                    mLiveData.value = NewDepositState.GetInterestsError(null)
                }

                override fun onBusinessBlock(error: BranotecException) {
                    // A business block gets its own event rather than GetInterestsError, so the
                    // screen can treat a blocked user differently from a failed calculation.
                    mLiveData.value = NewDepositState.BlockBuissnesError(error)
                }

                override fun onEmptyState() {
                    mLiveData.value = NewDepositState.GetInterestsError(null)
                }
            })
        mBaseCompositeDisposable.addAll(compositeDisposable)
    }

    override fun reload(data: MutableLiveData<NewDepositPopulate>?) {
        // Nothing is posted when the populate value is null.
        data?.value?.let {
            // The two checks are independent. If scrollToAmount and scrollToPeriod are both true,
            // ScrollToAmount is posted and then ScrollToPeriod. An inactive observer keeps only
            // the last value.
            if (it.scrollToAmount == true) mLiveData.setValue(
                NewDepositState.ScrollToAmount(
                    it.scrollToAmount
                )
            )
            if (it.scrollToPeriod == true) mLiveData.setValue(
                NewDepositState.ScrollToPeriod(
                    it.scrollToPeriod
                )
            )
            // ScrollTop needs both flags to be explicitly false. If one flag is false and the
            // other is null, or both are null, no event is posted at all.
            if ((it.scrollToAmount == false) && (it.scrollToPeriod == false)) {
                mLiveData.value = NewDepositState.ScrollTop
            }
        }

    }

    override fun handleBlock(error: String) {
        // The block is logged, then its error string is forwarded as the setFocuse payload for the
        // screen to act on.
        LogUtils.d("NewDepositStep1VM Block, error:", error)
        mLiveData.value = NewDepositState.setFocuse(error)
    }
}
