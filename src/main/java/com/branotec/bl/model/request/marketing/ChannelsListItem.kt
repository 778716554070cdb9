/*
 * Describes one contact channel: numeric codes with optional phone and email text.
 */
package com.branotec.bl.model.request.marketing

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class ChannelsListItem(
        var blockServiceForAccountSwitch: Int = 0,
        var serviceChannelCode: Int = 0,
        var detailsTypeCode: Int = 0,
        var phoneType: Int = 0,
        var phoneNumberPrefix: String? = null,
        var phoneNumber: String? = null,
        var emailAddress: String? = null,
        var formattedPhoneNumber: String? = null,
)
