/*
 * Holds a student's institution, education area and degree, each as a code plus description, along
 * with the current academic year as text and an optional list of messages that may contain null
 * entries; every field defaults to null.
 */
package com.branotec.bl.model.response.clubs.student

data class StudentClubSecondServiceRespond(
    var academicInstitutionCode: String? = null,
    var educationAreaCode: String? = null,
    var academicDegreeCode: String? = null,
    var currentAcademicYearNumber: String? = null,
    var messages: ArrayList<StudentClubSecondServiceRespondMessages?>? = null,
    var academicInstitutionDescription: String? = null,
    var educationAreaDescription: String? = null,
    var academicDegreeDescription: String? = null
)
