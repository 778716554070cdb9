/*
 * Loads the legacy loan status and reports it, or a no-loan state, through mPublisher. It also
 * registers attachments and then uploads the files one at a time to a safe box. sendAttachments
 * posts the file count and a responsibility flag, and on success starts uploadToSafeBox with the
 * returned process id minus its first three characters. uploadToSafeBox sends the first item, and
 * after any outcome removes it and recurses until one is left. It emits UploadComplete with the
 * remaining count, then UploadFinished. The status load is held in mBaseCompositeDisposable, while
 * uploads use mCompositeDisposable.
 */
package com.dravevex.features.loanStatus.viewModels

import com.dravevex.features.greenCredit.network.GreenUploadToSafe
import com.dravevex.features.loanStatus.model.LoanStatusPopulate
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.network.request.LoanRequestNetworkManager
import com.ralraro.requests.general.Attachments
import com.ralraro.requests.general.FileUploadData
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BasePopulatableViewModel

import android.webkit.MimeTypeMap

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

class LoanStatusActivityVM() : BasePopulatableViewModel<LoanStatusPopulate>() {
    
    val mPublisher = PublishSubject.create<LoanStatusOrderState>()
    private val mRemoteSourceUploadToSafe = GreenUploadToSafe
    val mRemoteSource = GreenCreditNetworkManagerRest

    override fun load() {
        mBaseCompositeDisposable.add(
            LoanRequestNetworkManager.legacyLoanRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansWorldStatusLoanResponse>() {

                    override fun onSuccessResponse(response: LoansWorldStatusLoanResponse) {
                        mPublisher.onNext(LoanStatusOrderState.StatusLoanSuccess(response))

                    }

                    override fun onBusinessBlock(branotecException: BranotecException) {
                        // Error code 8013 becomes a no-loan state carrying the server message and
                        // a visible button; other business blocks fall back to the base callback's
                        // handling.
                        if (branotecException.errorCode == 8013) {
                            mPublisher.onNext(
                                LoanStatusOrderState.StatusNoLoan(
                                    branotecException.messageText,
                                    true
                                )
                            )
                        } else {
                            super.onBusinessBlock(branotecException)
                        }
                    }

                    // Any other failure also shows the no-loan state, using the static text with
                    // id 357 instead of the server message.
                    override fun onErrorResponse(branotecException: BranotecException) {
                        mPublisher.onNext(
                            LoanStatusOrderState.StatusNoLoan(
                                GreenStaticDataManager.getStaticText(357),
                                true
                            )
                        )
                    }
                })
        )
    }

    /**
     * True only when the array is non-empty and every entry equals value; e.g. [0, 0] with value 0
     * gives true, [0, -1] gives false, and an empty array gives false.
     */
    fun grantedPermissions(grantResults: IntArray, value: Int): Boolean {
        if (grantResults.isNotEmpty()) {
            for (i in 0..grantResults.size - 1) {
                if (grantResults[i] != value)
                    return false;
            }
        } else return false
        return true
    }

    /**
     * Expects a non-empty list, since data[0] is read at once; the list is mutated, so the
     * caller's list shrinks as files are sent.
     */
    fun uploadToSafeBox(processId: String?, data: ArrayList<FileUploadData>) {

        // The extension is taken after the last dot and lowercased, e.g. "scan.PDF" becomes "pdf";
        // a null name or one without a dot looks up "", and a null MIME result falls back to
        // application/octet-stream.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            data[0].originFileName?.substringAfterLast('.', "")?.toLowerCase(Locale.ROOT) ?: ""
        )
        val requestFile = RequestBody.create(MediaType.parse(mimeType ?: "application/octet-stream"), data[0].data)

        mCompositeDisposable.add(
            mRemoteSourceUploadToSafe.uploadToSafeBox(processId, data[0], requestFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(response: Any) {
                        // Success, business block and general error are handled the same way, so a
                        // failed file is skipped rather than retried. With 3 files, the first
                        // reply starts file two and emits UploadComplete(2), the second emits
                        // UploadComplete(1), and the third emits UploadFinished.
                        if (data.size > 1) {
                            data.removeAt(0)
                            uploadToSafeBox(processId, data)
                            mPublisher.onNext(LoanStatusOrderState.UploadComplete(data.size))
                        } else {
                            mPublisher.onNext(LoanStatusOrderState.UploadFinished)
                        }
                    }

                    override fun onBusinessBlock(branotecException: BranotecException) {
                        if (data.size > 1) {
                            data.removeAt(0)
                            uploadToSafeBox(processId, data)
                            mPublisher.onNext(LoanStatusOrderState.UploadComplete(data.size))
                        } else {
                            mPublisher.onNext(LoanStatusOrderState.UploadFinished)

                        }
                    }

                    override fun onGeneralError() {
                        if (data.size > 1) {
                            data.removeAt(0)
                            uploadToSafeBox(processId, data)
                            mPublisher.onNext(LoanStatusOrderState.UploadComplete(data.size))
                        } else {
                            mPublisher.onNext(LoanStatusOrderState.UploadFinished)

                        }
                    }
                })
        )
    }

    fun sendAttachments(arrayItems: ArrayList<FileUploadData>, responsibility: Boolean) {
        // The request carries only "1" or "0" for responsibility and the item count; file contents
        // are sent afterwards by uploadToSafeBox.
        mCompositeDisposable.add(
            mRemoteSource.sendAttachments(
                GreenCreditAttachmentsRequest(
                    if (responsibility) "1" else "0",
                    Attachments(
                        arrayItems.size
                    )
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<AttachmentsResponse>() {

                    override fun onSuccessResponse(response: AttachmentsResponse) {
                        arrayItems?.let {
                            // The first three characters of businessProcessId are dropped before
                            // it is used as the process id; a null id is passed on as null.
                            uploadToSafeBox(response.businessProcessId?.substring(3), it)
                        }
                    }
                })
        )
    }

    override fun getPopulatorValue(): LoanStatusPopulate {
        return LoanStatusPopulate()
    }

}
