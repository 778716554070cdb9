/*
 * Holds one row of a checking-account list as a single flat data class. Boolean flags mark what
 * kind of row it is, and nullable text, amount and transaction fields carry whatever that row
 * shows. As a data class, its equality, hashing and copy() cover every constructor property, so
 * changing any mutable field changes how two rows compare.
 */
package com.branotec.bl.model

import com.branotec.bl.model.response.checkingAccount.BeneficiaryDetailsData
import com.branotec.bl.model.response.checkingAccount.TransactionsItem

/**
 * The code does not make the kind flags exclusive. A row built with no arguments has isShimmer
 * true, showUpperLineInPosZero true and every other kind flag false. originalDataIndex starts at
 * -1 until set, and transactionType defaults to "REGULAR". Fields declared val, such as isLoading,
 * details and eventId, change only through copy().
 */
data class CheckingWorldRowItem(
    var isShimmer: Boolean = true,
    var isBalance: Boolean = false,
    var isTitleType: Boolean = false,
    var isInfoType: Boolean = false,
    var isTitleYearType: Boolean = false,
    var isBlueDividerType: Boolean = false,
    var isPendingTransaction: Boolean = false,
    var isWhatsExpectedTransaction: Boolean = false,
    var isRegularTransaction: Boolean = false,
    val isLoading: Boolean = false,
    var stopLoading: Boolean = false,
    var showUpperLineInPosZero: Boolean = true,
    var isLoadingBtnView: Boolean = false,
    var isEmptyState: Boolean = false,
    var isFirstCellOfType: Boolean = false,
    var transactionsItem: TransactionsItem? = null,
    var eventDate: String? = null,
    var mainTitle: String? = null,
    var subTitleProductCode: String? = null,
    var subTitlePlasticCardNumberWithoutPrefix: String? = null,
    var subTitle: String? = null,
    var mainAmountMoneySymbol: String? = null,
    var mainAmountShouldAddPlusMinusSign: Boolean? = true,
    var eventAmount: String? = null,
    var secondaryAmountMoneySymbol: String? = null,
    var secondaryAmountShouldAddNearByBalanceText: Boolean = false,
    var secondaryAmount: String? = null,
    var activityDescription: String? = null,
    var sortByProductDescription: String? = null,
    var plusMinusColors: Boolean? = null,
    var upperBlueLine : Boolean? = null,
    var isLastItemUpperBlue: Boolean? = null,
    var referenceNumber: String? = null,
    val eventActivityDescription: String? = null,
    val mainAmountIncomeExpenseCode: Int? = null,
    val details: String? = null,
    val categoryCode: String? = null,
    val eventId: String? = null,
    var waitingToApproveTransactionText: String? = null,
    var isSpecialTransactionCase: Boolean? = null,
    val dialogTitle: DialogTitleItem = DialogTitleItem(),
    val explanationTextDialog: String? = null,
    val yearTitleLine: String? = null,
    val transactionType: String? = "REGULAR",
    var originalDataIndex: Int = -1,
    val beneficiaryDetailsData: BeneficiaryDetailsData? = null,
    var eventActivityTypeCode: Int? = null,
)
