/*
 * Parcelable wrapper around a mutable, nullable list of party account actions, which defaults to
 * null.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommonActionsData(
    var partyAcountActionsList: ArrayList<PartyAccountActionsData>? = null
) : Parcelable
