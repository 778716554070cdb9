/*
 * Drives the second step of a cheque-book order by submitting the step-2 request and fetching the
 * initial order data, and it reports the results as ChecksOrderState values on one LiveData stream
 * that the screen observes. load and reload send the same request, taken from the shared populate
 * object. They differ in the state they post first and in which multi-block error codes become
 * BlockBusinessError. getAddress calls the init endpoint on its own. Each request goes into the
 * inherited composite disposable.
 */
package com.branotec.bl.features.flows.checksOrder.viewModels

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.checksOrder.network.ChecksOrderNetworkManager
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChecksOrderStep2VM : BaseViewModelFlow<ChecksOrderPopulate>() {

    private val mRemoteSource = ChecksOrderNetworkManager
    /**
     * This single stream carries loading, success and error states from all three entry points,
     * and a later result replaces an earlier one.
     */
    val mFirstLiveData = MutableLiveData<ChecksOrderState>()

    override fun load(data: MutableLiveData<ChecksOrderPopulate>) {
        // showLoading works as a one-shot flag on the shared populate object. It is cleared right
        // after Loading is posted, so a second load with the same object skips the Loading state.
        if (data?.value?.showLoading == true) {
            mFirstLiveData.value = ChecksOrderState.Loading
            data.value?.showLoading = false
        }
        // If the populate value or its request is null, no call is made, and nothing is posted
        // apart from a possible Loading.
        data?.value?.request?.let { request: CheckOrderStep2Request ->
            mBaseCompositeDisposable.add(
                mRemoteSource.checksOrderStep2(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ChecksOrderApproveResponse>() {
                        override fun onSuccessResponse(t: ChecksOrderApproveResponse) {
                            mFirstLiveData.value = ChecksOrderState.SuccessVerify(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mFirstLiveData.value = ChecksOrderState.Error(e)
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mFirstLiveData.value = ChecksOrderState.BlockBusinessError(e)
                        }

                        override fun onMultiBusinessBlock(e: BranotecException) {
                            // Only these five codes become BlockBusinessError, and any other code
                            // falls to onGeneralError. For example, code 45 is shown as a block
                            // here, while in reload the same code goes to the base handling.
                            if (e.errorCode == 35 || e.errorCode == 43 || e.errorCode == 45 || e.errorCode == 14 || e.errorCode == 56) {
                                mFirstLiveData.value = ChecksOrderState.BlockBusinessError(e)
                            } else {
                                onGeneralError()
                            }
                        }
                    })
            )
        }
    }

    override fun reload(data: MutableLiveData<ChecksOrderPopulate>?) {
        // When ignoreRest is set, the method returns before posting anything, so observers keep
        // the previous state.
        if (data?.value?.ignoreRest == true) return
        // Reload posts its own state instead of Loading and does not read showLoading.
        mFirstLiveData.value = ChecksOrderState.Reload
        data?.value?.request?.let { request: CheckOrderStep2Request ->
            mBaseCompositeDisposable.add(
                mRemoteSource.checksOrderStep2(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ChecksOrderApproveResponse>() {
                        override fun onSuccessResponse(t: ChecksOrderApproveResponse) {
                            mFirstLiveData.value = ChecksOrderState.SuccessVerify(t)
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mFirstLiveData.value = ChecksOrderState.Error(e)
                        }

                        override fun onMultiBusinessBlock(e: BranotecException) {
                            // Reload maps only 35 and 43 to BlockBusinessError, fewer than load's
                            // five codes. Other codes and single business blocks get the base
                            // BranotecCallback handling.
                            if (e.errorCode == 35 || e.errorCode == 43) {
                                mFirstLiveData.value = ChecksOrderState.BlockBusinessError(e)
                            } else {
                                super.onMultiBusinessBlock(e)
                            }
                        }
                    })
            )
        }
    }

    /**
     * showLoading only decides whether Loading is posted first; the init request is sent either
     * way.
     */
    fun getAddress(showLoading: Boolean) {
        if (showLoading) {
            mFirstLiveData.value = ChecksOrderState.Loading
        }
        // subscribeOn runs the request on the IO scheduler, and observeOn brings the callbacks
        // back to the main thread, which LiveData's value setter requires.
        mBaseCompositeDisposable.add(
            mRemoteSource.checksOrderInit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksOrderInitResponse>() {
                    override fun onSuccessResponse(t: ChecksOrderInitResponse) {
                        // SuccessAddress is posted once for each chequebook whose type code is 1,
                        // and it carries the whole response each time. For example, codes [2, 1,
                        // 1] post it twice. A list with no 1, or with only null codes, posts
                        // nothing, so Loading stays if it was shown.
                        for (chequebook in t.chequebooks) {
                            chequebook.chequebookTypeCode?.let {
                                if (it == 1) {
                                    mFirstLiveData.value = ChecksOrderState.SuccessAddress(t)
                                }
                            }
                        }
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Error responses here go to onGeneralError instead of an Error state.
                        onGeneralError()
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        // Only code 41 becomes BlockBusinessError in this call.
                        if (e.errorCode == 41) {
                            mFirstLiveData.value = ChecksOrderState.BlockBusinessError(e)
                        } else {
                            onGeneralError()
                        }
                    }
                })
        )
    }
}
