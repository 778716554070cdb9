/*
 * Wraps a single preorder info text, which is null when not supplied.
 */
package com.branotec.bl.model.staticdata.mutual

data class CurrencyExchangeMutual(
        val preorderInfoText: String? = null
)
