/*
 * Parcelable holder pairing an optional context string with an optional list of messages.
 */
package com.branotec.bl.model.response.general

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContextsItem(
        val msgs: List<MsgsItem>? = null,
        val context: String? = null
) : Parcelable
