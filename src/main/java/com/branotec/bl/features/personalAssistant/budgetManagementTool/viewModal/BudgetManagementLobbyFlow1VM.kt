/*
 * load does nothing here, and the only state is a private live data of BudgetManagementState.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.personalAssistant.budgetManagementTool.BudgetManagementState
import com.branotec.utils.base.BaseViewModel

class BudgetManagementLobbyFlow1VM : BaseViewModel() {

    private val mLiveData = MutableLiveData<BudgetManagementState>()

    override fun load() {

    }
}
