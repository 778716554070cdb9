/*
 * Sends the final confirmation of a direct debit flow and reports the result on one
 * DirectDebitState LiveData. load reads the populate data and uses directDebitFlowType to choose
 * between two paths. Each path builds either a create or an update request body from the same user
 * selections, then posts ConfirmationCreateDirectDebit, ConfirmationUpdateDirectDebit,
 * BusinessBlock or OnError. reload just calls load again, so it resends the confirmation. The two
 * back-step methods ask the server to reopen editing, but their outcomes are left to the
 * callback's default handling and are not posted to mLiveData.
 */
package com.branotec.bl.features.flows.directDebit.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.directDebit.network.DirectDebitNetworkManager
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.request.directDebit.ConfirmationCreateDebitBody
import com.branotec.bl.model.request.directDebit.ConfirmationUpdateDebitBody
import com.branotec.bl.model.request.directDebit.ProcessData
import com.branotec.bl.model.request.directDebit.StandingOrderDetails
import com.branotec.bl.model.request.directDebit.StandingOrderTypes
import com.branotec.bl.model.response.directDebit.ConfirmCreateDirectDebitsResponse
import com.branotec.bl.model.response.directDebit.ConfirmationUpdateDirectDebitResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class DirectDebitSummeryStepVM : BaseViewModelFlow<DirectDebitPopulate>() {
    val mLiveData: MutableLiveData<DirectDebitState> = MutableLiveData()

    /**
     * A null LiveData is ignored. Otherwise the confirmation request is sent again with whatever
     * the populate data holds at that moment.
     */
    override fun reload(data: MutableLiveData<DirectDebitPopulate>?) {
        data?.let { load(it) }
    }

    /**
     * Nothing is sent when the populate value is null or the flow type is neither 0 nor 1, and no
     * state is posted in that case, so observers keep the previous value.
     */
    override fun load(data: MutableLiveData<DirectDebitPopulate>) {
        data?.value?.let {
            // 0 = create flow, 1 = update flow
            when (it.directDebitFlowType) {
                0 -> sendCreateDirectDebitConfirmation(data)
                1 -> sendUpdateDirectDebitConfirmation(data)
            }
        }
    }

    /**
     * Maps the selections straight into the create body. The credited account name comes from the
     * addressee's beneficiaryName, which the first step may have replaced with the account name or
     * a bank-branch-account string. The amount and payments count are passed without conversion.
     */
    private fun sendCreateDirectDebitConfirmation(data: MutableLiveData<DirectDebitPopulate>?) {
        data?.value?.let {
            ConfirmationCreateDebitBody(
                standingOrderAmount = it.amount,
                executingFrequencyCode = it.selectedExecutingFrequency?.code,
                deliveryCreditedComment = it.userComments,
                creditedBankNumber = it.selectedAddressee?.deliveryBankNumber?.toInt(),
                creditedBranchNumber = it.selectedAddressee?.deliveryBranchNumber?.toInt(),
                creditedAccountNumber = it.selectedAddressee?.deliveryAccountNumber,
                creditedAccountName = it.selectedAddressee?.beneficiaryName,
                linkageMethodCode = it.selectedLinkageMethod?.code,
                paymentsNumber = it.selectedPaymentsTimes,
                debitDayInMonth = it.startDayInMoth,
                startMonth = it.startMonthYear,
                endMonth = it.endDate
            ).also { body ->
                val o = DirectDebitNetworkManager.confirmationCreateDirectDebitDetails(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ConfirmCreateDirectDebitsResponse>() {
                        override fun onSuccessResponse(t: ConfirmCreateDirectDebitsResponse) {
                            mLiveData.value =
                                DirectDebitState.ConfirmationCreateDirectDebit(t)
                        }

                        // Calls the base handler before posting OnError. Business blocks go to a
                        // separate BusinessBlock state, and an empty response is left to the base
                        // callback because onEmptyState is not overridden here.
                        override fun onErrorResponse(e: BranotecException) {
                            super.onErrorResponse(e)
                            mLiveData.value = DirectDebitState.OnError(e)
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = DirectDebitState.BusinessBlock(e)
                        }
                    })
                mBaseCompositeDisposable.addAll(o)
            }
        }
    }

    /**
     * Builds the update body with converted types: linkage and frequency codes become strings, the
     * amount becomes a Float and the payments count becomes a String. The credited account name is
     * taken from accountName, not from beneficiaryName as in the create flow. accountOrderId and
     * recordStatusCode identify the existing order, and ProcessData is built with no arguments.
     */
    private fun sendUpdateDirectDebitConfirmation(data: MutableLiveData<DirectDebitPopulate>?) {
        data?.value?.let {
            ConfirmationUpdateDebitBody(
                linkageMethodCode = it.selectedLinkageMethod?.code?.toString(),
                executingFrequencyCode = it.selectedExecutingFrequency?.code?.toString(),
                standingOrderDetails = StandingOrderDetails(
                    standingOrderAmount = it.amount.toFloat(),
                    paymentsNumber = it.selectedPaymentsTimes.toString(),
                    debitDayInMonth = it.startDayInMoth
                ),
                standingOrderTypes = StandingOrderTypes(
                    creditedAccountName = it.selectedAddressee?.accountName,
                    creditedAccountNumber = it.selectedAddressee?.deliveryAccountNumber,
                    creditedBankNumber = it.selectedAddressee?.deliveryBankNumber?.toInt(),
                    creditedBranchNumber = it.selectedAddressee?.deliveryBranchNumber?.toInt(),
                    accountOrderId = it.accountOrderId,
                    recordStatusCode = it.recordStatusCode
                ),
                processData = ProcessData()
            ).also { body ->

                val o = DirectDebitNetworkManager.confirmationUpdateDirectDebitDetails(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<ConfirmationUpdateDirectDebitResponse>() {
                        override fun onSuccessResponse(t: ConfirmationUpdateDirectDebitResponse) {
                            mLiveData.value =
                                DirectDebitState.ConfirmationUpdateDirectDebit(t)
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mLiveData.value = DirectDebitState.BusinessBlock(e)
                        }

                        // Unlike the create flow, this does not call the base onErrorResponse
                        // before posting OnError.
                        override fun onErrorResponse(e: BranotecException) {
                            mLiveData.value = DirectDebitState.OnError(e)
                        }
                    })
                mBaseCompositeDisposable.addAll(o)


            }
        }
    }


    /**
     * Asks the server to step back from the create confirmation. Both callbacks only defer to
     * BranotecCallback, so the screen gets no state change from this call.
     */
    fun backStepToEditCreateFlow() {
        val o = DirectDebitNetworkManager.backStepCreateDirectDebit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ResponseBody>() {
                override fun onSuccessResponse(t: ResponseBody) {
                    super.onSuccessResponse(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    super.onErrorResponse(e)
                }

            })
        mBaseCompositeDisposable.add(o)
    }

    /**
     * Works like backStepToEditCreateFlow but for the update flow, naming the order to reopen by
     * accountOrderId.
     */
    fun backStepToEditUpdateFlow(accountOrderId: String) {
        val o = DirectDebitNetworkManager.backStepUpdateDirectDebit(accountOrderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ResponseBody>() {
                override fun onSuccessResponse(t: ResponseBody) {
                    super.onSuccessResponse(t)
                }

                override fun onErrorResponse(e: BranotecException) {
                    super.onErrorResponse(e)
                }

            })
        mBaseCompositeDisposable.add(o)
    }
}
