/*
 * Three optional strings, accessibility, legalTerms and security, each null unless supplied.
 */
package com.dravevex.network.response.base

data class Htmls(
    val accessibility: String? = null,
    val legalTerms: String? = null,
    val security: String? = null
)
