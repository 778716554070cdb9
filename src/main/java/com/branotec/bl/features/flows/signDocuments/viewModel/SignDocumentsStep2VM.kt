/*
 * Sends the finish request that marks a document as signed and reports the outcome through a
 * LiveData of SignDocumentsState. load builds the request body from the populator's event,
 * sub-event and document code, then runs the call on the io scheduler and delivers the result on
 * the main thread. reload only passes the populator on to load when it is non-null.
 */
package com.branotec.bl.features.flows.signDocuments.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.signDocuments.network.SignDocumentsNetworkManger
import com.branotec.bl.model.pullpullatur.SignDocumentsPopulate
import com.branotec.bl.model.request.signDocuments.SignDocumentsFinishRequest
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignDocumentsStep2VM : BaseViewModelFlow<SignDocumentsPopulate>() {

    /**
     * Holds SuccessStep2 after a successful finish call, or ShowError carrying the exception's
     * messageText after a business block; only these two outcomes write to it.
     */
    val mLiveData = MutableLiveData<SignDocumentsState>()

    override fun reload(populator: MutableLiveData<SignDocumentsPopulate>?) {
        populator?.let { load(it) }
    }

    override fun load(populator: MutableLiveData<SignDocumentsPopulate>) {
        // Event, sub-event and document code fall back to empty strings when the populator value
        // is missing, while status, version, action and system code are fixed for every request.
        val signDocumentsFinishRequest = SignDocumentsFinishRequest (
                originalSystemEventId = populator?.value?.originalSystemEventId ?: "",
                originalSystemSubEventId = populator?.value?.originalSystemSubEventId ?: "",
                documentCode = populator?.value?.documentCode ?: "",
                documentStatus = "SIGNED",
                originalVersion = "1",
                originalSystemDocumentAction = "READ",
                originalSystemCode = "26010"
        )

        // The event id is sent both as a separate argument and inside the body; the subscription
        // is kept in mBaseCompositeDisposable rather than held as a local.
        mBaseCompositeDisposable.add(SignDocumentsNetworkManger.signDocumenFinish(populator?.value?.originalSystemEventId
                ?: "", signDocumentsFinishRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(data: Any) {
                        mLiveData.value = SignDocumentsState.SuccessStep2
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = SignDocumentsState.ShowError(e.messageText)
                    }
                }))


    }
}
