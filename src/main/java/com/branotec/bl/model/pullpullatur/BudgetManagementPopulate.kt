/*
 * Holds mutable state on top of BasePopulate: a card, category data and several flags, all with
 * defaults, so an empty instance can be built and filled later.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.BudgetManagementCategoryItem
import com.branotec.bl.model.request.personalAssistance.CategoryData
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.utils.base.BasePopulate

/**
 * Being a data class, it compares and copies by all nine properties. budgetInitiationMode starts
 * as "3", and isBudgeted and budgetActivation are nullable but start as false.
 */
data class BudgetManagementPopulate(
    var plasticCard: PlasticCard? = null,
    var isBudgeted: Boolean? = false,
    var budgetActivation: Boolean? = false,
    var budgetCategoryItem: BudgetManagementCategoryItem? = null,
    var categoryRequestSetting: CategoryData? = null,
    var shouldDelete: Boolean = false,
    var budgetInitiationMode: String? = "3",
    var isFromMain: Boolean = false,
    var isFromFinancialPartner : Boolean = false
) : BasePopulate()
