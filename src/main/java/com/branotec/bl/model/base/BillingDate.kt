/*
 * Holds a commission total, method description, display switch and commission list, all declared
 * non-null.
 */
package com.branotec.bl.model.base

import com.branotec.bl.model.response.general.Commission

data class BillingDate(
    var collectionTermCommissionTotal: String,
    var collectionTermMethodDescription: String,
    var collectionTermCommissionAmountDisplaySwitch: Int,
    var commissionList: List<Commission>
)
