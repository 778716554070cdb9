/*
 * Holds four required, non-null text fields describing one popup entry.
 */
package com.dravevex.network.response.base

data class PopupInformationItem(
        val codeItem: String,
        val nameItem: String,
        val wordButton: String,
        val titleName: String
)
