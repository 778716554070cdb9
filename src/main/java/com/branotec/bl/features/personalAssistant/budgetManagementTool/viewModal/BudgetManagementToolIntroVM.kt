/*
 * Extends BaseViewModel with a load override that does no work.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.viewModal

import com.branotec.utils.base.BaseViewModel

class BudgetManagementToolIntroVM : BaseViewModel() {
    override fun load() {
        //Stub
    }
}
