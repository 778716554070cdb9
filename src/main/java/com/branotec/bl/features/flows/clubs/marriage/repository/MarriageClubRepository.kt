/*
 * Runs the club's network calls on the io scheduler and delivers their results on the main thread.
 * Successes are published as MarriageClubState values in one LiveData that callers observe. Every
 * subscription goes into one CompositeDisposable, which clear() empties. In each callback,
 * onEmptyState is routed to the general error path.
 */
package com.branotec.bl.features.flows.clubs.marriage.repository

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.clubs.marriage.network.MarriageClubNetworkManager
import com.branotec.bl.features.flows.clubs.marriage.network.MarriageClubPDFLinkRespond
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.getPdfCid
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Getting the agreement takes two requests: the link, then the PDF by the cid taken from it. Only
 * successes reach mLiveData. Failures go through BranotecCallback's error handling.
 */
class MarriageClubRepository {

    /**
     * clear() disposes the held calls but leaves this container usable, so requests can be started
     * again afterwards.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Both the PDF result and the join result arrive here, so observers tell them apart by the
     * state subtype.
     */
    val mLiveData = MutableLiveData<MarriageClubState>()

    fun getPDFLink() {
        compositeDisposable.add(MarriageClubNetworkManager.getPDFLink()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<MarriageClubPDFLinkRespond>() {
                    override fun onSuccessResponse(t: MarriageClubPDFLinkRespond) {
                        // A null pdfUrl becomes an empty string before the cid is taken from it,
                        // so the second request is still made.
                        getPdf((t.pdfUrl ?: "").getPdfCid())
                    }

                    override fun onEmptyState() {
                        super.onGeneralError()
                    }
                }))
    }

    private fun getPdf(cid: String) {
        compositeDisposable.add(GeneralNetworkManager.getPdf(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        // Null or empty data goes to onEmptyState, which reports a general error
                        // instead of publishing a state.
                        if (t.data.isNullOrEmpty()) {
                            onEmptyState()
                        } else {
                            mLiveData.value = MarriageClubState.PDFUrlSuccess(t)
                        }
                    }

                    override fun onEmptyState() {
                        super.onGeneralError()
                    }

                }))
    }

    fun joinMarriageClub() {
        compositeDisposable.add(MarriageClubNetworkManager.joinMarriageClub()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {
                        // The response body is ignored, and every success publishes the same
                        // singleton state.
                        mLiveData.value = MarriageClubState.JoinClubSuccess
                    }

                    override fun onEmptyState() {
                        super.onGeneralError()
                    }

                    override fun onMultiBusinessBlock(businessBlock: BranotecException) {
                        // onMultiBusinessBlock is passed on to onBusinessBlock, so both get the
                        // same handling.
                        onBusinessBlock(businessBlock)
                    }

                }))
    }

    /**
     * Disposes every running request, so none of them writes to mLiveData after this call.
     */
    fun clear() {
        compositeDisposable.clear()
    }
}
