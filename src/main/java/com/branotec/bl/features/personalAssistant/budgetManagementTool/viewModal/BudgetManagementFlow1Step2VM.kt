/*
 * Fetches the budget categories and publishes the result on mPublisher as PersonalAssistanceState.
 * load ignores its argument, so the fetch starts only when loadData is called. The request runs on
 * the io scheduler, results arrive on the main thread, and the subscription is kept in
 * mBaseCompositeDisposable. Subscribers must attach to the PublishSubject before calling loadData,
 * since earlier events are not replayed.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.features.personalAssistant.viewModel.PersonalAssistanceState
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class BudgetManagementFlow1Step2VM : BaseViewModelFlow<BudgetManagementPopulate>(){

    val mPublisher = PublishSubject.create<PersonalAssistanceState>()

    override fun load(data: MutableLiveData<BudgetManagementPopulate>) {
    }



    fun loadData() {
        mBaseCompositeDisposable.add(
            PerssonalAssistanceNetworkManager.getBudgetsCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CategoriesResponse>() {
                    override fun onSuccessResponse(response: CategoriesResponse) {
                        // A null or empty budgets list counts as failure and publishes Error with
                        // null; only a list with at least one entry gives SuccessCategories.
                        if (response.budgets?.isNotEmpty() == true) {
                            mPublisher.onNext(PersonalAssistanceState.SuccessCategories(response))
                        } else {
                            mPublisher.onNext(PersonalAssistanceState.Error(null))
                        }
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.Error(branotecException))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(PersonalAssistanceState.Error(null))
                    }

                    // An empty-state reply is also published as Error with null, unlike the
                    // categories view model, which publishes EmptyState.
                    override fun onEmptyState() {
                        mPublisher.onNext(PersonalAssistanceState.Error(null))
                    }
                })
        )
    }

}
