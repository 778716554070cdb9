package com.branotec.bl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the general transaction lists (what's new, forex world, account transactions). The
 * is*Type flags pick the row's view type; the other fields are those the row kind shows, and the
 * rest stay null. Parcelize writes every constructor property.
 */
@Parcelize
data class GeneralRowItem(
        var isShimmer: Boolean = false,
        var isLoading: Boolean = false,
        var isPlaceHolder: Boolean = false,

        // view types of the transaction adapters
        var isTitleType: Boolean = false,
        var isTitleYearType: Boolean = false,
        var isBlueDividerType: Boolean = false,
        var isInfoType: Boolean = false,
        var isButtonType: Boolean = false,
        var isEmptyState: Boolean = false,
        var isLastTransactionsToggleView: Boolean = false,
        var isDataWithBalances: Boolean = false,
        var isAwaitingTransaction: Boolean = false,
        var isPendingTransaction: Boolean = false,
        var isRegularTransaction: Boolean = false,
        var isWhatsExpectedTransaction: Boolean = false,
        var isFirstOfType: Boolean = false,
        var hideBottomLine: Boolean = false,
        // A toggle row takes taps from the start; a tap clears it until the reload that it starts sets it again.
        var isEnableToggle: Boolean = true,
        var stopLoading: Boolean = false,
        var showUpperLineInPosZero: Boolean = true,
        var originalDataIndex: Int = -1,

        // the shown transaction
        var mainTitle: String? = null,
        var subTitle: String? = null,
        var subTitlePlasticCardNumberWithoutPrefix: String? = null,
        var eventDate: String? = null,
        var eventAmount: String? = null,
        var mainAmountMoneySymbol: String? = null,
        var mainAmountIncomeExpenseCode: Int? = null,
        var mainAmountShouldAddPlusMinusSign: Boolean? = null,
        var secondaryAmount: String? = null,
        var secondaryAmountMoneySymbol: String? = null,
        var secondaryAmountShouldAddNearByBalanceText: Boolean = false,
        var incomeExpenseCode: Int? = null,
        var isSpecialTransactionCase: Boolean? = null,
        var isLastItemUpperBlue: Boolean? = null,
        var isBalance: Boolean = false,
        var isForeignLimit: Boolean = false,
        var transactionType: String? = null,
        var waitingToApproveTransactionText: String? = null,
        var explanationTextDialog: String? = null,
        var yearTitleLine: String? = null,
        var dialogTitle: DialogTitleItem? = null,
        var toggleItem: ToggleItem? = null,
        var activityDescription: String? = null,
        var eventActivityDescription: String? = null,
        var eventActivityTypeCode: Int? = null,
        var categoryCode: String? = null,
        var originalEventNumber: String? = null,
        var productCode: String? = null,
        var referenceNumber: String? = null,
        var sortByProductDescription: String? = null,
        var dataOriginCode: Int? = null,
        var textCode: String? = null,

        // what's-new rows built from the services (WhatsNewCreationHelper, WhatsNewModel)
        var showUpperLine: Boolean = true,
        var showLowerLine: Boolean = false,
        var showYearTitle: Boolean = false,
        var yearTitleText: String? = null,
        var showTransaction: Boolean = false,
        var showCardWithButtonPendingActivity: Boolean = false,
        var rowData: String? = null,
        var rowLabel: String? = null,
        var rowTitle: Int? = null,
        var rowValue: String? = null,
        var rowFrom: String? = null,
        var rowWorkerNumber: String? = null,
        var transactionTitle: String? = null,
        var transactionSubTitle: String? = null,
        var transactionLabel1: String? = null,
        var transctionValue: String? = null,
        var transctionNumber: String? = null,
        var isWhatNewPending: Boolean = false,
        var isPendingActivity: Boolean = false,
        var isClockPending: Boolean = false,
        var eventNumber: String? = null,
        var eventType: String? = null,
        var nisEventNumber: String? = null,
        var incomeExpenseCategoryCode: String? = null,
        var eventSerialNumber: String? = null,
        var originalEventExecutingDate: String? = null,
        var eventId: String? = null,
        var eventCreationDate: String? = null,
        var details: String? = null,
        var eventActivityType: String? = null,
        var eventActivityTypeData: Int? = null,
        var eventDescription: String? = null,
        var transactionEventNumber: Int? = null,
        var title: String? = null,
        var textmsg: String? = null,
        var loadingState: Boolean = false,
        var additionalInfo: String? = null,
        var transactionTypeHeader: Boolean = false,
        var transactionTypeToggle: Boolean = false,
        var transactionTypeExpandable: Boolean = false,
        var toggleOnOff: ToggleItem? = null,
        var lastItem: Boolean = false,
        var dialogTitleItem: DialogTitleItem? = null,

        // account transaction rows (AccountTransactionVM)
        var isUperBlueTitle: Boolean = false,
        var isUperBlueSharedLine: Boolean = false,
        var isTransactionsYearsList: Boolean = false,
        var yearTitle: String? = null,
        var firstDate: String? = null,
        var secondDate: String? = null,
        var hasForeignTransfers: Boolean = false,
        var isGroupedRow: Boolean = false,
        var firstDescription: String? = null,
        var secondDescription: String? = null,
        var firstCurrency: String? = null,
        var secondCurrency: String? = null,
        var firstAmount: String? = null,
        var secondAmount: String? = null,
        var firstAmountIsForex: Boolean = false,
        var secondAmountIsForex: Boolean = false,
        var upperBlueLine: Boolean = false,
        var lastItemUpperBlue: Boolean = false,
        var transactionActivityTypeCode: Int? = null,
        var description: String? = null,
        var isTaxOperation: Boolean = false,
        var rowNumber: Int? = null,

        // forex world rows (ForexWorldVM, ForexWorldFragment)
        var isWorldBalancesBlockItem: Boolean = false,
        var currencyDescription: String? = null,
        var currencyShortDescription: String? = null,
        var balanceTitle: String? = null,
        var balanceAmount: String? = null,
        var balanceAmountCurrencyCode: String? = null,
        var balanceAmountCurrencySymbol: String? = null,
        var isBalanceAmountCurrencySymbolAtTheBeginning: Boolean = false,
        var currencySwiftCode: Int? = null,
        var convertAmount: String? = null,
        var convertAmountCurrencyCode: String? = null,
        var isConvertAmountCurrencySymbolAtTheBeginning: Boolean = false,
        var rightArrowVisibility: Boolean = false,
        var type: Int? = null,
        var currencyCode: Int? = null,
        var detailedAccountTypeCode: Int? = null,
        var isTransactionTitle: Boolean = false,
        var isTransactionExecutingDate: Boolean = false,
        var transactionExecutionDate: String? = null,
        var isTransactionView: Boolean = false,
        var shouldBeColoredSourceForReports: Boolean = false,
        var source: String? = null,
        var sourceForReports: String? = null,
        var date: String? = null,
        var currentBalance: String? = null,
        var positionInList: Int? = null,
        var lastGroupRow: Boolean = false,
        var isTransactionTotal: Boolean = false,
        var showTransactionBalance: Boolean = false,
        var isTransactionGroupDivider: Boolean = false
) : Parcelable {
    /**
     * WhatsNewCreationHelper and WhatsNewModel build the what's-new rows under the services' names
     * (rowData, rowValue, transctionValue, transactionTypeHeader...), while the what's-new adapter and
     * its holders read the names above: each is taken onto the name that is read.
     */
    init {
        eventDate = eventDate ?: rowData
        mainTitle = mainTitle ?: rowValue ?: textmsg
        eventAmount = eventAmount ?: transctionValue
        mainAmountIncomeExpenseCode = mainAmountIncomeExpenseCode ?: rowTitle
        subTitlePlasticCardNumberWithoutPrefix = subTitlePlasticCardNumberWithoutPrefix ?: rowWorkerNumber
        referenceNumber = referenceNumber ?: transctionNumber
        eventActivityTypeCode = eventActivityTypeCode ?: eventActivityTypeData
        eventActivityDescription = eventActivityDescription ?: rowLabel
        productCode = productCode ?: rowFrom
        sortByProductDescription = sortByProductDescription ?: transactionTitle
        categoryCode = categoryCode ?: incomeExpenseCategoryCode
        originalEventNumber = originalEventNumber ?: eventNumber
        isRegularTransaction = isRegularTransaction || isWhatNewPending
        isWhatsExpectedTransaction = isWhatsExpectedTransaction || isClockPending
        isTitleYearType = isTitleYearType || showYearTitle
        yearTitleLine = yearTitleLine ?: yearTitleText
        isTitleType = isTitleType || transactionTypeHeader
        isLastTransactionsToggleView = isLastTransactionsToggleView || transactionTypeToggle
        toggleItem = toggleItem ?: toggleOnOff
        isButtonType = isButtonType || transactionTypeExpandable
        dialogTitle = dialogTitle ?: dialogTitleItem
        explanationTextDialog = explanationTextDialog ?: additionalInfo
        isLoading = isLoading || loadingState
    }
}
