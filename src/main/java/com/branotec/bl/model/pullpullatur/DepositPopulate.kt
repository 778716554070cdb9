/*
 * Gathers deposit and withdrawal values into one mutable data holder built on BasePopulate: the
 * selected item, amounts, dates, request bodies, the step-1 response and display texts.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.depositWithdrawal.DepositAdditionBody
import com.branotec.bl.model.request.peri.PeriWithdrawalBodyStep2
import com.branotec.bl.model.response.depositWithdrawal.DepositAdditionStep1Response
import com.branotec.bl.model.response.depositWithdrawal.DepositDataItem
import com.branotec.utils.base.BasePopulate

/**
 * depositDataItem, periWithdrawalBodyStep2 and depositAdditionBody start as fresh empty objects,
 * so callers can set their members without a null check. The two body fields are also
 * non-nullable. Each new instance builds its own defaults, but copy() shares these objects with
 * the original.
 */
data class DepositPopulate(
    var depositDataItem: DepositDataItem? = DepositDataItem(),
    var withdrawalAmount: String? = null,
    var withdrawalDate: String? = null,
    var headerAmount: String? = null,
    var periWithdrawalBodyStep2: PeriWithdrawalBodyStep2 = PeriWithdrawalBodyStep2(),
    var depositAdditionBody: DepositAdditionBody = DepositAdditionBody(),
    var commissionTitle: String? = null,
    var slot1: String? = null,
    var slot2: String? = null,
    var slot3: String? = null,
    var block203: Boolean = false,
    var step2AmountError: String? = null,
    var accountTotalBalance: String? = null,
    var depositNickname: String? = null,
    var step1Response: DepositAdditionStep1Response? = null
) : BasePopulate()
