/*
 * Submits the summary request built from the populate data and maps the result to SuccessSummery
 * or Error on mLiveData. As in the agreement step, the call runs on the io scheduler and results
 * arrive on the main thread. Each successful result starts an analytics report with message "2"
 * before the callback sees it. No Loading state is posted here.
 */
package com.branotec.bl.features.flows.mailRegistration.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.common.dwh.DwhNetworkManager
import com.branotec.bl.features.flows.mailRegistration.network.MailRegistrationNetworkManager
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.Error
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState.SuccessSummery
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.bl.model.request.marketing.MarketingMailStepSummery
import com.branotec.networkmanager.base.BaseResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MailRegistrationSummaryStep3VM : BaseViewModelFlow<MailRegistrationPopulate>() {
    val mLiveData = MutableLiveData<MailRegistrationState>()


    override fun load(data: MutableLiveData<MailRegistrationPopulate>) {
        // If the populate value or its summary field is null, a default MarketingMailStepSummery
        // is sent instead, so the request always goes out.
        val disposable = MailRegistrationNetworkManager.summarizeStep(data?.value?.marketingMailStepSummery ?: MarketingMailStepSummery())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map{ result->
                dwhReport("2")
                return@map result
            }
            .subscribeWith(object : BranotecCallback<BaseFlowResponse>() {
                override fun onSuccessResponse(t: BaseFlowResponse) {
                    mLiveData.value = SuccessSummery(t)
                }

                // Only error responses are mapped to state here. General errors are left to the
                // base BranotecCallback.
                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = Error(e)
                }

            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Sends the same fixed arguments as the agreement step's report, and only the message differs.
     * The outcome is only logged, using the whole exception string on failure rather than its
     * message.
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
                    Log.d("error","error: $e")
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }
}
