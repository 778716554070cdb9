/*
 * Holds one optional report year code, which defaults to null.
 */
package com.branotec.bl.model.response.profile

data class ReportYear(
        val code : String? = null
)
