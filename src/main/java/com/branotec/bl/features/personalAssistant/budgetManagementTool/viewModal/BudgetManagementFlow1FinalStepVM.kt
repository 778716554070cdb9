/*
 * Sends the category budget settings held in a BudgetManagementPopulate to the server and reports
 * the outcome as BudgetManagementState events on mPublisher. load reads the populate value and
 * calls updateBudgetsCategory with its isBudgeted, budgetActivation and categoryRequestSetting. It
 * then maps each callback to Success, Error or EmptyState. After a successful save, postToDwh may
 * send one activity report under the selected account. Both requests are tracked in
 * mBaseCompositeDisposable. mPublisher is a PublishSubject, so the screen must subscribe before
 * load runs or it misses the result.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.bl.features.personalAssistant.network.PerssonalAssistanceNetworkManager
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class BudgetManagementFlow1FinalStepVM : BaseViewModelFlow<BudgetManagementPopulate>() {

    val mPublisher = PublishSubject.create<BudgetManagementState>()
    private val mLiveData: MutableLiveData<BudgetManagementState> = MutableLiveData()

    override fun load(liveData: MutableLiveData<BudgetManagementPopulate>) {
        // When the live data holds no value or categoryRequestSetting is null, no request is sent
        // and nothing is published, so a subscriber waiting on mPublisher gets no event.
        liveData?.value?.let {
            val isBudgeted = it.isBudgeted
            val budgetActivation = it.budgetActivation
            it.categoryRequestSetting?.let { categoryRequestSettings ->

                mBaseCompositeDisposable.add(
                    PerssonalAssistanceNetworkManager.updateBudgetsCategory(
                        isBudgeted, budgetActivation, categoryRequestSettings
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : BranotecCallback<Any>() {
                            override fun onSuccessResponse(response: Any) {
                                // Success is published before the report check, so the screen sees
                                // it whether or not a report goes out.
                                mPublisher.onNext(BudgetManagementState.Success)
                                // report to DWH when an active, not yet budgeted category of type 1 is saved
                                if(liveData.value?.budgetCategoryItem?.data?.budgetActivation == true
                                    && liveData.value?.budgetCategoryItem?.data?.budgeted == false) {
                                    // These checks read liveData.value again when the reply
                                    // arrives, not the value captured when the request began, so
                                    // any null on that path skips the report.
                                    if (liveData.value?.budgetCategoryItem?.type == 1) {
                                        postToDwh(10486)
                                    }
                                }
                            }

                            // Error responses and both kinds of business block publish Error with
                            // the exception. A general error publishes Error with null, and an
                            // empty-state reply publishes EmptyState.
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


     /**
      * Posts one activity report for activityCode under the account number SessionManager holds at
      * call time. Its success and error handlers are empty, so the report's outcome is never
      * published on mPublisher.
      */
     fun postToDwh(activityCode: Int) {
        val postToDWHRequest = DwhObject().also { it.activityCode = activityCode }
        val disposable = GeneralNetworkManager.postToDWH(
            SessionManager.getInstance().selectedAccountNumber, postToDWHRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                }

                override fun onErrorResponse(branotecException: BranotecException) {}
            })
        mBaseCompositeDisposable.add(disposable)
    }

}
