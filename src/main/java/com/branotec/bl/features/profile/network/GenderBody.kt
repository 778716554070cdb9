/*
 * Request body that carries the gender value sent by updateGender.
 */
package com.branotec.bl.features.profile.network

data class GenderBody(var valueDisplaySwitch: String? = null)
