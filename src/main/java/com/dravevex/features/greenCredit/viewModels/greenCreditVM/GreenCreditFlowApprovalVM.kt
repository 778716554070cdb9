/*
 * Runs the approval step of a green credit flow: each public method starts one RxJava request on
 * an io thread, observes it on the main thread, and posts the result to mFirstLiveData as a
 * CreditOrderState. Every subscription is added to mBaseCompositeDisposable from the base class.
 * The GreenCreditPopulate passed in carries state between calls: load stores the branch approval
 * response that saveRequest later reads, and saveRequest sets the mFromStatus flag that load
 * checks. sendAttachments gets a business process id and then hands the populate's file list to
 * uploadToSafeBox, which works through it one file at a time until it posts UploadFinished.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.network.GreenUploadToSafe
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.general.GeneralAccountsNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.requests.general.Attachments
import com.ralraro.requests.general.FileUploadData
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.BrunchApprovalResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.GreenCreditAttachmentsRequest
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.common.AttachmentsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLConnection
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

class GreenCreditFlowApprovalVM : BaseViewModelFlow<GreenCreditPopulate>() {

    /**
     * One LiveData carries every outcome of this ViewModel, so observers tell results apart by the
     * CreditOrderState subtype; it is set through value, which works because every callback runs
     * on the main thread.
     */
    val mFirstLiveData: MutableLiveData<CreditOrderState> = MutableLiveData()
    /**
     * Used by sendAttachments; reportDwh calls GreenCreditNetworkManagerRest directly instead.
     */
    val mRemoteSource: GreenCreditNetworkManagerRest = GreenCreditNetworkManagerRest
    private val mRemoteSourceUploadToSafe: GreenUploadToSafe = GreenUploadToSafe

    override fun load(greenCreditPopulate: MutableLiveData<GreenCreditPopulate>) {
        // Nothing is loaded unless mFromStatus is true, which saveRequest sets after a successful
        // approval; with the flag false or missing, the call does nothing.
        if (greenCreditPopulate?.value?.mFromStatus == true) {
            // The balance request and the branch approval request below start together and do not
            // depend on each other, so SuccessBalance and BrunchApprovalSuccess can arrive in
            // either order.
            val requestBalance =
                GeneralAccountsNetworkManager.balanceAndCreditLimit().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {

                        override fun onSuccessResponse(response: BalanceAndCreditLimit) {
                            mFirstLiveData.value = CreditOrderState.SuccessBalance(response)
                        }

                        // Every non-success path posts the same ErrorBalance state, so observers
                        // cannot tell a general error, an error response, a business block or an
                        // empty state apart.
                        override fun onGeneralError() {
                            mFirstLiveData.value = CreditOrderState.ErrorBalance("")
                        }

                        override fun onErrorResponse(exception: BranotecException) {
                            mFirstLiveData.value = CreditOrderState.ErrorBalance("")
                        }

                        override fun onBusinessBlock(exception: BranotecException) {
                            mFirstLiveData.value = CreditOrderState.ErrorBalance("")
                        }

                        override fun onMultiBusinessBlock(multiException: BranotecException) {
                            mFirstLiveData.value = CreditOrderState.ErrorBalance("")
                        }

                        override fun onEmptyState() {
                            mFirstLiveData.value = CreditOrderState.ErrorBalance("")
                        }
                    })

            val requestBrunchApproval = GreenCreditNetworkManager.performLoanRequest(
                "update", "multiChannelLoans"
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BrunchApprovalResponse>() {
                    // Only success is handled here; all other outcomes go to BranotecCallback's
                    // own handlers.
                    override fun onSuccessResponse(response: BrunchApprovalResponse) {
                        // Stored so that saveRequest can read paymentAmount and
                        // requestedPaymentDate from the populate.
                        greenCreditPopulate.value?.mBrunchApprovalResponse = response
                        mFirstLiveData.value = CreditOrderState.BrunchApprovalSuccess(response)
                    }
                })

            // Both subscriptions join the composite, so both are disposed together with the
            // ViewModel's other requests.
            mBaseCompositeDisposable.addAll(requestBalance, requestBrunchApproval)
        }

    }

    fun saveRequest(greenCreditPopulate: MutableLiveData<GreenCreditPopulate>?) {
        // Missing values fall back to defaults: if load has not stored a branch approval response,
        // the request goes out with an empty payment amount and requestedPaymentDate "0", and a
        // missing offer id becomes an empty string.
        val request = GreenCreditNetworkManager.approveLoanRequest(
            (greenCreditPopulate?.value?.mCreditOfferId ?: ""),
            "update",
            "true",
            "2",
            "multiChannelLoans",
            greenCreditPopulate?.value?.mBrunchApprovalResponse?.paymentAmount ?: "",
            greenCreditPopulate?.value?.mBrunchApprovalResponse?.requestedPaymentDate ?: "0"
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ImplementLoanResponse>() {
                override fun onSuccessResponse(response: ImplementLoanResponse) {
                    // Setting this flag makes a later load call fetch the balance and the branch
                    // approval.
                    greenCreditPopulate?.value?.mFromStatus = true
                    greenCreditPopulate?.value?.mImplementLoanResponse = response
                    mFirstLiveData.value = CreditOrderState.SuccessApprovalInit(response)
                }
            })

        mBaseCompositeDisposable.add(request)
    }

    fun saveLoanRequest(populate: GreenCreditPopulate?) {
        // The phone selection flag is sent twice: once as a boolean and once as the string "1" or
        // "0". populate must be non-null, because the !! applied to the flag throws a
        // NullPointerException when populate is null.
        val requestLoanRequest = GreenCreditNetworkManager.submitBranchLoanRequest(
            populate?.mCreditOfferId ?: "",
            true,
            "create",
            "true",
            "3",
            "multiChannelLoans",
            populate?.mPhoneNumberSelectedStatus ?: false,
            populate?.mPhoneNumberSelected ?: "",
            populate?.mPhoneNumberSelectedPrefix ?: "",
            if (populate?.mPhoneNumberSelectedStatus!!) (("1")) else ("0"),
            populate?.mCreditProductId ?: ""
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                // Posts the result; failures go to the BranotecCallback defaults.
                override fun onSuccessResponse(response: CheckLoanResponse) {
                    mFirstLiveData.value = CreditOrderState.SaveLoanRequestSuccess(response)
                }
            })

        mBaseCompositeDisposable.add(requestLoanRequest)
    }

    fun reportDwh(
        ScrollPosition: Int?, init: Int?, applicationLanguage: Int?, stepScrollUp: Int?,
        creditProductId: String?, creditProcessFlowEntityResponded: Int?, approvalProcessFlowEntity: String?, creditProcessFlowType: Int?
    ) {
        // All eight arguments are passed through unchanged and in the same order; the response is
        // never read.
        val mRemoteSourceSaveLoanRequest = GreenCreditNetworkManagerRest.reportDwh(
            ScrollPosition,
            init,
            applicationLanguage,
            stepScrollUp,
            creditProductId,
            creditProcessFlowEntityResponded,
            approvalProcessFlowEntity,
            creditProcessFlowType
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {

                // Both callbacks are empty, so this report never changes state, whether it
                // succeeds or fails.
                override fun onGeneralError() {
                }

                override fun onSuccessResponse(response: Any) {
                }
            })

        mBaseCompositeDisposable.add(mRemoteSourceSaveLoanRequest)
    }

    // Uploads the files one at a time; after each response the first file is dropped and the rest continue
    fun uploadToSafeBox(businessProcessId: String?, fileUploadDataArray: ArrayList<FileUploadData>) {
        // The media type is guessed from the first file's originFileName, and a null type is
        // passed when no guess is found. The list must be non-empty, since index 0 is read right
        // away; sendAttachments makes sure of this.
        val body = RequestBody.create(URLConnection.guessContentTypeFromName(fileUploadDataArray[0].originFileName)?.let { MediaType.parse(it) }, fileUploadDataArray[0].data)
        val requestSafeBox = mRemoteSourceUploadToSafe.uploadToSafeBox(businessProcessId, fileUploadDataArray[0], body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                // The list is changed in place: with three files, the first response drops the
                // head and leaves two, the second leaves one, and the third, with size 1, posts
                // UploadFinished. The caller's list is left holding only the last file.
                override fun onSuccessResponse(response: Any) {
                    if (fileUploadDataArray.size > 1) {
                        fileUploadDataArray.removeAt(0)
                        uploadToSafeBox(businessProcessId, fileUploadDataArray)
                    } else {
                        mFirstLiveData.value = CreditOrderState.UploadFinished
                    }
                }

                // A business block moves on to the next file just like a success, so one rejected
                // file does not stop the rest.
                override fun onBusinessBlock(exception: BranotecException) {
                    if (fileUploadDataArray.size > 1) {
                        fileUploadDataArray.removeAt(0)
                        uploadToSafeBox(businessProcessId, fileUploadDataArray)
                    } else {
                        mFirstLiveData.value = CreditOrderState.UploadFinished
                    }
                }

                // General errors move on the same way; other failure callbacks are not overridden
                // here.
                override fun onGeneralError() {
                    if (fileUploadDataArray.size > 1) {
                        fileUploadDataArray.removeAt(0)
                        uploadToSafeBox(businessProcessId, fileUploadDataArray)
                    } else {
                        mFirstLiveData.value = CreditOrderState.UploadFinished
                    }
                }
            })

        // Each recursive call adds its own subscription, so a batch of n files leaves n
        // disposables in the composite.
        mBaseCompositeDisposable.add(requestSafeBox)
    }

    fun sendAttachments(populate: GreenCreditPopulate) {
        // The request carries the phone flag as "1" or "0" and the number of files; that number is
        // null when the list is missing.
        val mSafeBoxLiveData = mRemoteSource.sendAttachments(
            GreenCreditAttachmentsRequest(
                if (populate.mPhoneNumberSelectedStatus) "1" else "0",
                Attachments(populate.mFileUploadDataArray?.size))
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<AttachmentsResponse>() {
                override fun onSuccessResponse(response: AttachmentsResponse) {
                    // The process id is used without its first three characters
                    populate.mFileUploadDataArray?.takeIf { it.isNotEmpty() }?.let { uploadToSafeBox(response.businessProcessId?.substring(3), it) }
                }
            })

        mBaseCompositeDisposable.add(mSafeBoxLiveData)
    }

}
