/*
 * Mutable request model holding one category's budget settings, all optional so callers set only
 * the fields they need.
 */
package com.branotec.bl.model.request.personalAssistance

/**
 * Every property defaults to null except budgetUserInput, which starts as the string "1" unless
 * overridden.
 */
data class CategoryData(
    var budgeted: Boolean? = null,
    var budgetActivation: Boolean? = null,
    var budgetLevel: String? = null,
    var budgetCycle: String? = null,
    var budgetType: String? = null,
    var budgetKey: String? = null,
    var budgetNickName: String? = null,
    var budgetAmount: Float? = null,
    var budgetUserInput: String? = "1",
    var budgetInitiationMode: String? = null,
    var budgetAvgMonthlySpending: Float? = null,
    var budgetRecommendedAmount: Float? = null
)
