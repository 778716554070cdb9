/*
 * Saves edited or deleted category budget settings from a BudgetManagementPopulate and publishes
 * each step as a BudgetManagementState on mPublisher. load first announces whether this is a
 * delete. It then sends updateBudgetsCategory with the populate's isBudgeted, budgetActivation and
 * categoryRequestSetting, and finally reports edit or delete success or an error. mPublisher is a
 * PublishSubject and the first event is sent synchronously inside load, so the screen must
 * subscribe before calling load.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class BudgetManagementFlow3EditFinalStepVM : BaseViewModelFlow<BudgetManagementPopulate>() {

    private val mLiveData: MutableLiveData<BudgetManagementState>? = MutableLiveData()
    val mPublisher = PublishSubject.create<BudgetManagementState>()

    override fun load(liveData: MutableLiveData<BudgetManagementPopulate>) {
        // With no populate value, nothing is published at all.
        liveData?.value?.let { populate ->

            mPublisher.onNext(BudgetManagementState.ShouldDeleteBudget(populate.shouldDelete))
            val isBudgeted = populate.isBudgeted
            val budgetActivation = populate.budgetActivation
            populate.categoryRequestSetting?.let { categoryRequestSettings ->

                mBaseCompositeDisposable.add(
                    PerssonalAssistanceNetworkManager.updateBudgetsCategory(
                        isBudgeted, budgetActivation, categoryRequestSettings
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            override fun onSuccessResponse(response: Any) {
                                // The choice reads liveData.value when the reply arrives: only
                                // shouldDelete exactly false gives EditFlowSuccess, so true, or a
                                // null value or live data, gives DeleteFlowSuccess.
                                mPublisher.onNext(
                                    if (liveData?.value?.shouldDelete == false)
                                        BudgetManagementState.EditFlowSuccess
                                    else
                                        BudgetManagementState.DeleteFlowSuccess
                                )
                            }

                            // Error responses and both kinds of business block publish Error with
                            // the exception; a general error publishes Error with null.
                            override fun onErrorResponse(branotecException: BranotecException) {
                                mPublisher.onNext(BudgetManagementState.Error(branotecException))
                            }

                            override fun onGeneralError() {
                                mPublisher.onNext(BudgetManagementState.Error(null))
                            }

                            override fun onEmptyState() {
                                mPublisher.onNext(BudgetManagementState.EmptyState)
                            }

                            override fun onBusinessBlock(branotecException: BranotecException) {
                                mPublisher.onNext(BudgetManagementState.Error(branotecException))
                            }

                            override fun onMultiBusinessBlock(branotecException: BranotecException) {
                                mPublisher.onNext(BudgetManagementState.Error(branotecException))
                            }
                        })
                )
            }
        }
    }

}
