/*
 * Holds the mutable state of a transfer flow in one Kotlin data class: two step-3 request bodies,
 * one of them for transfers between accounts, plus bank, branch and account details, beneficiary
 * history, a list of transfers with a selected one, date bounds and explanatory texts. A boolean
 * flag marks a between-accounts transfer.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.request.transfers.TransfersBodyStep3
import com.branotec.bl.model.request.transfers.TransfersBodyStep3BetweenAccounts
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.withdrawMoneyNoCard.BeneficiaryHistoryItem
import com.branotec.utils.base.BasePopulate
import java.util.ArrayList

/**
 * Both request bodies and both explanation lists start as fresh non-null instances,
 * dateExplanation and messageDescription start as empty strings, and the other fields start as
 * null or false. Because this is a data class, copy() is shallow, so a copy shares the same lists
 * and body objects. Equality and hashCode cover every constructor property.
 */
data class TransfersPopulate(
    var transfersBodyStep3: TransfersBodyStep3 = TransfersBodyStep3(),
    var transfersBodyStep3BetweenAccounts: TransfersBodyStep3BetweenAccounts = TransfersBodyStep3BetweenAccounts(),
    var fullName: String? = null,
    var bankNumber: String? = null,
    var payingAccountName: String? = null,
    var payingBankNumber: Int? = null,
    var bankName: String? = null,
    var branchName: String? = null,
    var branchNumber: String? = null,
    var creditedBranchNumber: String? = null,
    var accountNumber: String? = null,
    var creditedAccountNumber: String? = null,
    var beneficiaryHistoryList: ArrayList<BeneficiaryHistoryItem>? = null,
	var slot1: String? = null,
	var slot2: String? = null,
	var transfersData: ArrayList<Transfer>? = null,
	var selectedData: Transfer? = null,
	var withdrawalBalance: String? = null,
	var deliveryDate: String? = null,
	var retrievalMinDate: String? = null,
	var retrievalMaxDate: String? = null,
    var futureTransferDate: String? = null,
    var amountExplanation: ArrayList<String> = ArrayList(),
    var businessAmountRemark: ArrayList<String> =ArrayList(),
    var commandButtonText: String? = null,
    var dateExplanation: String = "",
    var messageDescription: String?="",
    var foreignBankExplanation: String? = null,
    var localBankExplanation: String? = null,
    var banksList: ArrayList<BanksResponse>? = null,
    var businessChannelSwitch: String? = null,
    var betweenTransfer: Boolean = false
) : BasePopulate()
