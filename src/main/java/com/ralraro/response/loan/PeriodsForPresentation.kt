/*
 * Holds a mutable, nullable list of Period entries that starts as a fresh empty list rather than
 * null.
 */
package com.ralraro.response.loan

import java.util.ArrayList

data class PeriodsForPresentation(
    var branotecRuleEngineNativLobiKviatMutzarimPresentation: ArrayList<Period>? = ArrayList()
)
