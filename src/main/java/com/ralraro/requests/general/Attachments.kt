/*
 * Holds a single optional attachment count, which may be null.
 */
package com.ralraro.requests.general

data class Attachments(val attachmentsQuantity: Int?)
