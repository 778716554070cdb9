/*
 * Requests the marketing registration init data and reports progress through mLiveData. It posts
 * Loading first, then SuccessInit, Error or EmptyState depending on which callback fires. A
 * successful response is also kept in mailInitResponse. The request runs on the io scheduler with
 * results on the main thread, and its subscription is added to the base composite disposable.
 */
package com.branotec.bl.features.flows.mailRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.mailRegistration.network.MailRegistrationNetworkManager
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.EmptyState
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.Error
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.Loading
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.SuccessInit
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.bl.model.response.marketingMail.MailInitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MailRegistrationStep1VM : BaseViewModelFlow<MailRegistrationPopulate>() {
    val mLiveData = MutableLiveData<MailRegistrationState>()
    /**
     * Stays null until the first successful init response, and later errors or empty states do not
     * clear it.
     */
    var mailInitResponse : MailInitResponse? = null

    override fun load(data: MutableLiveData<MailRegistrationPopulate>) {
            mLiveData.value = Loading
         val disposable = MailRegistrationNetworkManager.marketingRegistrationInit()
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribeOn(Schedulers.io())
                   .subscribeWith(object : BranotecCallback<MailInitResponse>() {
                       override fun onSuccessResponse(t: MailInitResponse) {
                           // setValue notifies active observers synchronously, so an observer that
                           // reads mailInitResponse while handling SuccessInit still sees the
                           // previous value. Read the response from the state instead.
                           mLiveData.value = SuccessInit(t)
                           mailInitResponse = t
                       }

                       override fun onErrorResponse(e: BranotecException) {
                           mLiveData.value = Error(e)
                       }

                       override fun onEmptyState() {
                           mLiveData.value = EmptyState
                       }

                   })
        mBaseCompositeDisposable.add(disposable)
    }
}
