/*
 * Holds a success count and a sum as mutable, nullable strings.
 */
package com.branotec.bl.model.response.scanChecks

data class TotalSucceedChecksData(
	var successChecksCount: String? = null,
	var successChecksSum: String? = null
)
