/*
 * Holds a student club request body; all fields except the fixed switch are reassignable and start
 * at -1, or "-1" for the year.
 */
package com.branotec.bl.model.request.clubs

data class StudentClubSecondServiceRequestBody(
        val partyAcceptationExistanceSwitch : Int = 1,
        var academicDegreeCode : Int? = -1,
        var academicInstitutionCode : Int = -1,
        var currentAcademicYearNumber : String? = "-1",
        var educationAreaCode : Int = -1
        )
