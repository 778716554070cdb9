/*
 * Pairs one parameter name with its value, both optional and mutable.
 */
package com.branotec.bl.model.response.personalAssistance

data class ParamsItem(
	var parameterName: String? = null,
	var parameterValue: String? = null
)
