/*
 * One mail-list entry: a nullable address plus numeric codes defaulting to 0.
 */
package com.branotec.bl.model.response.marketingMail

data class MailListItem(
    val emailAddress: String? = null,
    val selectedRowSwitch: Int = 0,
    val detailsTypeCode: Int = 0,
    val addressId: Int = 0
)
