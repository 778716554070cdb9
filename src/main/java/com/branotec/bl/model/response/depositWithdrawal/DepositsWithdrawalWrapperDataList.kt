/*
 * Wraps a mutable, nullable list of deposit and withdrawal items as a flow response; the list
 * defaults to null.
 */
package com.branotec.bl.model.response.depositWithdrawal

import com.branotec.bl.model.base.BaseFlowResponse

data class DepositsWithdrawalWrapperDataList (
    val depositsWrapperData: MutableList<DepositsWithdrawalWrapperDataItem>? = null) : BaseFlowResponse()
