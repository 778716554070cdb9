package com.dravevex.network.response.base

/**
 *  Menual Doc
 */
data class Doc(
        val title: String? = null,
        val url: String? = null
)
