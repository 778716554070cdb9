/*
 * Sends a personal-assistant request on an IO thread and publishes its outcome as a TalviraState
 * in LiveData on the main thread. Separately, postToDwh posts an analytics event and ignores its
 * result. Both subscriptions are added to mCompositeDisposable so they can be disposed together
 * with the others held there.
 */
package com.branotec.bl.features.personalAssistant.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.response.personalAssistance.TalviraRequest
import com.branotec.bl.model.response.personalAssistance.TalviraResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TalviraVM : BaseViewModel() {


    /**
     * Holds only the latest request outcome; each new result replaces the previous one for
     * observers.
     */
    val mLiveData = MutableLiveData<TalviraState>()

    /**
     * Left empty: no work starts here, only through the two public calls below.
     */
    override fun load() {

    }

    fun getPersonaticsMessageData(reqId: String, requestBody: String) {
        val request = TalviraRequest(requestBody)
        // Observing on the main thread is needed because the callbacks assign LiveData.value,
        // which must be set on the main thread.
        val getPersonaticMessageData = PerssonalAssistanceNetworkManager.getPersonaticMessageData(request)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(object : BranotecCallback<TalviraResponse>() {
            override fun onSuccessResponse(t: TalviraResponse) {
                // reqId is passed back so an observer can match this response to the request that
                // caused it.
                mLiveData.value = TalviraState.SuccessInit(t, reqId)
            }

            // Both failure paths map to the same Error state, so observers cannot tell them apart.
            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = TalviraState.Error
            }

            override fun onGeneralError() {
                mLiveData.value = TalviraState.Error
            }
        })
        mCompositeDisposable.add(getPersonaticMessageData)
    }

    /**
     * Update analytic.
     *
     */
    fun postToDwh(analyticCode : Int) {
        val networkDwh = DwhObject()
        networkDwh.activityCode = analyticCode
        // Only activityCode is set, and the event is posted for the account selected in the
        // session; both callbacks below discard the outcome.
        val getPostDwh = GeneralNetworkManager
            .postToDWH(
                SessionManager.getInstance().selectedAccountNumber,
                networkDwh
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onErrorResponse(e: BranotecException) {}
                override fun onSuccessResponse(response: Any) {}
            })

        mCompositeDisposable.add(getPostDwh)
    }
}
