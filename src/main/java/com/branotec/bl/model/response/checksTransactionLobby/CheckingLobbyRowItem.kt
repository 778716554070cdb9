/*
 * Holds the state of one row in a checks and transactions lobby list. Boolean flags mark the row's
 * kind, nullable item fields carry the source records, and the remaining fields hold dates,
 * titles, amounts and codes.
 */
package com.branotec.bl.model.response.checksTransactionLobby

import com.branotec.bl.model.DialogTitleItem
import com.branotec.bl.model.response.checkingAccount.BeneficiaryDetailsData
import com.branotec.bl.model.response.checkingAccount.TransactionsItem

/**
 * A row built with no arguments has isShimmer true and every nullable item null, and
 * originalDataIndex stays -1 until assigned. Equality, hashCode and copy cover all constructor
 * properties, including the var ones, so mutating a row changes how it compares.
 */
data class CheckingLobbyRowItem (

    var isShimmer: Boolean = true,
    var isTitleYearType: Boolean = false,
    var isTextTitleInfo: Boolean = false,
    var isFirstCellOfType: Boolean = false,
    var transactionsItem: TransactionsItem? = null,
    var returnedChequesItem: ReturnedChequesItem? = null,
    var chequesPerDateListItem: ChequesPerDateListItem? = null,

    var eventDate: String? = null,
    var mainTitle: String? = null,
    var subTitle: String? = null,
    var mainAmountShouldAddPlusMinusSign:Boolean? = true,
    var eventAmount: String? = null,
    var referenceNumber: String? = null,
    val eventActivityDescription: String? = null,
    val mainAmountIncomeExpenseCode: Int? = null,
    val eventId: String? = null,
    var isSpecialTransactionCase: Boolean? = null,
    val dialogTitle: DialogTitleItem = DialogTitleItem(),
    val explanationTextDialog: String? = null,
    val yearTitleLine: String? = null,
    val transactionType: String? = "REGULAR",
    var originalDataIndex: Int = -1,
    val beneficiaryDetailsData: BeneficiaryDetailsData? = null,
    var eventActivityTypeCode: Int? = null
)
