/*
 * Sends a technical-support request body on an IO thread and posts the outcome to mLiveData as a
 * TechnicalSupportState. The subscription is held in mCompositeDisposable from BaseViewModel.
 */
package com.branotec.bl.features.flows.contactAfterLogin.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.contactAfterLogin.network.ContactAfterLoginNetworkManager
import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest
import com.branotec.bl.model.response.contactAfterLogin.TechnicalSupportResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContactAfterLoginTechnicalSupportVM : BaseViewModel() {

    /**
     * This is set only from callbacks observed on the main thread, as LiveData.setValue requires.
     */
    val mLiveData = MutableLiveData<TechnicalSupportState>()

    override fun load() {
    }

    fun postPhoneNumber(body: TechnicalSupportRequest) {
        // The callback overrides only the success hook and the two error hooks, so empty-state and
        // business-block outcomes leave mLiveData unchanged.
        mCompositeDisposable.add(ContactAfterLoginNetworkManager.postTechnicalSupportData(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<TechnicalSupportResponse>() {
                override fun onSuccessResponse(t: TechnicalSupportResponse) {
                    mLiveData.value = TechnicalSupportState.OnSuccess(t)
                }

                // Server errors and general errors both map to the same OnError, so the exception
                // detail does not reach the observer.
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = TechnicalSupportState.OnError
                }

                override fun onGeneralError() {
                    mLiveData.value = TechnicalSupportState.OnError
                }
            }))
    }
}
