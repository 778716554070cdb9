package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
* Serve view model to green credit successful screen. meaning, this view model is a shared model time that wants to collect and share information
* beetwen fragments, active and inactive.
 *
 * receives existing information and using it for continuing the green credit flow.
 *
* @property mRemoteSource manager that holds all real calls to services for green credit
* @property mLiveData live data that will hold the data from the suitable functions.
* */
class GreenCreditFlowBranchSuccsesVM : BaseViewModelFlow<GreenCreditPopulate>() {
    val mRemoteSource = GreenCreditNetworkManagerRest
    val mLiveData = MutableLiveData<CreditOrderState>()

    /**
     * Decodes the stored agreement URL, removes its first 16 characters, then fetches the document
     * through the REST manager.
     */
    fun getPdf(data: MutableLiveData<GreenCreditPopulate>?) {
        // Decoding runs before drop, so the 16 counts decoded characters. Results are observed on
        // the main thread because mLiveData.value is set directly.
        val disposable = mRemoteSource.getPdf(URLDecoder.decode(data?.value?.mImplementLoanResponse?.metadata?.attributes?.pdfRestUrlMetadata?.url, StandardCharsets.UTF_8.name()).drop(16))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        // pdfData is stored on the shared populate before the state is posted, so
                        // observers of SuccessPdfAgreement can already read it.
                        data?.value?.pdfData = t.data
                        mLiveData.value = CreditOrderState.SuccessPdfAgreement(t)
                    }}
                )
        mBaseCompositeDisposable.add(disposable)
    }
    /**
     * Fire-and-forget report: success and general error are both ignored and mLiveData is never
     * touched.
     */
    fun reportDwh(arg1:Int?,arg2:Int?,arg3:Int?,arg4:Int?,arg5:String?,arg6:Int?,arg7:String?,arg8:Int?) {
        val disposable = mRemoteSource.reportDwh(arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {}
                override fun onGeneralError() {}
            }
            )
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * True only when grantResults is non-empty and every entry equals value. For example, [0, 0]
     * with 0 gives true, while [0, -1] or [] give false.
     */
    fun grantedPermissions(grantResults: IntArray,value: Int): Boolean {
        var granted = false
        if (grantResults.isNotEmpty()) { for (result in grantResults) { if (result == value) {granted = true} else {return false } } }
        return granted
    }

    /**
     * Nothing is fetched on load; getPdf is called explicitly.
     */
    override fun load(data: MutableLiveData<GreenCreditPopulate>) {}
}
