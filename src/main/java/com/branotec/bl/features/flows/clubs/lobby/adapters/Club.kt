/*
 * Holds one club row's display data; every field but clubType may be null.
 */
package com.branotec.bl.features.flows.clubs.lobby.adapters

import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper

data class Club(
    val title: String?,
    val description: String?,
    val image: Int?,
    val clubType: ClubsLogicHelper.ClubType
)
