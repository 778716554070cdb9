/*
 * Drives the questionnaire-and-approval step of the green-credit flow: it sends the step's server
 * calls and reports each result as a CreditOrderState on one LiveData. Each call reads the shared
 * GreenCreditPopulate held in the caller's LiveData and writes its response back into that same
 * object. It posts state only through mFirstLiveData. The request methods depend on one another
 * through those stored fields: saveRequest sends the mQuestionResponse that questionerResult
 * saved, and questionerResult copies an option code from the mImplementLoanResponse that
 * saveRequest saved. Every subscription goes into mBaseCompositeDisposable; network work runs on
 * the io scheduler, and the callbacks run on the Android main thread.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowApproval
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBranchSuccses
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBrunchSummery
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowBrunchUpload
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowLoanAgreement
import com.dravevex.features.greenCredit.steps.multiChannel.GreenCreditFlowSuccess
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.network.request.LoanRequestNetworkManager
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.FyiMessageItem
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.MessagesItem
import com.ralraro.response.loan.Metadata
import com.ralraro.response.loan.QuestionResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import com.branotec.utils.model.Flow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GreenCreditFlowQuestionVM : BaseViewModelFlow<GreenCreditPopulate>() {

    /**
     * The single stream the screen observes: load, reload and every successful or failing request
     * post their outcome here as a CreditOrderState subtype.
     */
    val mFirstLiveData = MutableLiveData<CreditOrderState>()
    /**
     * Used only by reportDwh; the other requests call their network managers directly.
     */
    val mRemoteSource = GreenCreditNetworkManagerRest

    override fun load(data: MutableLiveData<GreenCreditPopulate>) {
        // Wraps the caller's LiveData itself, not a copy of its value, so the view works on the
        // same populate object that the requests below mutate.
        mFirstLiveData.value = CreditOrderState.InitViewIncome(data)
    }

    override fun reload(data: MutableLiveData<GreenCreditPopulate>?) {
        // The base reload runs first; the ReLoadFragQuestion state is posted only after it
        // returns.
        super.reload(data)
        mFirstLiveData.value = CreditOrderState.ReLoadFragQuestion(data)
    }

    /**
     * Appends the approval, loan-agreement and success steps, in that order, to the end of the
     * given list. Each call creates new step instances, so calling it twice on one list adds the
     * three steps again.
     */
    fun addApproveFlow(list: MutableList<Flow<GreenCreditPopulate>>) {
        list.add(Flow(GreenCreditFlowApproval()))
        list.add(Flow(GreenCreditFlowLoanAgreement()))
        list.add(Flow(GreenCreditFlowSuccess()))
    }

    /**
     * Same pattern as addApproveFlow for the branch path: upload, then summary, then branch
     * success, appended after whatever the list already holds.
     */
    fun addBranchFlow(list: MutableList<Flow<GreenCreditPopulate>>) {
        list.add(Flow(GreenCreditFlowBrunchUpload()))
        list.add(Flow(GreenCreditFlowBrunchSummery()))
        list.add(Flow(GreenCreditFlowBranchSuccses()))
    }

    /**
     * The second owner's "not sure" answer in the housing step. The bank's API in the tree has no
     * call that notifies a second owner, so nothing is sent; the step then proceeds.
     */
    fun sendSecondOwnerNotification() {
    }

    /**
     * Missing fields fall back to defaults: workModeCode becomes 1, the numeric fields 0 and the
     * strings empty, while partyId and ownersListBody stay null. With a null LiveData, the call
     * sends an empty offer id, work mode 1 and zeros for the numeric fields. In RxJava,
     * subscribeOn applies wherever it sits in the chain, so the request runs on io even though
     * observeOn comes first.
     */
    fun questionerResult(data: MutableLiveData<GreenCreditPopulate>?) {

        mBaseCompositeDisposable.add(LoanRequestNetworkManager.saveQuestionnaireResults(
                data?.value?.mCreditOfferId ?: "",
                data?.value?.workModeCode ?: 1,
                data?.value?.loanPurpose ?: "",
                data?.value?.serviceTypeCode ?: 0,
                data?.value?.mortgageMonthlyPaymentAmt ?: 0,
                data?.value?.questionnaireTypeCode ?: 0,
                data?.value?.owners?.get(0)?.partyId,
                data?.value?.rentExpenseMonthlyAmount ?: 0,
                data?.value?.ownersListBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<QuestionResponse>() {
                    override fun onSuccessResponse(t: QuestionResponse) {
                        // The response is stored on the shared populate object in place, without
                        // re-setting the LiveData, so observers of data are not notified; the step
                        // learns of it through QuestionSuccess.
                        data?.value?.mQuestionResponse = t
                        // Takes optionTypeCode from the stored implement-loan response; if
                        // saveRequest has not yet stored one, this sets it to null.
                        data?.value?.mQuestionResponse?.optionTypeCode = data?.value?.mImplementLoanResponse?.optionTypeCode
                        data?.value?.mClientDidQuestionary = true
                        mFirstLiveData.value = CreditOrderState.QuestionSuccess(t)
                    }
                }))
    }

    /**
     * Sends the fixed action "refresh" and the constant flags together with the amount, period,
     * purpose and product from the populate object. Calling toString on a null payment date yields
     * the text "null".
     */
    fun approveLoanRequest(data: MutableLiveData<GreenCreditPopulate>?) {

        mBaseCompositeDisposable.add(GreenCreditNetworkManager.approveQuestionereRequest(
                data?.value?.mCreditOfferId ?: "",
                "refresh",
                "true",
                "2",
                "multiChannelLoans",
                data?.value?.mLoanAmount ?: "",
                data?.value?.requestedLoanPeriod ?: "",
                data?.value?.loanPurpose,
                "0",
                data?.value?.mCreditProductId ?: "",
                data?.value?.requestedPaymentDate.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                    override fun onSuccessResponse(t: CheckLoanResponse) {
                        // Kept on the populate object because saveRequest later appends messages
                        // to this same response.
                        data?.value?.mCheckLoanRequest = t
                        mFirstLiveData.value = CreditOrderState.SaveCreditSuccess(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Only this exact pair of error code and message code posts the whole
                        // exception as LoanRequestError; any other error posts ComposedError with
                        // just its message text.
                        if (e.errorCode == 203 && e.messageCode == "8041") {
                            mFirstLiveData.value = CreditOrderState.LoanRequestError(e)
                        } else {
                            mFirstLiveData.value = CreditOrderState.ComposedError(e.messageText)
                        }
                    }
                }
                ))


    }

    /**
     * Uses the action "update" and forwards the questionnaire response saved by questionerResult,
     * which is null if that call has not succeeded yet.
     */
    fun saveRequest(data: MutableLiveData<GreenCreditPopulate>?) {

        mBaseCompositeDisposable.add(GreenCreditNetworkManager.approveLoanRequest(
                data?.value?.mCreditOfferId ?: "",
                "update",
                "true",
                "2",
                "multiChannelLoans",
                data?.value?.mLoanAmount ?: "",
                data?.value?.requestedPaymentDate.toString(),
                data?.value?.mQuestionResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ImplementLoanResponse>() {
                    override fun onSuccessResponse(t: ImplementLoanResponse) {
                        data?.value?.mImplementLoanResponse = t

                        // Copy the implement-loan messages into the check-loan response:
                        // 2010305 becomes an FYI message, 2000021 is kept as a metadata message
                        if (data?.value?.mImplementLoanResponse?.metadata?.messages != null) {
                            // Walks the messages by index; a message whose code matches neither
                            // branch below is skipped.
                            for (s in data.value?.mImplementLoanResponse?.metadata?.messages!!.withIndex()) {
                                when (data.value?.mImplementLoanResponse?.metadata?.messages!![s.index].messageCode) {
                                    2010305 -> {
                                        // Creates an empty check-loan response when none was
                                        // stored, so the FYI message still has somewhere to go.
                                        // The nested objects are created only as needed, and the
                                        // lists already there are kept and appended to.
                                        if (data.value?.mCheckLoanRequest == null) {
                                            data.value?.mCheckLoanRequest = CheckLoanResponse()
                                        }
                                        if (data.value?.mCheckLoanRequest?.fyiMessage == null) {
                                            data.value?.mCheckLoanRequest?.fyiMessage = arrayListOf<FyiMessageItem>()
                                        }
                                        (data.value?.mCheckLoanRequest?.fyiMessage as MutableList<FyiMessageItem?>).add(
                                                FyiMessageItem(
                                                        messageCode = data.value?.mImplementLoanResponse?.metadata?.messages!![s.index].messageCode,
                                                        messageDescription = data.value?.mImplementLoanResponse?.metadata?.messages!![s.index].messageDescription
                                                )
                                        )
                                    }

                                    2000021 -> {
                                        // Same lazy creation as the 2010305 branch, one level
                                        // deeper: the response, then its metadata, then the
                                        // messages list. The implement-loan item itself is
                                        // appended, not copied.
                                        if (data.value?.mCheckLoanRequest == null) {
                                            data.value?.mCheckLoanRequest = CheckLoanResponse()
                                        }
                                        if (data.value?.mCheckLoanRequest?.metadata == null) {
                                            data.value?.mCheckLoanRequest?.metadata = Metadata()
                                        }
                                        if (data.value?.mCheckLoanRequest?.metadata?.messages == null) {
                                            data.value?.mCheckLoanRequest?.metadata?.messages = arrayListOf<MessagesItem>()
                                        }

                                        (data.value?.mCheckLoanRequest?.metadata?.messages as MutableList<MessagesItem?>).add(
                                                data.value?.mImplementLoanResponse?.metadata?.messages!![s.index]
                                        )
                                    }
                                }
                            }
                        }
                        // Posted only after the merge loop, so an observer reading
                        // mCheckLoanRequest sees the copied messages.
                        mFirstLiveData.value = CreditOrderState.SuccessApprovalInit(t)
                    }
                }))


    }

    /**
     * Sends a reporting call whose outcome the step does not use: no state is posted and nothing
     * is stored.
     */
    fun reportDwh(applicationId: Int?, processId: Int?, processVersion: Int?,
                  iteration: Int?, customerType: String?, channel: Int?,
                  dkmIgulDetailsString: String?, userAuth: Int?) {
        mBaseCompositeDisposable.add(mRemoteSource.reportDwh(applicationId, processId,
                processVersion, iteration, customerType, channel, dkmIgulDetailsString, userAuth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // Success has an empty body, so the response is dropped.
                    override fun onSuccessResponse(t: Any) {


                    }

                    // General errors are overridden with an empty body, so they do not reach
                    // mFirstLiveData.
                    override fun onGeneralError() {

                    }
                }))
    }

}
