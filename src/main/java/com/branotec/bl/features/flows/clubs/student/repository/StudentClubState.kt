/*
 * Sealed set of outcomes that StudentClubRepository pushes into its one LiveData. Success variants
 * carry the parsed reply, while the error objects and StudentClubThirdServiceSuccess carry
 * nothing. Because the class is sealed, a when over it can cover every case without an else
 * branch.
 */
package com.branotec.bl.features.flows.clubs.student.repository

import com.branotec.bl.model.response.clubs.student.StudentClubInfoRespond
import com.branotec.bl.model.response.clubs.student.StudentClubSecondServiceRespond
import com.branotec.bl.model.response.general.GeneralPdfResponse

sealed class StudentClubState {

    data class StudentClubFirstServiceSuccess(val studentClubInfoRespond: StudentClubInfoRespond) : StudentClubState()
    data class StudentClubPdfSuccess(val pdfResponse: GeneralPdfResponse) : StudentClubState()
    object StudentClubPdfError : StudentClubState()

	object StudentClubFirstServiceError : StudentClubState()
    data class StudentClubSecondServiceSuccess(val respond: StudentClubSecondServiceRespond): StudentClubState()
	object StudentClubSecondServiceError :StudentClubState()
    object StudentClubThirdServiceSuccess: StudentClubState()
}
