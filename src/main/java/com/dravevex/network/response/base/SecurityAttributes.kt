/*
 * Holds an optional secure URL and security provider, both defaulting to null.
 */
package com.dravevex.network.response.base

data class SecurityAttributes (
        val secureURL: String? = null,
        val securityProvider: String? = null
)
