/*
 * Builds the request body for the student club second and third PUT calls from a
 * StudentClubPopulate, passing a fixed 1 and then four of its fields in order.
 */
package com.branotec.bl.features.flows.clubs.student.helpers

import com.branotec.bl.model.pullpullatur.StudentClubPopulate
import com.branotec.bl.model.request.clubs.StudentClubSecondServiceRequestBody

object StudentClubRequestConvertor {


	fun getSecondServiceBody(studentClubPopulate: StudentClubPopulate): StudentClubSecondServiceRequestBody = run {
		StudentClubSecondServiceRequestBody(1,
			studentClubPopulate.academicDegreeCode,
			studentClubPopulate.academicInstitutionCode,
			studentClubPopulate.currentAcademicYearNumber,
			studentClubPopulate.educationAreaCode)
	}
}
