/*
 * Mutable holder of seven string properties, each starting as an empty string rather than null.
 */
package com.branotec.bl.model.request.signingForms

/**
 * A plain class, not a data class, so equals compares identity rather than contents.
 */
class Channel {
    var blockServiceForAccountSwitch: String = ""
    var detailsTypeCode: String = ""
    var emailAddress: String = ""
    var phoneNumberPrefix: String = ""
    var phoneNumber: String = ""
    var phoneType: String = ""
    var serviceChannelCode: String = ""
}
