/*
 * Holds two tips as title and content pairs, all integers rather than text.
 */
package com.branotec.bl.model.staticdata.mutual

/**
 * Each of the four values is nullable and defaults to null when absent.
 */
data class BudgetManagmentLobbyTips(val firstTipTitle: Int? = null,
                                    val firstTipContent: Int? = null,
                                    val secondTipTitle: Int? = null,
                                    val secondTipContent: Int? = null)
