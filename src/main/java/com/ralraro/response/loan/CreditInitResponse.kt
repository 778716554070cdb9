/*
 * Holds a mutable owners list, whose items may each be null, and a map of nullable titles.
 */
package com.ralraro.response.loan

data class CreditInitResponse(

	var owners: List<OwnersItem?>? = null,
	var titlesMap: Map<String,String?>? = null

)
