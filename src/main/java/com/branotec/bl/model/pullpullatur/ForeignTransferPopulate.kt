/*
 * Holds the mutable state of a foreign transfer flow in one object: two request bodies that are
 * built up, two optional responses, a step counter, the entered beneficiary and account details,
 * date limits, explanation texts and an optional bank list. Every property is a var with a
 * default, so callers fill it in step by step and read it back later.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody1
import com.branotec.bl.model.request.transfers.ForeignTransfersRequestBody5
import com.branotec.bl.model.response.foreignTransfers.Commission
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferBackResponse
import com.branotec.bl.model.response.foreignTransfers.ForeignTransfersTo1rdResponse
import com.branotec.bl.model.withdrawMoneyNoCard.BeneficiaryHistoryItem
import com.branotec.utils.base.BasePopulate
import java.math.BigDecimal

/**
 * Because every constructor parameter has a default, the class can be built with no arguments. The
 * data class's equals, hashCode and copy use all these properties. copy is shallow, so copies
 * share the same lists and request bodies. Since the properties can change, the hash changes with
 * them.
 */
data class ForeignTransferPopulate(
    var transfersRequestBody1: ForeignTransfersRequestBody1 = ForeignTransfersRequestBody1(),
    var transfersRequestBody5: ForeignTransfersRequestBody5 = ForeignTransfersRequestBody5(),
    var foreignTransfersTo1RdResponse: ForeignTransfersTo1rdResponse? = null,
    var foreignTransferBackResponse: ForeignTransferBackResponse? = null,
    var transfersStep1Counter: Int = 0,
    var fullName: String? = null,
    var bankNumber: String = "12",
    var amount: BigDecimal = BigDecimal(0),
    var payingBankNumber: Int? = null,
    var branchName: String? = null,
    var slot1: String? = null,
    var slot2: String? = null,
    var slot3: String? = null,
    var callForBackService: Boolean = false,
    var commissionSelectedCode: Commission? = null,
    var branchNumber: String? = null,
    var creditedBranchNumber: String? = null,
    var accountNumber: String? = null,
    var creditedAccountNumber: String? = null,
    var beneficiaryHistoryList: ArrayList<BeneficiaryHistoryItem>? = null,
    var withdrawalBalance: String? = null,
    var deliveryDate: String? = null,
    var retrievalMinDate: String? = null,
    var retrievalMaxDate: String? = null,
    var futureTransferDate: String? = null,
    var amountExplanation: ArrayList<String> = arrayListOf(),
    var businessAmountRemark: ArrayList<String> = arrayListOf(),
    var commandButtonText: String? = null,
    var dateExplanation: String = "",
    var messageDescription: String? = "",
    var foreignBankExplanation: String? = null,
    var localBankExplanation: String? = null,
    var banksList: ArrayList<BanksResponse>? = null,
    var businessChannelSwitch: String? = null,
    var debitCurrencyCode: Int = 1
) : BasePopulate()
