/*
 * Carries one nullable flag, newVersionSwitch, defaulting to false, not null.
 */
package com.ralraro.response.loan

data class CoexistenceResponse(

        val newVersionSwitch: Boolean? = false

)
