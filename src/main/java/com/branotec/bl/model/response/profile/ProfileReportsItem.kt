/*
 * Pairs a report year with its report list as a flow response.
 */
package com.branotec.bl.model.response.profile

import com.branotec.bl.model.base.BaseFlowResponse

data class ProfileReportsItem(
    val reportYear: ReportYear? = null,
    val reportsList: ArrayList<Reports>? = null
) : BaseFlowResponse()
