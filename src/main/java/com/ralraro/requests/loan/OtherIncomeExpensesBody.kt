/*
 * Holds fixed expenses and other income for each of the last three months.
 */
package com.ralraro.requests.loan

/**
 * Every amount is an immutable string that defaults to "0", so a call with no arguments gives all
 * zeros.
 */
class OtherIncomeExpensesBody (
    val fixedExpenseLastMonth: String = "0",
    val fixedExpenseThreeMonthAgo: String = "0",
    val fixedExpenseTwoMonthAgo: String = "0",
    val otherIncomeLastMonth: String = "0",
    val otherIncomeThreeMonthAgo: String = "0",
    val otherIncomeTwoMonthAgo: String = "0"
)
