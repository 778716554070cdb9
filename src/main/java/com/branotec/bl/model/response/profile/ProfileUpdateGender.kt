/*
 * Carries a gender update's outcome; status is false unless set.
 */
package com.branotec.bl.model.response.profile

data class ProfileUpdateGender(val status: Boolean = false)
