/*
 * A view model for the loan-request questionnaire that turns lifecycle calls and network results
 * into LoanRequestOrderState events on one PublishSubject, and builds ordered lists of fragment
 * steps for the next stages. Each network call goes through the repository, runs its work on the
 * io scheduler, delivers on the main thread, and is added to the base composite disposable. The
 * LoanRequestPopulate inside the caller's MutableLiveData is shared state: success handlers write
 * their results into it before emitting. questionerResult stores the question response that
 * saveRequest and approveLoanRequest later send, so until it succeeds those calls pass a null
 * response.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.steps.LoanRequestFlowAgreementFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowBrunchSummeryFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowBrunchUploadFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowCreditCardFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowCreditCardPartnerFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowHousingFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowIncomeFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowIncomePartnerFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowOtherBanksDataFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSuccessFragment
import com.dravevex.features.loanRequest.steps.LoanRequestFlowSummaryFragment
import com.dravevex.features.loanRequest.steps.LoanRequestGetStatusUpdatesFragment
import com.dravevex.utills.CreditTimeUtils
import com.ralraro.response.loan.CheckLoanResponse
import com.ralraro.response.loan.CreditInitResponse
import com.ralraro.response.loan.ImplementLoanResponse
import com.ralraro.response.loan.QuestionResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Screens observe mPublisher to react to every result; this class shows no other outward channel,
 * and only success or the specific error handlers below emit anything.
 */
class LoanRequestFlowQuestionVM: BaseViewModelFlow<LoanRequestPopulate>() {

    /**
     * Bound to the LoanRequestRepositoryImpl object itself rather than to an instance handed in,
     * so every instance of this view model uses the same repository.
     */
    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl

    /**
     * A PublishSubject only delivers events emitted after a subscription, so a screen that
     * subscribes late misses earlier events such as InitViewIncome.
     */
    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create<LoanRequestOrderState>()

    /**
     * Makes no network call; it only hands the data holder to subscribers so they can set up the
     * first screen.
     */
    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        mPublisher.onNext(LoanRequestOrderState.InitViewIncome(data))
    }

    /**
     * The base reload runs first, then the event goes out; a null holder is passed through
     * unchanged.
     */
    override fun reload(data: MutableLiveData<LoanRequestPopulate>?) {
        super.reload(data)
        mPublisher.onNext(LoanRequestOrderState.ReLoadLRFragQuestion(data))
    }


    /**
     * Only a successful response produces an event here; the holder argument is not read.
     */
    fun initQuestionData(data:MutableLiveData<LoanRequestPopulate>){
        mBaseCompositeDisposable.add(
            repo.getQuestionnaireConstruction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CreditInitResponse>() {
                    override fun onSuccessResponse(result: CreditInitResponse) {
                        mPublisher.onNext(LoanRequestOrderState.SuccessInit(result))
                    }
                }))
    }

    /**
     * Missing values fall back to defaults: an empty offer id, work mode 1, and 0 for service
     * type, mortgage payment, questionnaire type and rent. Kotlin's toString on a null purpose
     * gives the text "null", and the first owner's partyId may be null.
     */
    fun questionerResult(data: MutableLiveData<LoanRequestPopulate>?){
        mBaseCompositeDisposable.add(
            repo.saveQuestionnaireResults(
                data?.value?.mCreditOfferId ?: "",
                data?.value?.workModeCode ?: 1,
                data?.value?.mGoalSelected?.loanPurpose.toString(),
                data?.value?.serviceTypeCode ?: 0,
                data?.value?.mortgageMonthlyPaymentAmt ?: 0,
                data?.value?.questionnaireTypeCode ?: 0,
                data?.value?.owners?.get(0)?.partyId,
                data?.value?.rentExpenseMonthlyAmount ?: 0,
                data?.value?.ownersListBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<QuestionResponse>() {
                    override fun onSuccessResponse(result: QuestionResponse) {
                        // The stored response is what saveRequest and approveLoanRequest later
                        // send, so they depend on this step having succeeded first.
                        data?.value?.mQuestionResponse = result
                        data?.value?.mClientDidQuestionary = true

                        // result and mQuestionResponse are the same object after the assignment
                        // above, so a response arriving with optionTypeCode 0 is both stored and
                        // emitted with 11. If the holder or its value is null, the code is left at
                        // 0.
                        if (data?.value?.mQuestionResponse?.optionTypeCode == 0) {
                            data?.value?.mQuestionResponse?.optionTypeCode = 11
                        }

                        mPublisher.onNext(LoanRequestOrderState.QuestionSuccess(result))
                    }

                    // A business block is reported as its own state carrying the whole exception,
                    // so the screen can tell it apart from a plain failure.
                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(
                            LoanRequestOrderState.QuestionBusinessBlock(
                                exception
                            )
                        )
                    }
                }))
    }

    fun saveRequest(data: MutableLiveData<LoanRequestPopulate>?){
        // firstPaymentDate is converted with the patterns dd.MM.yy and yyyyMMdd and then turned
        // into a string; when there is no date, "0" is sent instead.
        val dateToLong = data?.value?.firstPaymentDate?.let { CreditTimeUtils().convertDateToInt(it,"dd.MM.yy", "yyyyMMdd").toString() }
        // Uses the "update" action together with the stored question response; the sibling
        // approveLoanRequest sends "refresh" with more loan fields.
        mBaseCompositeDisposable.add(
            repo.approveLoanRequest(
                data?.value?.mCreditOfferId ?: "",
                "update",
                "true",
                "2",
                "multiChannelLoans",
                data?.value?.mActualRequestAmount ?: "",
                dateToLong ?: "0",
                data?.value?.mQuestionResponse
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ImplementLoanResponse>() {
                    override fun onSuccessResponse(result: ImplementLoanResponse) {
                        // The implement response is saved in the shared holder before subscribers
                        // are told, so they can read it from the holder as well as from the event.
                        data?.value?.mImplementLoanResponse = result
                        mPublisher.onNext(LoanRequestOrderState.SuccessApprovalInit(result))
                    }
                }))
    }

     /**
      * Sends the same offer, amount and date as saveRequest, plus period, purpose, product id and
      * a fixed "0", and stores the CheckLoanResponse on success.
      */
     fun approveLoanRequest(data: MutableLiveData<LoanRequestPopulate>?) {
         val dateToLong = data?.value?.firstPaymentDate?.let { CreditTimeUtils().convertDateToInt(it,"dd.MM.yy", "yyyyMMdd").toString() }
         mBaseCompositeDisposable.add(
             repo.approveQuestionereRequest(
                 data?.value?.mCreditOfferId ?: "",
                 "refresh",
                 "true",
                 "2",
                 "multiChannelLoans",
                 data?.value?.mActualRequestAmount ?: "",
                 data?.value?.requestedLoanPeriod ?: "",
                 data?.value?.mGoalSelected?.loanPurpose.toString(),
                 "0",
                 data?.value?.mCreditProductId ?: "",
                 dateToLong ?: "0",
                 data?.value?.mQuestionResponse
             )
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                 .subscribeWith(object : BranotecCallback<CheckLoanResponse>() {
                     override fun onSuccessResponse(result: CheckLoanResponse) {
                         data?.value?.mCheckLoanResponse = result
                        mPublisher.onNext(LoanRequestOrderState.SaveCreditSuccess(result))
                     }

                     // Only the pair errorCode 203 with messageCode "8041" produces
                     // LoanRequestError with the full exception. For example, 203 with "8040", or
                     // 500 with "8041", goes to ComposedError, which carries only the message
                     // text.
                     override fun onErrorResponse(exception: BranotecException) {
                         if (exception.errorCode == 203 && exception.messageCode == "8041"){
                             mPublisher.onNext(LoanRequestOrderState.LoanRequestError(exception))
                         }else {
                             mPublisher.onNext(
                                 LoanRequestOrderState.ComposedError(
                                     exception.messageText
                                 )
                             )
                         }
                     }
                 }))
    }


    /**
     * Three steps in order: summary, agreement, success. Summary and success get
     * ToolbarConfig(false), while agreement keeps the default config. Each call creates new
     * fragment instances.
     */
    fun addApproveFlow (): List<FMFlow<LoanRequestPopulate>>{
        ArrayList<FMFlow<LoanRequestPopulate>>().let {
            it.add(FMFlow(mFrag = LoanRequestFlowSummaryFragment(), mToolbarConfig = ToolbarConfig(false)))
            it.add(FMFlow(mFrag = LoanRequestFlowAgreementFragment()))
            it.add(FMFlow(mFrag = LoanRequestFlowSuccessFragment(), mToolbarConfig = ToolbarConfig(false)))
            return it
        }
    }

    /**
     * Two steps: upload, then the branch summary with the default toolbar config.
     */
    fun addBranchFlow (): List<FMFlow<LoanRequestPopulate>>{
        ArrayList<FMFlow<LoanRequestPopulate>>().let {
            it.add(FMFlow(mFrag = LoanRequestFlowBrunchUploadFragment(), mToolbarConfig = ToolbarConfig(false)))
            it.add(FMFlow(mFrag = LoanRequestFlowBrunchSummeryFragment()))
            return it
        }
    }

    /**
     * Three steps that end by reusing the branch summary fragment, built here with false instead
     * of its no-argument form.
     */
    fun addOtherBanksFormFlow (): List<FMFlow<LoanRequestPopulate>>{
        ArrayList<FMFlow<LoanRequestPopulate>>().let {
            it.add(FMFlow(mFrag = LoanRequestFlowOtherBanksDataFragment(), mToolbarConfig = ToolbarConfig(false)))
            it.add(FMFlow(mFrag = LoanRequestGetStatusUpdatesFragment()))
            it.add(FMFlow(mFrag = LoanRequestFlowBrunchSummeryFragment(false)))
            return it
        }
    }



    /**
     * All thirteen values are forwarded unchanged, nulls included. The success and general-error
     * handlers are empty, so the report never emits an event.
     */
    fun reportDwh(segment: Int?, scenario: Int?, rejectionCode: Int?, rejectSource: Int?,rejectReason: String?,rejectType: Int?,rejectSourceId: String?,ruleId: Int?,ruleScoreId: Int?,ruleData: String?,eligibilityOutcomeSource: Int?,eligibilityOutcome: Int?,reason: String?){
        mBaseCompositeDisposable.add(repo.reportToDwh(segment,scenario,rejectionCode,rejectSource,rejectReason,rejectType,rejectSourceId,ruleId,ruleScoreId,ruleData,eligibilityOutcomeSource,eligibilityOutcome,reason)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(result: Any) {
                }

                override fun onGeneralError() {

                }
            }))
    }

    /**
     * With a partner, the list has five steps, each applicant step followed by its partner twin:
     * income, partner income, credit card, partner credit card. Otherwise it has three. Housing is
     * always the last step.
     */
    fun addNextQuestionFlow(isPartner: Boolean) : List<FMFlow<LoanRequestPopulate>> {
        ArrayList<FMFlow<LoanRequestPopulate>>().let {
            if (isPartner) {
                it.add(FMFlow(mFrag = LoanRequestFlowIncomeFragment()))
                it.add(FMFlow(mFrag = LoanRequestFlowIncomePartnerFragment()))
                it.add(FMFlow(mFrag = LoanRequestFlowCreditCardFragment()))
                it.add(FMFlow(mFrag = LoanRequestFlowCreditCardPartnerFragment()))
            }else{
                it.add(FMFlow(mFrag = LoanRequestFlowIncomeFragment()))
                it.add(FMFlow(mFrag = LoanRequestFlowCreditCardFragment()))
            }
            it.add(FMFlow(mFrag = LoanRequestFlowHousingFragment()))
            return it
        }
    }

}
