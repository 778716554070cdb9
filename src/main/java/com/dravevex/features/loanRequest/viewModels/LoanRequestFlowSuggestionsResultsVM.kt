/*
 * Backs the suggestions results step of the loan request flow. Its load does no work, reportDwh
 * forwards analytics events through the shared repository, and reload clears the
 * questionnaire-seen flag on the shared LoanRequestPopulate value. Requests run on the io
 * scheduler, deliver on the main thread and are added to mBaseCompositeDisposable.
 */
package com.dravevex.features.loanRequest.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepository
import com.dravevex.features.loanRequest.domain.repository.LoanRequestRepositoryImpl
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class LoanRequestFlowSuggestionsResultsVM : BaseViewModelFlow<LoanRequestPopulate>() {

    private val repo: LoanRequestRepository = LoanRequestRepositoryImpl

    val mPublisher: PublishSubject<LoanRequestOrderState> = PublishSubject.create()


    /**
     * Nothing is fetched or published when this step loads.
     */
    override fun load(data: MutableLiveData<LoanRequestPopulate>) {

    }

    /**
     * Forwards all arguments to reportToDwh. A null Observable from the repository skips the
     * subscription, and both callbacks are empty, so neither result nor failure reaches the
     * screen.
     */
    fun reportDwh(
        event_id: Int?,
        app_session_id: Int?,
        screen_id: Int?,
        screen_order: Int?,
        btn_id: String?,
        action_code: Int?,
        btn_text: String?,
        opportunity_id: Int?,
        category_id: Int?,
        category_name: String?,
        subcategory_id: Int?,
        subcategory_name: Int?,
        suggestion_id: String?
    ) {
        repo.reportToDwh(
            event_id,
            app_session_id,
            screen_id,
            screen_order,
            btn_id,
            action_code,
            btn_text,
            opportunity_id,
            category_id,
            category_name,
            subcategory_id,
            subcategory_name,
            suggestion_id
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                }

                override fun onGeneralError() {
                }
            })?.also {
                mBaseCompositeDisposable.add(it)
            }
    }


    override fun reload(data: MutableLiveData<LoanRequestPopulate>?) {
        // The base reload runs first, so the flag set below is not overwritten by whatever the
        // base class does.
        super.reload(data)
        // Resetting the flag to false on each reload marks the questionnaire flow as unseen again.
        data?.value?.mSeenQuestioneryFlow = false
    }
}
