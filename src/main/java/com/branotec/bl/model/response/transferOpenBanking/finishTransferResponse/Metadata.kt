/*
 * Groups an Attributes object and a Links object, either of which may be null.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class Metadata(

	val attributes: Attributes? = null,

	val links: Links? = null
)
