/*
 * Lists the two success results the repository publishes: a join confirmation and the fetched
 * agreement PDF response.
 */
package com.branotec.bl.features.flows.clubs.marriage.repository

import com.branotec.bl.model.response.general.GeneralPdfResponse

sealed class MarriageClubState {
    object JoinClubSuccess : MarriageClubState()
    data class PDFUrlSuccess(val pdfResponse: GeneralPdfResponse) : MarriageClubState()
}
