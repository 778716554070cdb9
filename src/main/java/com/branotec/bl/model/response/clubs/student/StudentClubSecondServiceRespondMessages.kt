/*
 * Holds one message's code and its description, both nullable and null by default.
 */
package com.branotec.bl.model.response.clubs.student

data class StudentClubSecondServiceRespondMessages(
    var messageDescription: String? = null,
    var messageCode: String? = null
)
