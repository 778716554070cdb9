/*
 * Pairs one question with its answer; either may be absent.
 */
package com.dravevex.network.response.base

data class Questions (
        val question: String? = null,
        val answer: String? = null
)
