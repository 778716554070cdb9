/*
 * Finishes the billing-date change by sending the approval request and publishing its result in
 * mLiveData. load sets ShowFinishLoadingState and then calls changeBillingDateApproveReq, which
 * sends no arguments, so the populate data handed to load is not read here. On success the
 * response moves into SuccessFinishFlow. The subscription is held by mBaseCompositeDisposable from
 * the base class.
 */
package com.branotec.bl.features.flows.changeBillingDate.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.network.ChangeBillingDateNetworkManager
import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangeBillingDateStep4VM : BaseViewModelFlow<ChangeBillingDatePopulate>() {
    val mLiveData = MutableLiveData<ChangeBillingDateState>()

    override fun load(data: MutableLiveData<ChangeBillingDatePopulate>) {
        mLiveData.value = ChangeBillingDateState.ShowFinishLoadingState
        changeBillingDateApproveReq()
    }

    private fun changeBillingDateApproveReq() {
        // The request runs on the io scheduler, and results come back on the main thread because
        // MutableLiveData.value may only be set there.
        mBaseCompositeDisposable.add(ChangeBillingDateNetworkManager.changeBillingDateApproveReq()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChangeBillingDateDetailsResponse>() {
                    // The approval response details travel with SuccessFinishFlow so the final
                    // screen can render them.
                    override fun onSuccessResponse(details: ChangeBillingDateDetailsResponse) {
                        mLiveData.value = ChangeBillingDateState.SuccessFinishFlow(details)
                    }

                    // Errors, business blocks and empty responses only run BranotecCallback's
                    // defaults, so mLiveData stays at ShowFinishLoadingState for them.
                    override fun onErrorResponse(e: BranotecException) {
                        super.onErrorResponse(e)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        super.onBusinessBlock(e)
                    }

                    override fun onEmptyState() {
                        super.onEmptyState()
                    }

                }))
    }
}
