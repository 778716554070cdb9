/*
 * Fetches the budget categories, keeps only those with positive average monthly spending, and
 * publishes the outcome on mPublisher as PersonalAssistanceState. categoriesRequest chooses
 * between a first-load event and a reload event, and the request is held in mCompositeDisposable.
 * load does nothing, so the fetch runs only when categoriesRequest is called, with results
 * delivered on the main thread.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.features.personalAssistant.viewModel.PersonalAssistanceState
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.response.personalAssistance.Budgets
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class BudgetManagementFlow3CategoriesVM : BaseViewModel() {

    val mPublisher = PublishSubject.create<PersonalAssistanceState?>()
    /**
     * Readable from outside but settable only inside this class; its current value is attached to
     * every ReloadCategories event.
     */
    var mTalviraResponse: LobbyPersonalinsightResponse? = null
        private set

    override fun load() {
    }



    /**
     * isReload picks ReloadCategories, which also carries mTalviraResponse, over
     * SuccessCategories.
     */
    fun categoriesRequest( isReload : Boolean) {
        mCompositeDisposable.add(
            PerssonalAssistanceNetworkManager.getBudgetsCategories()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CategoriesResponse>() {

                    override fun onSuccessResponse(response: CategoriesResponse) {

                        val newValues = ArrayList<Budgets>()

                        // keep only categories with a positive average monthly spending
                        response.budgets?.forEach {
                            // A null spending counts as 0 and is dropped, as are zero and negative
                            // values; for spendings 120.5, 0, null and -3, only the 120.5 entry is
                            // kept.
                            if ((it.budgetAvgMonthlySpending ?: 0f) > 0f)
                                newValues.add(it)
                        }
                        if (newValues.isNotEmpty()) {
                            // The response's own list is cleared and refilled, so the published
                            // response, and anything else holding that list, sees only the kept
                            // entries.
                            response.budgets?.clear()
                            response.budgets?.addAll(newValues)

                            if (isReload ){
                                mPublisher.onNext(
                                    PersonalAssistanceState.ReloadCategories(response, mTalviraResponse)
                                )
                            } else {
                                mPublisher.onNext(PersonalAssistanceState.SuccessCategories(response))
                            }


                        } else {
                            // When nothing passes the filter, including when budgets is null,
                            // Error with null is published and the response list is left as it
                            // came.
                            mPublisher.onNext(PersonalAssistanceState.Error(null))
                        }
                    }

                    override fun onErrorResponse(branotecException: BranotecException) {
                        mPublisher.onNext(PersonalAssistanceState.Error(branotecException))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(PersonalAssistanceState.Error(null))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(PersonalAssistanceState.EmptyState)
                    }

                })
        )
    }



}
