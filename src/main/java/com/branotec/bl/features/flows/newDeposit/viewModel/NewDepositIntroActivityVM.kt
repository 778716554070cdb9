/*
 * Loads the list of deposits on the new-deposit intro screen and fetches a PDF by link. Both
 * requests are RxJava streams. They run on the io scheduler and deliver results on the main
 * thread. Each callback turns its result into a NewDepositState and posts it to the one mLiveData
 * that the screen observes. The subscriptions go into the base class's mCompositeDisposable, so
 * clearing it ends the requests that are still running.
 */
package com.branotec.bl.features.flows.newDeposit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.newDeposit.network.NewDepositNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.newDeposit.DepositsListResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewDepositIntroActivityVM : BaseViewModel() {

    /**
     * Both requests post to this LiveData, so an observer must tell the results apart by the
     * NewDepositState subtype and not by which call it made.
     */
    val mLiveData = MutableLiveData<NewDepositState>()

    override fun load() {
        // Where subscribeOn sits in the chain does not matter: the network work still runs on io.
        // observeOn moves the callbacks to the main thread, and that is what lets them assign
        // mLiveData.value directly.
        val compositeDisposable = NewDepositNetworkManager.getDeposits()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositsListResponse>() {
                override fun onSuccessResponse(response: DepositsListResponse) {
                    mLiveData.value = NewDepositState.GetDepositsSuccess(response)
                }

                override fun onErrorResponse(error: BranotecException) {
                    // A failed list load carries its exception in GetError, so the screen can read
                    // the server's error.
                    mLiveData.value = NewDepositState.GetError(error)
                }
            })
        // The subscription is registered so that it is disposed along with the view model and does
        // not post to a screen that has been torn down.
        mCompositeDisposable.add(compositeDisposable)
    }

    /**
     * Calling this again while a request is still running starts a second, independent request.
     * Both results are posted in whatever order they arrive.
     */
    fun getPdf(pdfLinkMobile: String) {
        val compositeDisposable =
            GeneralNetworkManager.getPdf(pdfLinkMobile).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(response: GeneralPdfResponse) {
                        mLiveData.value = NewDepositState.GetPdfSuccess(response)
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        // Both the response error and the general error collapse into the single
                        // PdfError object, which has no details. The screen cannot tell the two
                        // failures apart.
                        mLiveData.value = NewDepositState.PdfError
                    }

                    override fun onGeneralError() {
                        mLiveData.value = NewDepositState.PdfError
                    }
                })
        mCompositeDisposable.add(compositeDisposable)
    }

}
