/*
 * Gson maps the hyphenated JSON keys through SerializedName; every field is nullable and defaults
 * to null, so absent keys simply stay null.
 */
package com.branotec.bl.model.Acoustic

import com.google.gson.annotations.SerializedName

data class AcousticNotificationObject(
    @SerializedName("notification-action")
    val notificationAction: NotificationAction? = null,
    @SerializedName("message-processors")
    val messageProcessors: MessageProcessors? = null,
    val highPriority: Boolean? = null,
    val subject: String? = null,
    val sensitive: Boolean? = null,
    val message: String? = null,
    val expandable: Expandable? = null
)
