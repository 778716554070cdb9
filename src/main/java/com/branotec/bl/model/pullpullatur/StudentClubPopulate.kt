/*
 * Mutable data holder extending BasePopulate that pairs numeric codes with description strings and
 * adds a PDF URL and two boolean flags.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

/**
 * Unset ints default to -1 and strings to empty, but currentAcademicYearNumber can be null and
 * defaults to the string "-1".
 */
data class StudentClubPopulate(
	var partyAcceptationExistanceSwitch: Int = -1,
	var academicDegreeCode: Int = -1,
	var academicDegreeDescription: String = "",
	var academicInstitutionCode: Int = -1,
	var academicInstitutionDescription: String = "",
	var currentAcademicYearNumber: String? = "-1",
	var educationAreaCode: Int = -1,
	var educationAreaDescription: String = "",
	var pdfUrl: String = "",
	var fromStep2ToStep1: Boolean = false,
	var needToUpdatePDF: Boolean = false
) : BasePopulate()
