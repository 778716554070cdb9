/*
 * Groups the optional process data, withdrawal request details, disclosure data and activity type
 * code of one cash-withdrawal draft, all defaulting to null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

import com.branotec.bl.model.response.general.ProcessData

data class CashWithdrawalRequestDetailsDraftWrapper(
    val processData: ProcessData? = null,
    val cashWithdrawalRequestDetails: CashWithdrawalRequestDetails? = null,
    val fullDisclosureData: FullDisclosureData? = null,
    val activityTypeCode: Int? = null
)
