/*
 * Pairs a client type id with its ClientTypeData list; both default to null.
 */
package com.branotec.bl.model.staticdata.mutual

import java.util.ArrayList

data class PartnerFinancialSolutions(
    val clientTypeId: String? = null,

    val clientTypeData: ArrayList<ClientTypeData>? = null,
)
