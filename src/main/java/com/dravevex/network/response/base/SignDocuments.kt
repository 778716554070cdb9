/*
 * Groups optional title, subtitle, switch and accept texts with a nested InfoDocs.
 */
package com.dravevex.network.response.base

data class SignDocuments (
        val title: String? = null,
        val subTitle: String? = null,
        val switchText: String? = null,
        val acceptText: String? = null,
        val infoDocs: InfoDocs? = null
)
