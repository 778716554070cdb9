/*
 * Flow step view model that makes no requests: load ignores the populate live data it receives,
 * and its only state is a private live data of BudgetManagementState.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.utils.base.BaseViewModelFlow

class BudgetManagementFlow1Step1VM : BaseViewModelFlow<BudgetManagementPopulate>(){

    private val mLiveData: MutableLiveData<BudgetManagementState> = MutableLiveData()

    override fun load(data: MutableLiveData<BudgetManagementPopulate>) {
    }

}
