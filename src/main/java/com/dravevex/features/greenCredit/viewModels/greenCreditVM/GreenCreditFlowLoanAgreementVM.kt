package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.loan.CheckLoanResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Serve view model to green credit agreement screen. meaning, this view model is a shared model that wants to collect and share information between fragments, active and inactive.
 *
 * receives existing information and using it for continuing the green credit flow.
 *
 * @property mRemoteSource manager that holds all real calls to services for green credit
 * @property mLiveData live data that will hold the data from the suitable functions.
 * */
class GreenCreditFlowLoanAgreementVM : BaseViewModelFlow<GreenCreditPopulate>() {
    val mRemoteSource = GreenCreditNetworkManagerRest
    val mLiveData = MutableLiveData<CreditOrderState>()
    /**
     * Approves the loan and fetches its agreement document in one call. The URL is passed as
     * stored, without the decoding and trimming that getPdf applies on the success screen.
     */
    override fun load(data: MutableLiveData<GreenCreditPopulate>) {
        // A missing creditOfferId is sent as an empty string rather than null.
        val disposable1 = GreenCreditNetworkManager.approveLoanAndGetDoc(data?.value?.mImplementLoanResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url,data?.value?.mLoanRequestInit?.creditOfferId?:"")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    // pdfData is written to the shared populate before SuccessPdfAgreement is
                    // posted, so observers can read it right away.
                    data?.value?.pdfData = t.data
                    mLiveData.value = CreditOrderState.SuccessPdfAgreement(t)
                }}
            )
        mBaseCompositeDisposable.add(disposable1)
    }
    /**
     * Submits the branch loan request with fixed flags. Only the offer and product ids come from
     * the populate, and each defaults to an empty string.
     */
    fun saveLoanRequest(data: MutableLiveData<GreenCreditPopulate>?) {
        val disposable = GreenCreditNetworkManager.submitBranchLoanRequest(data?.value?.mCreditOfferId ?: "", true, "create",
            "true", "3", "multiChannelLoans", false, "", "",
             "", data?.value?.mCreditProductId ?: ""
            ,true)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                override fun onSuccessResponse(t: CheckLoanResponse) {
                    // Only a success updates mLiveData, and the response is handed on in
                    // SaveCreditSuccess.
                    mLiveData.value = CreditOrderState.SaveCreditSuccess(t)
                }}
            )
        mBaseCompositeDisposable.add(disposable)
    }
    /**
     * Fire-and-forget report: both callbacks are empty, so neither outcome changes mLiveData.
     */
    fun reportDwh(arg1:Int?,arg2:Int?,arg3:Int?,arg4:Int?,arg5:String?,arg6:Int?,arg7:String?,arg8:Int?) {
        val disposable = mRemoteSource.reportDwh(arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                }
                override fun onGeneralError() {
                }
            }
            )
        mBaseCompositeDisposable.add(disposable)
    }


    /**
     * True only for a non-empty array whose every entry equals value. The first mismatch returns
     * false at once, and [] gives false.
     */
    fun grantedPermissions(grantResults: IntArray,value: Int): Boolean {
        var granted = false
        if (grantResults.isNotEmpty()) { for (result in grantResults) { if (result == value) {granted = true} else {return false } } }
        return granted
    }
}
