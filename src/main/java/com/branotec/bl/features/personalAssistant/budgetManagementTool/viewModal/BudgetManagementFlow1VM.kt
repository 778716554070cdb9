/*
 * Supplies the populate model: every call to getPopulatorValue returns a new default
 * BudgetManagementPopulate, the type that the step view models here receive in load.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.bl.model.pullpullatur.BudgetManagementPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class BudgetManagementFlow1VM  : BasePopulatableViewModel<BudgetManagementPopulate>(){

    private val mLiveData = MutableLiveData<BudgetManagementState>()

    override fun getPopulatorValue(): BudgetManagementPopulate =
         BudgetManagementPopulate()

}
