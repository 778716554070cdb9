/*
 * Carries the flow response holding display switches and codes as nullable strings, plus the list
 * of registered accounts.
 */
package com.branotec.bl.model.response.quickGlance

import com.branotec.bl.model.base.BaseFlowResponse

data class QuickGlanceStep1RegisteredAccountsResponse(
    val chanelExistenceSwitch: String? = null,
    val deviceExistenceSwitch: String? = null,
    val currentBalanceDisplayMethodCode: String? = null,
    val expectedExpenseDisplayMethodCode: String? = null,
    val nextDebitsDisplaySwitch: String? = null,
    val immediateCreditDisplaySwitch: String? = null,
    val accountsData: List<AccountsData>? = null
     ) : BaseFlowResponse() {

    /**
     * True only when the accounts list is present and holds at least one entry.
     */
    fun isDataValid() : Boolean = !accountsData.isNullOrEmpty()
}
