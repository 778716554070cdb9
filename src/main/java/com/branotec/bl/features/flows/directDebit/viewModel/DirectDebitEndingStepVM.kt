/*
 * Sends the final approval of a direct debit flow and posts the approved response as a
 * DirectDebitState on mLiveData. load picks the request by directDebitFlowType. The create path
 * sends a fixed body, and the update path builds its body from the account order, status code and
 * selected addressee in the populate data. Both requests run on the IO scheduler, deliver on the
 * main thread and are kept in mBaseCompositeDisposable. Only success is overridden, so other
 * outcomes go to BranotecCallback's own handling and post nothing here.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.request.directDebit.FinalApprovalCreateDebitBody
import com.branotec.bl.model.request.directDebit.FinalApprovalUpdateDebitBody
import com.branotec.bl.model.request.directDebit.ProcessData
import com.branotec.bl.model.request.directDebit.StandingOrderTypes
import com.branotec.bl.model.request.directDebit.UiSteps
import com.branotec.bl.model.response.directDebit.ApproveCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.ConfirmationUpdateDirectDebitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DirectDebitEndingStepVM() : BaseViewModelFlow<DirectDebitPopulate>() {
    val mLiveData = MutableLiveData<DirectDebitState>()

    /**
     * A null holder does nothing; otherwise the approval request is sent again as a fresh call to
     * load.
     */
    override fun reload(data: MutableLiveData<DirectDebitPopulate>?) {
        data?.let { load(it) }
    }

    override fun load(data: MutableLiveData<DirectDebitPopulate>) {
        // flow type 0 creates a new direct debit, 1 updates an existing one
        when (data?.value?.directDebitFlowType) {
            0 -> {
                sendFinalApprovalCreate()
            }

            1 -> {
                sendFinalApprovalUpdate(data)
            }

            else -> {

            }
        }
    }

    /**
     * Reads nothing from the populate data, so the body is the same on every call.
     */
    private fun sendFinalApprovalCreate() {

        val confirmationReq =
            FinalApprovalCreateDebitBody(1)

        val observable =
            DirectDebitNetworkManager.finalApprovalCreateDirectDebitDetails(confirmationReq).observeOn(
                AndroidSchedulers.mainThread()
            )
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ApproveCreateDirectDebitsResponse>() {
                    override fun onSuccessResponse(t: ApproveCreateDirectDebitsResponse) {
                        mLiveData.value = DirectDebitState.CreateDirectDebitApproved(t)
                    }

                })
        mBaseCompositeDisposable.addAll(
            observable
        )
    }

    private fun sendFinalApprovalUpdate(data: MutableLiveData<DirectDebitPopulate>?) {
        // run only executes when the populate value exists, so a null value sends no update
        // request.
        data?.value?.run {
            // Addressee fields are null when no addressee is selected. The process data is always
            // the fixed status "DONE" with UiSteps(3, 3).
            val confirmationReq =
                FinalApprovalUpdateDebitBody(
                    StandingOrderTypes(
                        accountOrderId,
                        recordStatusCode,
                        this.selectedAddressee?.deliveryBankNumber?.toInt(),
                        this.selectedAddressee?.deliveryBranchNumber?.toInt(),
                        this.selectedAddressee?.deliveryAccountNumber,
                        this.selectedAddressee?.accountName
                    ), ProcessData(
                        "DONE",
                        UiSteps(3, 3)
                    )
                )

            // accountOrderId goes both into the call and into the body's StandingOrderTypes.
            val observable =
                DirectDebitNetworkManager.finalApprovalUpdateDirectDebitDetails(
                    this.accountOrderId,
                    confirmationReq
                )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ConfirmationUpdateDirectDebitResponse>() {
                        // Only a successful reply changes mLiveData, and there is no Error state
                        // on this path.
                        override fun onSuccessResponse(t: ConfirmationUpdateDirectDebitResponse) {
                            mLiveData.value = DirectDebitState.UpdateDirectDebitApproved(t)

                        }
                    })
            mBaseCompositeDisposable.addAll(
                observable
            )
        }
    }


}
