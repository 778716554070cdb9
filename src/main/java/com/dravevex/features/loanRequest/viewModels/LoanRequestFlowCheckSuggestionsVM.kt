/*
 * Fetches loan suggestions for the request being built and picks between a car-specific call and a
 * general call. Each response is written into the shared populate before a state is published on
 * `mPublisher`, so an observer that reads the populate already sees the new data. In the car path,
 * a response with `creditRequestExistenceSwitch` equal to 1 is not stored. Instead, each message
 * with the matched code is turned into an empty-state event. Business blocks in both paths, and
 * error responses in the car path, are published as QuestionBusinessBlock.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.utils.getRequestCodeByRequestType
import com.ralraro.response.loan.CarLoanSuggestionsResponse
import com.ralraro.response.loan.SuggestionsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowCheckSuggestionsVM : BaseViewModelFlow<LoanRequestPopulate>() {
    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl

    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()
    override fun load(data: MutableLiveData<LoanRequestPopulate>) {
        // A missing populate, car data or agency code counts as 0, so only a non-zero agency
        // code takes the car path; everything else goes to the general call.
        if((data?.value?.carLoanData?.agencyCode ?: 0) != 0)
            callCarSuggestions(data)
        else
            callSuggestions(data)
    }

    private fun callSuggestions(data: MutableLiveData<LoanRequestPopulate>?) {
        // Amount and purpose fall back to 0.0 and 0; a null bundle id or description becomes the
        // text "null" through Kotlin's nullable toString.
        val rd= repo.getSuggestions(
            data?.value?.mLoanAmount?.toDouble() ?: 0.0,
            data?.value?.mGoalSelected?.loanPurpose ?: 0,
            data?.value?.mRangesAndGoalsResponse?.creditProposalBundleId.toString(),
            data?.value?.mGoalSelected?.loanRequestedPurposeDescription.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SuggestionsResponse>() {
                override fun onSuccessResponse(t: SuggestionsResponse) {
                    // If the LiveData holds no value, the result is not stored, but the success
                    // event is still published.
                    data?.value?.apply { mSuggestionsForClient = t }
                    mPublisher.onNext(LoanRequestOrderState.SuccessSuggestions(t))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(LoanRequestOrderState.QuestionBusinessBlock(e))
                }
            })
        mBaseCompositeDisposable.add(rd)
    }
    private fun callCarSuggestions(data: MutableLiveData<LoanRequestPopulate>?) {
        // A missing purpose code is mapped as 0, and a missing agency code is sent as 0.
        val rd = repo.getCarSuggestions(
            getRequestCodeByRequestType(data?.value?.carLoanData?.purposeCode ?: 0),
            data?.value?.carLoanData?.agencyCode ?: 0,
            data?.value?.mLoanAmount?.toDouble() ?: 0.0,
            data?.value?.mRangesAndGoalsResponse?.creditProposalBundleId.toString(),
            data?.value?.carLoanData?.agencyDesc ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CarLoanSuggestionsResponse>() {
                override fun onSuccessResponse(t: CarLoanSuggestionsResponse) {
                    // In this branch, the response is neither stored nor published as a success;
                    // if no message matches, the observer receives no event at all.
                    if(t.creditRequestExistenceSwitch == 1) {
                        t.metadata?.messages?.forEach {
                            // Every matching message publishes its own EmptyState, so repeated
                            // messages produce repeated events.
                            if(it?.messageCode == 2000019)
                            {
                                mPublisher.onNext(LoanRequestOrderState.EmptyState(it.messageDescription.toString(), true))
                            }
                        }
                    } else {
                        // Stored before publishing, so readers of carLoanData see the response by
                        // the time CarSuggestionsSuccess arrives.
                        data?.value?.carLoanData?.suggestionResponse = t
                        mPublisher.onNext(LoanRequestOrderState.CarSuggestionsSuccess(t))
                    }
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(LoanRequestOrderState.QuestionBusinessBlock(e))
                }

                // Unlike the general path, an error response here is reported the same way as a
                // business block.
                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(LoanRequestOrderState.QuestionBusinessBlock(e))
                }
            })
        mBaseCompositeDisposable.add(rd)

    }
}
