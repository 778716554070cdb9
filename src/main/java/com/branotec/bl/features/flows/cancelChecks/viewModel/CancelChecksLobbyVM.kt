/*
 * Fetches the cancelled cheques for a window of roughly the past year and publishes the result as
 * a CancelChecksState in mLiveData. The request runs on the IO scheduler and its callbacks are
 * delivered on the main thread. The subscription is added to mCompositeDisposable, which is shared
 * with the base view model.
 */
package com.branotec.bl.features.flows.cancelChecks.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.cancelChecks.network.CancelChecksNetworkManager
import com.branotec.bl.model.response.cancelChecks.CancelChecksInit
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.futureOrPastDate
import com.branotec.utils.extenssion.todayDate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelChecksLobbyVM : BaseViewModel() {

    /**
     * Callbacks set value directly, which LiveData allows only on the main thread, and
     * observeOn(mainThread) guarantees that.
     */
    val mLiveData : MutableLiveData<CancelChecksState> = MutableLiveData()

    /**
     * The start date is 360 days before today and the end date is today, both formatted as
     * yyyyMMdd. For example, 360 days back from today gives the startDate value.
     */
    override fun load() {
        mCompositeDisposable.add(
            CancelChecksNetworkManager.getCancelChecks(
                "yyyyMMdd".futureOrPastDate(-360),
                "yyyyMMdd".todayDate()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CancelChecksInit>() {
                    override fun onSuccessResponse(response: CancelChecksInit) {
                        mLiveData.value = CancelChecksState.OnSuccessInitChecks(response)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CancelChecksState.EmptyState
                    }

                    // A general failure and an error response both become GeneralError, so an
                    // observer cannot tell them apart.
                    override fun onGeneralError() {
                        mLiveData.value = CancelChecksState.GeneralError
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = CancelChecksState.GeneralError
                    }
                })
        )
    }
}
