/*
 * Final step: approves the debit permission, then records the debit purpose, and separately
 * fetches a PDF on demand. When the approval in load succeeds, it stores the response in
 * mApproveData and chains setDebitPurpose, whose callbacks post SuccessApproveDebitPermission with
 * that stored response. The screen therefore hears of the approval only after the second call
 * finishes. PDF results use their own SuccessPdf and PdfError states, so a document failure stays
 * distinct from the flow's Error.
 */
package com.branotec.bl.features.flows.chargeMyAccount.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.chargeMyAccount.network.ChargeMyAccountNetworkManager
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.request.chargeMyAccount.ApproveDebitPermissionBody
import com.branotec.bl.model.request.chargeMyAccount.DebitPurpose
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChargeMyAccountCreateStep5VM : BaseViewModelFlow<ChargeMyAccountPopulate>() {
    val mLiveData = MutableLiveData<ChargeMyAccountState>()
    /**
     * Written by the success callback in load and read by the callbacks in setDebitPurpose; it
     * stays null if setDebitPurpose is called directly before any approval has succeeded.
     */
    var mApproveData : ChargeMyAccountDebitApprovalResponse? = null

    override fun load(data: MutableLiveData<ChargeMyAccountPopulate>) {
        // The approval body is built from the fixed string "1". A failed approval posts Error and
        // never reaches setDebitPurpose.
        mBaseCompositeDisposable?.add(
            ChargeMyAccountNetworkManager.chargeMyAccountApproveDebitPermission(
                ApproveDebitPermissionBody("1")
            )?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribeWith(object : BranotecCallback<ChargeMyAccountDebitApprovalResponse>() {
                    override fun onSuccessResponse(t: ChargeMyAccountDebitApprovalResponse) {
                        // Starting this before assigning mApproveData still works. Both callbacks
                        // are delivered on the main thread, so the result of setDebitPurpose
                        // cannot arrive until this method has returned and stored t. A missing
                        // institutionCode or debitPurpose is sent as an empty string.
                        setDebitPurpose(
                            data?.value?.institutionCode ?: "",
                            data?.value?.debitPurpose ?: ""
                        )
                        mApproveData = t
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.Error
                    }
                })!!
        )
    }

    /**
     * cid is passed straight to the PDF request, and both error callbacks map to PdfError.
     */
    fun getPdf(cid: String) {
        mBaseCompositeDisposable?.add(
            ChargeMyAccountNetworkManager.chargeMyAccountGetPdf(cid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mLiveData.value = ChargeMyAccountState.SuccessPdf(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.PdfError
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ChargeMyAccountState.PdfError
                    }
                })!!
        )
    }


    // Any outcome of this call still reports the approval as successful
    fun setDebitPurpose(institutionCode: String, comment: String) {
        // Each of the three callbacks posts the same state with whatever mApproveData holds at the
        // moment of delivery.
        mBaseCompositeDisposable?.add(
            ChargeMyAccountNetworkManager.setDebitPurpose(DebitPurpose(institutionCode, comment)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {
                        mLiveData.value = ChargeMyAccountState.SuccessApproveDebitPermission(mApproveData)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = ChargeMyAccountState.SuccessApproveDebitPermission(mApproveData)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = ChargeMyAccountState.SuccessApproveDebitPermission(mApproveData)
                    }
                })
            )
    }
}
