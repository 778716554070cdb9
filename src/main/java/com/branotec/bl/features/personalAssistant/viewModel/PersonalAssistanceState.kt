/*
 * A sealed set of screen states for personal assistance, so a `when` over them can cover every
 * case without an else branch. Most states carry nullable response data, which observers must
 * check before use. The states with no payload are singleton objects.
 */
package com.branotec.bl.features.personalAssistant.viewModel

import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class PersonalAssistanceState {
    data class SuccessInitNewLobby(val data: LobbyPersonalinsightResponse?, val flow3: Boolean, val flow1: Boolean) : PersonalAssistanceState()
    data class GoToFlow3AfterRefresh(val data: LobbyPersonalinsightResponse?) : PersonalAssistanceState()
    data class GoToFlow1AfterRefresh(val categoriesData: CategoriesResponse?, val talviraData: LobbyPersonalinsightResponse?) : PersonalAssistanceState()
    /**
     * The exception is private, so code outside this class cannot read it, although it still takes
     * part in equals and toString.
     */
    data class Error(private val error: BranotecException?) : PersonalAssistanceState()
    /**
     * EmptyState and ClearItems are objects, so every use is the same instance and they compare by
     * identity.
     */
    object EmptyState : PersonalAssistanceState()
    object ClearItems : PersonalAssistanceState()
    data class SuccessCategories(val data: CategoriesResponse) : PersonalAssistanceState()
    data class ReloadCategories(val categoriesData: CategoriesResponse?, val talviraData: LobbyPersonalinsightResponse?) : PersonalAssistanceState()
    data class PersonalRefreshAction(val personalAssistanceSuccess: LobbyPersonalinsightResponse?, val resultCode: Int) : PersonalAssistanceState()
    data class GoToFlowAfterDeepLink(val mLobbyPersonalInsightResponse: LobbyPersonalinsightResponse?, val categoriesData: CategoriesResponse?) : PersonalAssistanceState()
    data class GoToSpecificCategoryAfterDeepLink(val budgetItem: BudgetManagementCategoryItem?, val isFlow3: Boolean) : PersonalAssistanceState()
    data class SectionAfterDeepLink(val index: Int) : PersonalAssistanceState()
    object FinancialPartnerReportScreenView : PersonalAssistanceState()
}
