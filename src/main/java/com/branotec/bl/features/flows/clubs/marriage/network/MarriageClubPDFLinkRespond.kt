/*
 * Response body of the agreement link request, where pdfUrl defaults to null.
 */
package com.branotec.bl.features.flows.clubs.marriage.network

data class MarriageClubPDFLinkRespond(

	val pdfUrl: String? = null
)
