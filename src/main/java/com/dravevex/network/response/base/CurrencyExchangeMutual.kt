/*
 * Response model holding optional preorder info text, null when absent.
 */
package com.dravevex.network.response.base

data class CurrencyExchangeMutual(
        val preorderInfoText: String? = null
        )
