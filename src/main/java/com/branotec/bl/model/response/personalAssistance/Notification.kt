/*
 * Mutable response model for one message: bank, branch, account and party identifiers, dates,
 * codes, a reading indication, and lists of parameters and message texts.
 */
package com.branotec.bl.model.response.personalAssistance

/**
 * Every property has a default, so an instance can be built with no arguments; all are nullable
 * except responseCode, which defaults to zero.
 */
data class Notification(
    var bankNumber: String? = null,
    var formattedMessageCreateDate: String? = null,
    var messageText: String? = null,
    var messageCreateDate: String? = null,
    var informationTypeCode: String? = null,
    var branchNumber: String? = null,
    var messageSerialId: String? = null,
    var messageId: String? = null,
    var accountNumber: String? = null,
    var params: List<ParamsItem>? = null,
    var messageTexts: List<MessageTextsItem>? = null,
    var taskTypeCode: String? = null,
    var responseCode: Int = 0,
    var messageType: String? = null,
    var messageCode: String? = null,
    var partySerialId: String? = null,
    var messageReadingIndication: String? = null,
    var channelTypeCode: String? = null
)
