/*
 * Loads a payment-postponement agreement PDF, saves PDF data to the public Documents directory,
 * and submits the postponement request. Loading and submitting each go through one of two
 * backends, chosen by PaymentPostponedNetworkManager.useNdl. Every outcome is published as a
 * PaymentOrderState on mLiveData. Each subscription is added to mBaseCompositeDisposable. A
 * fetched PDF's data is written back into the shared PaymentPostponedPopulate value, so later
 * screens can read it from there.
 */
package com.dravevex.features.paymentPostponed.viewModels

import android.os.Environment

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.dravevex.network.donloadPdfFile.PdfDownloader
import com.ralraro.network.posponed.PaymentPostponedNetworkManager
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

class PaymentPostponedFlowAgreementVM : BaseViewModelFlow<PaymentPostponedPopulate>() {
    /**
     * Single output channel for PDF success, saved-file, submit-success and error states; the
     * network chains deliver on the main thread, so setting value directly is allowed there.
     */
    val mLiveData = MutableLiveData<PaymentOrderState>()

    /**
     * The same useNdl flag also decides the submit path in submitPostponedRequest, so loading and
     * submitting hit the same backend.
     */
    override fun load(data: MutableLiveData<PaymentPostponedPopulate>) {
        if (PaymentPostponedNetworkManager.useNdl) {
            getPdfWSO2(data)
        } else {
            getPdfRest(data)
        }
    }

    /**
     * The request is keyed by deferredPaymentRequestIndicatorId, with an empty string when the
     * LiveData or its value is null. Only success is overridden here, so failures fall to
     * BranotecCallback's own handling.
     */
    fun getPdfWSO2(data: MutableLiveData<PaymentPostponedPopulate>?) {
        val observable = PaymentPostponedNetworkManager.getPdfWSO2(
            data?.value?.deferredPaymentRequestIndicatorId ?: ""
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(response: GeneralPdfResponse) {
                    data?.value?.pdfData = response.data
                    mLiveData.value = PaymentOrderState.SuccessPdfAgreement(response)
                }
            })
        mBaseCompositeDisposable.add(observable)
    }

    /**
     * Decoding happens before the trim, so a percent escape such as %2F counts as one character of
     * the 16 skipped.
     */
    fun getPdfRest(data: MutableLiveData<PaymentPostponedPopulate>?) {
        // the first 16 characters of the decoded URL are skipped
        val observable = PaymentPostponedNetworkManager.getPdf(
            URLDecoder.decode(
                data?.value?.mInitPostponedResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url,
                StandardCharsets.UTF_8.name()
            ).drop(16)
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                // Writing pdfData before emitting the state means observers of SuccessPdfAgreement
                // already find the data on the populate object.
                override fun onSuccessResponse(response: GeneralPdfResponse) {
                    data?.value?.pdfData = response.data
                    mLiveData.value = PaymentOrderState.SuccessPdfAgreement(response)
                }
            })

        mBaseCompositeDisposable.add(observable)
    }

    fun retrieveDocPdfFile(data: String) {
        // Prefixing the time makes repeated saves produce distinct names, e.g. 14.05.09 followed
        // by the fixed name; two saves in the same second, or at the same time on different days,
        // share a name.
        val currentTime = SimpleDateFormat("HH.mm.ss", Locale.US).format(System.currentTimeMillis())

        val pdfFile = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            ).toString(),
            currentTime + "הסכם משפטי.pdf"
        )

        // The directory is resolved again so it can be created if absent; mkdir creates only the
        // last path level.
        val pathFile = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOCUMENTS
        ).toString()

        val file = File(pathFile)

        if (file.exists().not()) {
            file.mkdir()
        }

        // No schedulers are set on this chain, so threading depends on what downloadPdfFile
        // returns. Success wraps the emitted value in InitData; a failure with a null message
        // yields ComposedError with an empty string.
        mBaseCompositeDisposable.add(PdfDownloader().downloadPdfFile(pdfFile.absolutePath, data)
            .subscribe({
                mLiveData.value = PaymentOrderState.InitData(it)
            }, {
                mLiveData.value = PaymentOrderState.ComposedError(it.message ?: "")
            }))
    }

    /**
     * The WSO2 branch passes empty strings for a missing request id or grace months. The REST
     * branch forwards the four credit fields as they are, nulls included.
     */
    fun submitPostponedRequest(data: MutableLiveData<PaymentPostponedPopulate>?) {
        if (PaymentPostponedNetworkManager.useNdl) {
            submitRequestWSO2(data?.value?.deferredPaymentRequestIndicatorId ?: "",
                data?.value?.mInitPostponedResponse?.graceByMonths ?: ""
            )
        } else {
            executePayoffRequestRest(data)
        }
    }

    fun submitRequestWSO2(requestId: String, graceMonths: String) {
        val observable = PaymentPostponedNetworkManager.submitPostponedRequestWSO2(
            requestId,
            graceMonths)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<Any>() {
                // The reporting call runs as its own subscription and its result is ignored, so
                // success is emitted whether or not the report goes through.
                override fun onSuccessResponse(response: ResponseProtocol<Any>) {
                    reportToDwh()
                    mLiveData.value = PaymentOrderState.executePayoffSuccess(data = response)
                }

                // A business block maps to ExecuteRequestError, kept apart from ComposedError, so
                // the UI can tell a refused request from a failed call.
                override fun onBusinessBlock(exception: BranotecExceptionNewApi) {
                    mLiveData.value = PaymentOrderState.ExecuteRequestError(exception.message?:"")
                }

                override fun onErrorResponse(exception: BranotecExceptionNewApi) {
                    mLiveData.value = PaymentOrderState.ComposedError(exception.message)
                }

            })
        mBaseCompositeDisposable.add(observable)
    }

    fun executePayoffRequestRest(data: MutableLiveData<PaymentPostponedPopulate>?) {
        val observable =
            PaymentPostponedNetworkManager.executePayoffRequestRest(data?.value?.mCreditCurrencyCode,
                data?.value?.mCreditSerialNumber,
                data?.value?.mDetailedAccountTypeCode,
                data?.value?.mUnitedCreditTypeCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(response: Any) {
                        mLiveData.value = PaymentOrderState.executePayoffSuccess(data = response)
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        mLiveData.value = PaymentOrderState.ExecuteRequestError(exception.messageText)
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mLiveData.value = PaymentOrderState.ComposedError(exception.messageText)
                    }
                })
        mBaseCompositeDisposable.add(observable)
    }

    /**
     * Returns true only when the array is non-empty and every entry equals grantValue, e.g. [0, 0]
     * with 0 gives true, [0, -1] gives false, and an empty array gives false.
     */
    fun grantedPermissions(grantResults: IntArray, grantValue: Int): Boolean {
        if (grantResults.isNotEmpty()) {
            for (index in 0 until grantResults.size) {
                if (grantResults[index] != grantValue) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Fire-and-forget: the empty handlers drop both the success response and general errors.
     */
    private fun reportToDwh() {
        val observable = PaymentPostponedNetworkManager.reportToDwh(
            10411,
            2,
            2
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(response: Any) {

                }

                override fun onGeneralError() {
                }
            })
        mBaseCompositeDisposable.add(observable)
    }

}
