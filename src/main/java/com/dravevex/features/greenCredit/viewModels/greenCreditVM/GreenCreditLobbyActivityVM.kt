/*
 * Drives a loan lobby screen by publishing LobbyCreditOrderState values to mLiveData. load asks
 * for loan products, and when all three product lists come back empty it moves on to
 * getStatusLoan. getStatusLoan first fetches a coexistence switch, stores it in
 * GreenCreditNetworkManager.useNDL, and only then issues the legacy loan status request.
 * sendAttachments posts a file count, then passes the returned process id to uploadToSafeBox,
 * which uploads the list one file at a time by recursion. Every network call subscribes on the io
 * scheduler, delivers on the main thread and is kept in mCompositeDisposable; mock mode skips the
 * network in load and getStatusLoan.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.greenCredit.network.GreenUploadToSafe
import com.dravevex.features.greenCredit.viewModels.LobbyCreditOrderState
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.requests.general.Attachments
import com.ralraro.requests.general.FileUploadData
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.GetLoansResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.melnovan.MockUtils
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import java.net.URLConnection

class GreenCreditLobbyActivityVM : BaseViewModel() {
    /**
     * Single output channel for every flow in this class; callbacks set value on the main thread,
     * so observers see states in the order the responses arrive.
     */
    val mLiveData = MutableLiveData<LobbyCreditOrderState>()
    val mRemoteSource = GreenCreditNetworkManagerRest
    private val mRemoteSourceUploadToSafe = GreenUploadToSafe

    override fun load() {
        // In mock mode the state comes straight from MockRepo.getLoanStatus, and no request or
        // disposable is created.
        if (MockUtils.isMockEnable()) mLiveData.value =
            LobbyCreditOrderState.StatusLoanSuccess(MockRepo.getLoanStatus())
        else {
            mCompositeDisposable.add(
                mRemoteSource.getLoanProduct().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<GetLoansResponse>() {
                        override fun onSuccessResponse(response: GetLoansResponse) {

                            // Each size is an Int? that is null when its list is missing, and null
                            // never equals 0, so a missing list counts as non-empty in the check
                            // below. For example, sizes 0, null and 0 post LoanProductSuccess
                            // instead of requesting the loan status.
                            val allCreditProductList = response.allCreditProductList?.size
                            val immediateCreditProductList =
                                response.immediateCreditProductList?.size
                            val creditProductList = response.creditProductList?.size

                            // Only when all three lists are present and empty does the flow fall
                            // through to the loan status request; every other response is posted
                            // whole.
                            if (allCreditProductList == 0 && immediateCreditProductList == 0 && creditProductList == 0) {
                                getStatusLoan()
                            } else mLiveData.value = LobbyCreditOrderState.LoanProductSuccess(response)
                        }

                        // A business block posts EmptyState with the server's message text; other
                        // error kinds are left to BranotecCallback.
                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value =
                                LobbyCreditOrderState.EmptyState(e.messageText)
                        }
                    })
            )
        }
    }

    /**
     * Two requests run in sequence: the status request is created inside the coexistence success
     * handler, so it starts only after useNDL has been set.
     */
    fun getStatusLoan() {
        if (MockUtils.isMockEnable()) mLiveData.value =
            LobbyCreditOrderState.StatusLoanSuccess(MockRepo.getStatusLoan())
        else {
            mCompositeDisposable.addAll(
                /**
                 * Ask for coexistence switch
                 */
                GreenCreditNetworkManager.checkCoExistence(
                    "299"
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                        // useNDL is shared state on GreenCreditNetworkManager, written before the
                        // nested request is built. The nested subscription is added to the same
                        // composite, so it is disposed together with the outer one.
                        override fun onSuccessResponse(response: CoexistenceResponse) {
                            /**
                             * Set newVersionSwitch
                             */
                            GreenCreditNetworkManager.useNDL = response.newVersionSwitch!!

                            /**
                             * Get legacy use coexistence switch loan request
                             */
                            mCompositeDisposable.add(
                                GreenCreditNetworkManager.legacyLoanRequest()
                                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                    .subscribeWith(object : BranotecCallback<LoansWorldStatusLoanResponse>() {
                                        override fun onSuccessResponse(response: LoansWorldStatusLoanResponse) {
                                            mLiveData.value = LobbyCreditOrderState.StatusLoanSuccess(
                                                response
                                            )
                                        }

                                        override fun onBusinessBlock(e: BranotecException) {
                                            // Only error code 8013 becomes StatusNoLoan. Every
                                            // other business block falls through to the default
                                            // BranotecCallback handling.
                                            if (e.errorCode == 8013) mLiveData.value =
                                                LobbyCreditOrderState.StatusNoLoan(e)
                                            else super.onBusinessBlock(e)
                                        }
                                    })
                            )
                        }
                    }
                    )
            )

        }
    }

    /**
     * Returns true only if the array is non-empty and every entry equals expectedResult. An empty
     * array returns false. For example, [0, 0] with expectedResult 0 gives true, and [0, -1] gives false.
     */
    fun grantedPermissions(grantResults: IntArray, expectedResult: Int): Boolean {
        var granted = true
        if (grantResults.isNotEmpty()) {
            // The loop breaks at the first mismatch, so later entries are never read.
            for (i in 0..(grantResults.size - 1)) {
                if (grantResults[i] != expectedResult) {
                    granted = false
                    break
                }
            }
        } else granted = false
        return granted
    }

    /**
     * Uploads data[0] and, whatever the outcome (success, business block or general error),
     * removes it and recurses on the rest. The caller's list is therefore changed in place, and
     * one failed file does not stop the batch. Example with 3 files: the first callback leaves 2
     * and posts UploadComplete(2), the second leaves 1 and posts UploadComplete(1), and the third
     * sees size 1 and posts UploadFinished.
     */
    fun uploadToSafeBox(businessProcessId: String?, data: ArrayList<FileUploadData>) {
        // The media type is guessed from the file name's extension; when no type is found, the let
        // yields null and the body is built without a content type.
        val filePart = RequestBody.create(
            URLConnection.guessContentTypeFromName(data[0].originFileName)?.let { MediaType.parse(it) }, data[0].data
        )
        mCompositeDisposable.add(
            /**
             * Upload to safe ksm request
             */
            mRemoteSourceUploadToSafe.uploadToSafeBox(businessProcessId, data[0], filePart)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(response: Any) {
                    // removeAt runs before the recursive call, so the next upload starts with the
                    // new first entry, and UploadComplete carries the number of files still left,
                    // not the number done.
                    if (data.size > 1) {
                        data.removeAt(0)
                        uploadToSafeBox(businessProcessId, data)
                        mLiveData.value = LobbyCreditOrderState.UploadComplete(
                            data.size)
                    } else mLiveData.value =
                        LobbyCreditOrderState.UploadFinished
                }


                // A business block advances exactly like a success, so a blocked file is skipped
                // rather than retried.
                override fun onBusinessBlock(e: BranotecException) {
                    if (data.size > 1) {
                        data.removeAt(0)
                        uploadToSafeBox(businessProcessId, data)
                        mLiveData.value = LobbyCreditOrderState.UploadComplete(
                            data.size)
                    } else mLiveData.value =
                        LobbyCreditOrderState.UploadFinished
                }

                // General errors also advance to the next file, so every failure path ends in
                // UploadFinished once the last file is reached.
                override fun onGeneralError() {
                    if (data.size > 1) {
                        data.removeAt(0)
                        uploadToSafeBox(businessProcessId, data)
                        mLiveData.value = LobbyCreditOrderState.UploadComplete(
                            data.size
                        )
                    } else mLiveData.value =
                        LobbyCreditOrderState.UploadFinished
                }
            }
            )
        )
    }

    /**
     * The request carries only the label flag as "1" or "0" and the file count. The file bytes are
     * sent afterwards by uploadToSafeBox, using the process id from this response.
     */
    fun sendAttachments(arrayItems: ArrayList<FileUploadData>, setLabels: Boolean) {
        mCompositeDisposable.add(
            /**
             * Attachments request
             */
            mRemoteSource.sendAttachments(
                GreenCreditAttachmentsRequest(
                    if (setLabels) "1" else "0",
                    Attachments(arrayItems.size)
                )
            )
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<AttachmentsResponse>() {
                    // The returned businessProcessId has its first three characters dropped before
                    // it is used as the upload id, and a null id is passed on as null. The same
                    // list the caller gave is handed over, so the uploads shrink it.
                    override fun onSuccessResponse(response: AttachmentsResponse) {
                        arrayItems?.let { items ->
                            uploadToSafeBox(
                                response.businessProcessId?.substring(3),
                                items
                            )

                        }
                    }
                })
        )
    }
}
