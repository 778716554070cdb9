/*
 * Sealed set of states a budget-management screen can report: empty, a delete decision, plain,
 * edit or delete success, or an error whose exception may be null.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool

import com.branotec.networkmanager.callbacks.BranotecException

sealed class BudgetManagementState {
    object EmptyState : BudgetManagementState()
    data class ShouldDeleteBudget(val shouldDelete: Boolean) : BudgetManagementState()
    object Success : BudgetManagementState()
    object EditFlowSuccess : BudgetManagementState()
    object DeleteFlowSuccess : BudgetManagementState()
    data class Error(val error: BranotecException?) : BudgetManagementState()
}
