/*
 * An omitted current defaults to 2 and an omitted total to 3, so a default UiSteps reads as step 2
 * of 3.
 */
package com.branotec.bl.model.request.directDebit

data class UiSteps(val current: Int? = 2, val total: Int? = 3)
