/*
 * Quick-glance preference codes as nullable integers, each null unless supplied.
 */
package com.branotec.bl.model.request.quickGlance

data class QuickGlancePreferences(
    val actionCode: Int? = null,
    val valueDisplaySwitch: Int? = null,
    val partyPreferenceTypeCode: Int? = null
)
