/*
 * Carries mutable deposit and withdrawal state, including the step-two request body and its amount
 * error text.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.depositWithdrawal.DepositWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.utils.base.BasePopulate

/**
 * Each construction builds fresh default objects, but copy() still shares them shallowly.
 */
data class DepositWithdrawalPopulate(
    var depositDataItem: DepositDataItem? = DepositDataItem(),
    var withdrawalAmount: String? = null,
    var depositWithdrawalBodyStep2: DepositWithdrawalBodyStep2 = DepositWithdrawalBodyStep2(),
    var step2AmountError: String? = null,
) : BasePopulate()
