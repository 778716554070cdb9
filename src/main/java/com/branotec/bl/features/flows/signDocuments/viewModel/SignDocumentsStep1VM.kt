/*
 * Loads the document awaiting signature through a chain of three network calls and reports each
 * outcome on one LiveData of SignDocumentsState. load starts getSignDocument, which picks one
 * awaiting task and passes its document id to getSignersAggregationList. That call posts SaveData
 * for the first signer's first sub-event, then calls getPdf with its document code, which posts
 * ShowPdf. The empty-state and business-block callbacks, and any missing piece along the way, end
 * the chain with ZeroState. The two mutable fields hold the running pick during the first call's
 * success callback.
 */
package com.branotec.bl.features.flows.signDocuments.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.signDocuments.network.SignDocumentsNetworkManger
import com.branotec.bl.model.pullpullatur.SignDocumentsPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.signDocuments.step1Service1.GetSignDocumentStep1Response
import com.branotec.bl.model.response.signDocuments.step1Service2.GetSignerAggregationListResponse
import com.branotec.bl.model.response.signDocuments.step1Service3.SignDocumentsPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class SignDocumentsStep1VM : BaseViewModelFlow<SignDocumentsPopulate>() {

    /**
     * Validity date string of the current best "CM" task. Empty means nothing is picked yet, so
     * the next match is taken without a comparison.
     */
    var mValidaDate = ""
    var mOriginalSystemDocumentId = ""
    /**
     * Single output stream for the whole chain. Every callback below runs on the main thread
     * through observeOn, so setting value directly is allowed.
     */
    val mLiveData = MutableLiveData<SignDocumentsState>()

    /**
     * Ignores the passed data and always fetches again.
     */
    override fun load(data: MutableLiveData<SignDocumentsPopulate>) {
        getSignDocument()
    }

    /**
     * Both fields are cleared first, so a repeated call does not compare new tasks against the
     * previous run's pick.
     */
    fun getSignDocument() {
        mValidaDate = ""
        mOriginalSystemDocumentId = ""
        // subscribeOn runs the request on the io scheduler and observeOn delivers the callbacks on
        // the main thread, whichever order the two are chained in.
        val disposable = SignDocumentsNetworkManger.getSignDocument()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GetSignDocumentStep1Response>() {
                override fun onSuccessResponse(data: GetSignDocumentStep1Response) {
                    if (!data.awaitingTaskList.isNullOrEmpty()) {
                        // Pick the "CM" task whose validity date is the latest
                        data.awaitingTaskList?.forEach {
                            // The match is case-sensitive. A task with null mail details gives a
                            // null receiver, which compares as not equal and is skipped.
                            if (it?.myCrmMailDetails?.originalSystemId.equals(
                                    "CM",
                                    false
                                )
                            ) {
                                // A matching task with no validity date leaves the field empty, so
                                // the next "CM" task takes this branch again and overwrites the
                                // pick.
                                if (mValidaDate.isEmpty()) {
                                    mValidaDate = it?.myCrmMailDetails?.formattedValidityDate ?: ""
                                    mOriginalSystemDocumentId = it?.myCrmMailDetails
                                        ?.originalSystemDocumentId ?: ""
                                } else {
                                    val date = it?.myCrmMailDetails?.formattedValidityDate ?: ""
                                    // The result is the candidate's time minus the current pick's
                                    // time, so a positive value means the candidate is strictly
                                    // later. On equal times the earlier entry in the list is kept.
                                    // A candidate whose date cannot be parsed is not taken.
                                    val isLater = try {
                                        // Example: if the current pick parses to 1000 ms and the
                                        // candidate to 4000 ms, the result is 3000, which is
                                        // positive, so the candidate replaces the pick.
                                        mValidaDate.getTimeBetweenTwoDates(
                                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                            date
                                        ) > 0
                                    } catch (e: ParseException) {
                                        // This also catches a current pick that cannot be parsed;
                                        // in that case no later task can replace it.
                                        false
                                    }
                                    if (isLater) {
                                        mValidaDate = date
                                        mOriginalSystemDocumentId = it?.myCrmMailDetails
                                            ?.originalSystemDocumentId ?: ""
                                    }
                                }
                            }
                        }

                        // This is empty when no "CM" task exists or the chosen one has no document
                        // id, even if another "CM" task has one.
                        if (mOriginalSystemDocumentId.isNotEmpty()) {
                            getSignersAggregationList(mOriginalSystemDocumentId)
                        } else mLiveData.value = SignDocumentsState.ZeroState
                    } else mLiveData.value = SignDocumentsState.ZeroState
                }

                // Empty-state and both business-block outcomes collapse to ZeroState, so observers
                // cannot tell them apart from an empty task list.
                override fun onEmptyState() {
                    mLiveData.value = SignDocumentsState.ZeroState
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = SignDocumentsState.ZeroState
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = SignDocumentsState.ZeroState
                }
            })
        // Added to the inherited composite so this request is disposed along with the others it
        // holds.
        mBaseCompositeDisposable.add(disposable)
    }


    /**
     * Only the first signer and its first sub-event are used; if either is missing, the result is
     * ZeroState.
     */
    fun getSignersAggregationList(originalSystemDocumentId: String) {
        val disposable =
            SignDocumentsNetworkManger.getSignersAggregationList(originalSystemDocumentId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GetSignerAggregationListResponse>() {
                    override fun onSuccessResponse(data: GetSignerAggregationListResponse) {
                        data.signer?.let {
                            if (it.isNotEmpty() && it[0] != null && it[0]?.subEventSignersList.isNullOrEmpty().not() &&
                                it[0]!!.subEventSignersList?.get(0) != null
                            ) {
                                // Posted before the PDF request, so observers receive SaveData
                                // first and then ShowPdf or ZeroState from the next call.
                                mLiveData.value = SignDocumentsState.SaveData(
                                    originalSystemDocumentId,
                                    it[0]!!.subEventSignersList?.get(0)?.originalSystemSubEventId,
                                    it[0]!!.subEventSignersList?.get(0)?.documentCode,
                                    it[0]!!.subEventSignersList?.get(0)?.originalSystemSubEventName
                                )
                                // A null document code is sent as an empty string rather than
                                // stopping the chain.
                                getPdf(it[0]?.subEventSignersList?.get(0)?.documentCode ?: "")
                            } else mLiveData.value = SignDocumentsState.ZeroState
                        } ?: kotlin.run { mLiveData.value = SignDocumentsState.ZeroState }
                    }

                    override fun onEmptyState() {
                        mLiveData.value = SignDocumentsState.ZeroState
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = SignDocumentsState.ZeroState
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = SignDocumentsState.ZeroState
                    }
                })
        mBaseCompositeDisposable.add(disposable)
    }

    private fun getPdf(documentCode: String) {
        val disposable =
            SignDocumentsNetworkManger.getPdfSignDocument(documentCode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<SignDocumentsPdfResponse>() {
                    override fun onSuccessResponse(data: SignDocumentsPdfResponse) {
                        // Only the first file's stream is shown. A null list, an empty list or a
                        // null stream gives ZeroState.
                        data.docFiles?.let {
                            if (it.isNotEmpty() && it[0]?.docStream != null)
                                mLiveData.value = SignDocumentsState.ShowPdf(GeneralPdfResponse(it[0]?.docStream!!))
                            else
                                mLiveData.value = SignDocumentsState.ZeroState
                        } ?: kotlin.run { mLiveData.value = SignDocumentsState.ZeroState }
                    }

                    override fun onEmptyState() {
                        mLiveData.value = SignDocumentsState.ZeroState
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = SignDocumentsState.ZeroState
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = SignDocumentsState.ZeroState
                    }
                })
        mBaseCompositeDisposable.add(disposable)
    }


    /**
     * Returns the end time minus the receiver's time in milliseconds, with both strings parsed by
     * the same pattern in the US locale. Throws ParseException when either string does not match
     * the pattern.
     */
    fun String.getTimeBetweenTwoDates(
        inputPattern: String,
        endDate: String
    ): Long {
        val formatter = SimpleDateFormat(inputPattern, Locale.US)
        val firstTime = formatter.parse(this).time
        val secondTime = formatter.parse(endDate).time
        return secondTime - firstTime
    }

    /**
     * Only emits ReloadData; no request is made here.
     */
    override fun reload(data: MutableLiveData<SignDocumentsPopulate>?) {
        mLiveData.value = SignDocumentsState.ReloadData
    }

}
