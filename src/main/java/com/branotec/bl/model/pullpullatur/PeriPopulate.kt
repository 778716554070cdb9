/*
 * Holds mutable state for withdrawal and deposit flows, extending BasePopulate: amounts and dates
 * as strings, request bodies for the second withdrawal step and the deposit, and the first-step
 * withdrawal response.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.peri.PeriDepositBody
import com.branotec.bl.model.request.peri.PeriWithdrawalBodyStep2
import com.branotec.bl.model.response.peri.PeriDataItem
import com.branotec.bl.model.response.peri.PeriWithdrawalStep1Response
import com.branotec.utils.base.BasePopulate

/**
 * As a data class, equals, hashCode and copy cover every constructor property; both request bodies
 * start as fresh instances, and periDataItem starts non-null but may later be set to null.
 */
data class PeriPopulate(
    var periDataItem: PeriDataItem? = PeriDataItem(),
    var withdrawalAmount: String? = null,
    var withdrawalDate: String? = null,
    var depositAmount: String? = null,
    var depositDate: String? = null,
    var headerAmount: String? = null,
    var periWithdrawalBodyStep2: PeriWithdrawalBodyStep2 = PeriWithdrawalBodyStep2(),
    var periDepositBody: PeriDepositBody = PeriDepositBody(),
    var commissionTitle:String?=null,
    var slot1:String?=null,
    var slot2:String?=null,
    var slot3:String?=null,
    var amountEntrySwitch:String?= null,
    var step2AmountError:String?=null,
    var isPeriNewDeposit:Boolean=false,
    var accountTotalBalance:String?=null,
    var periWithdrawalStep1Response: PeriWithdrawalStep1Response? = null,
    var periNickname:String?=null,
) : BasePopulate()
