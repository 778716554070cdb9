/*
 * Fetches credit proposals from the repository on an IO thread and turns the reply into
 * LoanRequestOrderState events pushed through mLoanRequestPublisher for the screen to observe.
 * getRangesAndGoals routes on creditRequestExistenceSwitch. A value of 0 gives either an SSO state
 * or a ranges-and-goals state with an advanced-model flag, and 1 gives an empty state if a certain
 * message code is present. Any other value gets the same empty state as a failed request. load
 * does no work, so fetching starts only when getRangesAndGoals is called.
 */
package com.dravevex.features.loanRequest.viewModels

import com.dravevex.LoansSDK
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.ralraro.response.loan.RangesAndGoalsResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BasePopulatableViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestIntroVM : BasePopulatableViewModel<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl
    /**
     * A PublishSubject only reaches observers subscribed when an event is emitted, so the view
     * must subscribe before calling getRangesAndGoals or it misses the result.
     */
    val mLoanRequestPublisher = PublishSubject.create<LoanRequestOrderState>()

    fun getRangesAndGoals() {
        // The subscription goes into mBaseCompositeDisposable with the other base-class
        // subscriptions; subscribeOn runs the request on the IO scheduler while observeOn delivers
        // every callback below on the main thread.
        mBaseCompositeDisposable.add(
            repo.getCreditProposals()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<RangesAndGoalsResponse>() {

                    override fun onSuccessResponse(response: RangesAndGoalsResponse) {

                        when (response.creditRequestExistenceSwitch) {
                            0 -> {
                                // Branch "595" takes the SSO state before the advanced-model
                                // check, so that check never runs for it.
                                if (SessionManager.getInstance().branchNumber == "595") {
                                    mLoanRequestPublisher.onNext(LoanRequestOrderState
                                        .OpenLoanRequestSSO(response))
                                } else {
                                    // The flag is true only when the SDK advanced-model key is on,
                                    // details exist and the return code is neither 0 nor 11; e.g.
                                    // code 5 gives true, while code 11 or null details give false.
                                    if (LoansSDK.getAdvancedModelKey() &&
                                        response.advancedModelDetails != null &&
                                        !(response.advancedModelDetails?.advancedModelReturnCode == 0 ||
                                            response.advancedModelDetails?.advancedModelReturnCode == 11)
                                    ) {
                                        mLoanRequestPublisher.onNext(
                                            LoanRequestOrderState.GetRangesAndGoals(
                                                response,
                                                true
                                            )
                                        )
                                    } else {
                                        mLoanRequestPublisher.onNext(
                                            LoanRequestOrderState.GetRangesAndGoals(
                                                response,
                                                false
                                            )
                                        )
                                    }
                                }
                            }
                            1 -> {
                                // Stays true unless a message with code 2000019 is found; each
                                // matching message emits its own EmptyState with showBtn true.
                                var showLoanRequestButton = true
                                response.metadata?.messages?.let {
                                    for (message in it) {
                                        message?.let { msg ->
                                            if (msg.messageCode == 2000019) {
                                                showLoanRequestButton = false
                                                mLoanRequestPublisher.onNext(
                                                    LoanRequestOrderState.EmptyState(
                                                        msg.messageDescription.toString(),
                                                        true
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }

                                if (showLoanRequestButton) {
                                    // Calling onErrorResponse directly reuses the error path, so
                                    // this case emits EmptyState with showBtn false and the
                                    // messageText of the exception built here.
                                    onErrorResponse(BranotecException("", 0, Throwable("")))
                                }
                            }
                            else -> {
                                onErrorResponse(BranotecException("", 0, Throwable("")))
                            }
                        }
                    }

                    // Business blocks and errors both emit EmptyState with showBtn false; the only
                    // true flag comes from the message-code case above.
                    override fun onBusinessBlock(branotecException: BranotecException) {
                        mLoanRequestPublisher.onNext(
                            LoanRequestOrderState.EmptyState(
                                branotecException.messageText,
                                false
                            )
                        )
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mLoanRequestPublisher.onNext(
                            LoanRequestOrderState.EmptyState(
                                branotecException.messageText,
                                false
                            )
                        )
                    }
                })
        )
    }

    override fun load() {}

    override fun getPopulatorValue(): LoanRequestPopulate {
        return LoanRequestPopulate()
    }
}
