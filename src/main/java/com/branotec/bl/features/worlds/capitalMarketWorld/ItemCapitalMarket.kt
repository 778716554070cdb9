/*
 * Immutable holder for one capital market row; every field defaults to false or null, so callers
 * pass only the values they have.
 */
package com.branotec.bl.features.worlds.capitalMarketWorld

/**
 * Private isTitle and title can be set only through the constructor or copy, yet still count in
 * equals.
 */
data class ItemCapitalMarket(
    val isShimmer: Boolean = false,
    private val isTitle: Boolean = false,
    private val title: String? = null,
    val securityName: String? = null,
    val lastRate: String? = null,
    val dailyPercent: String? = null,
    val quantity: String? = null,
    val eventValueAmount: String? = null,
    val securityValueTitle: String? = null,
    val securityValueAmount: String? = null,
    val securityPortfolio: String? = null,
    val securityPortfolioPercent: String? = null,
    val currency: String? = null,
)
