/*
 * Keeps one process-wide list of scanned cheque items and runs the network requests each item
 * needs: validation, front and back safe-box uploads, and merging two images into one. All state
 * sits in the companion object, so every instance shares it. Each request raises requestSent
 * before subscribing and lowers it in whichever callback runs on the main thread. That callback
 * updates flags on the item and emits on the subject from getChecksListener when the count reaches
 * zero while mIsNeedToReturnData is set. Success callbacks call checkIfScanIsOK, and destroy
 * resets the list, counter and subscriptions.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.scanChecks.network.ScanChecksNetworkManager
import com.branotec.bl.features.flows.scanChecks.network.ScanChecksSafeBoxNetworkManager
import com.branotec.bl.model.request.scanChecks.ChequeDepositValidationDataWrapper
import com.branotec.bl.model.request.scanChecks.ChequeToSafeBoxWrapper
import com.branotec.bl.model.request.scanChecks.ChequeTwoToOne
import com.branotec.bl.model.response.scanChecks.ScanCheckItem
import com.branotec.bl.model.response.scanChecks.ScanCheckValidationResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksTwoToOneResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.atomic.AtomicInteger

import okhttp3.MediaType
import okhttp3.RequestBody

class ScanChecksSharedData private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: ScanChecksSharedData? = null
        /**
         * Gates the completion signal: callbacks emit on the listener only while this is true.
         */
        private var mIsNeedToReturnData: Boolean = false

        /**
         * Holds every request subscription started here; destroy clears it.
         */
        private val mBaseCompositeDisposable = CompositeDisposable()

        /**
         * Returns the cached instance if one is set, and otherwise builds one inside a lock on the
         * companion and caches it. The instance carries no state of its own, because every field
         * lives in the companion.
         */
        fun getInstance(): ScanChecksSharedData {
            return INSTANCE ?: synchronized(this) {
                ScanChecksSharedData()
            }.also {
                INSTANCE = it
            }
        }

        @Volatile
        private var checksList = ArrayList<ScanCheckItem>()

        /**
         * Emits 0 once the last pending request finishes while mIsNeedToReturnData is set. As a
         * PublishSubject it reaches only the observers subscribed at that moment.
         */
        private val checkCallback: PublishSubject<Int> = PublishSubject.create()

        // Number of requests still waiting for a response
        var requestSent: AtomicInteger = AtomicInteger(0)
    }

    /**
     * Resets the shared list and disposes all in-flight requests so their callbacks no longer run,
     * then starts a new counter at zero. Clear keeps the composite usable for later requests.
     * mIsNeedToReturnData is not reset.
     */
    fun destroy() {
        checksList = ArrayList()
        mBaseCompositeDisposable.clear()
        requestSent = AtomicInteger(0)
        INSTANCE = null
    }

    /**
     * True once every counted request has had a success or failure callback. For example, a
     * validation, two uploads and a merge raise the counter to 4, and four callbacks bring it back
     * to 0.
     */
    fun checkIfAllRequestsHaveBeenCompleted(): Boolean {
        return requestSent.get() == 0
    }

    fun onCallBackCompleted() {
        checkCallback.onNext(0)
    }

    fun isNeedToReturnData(): Boolean {
        return mIsNeedToReturnData
    }

    fun setIsNeedToReturnData(isNeedToReturnData: Boolean) {
        Companion.mIsNeedToReturnData = isNeedToReturnData
    }

    /**
     * Does nothing for a null item. Otherwise the item is listed before its validation request
     * starts, so it shows in getChecksList while still pending.
     */
    fun validateCheck(scanCheckItem: ScanCheckItem?, validationWrapper: ChequeDepositValidationDataWrapper) {
        scanCheckItem?.run {
            addItem(this)
            checkValidation(this, validationWrapper)
        }
    }

    private fun checkValidation(scanCheckItem: ScanCheckItem, validationWrapper: ChequeDepositValidationDataWrapper) {
        // Counting before subscribing keeps the counter above zero until this request's callback
        // runs.
        requestSent.incrementAndGet()
        val validationObservable = ScanChecksNetworkManager.chequeValidation(validationWrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ScanCheckValidationResponse>() {

                    override fun onSuccessResponse(response: ScanCheckValidationResponse) {
                        requestSent.decrementAndGet()
                        // Success is assumed, then taken back if the response carries a message. A
                        // first message with description X leaves isValidationSucceeded false and
                        // errorMessage set to X.
                        scanCheckItem.apply {
                            isValidationSucceeded = true
                            val messageToUser = response.metadata?.messages?.firstOrNull()?.messageDescription
                            if (messageToUser != null) {
                                isValidationSucceeded = false
                                errorMessage = messageToUser
                            }
                        }?.run {
                            checkIfScanIsOK(this)
                        }
                        // Only the callback that brings the counter to zero emits, and only if the
                        // flag is already set; setting the flag afterwards produces no emission
                        // from here.
                        if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                            onCallBackCompleted()
                        }
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        requestSent.decrementAndGet()
                        scanCheckItem?.isValidationSucceeded = false
                        scanCheckItem?.errorMessage = error.message
                        if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                            onCallBackCompleted()
                        }
                    }

                    override fun onGeneralError() {
                        requestSent.decrementAndGet()
                        scanCheckItem?.isValidationSucceeded = false
                        scanCheckItem?.errorMessage = StaticDataManager.getStaticText(2056)
                        if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                            onCallBackCompleted()
                        }
                    }
                })
        mBaseCompositeDisposable.add(validationObservable)
    }

    /**
     * Skips the request entirely, without touching the counter, when the wrapper has no data.
     * Otherwise the data is sent as a body typed with the wrapper's content type, and isFront
     * picks which side flag the result sets.
     */
    fun uploadCheckToSafeBox(scanCheckItem: ScanCheckItem?, isFront: Boolean, safeBoxResponse: ChequeToSafeBoxWrapper) {
        val data = safeBoxResponse.data
        if (data != null) {
            requestSent.incrementAndGet()
            val body = RequestBody.create(MediaType.parse(safeBoxResponse.contentType), data)
            val safeObservable = ScanChecksSafeBoxNetworkManager.uploadToSafeBox(safeBoxResponse, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<Any>() {

                        override fun onSuccessResponse(response: Any) {
                            requestSent.decrementAndGet()
                            // A null item still has its request counted and completed; only the
                            // flag update is skipped.
                            scanCheckItem?.apply {
                                if (isFront) {
                                    isFrontSafeBoxSucceeded = true
                                } else {
                                    isBackSafeBoxSucceeded = true
                                }
                            }?.run {
                                checkIfScanIsOK(this)
                            }
                            if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                                onCallBackCompleted()
                            }
                        }

                        override fun onErrorResponse(error: BranotecException) {
                            requestSent.decrementAndGet()
                            scanCheckItem?.apply {
                                if (isFront) {
                                    isFrontSafeBoxSucceeded = false
                                } else {
                                    isBackSafeBoxSucceeded = false
                                }
                                // A failure on either side overwrites errorMessage with the same
                                // static text.
                                errorMessage = StaticDataManager.getStaticText(2056)
                            }
                            if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                                onCallBackCompleted()
                            }
                        }

                        override fun onGeneralError() {
                            requestSent.decrementAndGet()
                            scanCheckItem?.apply {
                                if (isFront) {
                                    isFrontSafeBoxSucceeded = false
                                } else {
                                    isBackSafeBoxSucceeded = false
                                }
                                errorMessage = StaticDataManager.getStaticText(2056)
                            }
                            if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                                onCallBackCompleted()
                            }
                        }
                    })
            mBaseCompositeDisposable.add(safeObservable)
        }
    }

    /**
     * Unlike validateCheck, a null item does not stop the request here; it is still counted and
     * awaited.
     */
    fun getTwoImagesToOneUrl(scanCheckItem: ScanCheckItem?, twoToOneModel: ChequeTwoToOne) {
        requestSent.incrementAndGet()
        val twoToOneUrlObservable = ScanChecksNetworkManager.getTwoImagesToOneUrl(twoToOneModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ScanChecksTwoToOneResponse>() {

                    override fun onSuccessResponse(response: ScanChecksTwoToOneResponse) {
                        requestSent.decrementAndGet()
                        scanCheckItem?.run {
                            // The merged image id is stored, and the flag set, only when the
                            // response has one; a null id leaves isTwoToOneSucceeded unchanged.
                            response.imageId?.let {
                                scanCheckItem.imageId = it
                                scanCheckItem.isTwoToOneSucceeded = true
                                checkIfScanIsOK(scanCheckItem)
                            }
                        }
                        if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                            onCallBackCompleted()
                        }
                    }

                    override fun onErrorResponse(error: BranotecException) {
                        requestSent.decrementAndGet()
                        scanCheckItem?.apply {
                            isTwoToOneSucceeded = false
                            errorMessage = StaticDataManager.getStaticText(2056)
                        }
                        if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                            onCallBackCompleted()
                        }
                    }

                    override fun onGeneralError() {
                        requestSent.decrementAndGet()
                        scanCheckItem?.apply {
                            isTwoToOneSucceeded = false
                            errorMessage = StaticDataManager.getStaticText(2056)
                        }
                        if (checkIfAllRequestsHaveBeenCompleted() && isNeedToReturnData()) {
                            onCallBackCompleted()
                        }
                    }
                })
        mBaseCompositeDisposable.add(twoToOneUrlObservable)
    }


    /**
     * Marks the scan succeeded only when the item is finished and validation, both safe-box
     * uploads and the merge have all succeeded. It runs after each success, so whichever step ends
     * last sets the flag. It never clears scanSucceeded.
     */
    private fun checkIfScanIsOK(scanCheckItem: ScanCheckItem) {
        if (scanCheckItem.isCheckFinish &&
                scanCheckItem.isValidationSucceeded &&
                scanCheckItem.isFrontSafeBoxSucceeded &&
                scanCheckItem.isBackSafeBoxSucceeded &&
                scanCheckItem.isTwoToOneSucceeded) {
            scanCheckItem.scanSucceeded = true
        }
    }

    /**
     * Returns a shallow copy: later adds or removals do not change it, but the items themselves
     * are shared.
     */
    @Synchronized
    fun getChecksList(): ArrayList<ScanCheckItem> {
        return ArrayList(Companion.checksList)
    }

    @Synchronized
    fun getChecksListSize(): Int {
        return Companion.checksList.size
    }

    @Synchronized
    fun addItem(scanCheckItem: ScanCheckItem) {
        Companion.checksList.add(scanCheckItem)
    }

    /**
     * removeAt throws for an index outside the list.
     */
    @Synchronized
    fun removeItem(index: Int) {
        Companion.checksList.removeAt(index)
    }

    /**
     * Callers subscribe here to learn when the pending requests have drained.
     */
    fun getChecksListener(): PublishSubject<Int> {
        return checkCallback
    }
}
