/*
 * Loads the data for the first step of a loan repayment flow and reports each outcome to the UI as
 * a LoanRepaymentOrderState on mPublisher. In mock mode it emits canned payoff initiation and
 * balance states straight away. Otherwise it starts a balance request and a coexistence check side
 * by side. Only after the coexistence check succeeds does it update
 * LoanRepaymentNetworkManager.useNDL and then start the repayment initiation, so that call always
 * runs after the switch is applied. The initiation response is stored in the shared
 * LoanRepaymentPopulate value, where LoanRepaymentFlowSuccessVM later reads its
 * requestIndicatorId. getFlowStep builds the ordered list of step fragments.
 */
package com.dravevex.features.loanRepayment.viewModels

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.features.loanRepayment.model.LoanRepaymentPopulate
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowAgreementFragment
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowDetailsFragment
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowPartialTypeFragment
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowPayoffDateFragment
import com.dravevex.features.loanRepayment.steps.LoanRepaymentFlowSuccessFragment
import com.dravevex.features.loanRepayment.utilities.handleBusinessBlock
import com.dravevex.utills.mock.MockRepo
import com.ralraro.network.general.GeneralAccountsNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManager
import com.ralraro.network.repayment.LoanRepaymentNetworkManagerRest
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.repayment.PayoffInitiationResponse
import com.melnovan.MockUtils
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * View model for the flow's selection step; every result of load and reload reaches observers only
 * through mPublisher.
 */
class LoanRepaymentFlowSelectionVM : BaseViewModelFlow<LoanRepaymentPopulate>() {

    /**
     * Key passed to checkCoexistence; it is sent unchanged as the request argument.
     */
    val REPAYMENT_COEXSITENCE_KEY = "141"

    /**
     * A PublishSubject does not replay, so observers must subscribe before load runs. This matters
     * most in mock mode, where states are emitted synchronously inside load.
     */
    val mPublisher: PublishSubject<LoanRepaymentOrderState> = PublishSubject.create()



    override fun load(data: MutableLiveData<LoanRepaymentPopulate>) {

        // The mock path makes no network calls and leaves data untouched. It emits
        // PayoffInitiationSuccess first and SuccessBalance second.
        if(MockUtils.isMockEnable()){
            mPublisher.onNext(LoanRepaymentOrderState.PayoffInitiationSuccess(MockRepo.getPayoffInitiationResponse()))
            mPublisher.onNext(LoanRepaymentOrderState.SuccessBalance(MockRepo.getLoanRepaymentFlowSelection()))
        } else {

            // The balance request does not depend on the coexistence chain, so its state can
            // arrive before or after PayoffInitiationSuccess.
            val disposable = GeneralAccountsNetworkManager.balanceAndCreditLimit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BalanceAndCreditLimit>() {
                    override fun onSuccessResponse(response: BalanceAndCreditLimit) {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.SuccessBalance(
                                response
                            )
                        )
                    }

                    // All five non-success callbacks of the balance request map to the same
                    // ErrorBalance with an empty message, so observers cannot tell the failure
                    // kinds apart.
                    override fun onGeneralError() {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.ErrorBalance(
                                ""
                            )
                        )
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.ErrorBalance(
                                ""
                            )
                        )
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.ErrorBalance(
                                ""
                            )
                        )
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.ErrorBalance(
                                ""
                            )
                        )
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(
                            LoanRepaymentOrderState.ErrorBalance(
                                ""
                            )
                        )
                    }
                })

            // The coexistence check gates the repayment initiation: the initiation call is made
            // only inside this check's success callback.
            val coexistenceDisposable = LoanRepaymentNetworkManager.checkCoexistence(
                REPAYMENT_COEXSITENCE_KEY
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                    override fun onSuccessResponse(t: CoexistenceResponse) {

                        // When newVersionSwitch is null, useNDL keeps whatever value it already
                        // had. This is a field on the shared LoanRepaymentNetworkManager object,
                        // so any later use of it by that object sees the new value.
                        t.newVersionSwitch?.let {
                            Log.i(
                                this::class.java.name,
                                "Repayment Coexistence Called. Value set to: $it"
                            )

                            LoanRepaymentNetworkManager.useNDL = it
                        }

                        // The selected loan is read from the LiveData at response time, not when
                        // load was called. If data.value is null, null is passed to repaymentInit.
                        val disposable = LoanRepaymentNetworkManager.repaymentInit(
                            data?.value?.mLoanDataSelected
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(object : BranotecCallback<PayoffInitiationResponse>() {
                                // The reporting call is started first, and the state is published
                                // without waiting for it to finish.
                                override fun onSuccessResponse(response: PayoffInitiationResponse) {

                                    // DWH report for the payoff initiation step
                                    LoanRepaymentNetworkManagerRest.reportDwh(
                                        1,
                                        4,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        319,
                                        null,
                                        null,
                                        response.creditSerialNumber,
                                        null,
                                        "${response.creditCurrencyCode}"
                                    ).observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribeWith(object : BranotecCallback<Any>() {
                                            // The empty callbacks mean the report's outcome never
                                            // affects the flow. Its disposable goes into the base
                                            // composite so it is cleared with the view model.
                                            override fun onSuccessResponse(t: Any) {}
                                            override fun onGeneralError() {}
                                        }).let { mBaseCompositeDisposable.add(it) }

                                    // The response is stored before PayoffInitiationSuccess is
                                    // emitted, so an observer reacting to that state already finds
                                    // it in the shared populate object.
                                    data?.value?.apply {
                                        mPayoffInitiationResponse = response
                                    }
                                    mPublisher.onNext(
                                        LoanRepaymentOrderState.PayoffInitiationSuccess(
                                            response
                                        )
                                    )
                                }
                                // The three error kinds of the initiation call all delegate to
                                // handleBusinessBlock. That function receives the message code,
                                // the message text and mPublisher.
                                override fun onErrorResponse(e: BranotecException) {
                                    handleBusinessBlock(
                                        e.messageCode,
                                        e.messageText,
                                        mPublisher
                                    )

                                }

                                override fun onMultiBusinessBlock(e: BranotecException) {
                                    handleBusinessBlock(
                                        e.messageCode,
                                        e.messageText,
                                        mPublisher
                                    )
                                }

                                override fun onBusinessBlock(e: BranotecException) {
                                    handleBusinessBlock(
                                        e.messageCode,
                                        e.messageText,
                                        mPublisher
                                    )
                                }
                            })

                        // The initiation disposable is added only once the coexistence check
                        // succeeds, because that is when the request is created.
                        mBaseCompositeDisposable.add(disposable)
                    }
                })

            // Both outer subscriptions are already running here; adding them to the base composite
            // ties their cancellation to the view model.
            mBaseCompositeDisposable.addAll(disposable,coexistenceDisposable)
        }

    }

    /**
     * Returns the ordered step list. Only a partialType of "2" puts the partial-type step first,
     * giving five steps. Any other value, including null, gives four steps starting at the payoff
     * date. The last step, success, is built with ToolbarConfig(false).
     */
    fun getFlowStep(partialType: String?): MutableList<FMFlow<LoanRepaymentPopulate>> {

        val fmFlowList: MutableList<FMFlow<LoanRepaymentPopulate>> = mutableListOf()

        if (partialType == "2")
            fmFlowList.add(FMFlow(LoanRepaymentFlowPartialTypeFragment()))

        fmFlowList.add(FMFlow(LoanRepaymentFlowPayoffDateFragment()))
        fmFlowList.add(FMFlow(LoanRepaymentFlowDetailsFragment()))
        fmFlowList.add(FMFlow(LoanRepaymentFlowAgreementFragment()))
        fmFlowList.add(FMFlow(LoanRepaymentFlowSuccessFragment(), ToolbarConfig(false)))

        return fmFlowList

    }

    /**
     * After the base reload, the payment amount is cleared so a value entered earlier is not
     * carried into the repeated steps. PayoffBackSuccess then carries the same LiveData reference,
     * which may be null.
     */
    override fun reload(data: MutableLiveData<LoanRepaymentPopulate>?) {
        super.reload(data)
        data?.value?.apply {
            mPaymentAmount = null
        }
        mPublisher.onNext(LoanRepaymentOrderState.PayoffBackSuccess(data));
    }

}
