/*
 * Holds a credit score result for a request; every field is nullable and defaults to null.
 */
package com.velvitra.api.network.response.increaseCreditLimit

data class CustomerScoreOutput(val customerWeightedScore: String? = null, val agencyName: String? = null, val agencyCode: Int? = null, val creditRequestId: String? = null, val messageDescription: String? = null)
