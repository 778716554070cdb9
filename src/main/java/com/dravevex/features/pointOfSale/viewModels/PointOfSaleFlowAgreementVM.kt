/*
 * Drives the agreement step of a point-of-sale order: it fetches the legal document and submits
 * the order, and reports each outcome as a PointOfSaleOrderState event on mPublisher. Each request
 * reads its inputs from the shared PointOfSalePopulate in the MutableLiveData and writes its
 * results back there. So load needs the check-or-approve response to be present already, and
 * onSubmitRequest needs the calculation response. When allowance code is 1, a second call records
 * social security income before success is announced.
 */
package com.dravevex.features.pointOfSale.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManagerRest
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

class PointOfSaleFlowAgreementVM : BaseViewModelFlow<PointOfSalePopulate>() {

    /**
     * Screen event stream. A PublishSubject replays nothing, so a subscriber misses any state
     * emitted before it attaches.
     */
    val mPublisher = PublishSubject.create<PointOfSaleOrderState>()!!


    override fun load(data: MutableLiveData<PointOfSalePopulate>) {
        val url =
            data?.value?.mCheckOrApproveResponseModelWSO2?.data?.legalDocURL

        // The request runs on the io scheduler and its callbacks run on the main thread, which is
        // where the populate fields below are changed.
        val network = PointOfSaleNetworkManager.getDocRequest(url.toString())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribeWith(object : BranotecCallback<LoanGetDocResponseModelWSO2>() {
                override fun onSuccessResponse(responseData: LoanGetDocResponseModelWSO2) {
                    // pdfData is set before SuccessLoanPdfAgreement is emitted, so a subscriber
                    // handling that event can already read the document from the populate.
                    data?.value?.pdfData = responseData.data?.docStream
                    mPublisher.onNext(PointOfSaleOrderState.SuccessLoanPdfAgreement(responseData))
                }
            })
        mBaseCompositeDisposable.add(network!!)
    }

    fun onSubmitRequest(data: MutableLiveData<PointOfSalePopulate>?) {
        // Submits the order using the calculation response id and the user's approve choice.
        val callback = PointOfSaleNetworkManager.onSubmitPosRequest(
            data?.value?.mCalcResponseModelWSO2?.data?.id.toString(), data?.value?.mClickedApprove)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<POSOnSubmitResponseWSO2>() {
                override fun onSuccessResponse(successData: ResponseProtocol<POSOnSubmitResponseWSO2>) {
                    data?.value?.mSubmitResponseModelWSO2 = successData
                    // With code 1, success waits until the income save succeeds. Any other value,
                    // including null, emits success at once.
                    if (data?.value?.mAllowanceExistenceCode == 1) {
                        saveSocialSecurityIncome(successData)

                    } else {

                        mPublisher.onNext(PointOfSaleOrderState.SaveLoanRequestSuccess(successData))
                    }
                }

                override fun onBusinessBlock(businessError: BranotecExceptionNewApi) {
                    mPublisher.onNext(PointOfSaleOrderState.OnBusinessBlock(businessError))
                }

            })
        mBaseCompositeDisposable.add(callback!!)
    }

    fun saveSocialSecurityIncome(checkLoanResponse: ResponseProtocol<POSOnSubmitResponseWSO2>) {
        val request = PointOfSaleNetworkManagerRest.saveSocialSecurityIncome(
            checkLoanResponse.data.theOfferedProduct?.loanTypeCode?.code.toString(), checkLoanResponse.data.calculatedLoanDetails?.loanSN.toString(), checkLoanResponse.data.theOfferedProduct?.loanTypeCode?.subCode.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(data: Any) {
                    // Emits the original submit response, not this call's result, so subscribers
                    // get the same SaveLoanRequestSuccess payload on either path.
                    mPublisher.onNext(PointOfSaleOrderState.SaveLoanRequestSuccess(checkLoanResponse))
                }
            })
        mBaseCompositeDisposable.add(request)
    }

    /**
     * Returns true only if the array is not empty and every entry equals permission, stopping at
     * the first mismatch. With permission 0, [0, 0] gives true, [0, -1] gives false, and [] gives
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
