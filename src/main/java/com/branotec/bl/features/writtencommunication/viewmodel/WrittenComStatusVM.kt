/*
 * Loads the status list of written communications for a date range, an optional status and a page
 * window, and reports the outcome through mLoadLiveData as WrittenComState values. The isPaging
 * flag chooses between two sets of states. A first load posts OnLoad, then SuccessStatus,
 * OnEmptyState or OnError. A paging load posts no loading state and then either
 * SuccessStatusPaging or, for an empty result and every failure, FailedStatusPaging. The request
 * runs on the io scheduler and its callbacks on the main thread, where LiveData.value may be set.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WrittenComStatusVM : BaseViewModel() {

    val mLoadLiveData = MutableLiveData<WrittenComState>()

    /**
     * fromIndex and maxItems pass through unchanged to pick the page; the fourth argument is
     * always the fixed string "1".
     */
    fun newService(retrievalStartDate: String, retrievalEndDate: String, status: String?,fromIndex: String?, maxItems: Int?,isPaging: Boolean = false) {
        if(!isPaging){
            mLoadLiveData.value = WrittenComState.OnLoad
        }
        val disposable = WrittenComNetworkManager.getWrittenCommunicationsStatusNewService(
                retrievalStartDate,
                retrievalEndDate,
                status,
                "1",
                fromIndex,
                maxItems
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<WrittenComStatusResponse>() {

                override fun onSuccessResponse(t: WrittenComStatusResponse) {
                    if(!isPaging){
                        mLoadLiveData.value = WrittenComState.SuccessStatus(t)
                    }else{
                        mLoadLiveData.value = WrittenComState.SuccessStatusPaging(t)
                    }
                }

                override fun onEmptyState() {
                    if(!isPaging){
                        mLoadLiveData.value = WrittenComState.OnEmptyState
                    }else{
                        // During paging, an empty page is reported the same way as a failure.
                        mLoadLiveData.value = WrittenComState.FailedStatusPaging

                    }
                }

                override fun onGeneralError() {
                    if(!isPaging){
                        mLoadLiveData.value = WrittenComState.OnError
                    }else{
                        mLoadLiveData.value = WrittenComState.FailedStatusPaging
                    }
                }

                override fun onBusinessBlock(e: BranotecException) {
                    if(!isPaging){
                        mLoadLiveData.value = WrittenComState.OnError
                    }else{
                        mLoadLiveData.value = WrittenComState.FailedStatusPaging
                    }
                }

                override fun onErrorResponse(e: BranotecException) {
                    if(!isPaging){
                        mLoadLiveData.value = WrittenComState.OnError
                    }else{
                        mLoadLiveData.value = WrittenComState.FailedStatusPaging
                    }
                }
            })
        // Tracked in mCompositeDisposable together with the view model's other subscriptions.
        mCompositeDisposable.add(disposable)
    }

    /**
     * Does nothing; in this class, loading happens only through explicit newService calls.
     */
    override fun load() {}

    /**
     * Each id equals its constant's name, e.g. IN_PROGRESS.id is "IN_PROGRESS".
     */
    enum class WrittenComStatusOption(val id: String) {
        ALL("ALL"),
        IN_PROGRESS("IN_PROGRESS"),
        UPLOAD_FILE_FAILD("UPLOAD_FILE_FAILD"),
        FINISH("FINISH")
    }
}
