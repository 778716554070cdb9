/*
 * Sends a touch ID disconnection request and turns its outcome into a QuickRecognitionState posted
 * on mLiveData. The request is subscribed on the IO scheduler, and its callbacks are delivered on
 * the main thread, where setting LiveData.value is allowed. The subscription is added to
 * mCompositeDisposable, which comes from BaseViewModel.
 */
package com.branotec.bl.features.settings.quickRecognition.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.request.general.GeneralTouchIdRequest
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuickRecognitionFragmentVM : BaseViewModel() {
    /**
     * LiveData keeps only the latest state, so an observer that attaches later gets the last
     * outcome, not every earlier one.
     */
    val mLiveData = MutableLiveData<QuickRecognitionState>()

    /**
     * Nothing is fetched on load; work starts only when disconnectFromTouchId is called.
     */
    override fun load() {
        // empty
    }

    fun disconnectFromTouchId(body: GeneralTouchIdRequest) {
        mCompositeDisposable.add(GeneralNetworkManager.disconnectFromTouchId(body).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<BaseResponse>() {
            override fun onSuccessResponse(t: BaseResponse) {
                // The server response becomes the payload, so a non-null success value means a
                // real response arrived.
                mLiveData.value = QuickRecognitionState.DisconnectionSuccess(t)
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = QuickRecognitionState.DisconnectionFailed(e)
            }

            // A business block, a multi business block and an empty response are all reported as
            // DisconnectionSuccess(null), so observers cannot tell them apart; only
            // onErrorResponse gives DisconnectionFailed.
            override fun onBusinessBlock(e: BranotecException) {
                mLiveData.value = QuickRecognitionState.DisconnectionSuccess(null)
            }

            override fun onMultiBusinessBlock(e: BranotecException) {
                mLiveData.value = QuickRecognitionState.DisconnectionSuccess(null)
            }

            override fun onEmptyState() {
                mLiveData.value = QuickRecognitionState.DisconnectionSuccess(null)
            }

        }))

    }
}
