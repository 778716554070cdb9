/*
 * Fetches the agreement PDF for the id in the populate data passed to load, and turns the outcome
 * into MailRegistrationState values on mLiveData. The request runs on the io scheduler and results
 * arrive on the main thread. Each successful result first starts an analytics report through
 * dwhReport and then reaches the callback. The fetch and the report subscriptions go into the same
 * composite disposable.
 */
package com.branotec.bl.features.flows.mailRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.common.dwh.DwhNetworkManager
import com.branotec.bl.features.flows.mailRegistration.network.MailRegistrationNetworkManager
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.BusinessError
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.Loading
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.PdfError
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.SuccessPdfAgreement
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MailRegistrationAgreementStep2VM : BaseViewModelFlow<MailRegistrationPopulate>() {
    val mLiveData = MutableLiveData<MailRegistrationState>()

    override fun load(data: MutableLiveData<MailRegistrationPopulate>) {
        // A missing populate value or a null cidPdf becomes an empty string, so the request is
        // still sent rather than skipped.
        val disposable = MailRegistrationNetworkManager.getPdf(data?.value?.cidPdf.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map{ result->
                dwhReport("1")
                return@map result
            }
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    mLiveData.value = SuccessPdfAgreement(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = PdfError
                }


                override fun onGeneralError() {
                    mLiveData.value = PdfError
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    // Code 384 posts BusinessError. Any other code goes to the base callback's
                    // general-error handling, which bypasses the PdfError override above, so
                    // mLiveData is not updated for it.
                    when (e.errorCode) {
                        // Business block code that gets its own state
                        384 -> {
                            mLiveData.value = BusinessError(e)
                        }
                        else -> super.onGeneralError()

                    }
                }


            })
        mBaseCompositeDisposable.add(disposable)

    }

    /**
     * Starts an analytics report and only logs its outcome, so a failed report never changes
     * mLiveData.
     */
    private fun dwhReport(message:String){
        val disposable = DwhNetworkManager.report("2109",message,"2")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BaseResponse>(){
                override fun onSuccessResponse(t: BaseResponse) {
                    Log.d("success","success")
                }

                override fun onErrorResponse(e: BranotecException) {
                    Log.d("error","error: ${e.message}")
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    override fun reload(data: MutableLiveData<MailRegistrationPopulate>?) {
        // Loading is set here and not in load, so only reloads show it. A null data leaves the
        // state at Loading.
        mLiveData.value = Loading
        data?.let { load(it) }
    }
}
