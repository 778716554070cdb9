/*
 * Holds a channel existence code plus account details and preferences lists, both defaulting to
 * empty.
 */
package com.branotec.bl.model.request.quickGlance

import java.util.ArrayList

data class QuickGlanceStep2Body(
        var channelExistenceCode: String? = null,
        var accountPreferences: ArrayList<QuickGlanceAccountDetails> = arrayListOf(),
        val preferences: ArrayList<QuickGlancePreferences> = arrayListOf()
)
