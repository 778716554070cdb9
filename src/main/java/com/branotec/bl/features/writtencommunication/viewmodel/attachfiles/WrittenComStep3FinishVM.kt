/*
 * Finishes a written-communication request: it turns the shared populate data into a new-service
 * catalog request, sends it, and publishes the outcome through mLoadLiveData. load decides whether
 * a request is needed at all, and newService builds the parameter list. That list holds either
 * plain amount, text and gender entries, or a form serialized to JSON whose step 1 answers are
 * paired by position with the labels of the form's section fields. Network work runs on the io
 * scheduler, results arrive on the main thread, and the subscription is kept in the base class's
 * composite disposable.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.attachfiles

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.writtencommunication.network.WrittenComNetworkManager
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComState
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.request.writtencom.CatalogRequestNewService
import com.branotec.bl.model.request.writtencom.CatalogRequestNewServiceRequestParams
import com.branotec.bl.model.request.writtencom.CatalogRequestNewServiceRequestParamsFormsJson
import com.branotec.bl.model.request.writtencom.FormUserDta
import com.branotec.bl.model.request.writtencom.FormValue
import com.branotec.bl.model.response.writtencom.WrittenComOpenRequestResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WrittenComStep3FinishVM : BaseViewModelFlow<WrittenComPopulate>() {
    /**
     * Observers receive FinishUpload, FinishUploadWitheTime carrying the server response, or
     * OnError.
     */
    val mLoadLiveData = MutableLiveData<WrittenComState>()

    /**
     * The inner if is the whole body of the outer one. Only when files exist and step 1 form data
     * is null or empty does it emit FinishUpload and return without sending. Every other case,
     * including no files at all, goes on to newService.
     */
    override fun load(data: MutableLiveData<WrittenComPopulate>) {
        if (data?.value?.fileData?.isNotEmpty() == true)
            if (data.value?.step1FormData.isNullOrEmpty()) {
                mLoadLiveData.value = WrittenComState.FinishUpload
                return
            }
        newService(data)
    }

    private fun newService(data: MutableLiveData<WrittenComPopulate>?) {
        val formCatalog = data?.value?.step2Data?.parametersList?.catalogName ?: ""
        // Zero when there is no file data; the count is sent inside the request.
        val fileCount = data?.value?.fileData?.size ?: 0
        val formCode = data?.value?.writtenComFormResponse?.formCode
        val lobSpecificRequest = CatalogRequestNewServiceRequestParamsFormsJson()
        val item = ArrayList<CatalogRequestNewServiceRequestParams>()
        // With no step 1 form data, the request carries only the free-text fields. The amount is
        // added only when it is non-null, and emailBody is added even if requestText is null.
        if (data?.value?.step1FormData.isNullOrEmpty()) {
            data?.value?.amount?.let {
                item.add(CatalogRequestNewServiceRequestParams("amount", data.value?.amount.toString()))
            }
            item.add(CatalogRequestNewServiceRequestParams("emailBody", data?.value?.requestText))
            // The gender code is "1" when StaticDataManager.isMale is set and "2" otherwise; the
            // form branch repeats the same rule.
            item.add(CatalogRequestNewServiceRequestParams("customerGender", if (StaticDataManager.isMale) "1" else "2"))
        } else {
            // Labels are matched by position: section 0 labels the beneficiary fields and section
            // 1 labels the amount and its note.
            val field0 = data?.value?.writtenComFormResponse?.sections?.get(0)?.fields
            val field1 = data?.value?.writtenComFormResponse?.sections?.get(1)?.fields
            val step1List = data?.value?.step1FormData
            // Form code "1000" expects six step 1 answers in order: name, bank, branch, account
            // number, amount and comment. Any other code expects four: name, IBAN, amount and
            // transfer goal.
            if (formCode == "1000") {
                lobSpecificRequest.let { chargParams ->
                    chargParams.beneficiaryName = FormUserDta(field0?.get(0)?.label ?: "", step1List?.get(0)?.stringData ?: "")
                    // The displayed bank name is swapped for its bank number through getBankNum.
                    lobSpecificRequest.beneficiaryBank = FormUserDta(field0?.get(1)?.label ?: "", getBankNum(step1List?.get(1)?.stringData ?: "", data?.value?.bankList))
                    // Only the text before the first "-" is kept, with all spaces removed, so "12
                    // - Main" becomes "12".
                    val chooseBranch = step1List?.get(2)?.stringData?.split("-")
                    lobSpecificRequest.beneficiaryBranch = FormUserDta(field0?.get(2)?.label ?: "", chooseBranch?.get(0)?.replace(" ", ""))
                    lobSpecificRequest.beneficiaryAccountNumber = FormUserDta(field0?.get(3)?.label ?: "", step1List?.get(3)?.stringData ?: "")
                    lobSpecificRequest.transferAmount = FormUserDta(field1?.get(0)?.label ?: "", step1List?.get(4)?.stringData ?: "")
                    lobSpecificRequest.comment = FormUserDta(field1?.get(1)?.label ?: "", step1List?.get(5)?.stringData ?: "")
                }
            } else {
                lobSpecificRequest.let { chargParams ->
                    chargParams.beneficiaryName = FormUserDta(field0?.get(0)?.label ?: "", step1List?.get(0)?.stringData ?: "")
                    chargParams.beneficiaryIbanNumber = FormUserDta(field0?.get(1)?.label ?: "", step1List?.get(1)?.stringData ?: "")
                    chargParams.transferAmount = FormUserDta(field1?.get(0)?.label ?: "", step1List?.get(2)?.stringData ?: "")
                    chargParams.transferGoal = FormUserDta(field1?.get(1)?.label ?: "", step1List?.get(3)?.stringData ?: "")
                }
            }
            // The populated lob-specific object is wrapped with the form code and "0", then sent
            // as one JSON string under the "form" key.
            val params = FormValue(null, formCode, "0", lobSpecificRequest)
            val paramsJson = Gson().toJson(params)
            item.add(CatalogRequestNewServiceRequestParams("form", paramsJson))
            item.add(CatalogRequestNewServiceRequestParams("customerGender", if (StaticDataManager.isMale) "1" else "2"))
        }
        // A missing phone number is sent as an empty string.
        val getNumForCallBack = CatalogRequestNewService(data?.value?.phones?.fullPhoneNumber
                ?: "",
                fileCount,
                110,
                "1010",
                // request type code falls back to 40 when the child has none
                data?.value?.child?.firstLevelRequestTypeCode
                        ?: 40,
                item
        )
        // Missing catalog name and form code both fall back to empty strings in the endpoint call.
        val disposable = WrittenComNetworkManager.sendCatalogRequestNewService(formCatalog, formCode
                ?: "", getNumForCallBack)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WrittenComOpenRequestResponse>() {
                    override fun onSuccessResponse(t: WrittenComOpenRequestResponse) {
                        mLoadLiveData.value = WrittenComState.FinishUploadWitheTime(t)
                    }

                    // Every failure callback maps to the same OnError state, so the UI cannot tell
                    // the failure kinds apart.
                    override fun onErrorResponse(error: BranotecException) {
                        mLoadLiveData.value = WrittenComState.OnError
                    }

                    override fun onGeneralError() {
                        mLoadLiveData.value = WrittenComState.OnError
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLoadLiveData.value = WrittenComState.OnError
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLoadLiveData.value = WrittenComState.OnError
                    }
                })
        // Keeping the disposable lets the base view model dispose of an in-flight request together
        // with its other subscriptions.
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * The first bank whose name equals the answer exactly wins, and its number is converted to a
     * string.
     */
    private fun getBankNum(bankFromStep1FormData: String, banks: BanksResponse?): String {
        // If banks is null or no bank name matches exactly, bankNumber is null and an empty
        // string is sent as the bank value.
        return banks?.list?.firstOrNull { bankFromStep1FormData == it?.bankName }?.bankNumber?.toString() ?: ""
    }
}
