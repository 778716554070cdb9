/*
 * Drives the branch loan summary step: submitting the request, an optional social security income
 * save, other income and expense answers, and attachment uploads. Each method calls the repository
 * on the io scheduler, observes on the main thread, adds the subscription to
 * mBaseCompositeDisposable and reports success by emitting a LoanRequestOrderState on mPublisher.
 * saveLoanRequest can chain into saveSocialSecurityIncome, so SaveLoanRequestSuccess may arrive
 * only after a second call. sendAttachments registers the file count, then uploadToSafeBox sends
 * the files one by one from a shared list.
 */
package com.dravevex.features.loanRequest.viewModels

import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.ralraro.requests.general.Attachments
import com.ralraro.requests.general.FileUploadData
import com.ralraro.response.common.AttachmentsResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

class LoanRequestFlowBrunchSummeryVM : BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    val mPublisher = PublishSubject.create<LoanRequestOrderState?>()

    override fun load(data: MutableLiveData<LoanRequestPopulate>) {}

    fun saveLoanRequest(populate: LoanRequestPopulate?) {
        // The phone selection status goes out twice, as a Boolean (false when null) and as
        // "1"/"0"; the offer id, phone number, prefix and product id fall back to empty strings.
        mBaseCompositeDisposable.add(repo.submitBranchLoanRequest(populate?.mCreditOfferId.orEmpty(), true, "create", "true", "3", "multiChannelLoans", populate?.mPhoneNumberSelectedStatus
                ?: false, populate?.mPhoneNumberSelected.orEmpty(), populate?.mPhoneNumberSelectedPrefix.orEmpty(), if (populate?.mPhoneNumberSelectedStatus!!) "1" else "0", populate?.mCreditProductId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                override fun onSuccessResponse(t: CheckLoanResponse) {
                    // Only an allowance code of exactly 1 adds the second call; null or any other
                    // value emits success straight away.
                    if (populate?.mAllowanceExistenceCode == 1)
                        saveSocialSecurityIncome(t)
                    else
                        mPublisher.onNext(LoanRequestOrderState.SaveLoanRequestSuccess(t))
                }
            })
        )
    }

    fun sendAttachments(populate: LoanRequestPopulate) {
        // The request carries only the phone flag and the number of files, which is null when the
        // list is null.
        mBaseCompositeDisposable.add(repo.sendAttachments(
            GreenCreditAttachmentsRequest(if (populate.mPhoneNumberSelectedStatus) "1" else "0",
                Attachments(populate.mFileUploadDataArray?.size)
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<AttachmentsResponse>() {
                override fun onSuccessResponse(t: AttachmentsResponse) {
                    // Uploads start only for a non-empty list, so with no files UploadFinished is
                    // never emitted. substring(3) drops the first three characters of the process
                    // id, for example "ABC123" becomes "123".
                    populate.mFileUploadDataArray?.takeIf { it.isNotEmpty() }?.let {
                        uploadToSafeBox(t.businessProcessId?.substring(3), it)
                    }
                }
            })
        )
    }

    /**
     * Missing questionnaire data is sent as id 0 and type 0, and a null offer id is sent as "".
     */
    fun saveOtherIncomeExpenses(populatedObject: LoanRequestPopulate) {
        mBaseCompositeDisposable.add(
                repo.additionalQuestions(
                        populatedObject.mQuestionResponse?.questionnaireId ?: 0,
                        populatedObject.mQuestionResponse?.questionnaireType ?: 0,
                        populatedObject.mCreditOfferId
                        ?: "", populatedObject.otherBanksIncome, populatedObject.otherBanksExpenses,
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            override fun onSuccessResponse(t: Any) {
                                mPublisher.onNext(LoanRequestOrderState.SaveOtherIncomeExpensesSuccess)
                            }
                        })
        )
    }

    /**
     * On success it emits the submit response it was given, not this call's result, so observers
     * get the same payload whichever path saveLoanRequest took.
     */
    fun saveSocialSecurityIncome(checkLoanResponse: CheckLoanResponse) {
        mBaseCompositeDisposable.add(repo.saveSocialSecurityIncome(
                checkLoanResponse.unitedCreditTypeCode.toString(),
                checkLoanResponse.creditSerialNumber.toString(),
                checkLoanResponse.secondarySymbolization.toString()
                ).observeOn(AndroidSchedulers.mainThread())
             .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            override fun onSuccessResponse(t: Any) {
                                mPublisher.onNext(LoanRequestOrderState.SaveLoanRequestSuccess(checkLoanResponse))
                            }
                        })
        )
    }

    /**
     * Requires a non-empty list because data[0] is read. It mutates the caller's list: with files
     * [A, B, C] it uploads A, removes it, uploads B, removes it, uploads C, then emits
     * UploadFinished, leaving [C].
     */
    fun uploadToSafeBox(processId: String?, data: ArrayList<FileUploadData>) {

        // The MIME type comes from the first file's extension, lowercased with the root locale, so
        // "Scan.PDF" gives "pdf". A name without a dot gives an empty extension and no media type.
        val requestBody =
                RequestBody.create(MimeTypeMap.getSingleton().getMimeTypeFromExtension(data[0].originFileName.orEmpty().substringAfterLast('.', "").toLowerCase(Locale.ROOT))?.let { MediaType.parse(it) }, data[0].data)

        // Success, business block and general error all advance the same way, so one failing file
        // does not stop the rest, and UploadFinished is emitted even when uploads failed.
        val uploadCallBack: BranotecCallback<Any> = object : BranotecCallback<Any>() {
            override fun onSuccessResponse(t: Any) {
                if (data.size > 1) {
                    data.removeAt(0)
                    uploadToSafeBox(processId, data)
                } else mPublisher.onNext(LoanRequestOrderState.UploadFinished)
            }

            override fun onBusinessBlock(e: BranotecException) {
                if (data.size > 1) {
                    data.removeAt(0)
                    uploadToSafeBox(processId, data)
                } else mPublisher.onNext(LoanRequestOrderState.UploadFinished)
            }

            override fun onGeneralError() {
                if (data.size > 1) {
                    data.removeAt(0)
                    uploadToSafeBox(processId, data)
                } else mPublisher.onNext(LoanRequestOrderState.UploadFinished)
            }

        }

        // Each step adds its own subscription to the composite disposable, so clearing it stops
        // the remaining uploads.
        mBaseCompositeDisposable.add(repo.uploadToSafeBox(processId, data[0], requestBody)
             .observeOn(AndroidSchedulers.mainThread())
             .subscribeOn(Schedulers.io())
                .subscribeWith(uploadCallBack)
        )
    }
}
