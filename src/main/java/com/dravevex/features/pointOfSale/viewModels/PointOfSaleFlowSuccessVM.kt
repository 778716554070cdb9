/*
 * Runs the success step of a point-of-sale order: load submits the order straight away, and getPdf
 * fetches the legal agreement when asked. Results go out as PointOfSaleOrderState events on
 * mPublisher. Responses are stored back into the shared PointOfSalePopulate so later steps can
 * read them. Submission uses the same chain as the agreement step: with allowance code 1, a social
 * security income save must succeed before SaveLoanRequestSuccess is emitted. Every request runs
 * on the io scheduler, reports on the main thread, and is added to mBaseCompositeDisposable.
 */
package com.dravevex.features.pointOfSale.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager
import com.ralraro.network.request.LoanRequestNetworkManagerRest
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCheckOrApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PointOfSaleFlowSuccessVM : BaseViewModelFlow<PointOfSalePopulate>() {

    val mPublisher = PublishSubject.create<PointOfSaleOrderState>()!!


    override fun load(data: MutableLiveData<PointOfSalePopulate>) {
        // The calculation id is the default. When mFromStatus is true, the id from an earlier
        // submit response is used instead. For example, with calculation id 10, stored submit id
        // 42 and mFromStatus true, the order is submitted with 42.
        var submitId =
            data?.value?.mCalcResponseModelWSO2?.data?.id.toString()
        if (data?.value?.mFromStatus == true) {
            submitId =
                data?.value?.mSubmitResponseModelWSO2?.data?.id.toString()
        }
        val callback = PointOfSaleNetworkManager.onSubmitPosRequest(
            submitId, data?.value?.mClickedApprove)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<POSOnSubmitResponseWSO2>() {
                override fun onSuccessResponse(successData: ResponseProtocol<POSOnSubmitResponseWSO2>) {
                    // Replaces mSubmitResponseModelWSO2, which is the same field the id above is
                    // read from on a later load with mFromStatus set.
                    data?.value?.mSubmitResponseModelWSO2 = successData
                    // With code 1, success is held back until the income save succeeds. Any other
                    // value, including null, emits success immediately.
                    if (data?.value?.mAllowanceExistenceCode == 1) {
                        saveSocialSecurityIncome(successData)

                    } else {

                        mPublisher.onNext(PointOfSaleOrderState.SaveLoanRequestSuccess(successData))
                    }
                }

                // A business rejection is passed on as its own state, so subscribers can tell it
                // apart from success.
                override fun onBusinessBlock(businessError: BranotecExceptionNewApi) {
                    mPublisher.onNext(PointOfSaleOrderState.OnBusinessBlock(businessError))
                }

            })
        mBaseCompositeDisposable.add(callback!!)
    }

    fun saveSocialSecurityIncome(submitLoanResponse: ResponseProtocol<POSOnSubmitResponseWSO2>) {
        // Sends the same three values as the agreement step, loan type code, loanSN and subcode,
        // each converted to a string, but through LoanRequestNetworkManagerRest.
        val request = LoanRequestNetworkManagerRest.saveSocialSecurityIncome(
            submitLoanResponse.data.theOfferedProduct?.loanTypeCode?.code.toString(), submitLoanResponse.data.calculatedLoanDetails?.loanSN.toString(), submitLoanResponse.data.theOfferedProduct?.loanTypeCode?.subCode.toString()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(data: Any) {
                    // Emits the submit response passed in, not this call's result, so the success
                    // payload is the same with or without the income save.
                    mPublisher.onNext(PointOfSaleOrderState.SaveLoanRequestSuccess(submitLoanResponse))
                }
            })
        mBaseCompositeDisposable.add(request)
    }

    fun getPdf(data: MutableLiveData<PointOfSalePopulate>?) {
        // Emitted before the request starts, so subscribers get InitPdfAgreement ahead of
        // SuccessLoanPdfAgreement.
        mPublisher.onNext(PointOfSaleOrderState.InitPdfAgreement())
        val url =
            data?.value?.mCheckOrApproveResponseModelWSO2?.data?.legalDocURL

        val network = PointOfSaleNetworkManager.getDocRequest(url.toString())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                override fun onSuccessResponse(responseData: LoanGetDocResponseModelWSO2) {
                    // pdfData is stored before the success event, so a subscriber handling that
                    // event can read the document from the populate.
                    data?.value?.pdfData = responseData.data?.docStream
                    mPublisher.onNext(PointOfSaleOrderState.SuccessLoanPdfAgreement(responseData))
                }
            })
        mBaseCompositeDisposable.add(network!!)
    }

    /**
     * True only if grantResults is not empty and every entry equals permission, stopping at the
     * first mismatch. With permission 0, [0, 0] gives true, [0, -1] gives false, and [] gives
     * false.
     */
    fun grantedPermissions(grantResults: IntArray, permission: Int): Boolean {
        var isGranted = false
        if (grantResults.isNotEmpty()) {
            for (grantResult in grantResults) {
                if (grantResult == permission) {
                    isGranted = true
                } else {
                    isGranted = false
                    break
                }
            }
        }
        return isGranted
    }
}
