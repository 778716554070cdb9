/*
 * Fetches foreign-currency balances and capital-market details through ForexWorldNetworkManager
 * and emits each outcome as a ForexWorldState on mPublisher, which the screen observes. It also
 * turns balance and transaction response lists into GeneralRowItem rows for display. Each request
 * runs on the io scheduler, its result is observed on the Android main thread, and its disposable
 * goes into mCompositeDisposable. The shared WorldRefreshManager.shouldRefreshForexWorld flag is
 * set after failures and after a date-range load. A later refreshWorld call clears the flag, emits
 * a shimmer state and calls load again.
 */
package com.branotec.bl.features.worlds.forexWorld.viewmodel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.forexWorld.network.ForexWorldNetworkManager
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.DialogTitleItem
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.response.forex.BalancesAndLimitsDataList
import com.branotec.bl.model.response.forex.CapitalMarketResponse
import com.branotec.bl.model.response.forex.ForexResponse
import com.branotec.bl.model.response.forex.Transactions
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ForexWorldVM : BaseViewModel() {
    /**
     * Holds the index of the current transaction inside transferTransactionsToGeneralItems, which
     * resets it to 0 at the start of each call. After a call returns, it equals the size of the
     * list that was passed in.
     */
    var count: Int = 0
    /**
     * A PublishSubject only delivers states emitted after an observer subscribes. States emitted
     * earlier are not replayed to a late subscriber.
     */
    val mPublisher = PublishSubject.create<ForexWorldState>()

    /**
     * Fetches the default balances list. Success emits SuccessBalancesList and leaves the refresh
     * flag alone. Both error paths set the flag, so the next refreshWorld fetches again.
     */
    override fun load() {
        mCompositeDisposable.add(
            ForexWorldNetworkManager.getBalancesList().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object : BranotecCallback<ForexResponse>() {
                    override fun onSuccessResponse(response: ForexResponse) {
                        mPublisher.onNext(ForexWorldState.SuccessBalancesList(response))
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(ForexWorldState.ErrorForexWorldState(exception))
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ForexWorldState.ErrorForexWorldState())
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }
                })
        )
    }

    /**
     * Goes through refreshWorld rather than load, so a fetch happens only when the shared refresh
     * flag is set.
     */
    override fun reload() {
        refreshWorld()
    }

    //region Network calls
    fun loadUsingDatesRange(fromDate: String, toDate: String, currencyCode: String,
                            detailedAccountTypeCode: String) {
        // Unlike load, this also sets the refresh flag on success. After a filtered range is
        // shown, the next refreshWorld replaces it with the default list from load.
        mCompositeDisposable.add(
            ForexWorldNetworkManager.getBalancesListByDatesRange(fromDate, toDate, currencyCode, detailedAccountTypeCode).observeOn(
                AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ForexResponse>() {
                    override fun onSuccessResponse(response: ForexResponse) {
                        mPublisher.onNext(ForexWorldState.SuccessBalancesList(response))
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(ForexWorldState.ErrorForexWorldState(exception))
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ForexWorldState.ErrorForexWorldState())
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }
                })
        )
    }

    fun loadMarketCapitalDetails(securityNumber: String) {
        // Besides success and the two error paths, an empty response maps to
        // CapitalDetailsEmptyState. That path does not touch the refresh flag, while both error
        // paths set it.
        mCompositeDisposable.add(
            ForexWorldNetworkManager.getCapitalMarketDetails(securityNumber).observeOn(
                AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CapitalMarketResponse>() {
                    override fun onSuccessResponse(response: CapitalMarketResponse) {
                        mPublisher.onNext(ForexWorldState.SuccessCapitalMarketDetails(response))
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(ForexWorldState.ErrorCapitalMarketDetails(exception))
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(ForexWorldState.CapitalDetailsEmptyState)
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(ForexWorldState.ErrorCapitalMarketDetails())
                        WorldRefreshManager.shouldRefreshForexWorld = true
                    }
                })
        )
    }

    //endregion


    // region Data Model Transformer

    fun transferBalancesToGeneralItems(
        balancesList: ArrayList<BalancesAndLimitsDataList>,
        revaluationCurrencyCode: Int? = null
    ): ArrayList<GeneralRowItem> {
        // Builds exactly one row per balance, in input order. An empty balancesList returns an
        // empty list.
        val genericRowItem: ArrayList<GeneralRowItem> = arrayListOf()

        for (balances in balancesList) {
            // If CurrencyHelper has no symbol for the balance's currency code, the limits amount
            // is formatted with an empty symbol.
            val limits = balances.currentAccountLimitsAmount.toString().formatCurrency(CurrencyHelper().getCurrency(balances.currencyCode) ?: ""
            )

            // The subtitle is the account type code, a space and the short description, then a
            // newline and static text 8201 run through findAndReplace with the formatted limits.
            val titleWithLimits =
                balances.detailedAccountTypeCode.toString() + " " + balances.detailedAccountTypeShortedDescription + "\n" + StaticDataManager.getStaticText(8201).findAndReplace(
                    limits
                )
            // An explicit revaluationCurrencyCode applies to every balance in the list. When it is
            // null, each balance falls back to its own displayedRevaluationCurrencyCode.
            val currencyCodeInternal = revaluationCurrencyCode
                ?: balances.displayedRevaluationCurrencyCode
            // Both values stay empty strings when no revaluated entry matches, so the row's
            // secondary amount and symbol are blank.
            var currencyCode = ""
            var revaluatedShekel = ""

            // The last revaluated balance in the requested currency wins
            balances.revaluatedCurrentBalance?.let { revaluatedCurrentBalances ->
                for (revaluatedCurrentBalance in revaluatedCurrentBalances) {
                    // An entry matches only if its code equals the requested one and
                    // CurrencyHelper knows a symbol for it. A null code gives null from the safe
                    // call, which is not true, so that entry is skipped.
                    if (revaluatedCurrentBalance.revaluationCurrencyCode?.equals(
                            currencyCodeInternal
                        ) == true && CurrencyHelper().getCurrency(revaluatedCurrentBalance.revaluationCurrencyCode) != null
                    ) {
                        currencyCode = CurrencyHelper().getCurrency(revaluatedCurrentBalance.revaluationCurrencyCode)!!
                        // A matching entry must carry a non-null revaluated balance, because !!
                        // throws a NullPointerException otherwise.
                        revaluatedShekel = revaluatedCurrentBalance.revaluatedCurrentBalance!!
                    }
                }
            }

            genericRowItem.add(
                GeneralRowItem(
                    isDataWithBalances = true,
                    explanationTextDialog = StaticDataManager.getStaticText(49),
                    mainTitle = balances.currencyLongDescription,
                    currencyShortDescription = balances.currencyLongDescription,
                    subTitle = titleWithLimits,
                    eventAmount = balances.currentBalance,
                    mainAmountMoneySymbol = CurrencyHelper().getCurrency(balances.currencyCode),
                    isBalanceAmountCurrencySymbolAtTheBeginning = false,
                    currencySwiftCode = balances.currencyCode,
                    secondaryAmount = revaluatedShekel,
                    secondaryAmountMoneySymbol = currencyCode,
                    isConvertAmountCurrencySymbolAtTheBeginning = true,
                    rightArrowVisibility = true,
                    type = balances.detailedAccountTypeCode,
                    // The row's tap and the currency filter pick the account by these two.
                    currencyCode = balances.currencyCode,
                    detailedAccountTypeCode = balances.detailedAccountTypeCode
                )
            )
        }

        return genericRowItem
    }

    /**
     * Produces transaction rows interleaved with three kinds of extra rows: one title row before
     * the first upper-blue-line transaction, year header rows, and a blue divider after each
     * upper-blue-line group.
     */
    fun transferTransactionsToGeneralItems(transactionsList: ArrayList<Transactions>): ArrayList<GeneralRowItem> {
        return ArrayList<GeneralRowItem>().apply {
            var hebDate: String? = null
            var firstDate: String? = null
            var titleAdded = false

            if (transactionsList.isNotEmpty()) {
                // If the first transaction has no executingDate, toString on the null result gives
                // the text "null".
                hebDate = transactionsList[0].executingDate?.let {
                    it.dateFormat(
                        "yyyyMMdd",
                        "yyyy"
                    )
                }.toString()

                // Seeding firstDate with the first transaction's year means no header appears
                // above the first year's rows. For dates 20231201, 20231115 and 20220930, a single
                // "2022" header is inserted before the third row.
                firstDate = hebDate
            }

            // count is a class field reused as the loop index. The lookahead and originalDataIndex
            // both depend on it, so it must be reset here and incremented once per transaction.
            // originalDataIndex counts transactions, not the header or divider rows added.
            count = 0
            // For example, upperBlueLine flags true, true, false make lastGroupRow true only at
            // count 1, so one divider follows the second row. A single true as the last element is
            // also a group end.
            for (transaction in transactionsList) {
                // A group of upper-blue-line rows ends when the next row is not part of it
                val lastGroupRow =
                    transaction.upperBlueLine &&
                            (count == transactionsList.size - 1 ||
                                    (count < transactionsList.size - 1 && !transactionsList[count + 1].upperBlueLine))

                // titleAdded keeps the title row to a single insertion, placed just before the
                // first upper-blue-line transaction, wherever that falls in the list.
                if (!titleAdded && transaction.upperBlueLine) {
                    add(
                        GeneralRowItem(
                            isTitleType = true,
                            dialogTitleItem = DialogTitleItem(
                                StaticDataManager.getStaticText(1900),
                                StaticDataManager.getStaticText(1900)
                            ),
                            source = StaticDataManager.getStaticText(1558),
                        )
                    )

                    titleAdded = true
                }

                val currency: String? = CurrencyHelper().getCurrency(transaction.balanceCurrencyCode)

                // A year header row is added whenever the year changes
                transaction.executingDate?.let {

                    // Upper-blue-line rows never add a year header and never update firstDate. A
                    // year change is therefore detected on the next regular row.
                    if (!transaction.upperBlueLine) {
                        val newDate = it.dateFormat("yyyyMMdd", "yyyy")

                        if (firstDate != newDate) {
                            add(
                                GeneralRowItem(
                                    isTitleYearType = true,
                                    yearTitleLine = newDate,
                                )
                            )
                            firstDate = newDate
                        }
                    }
                }

                // Text 1559 with coloring is chosen only for a negative amount whose activity type
                // code is 1 or 2. Upper-blue-line rows, rows with a null amount or null code,
                // non-negative amounts and other codes all get text 1909, uncolored.
                val sourceForReports: String
                val shouldBeColored: Boolean

                val eventAmount = transaction.eventAmount?.toFloat()
                if (transaction.upperBlueLine || eventAmount == null || transaction.eventActivityTypeCode == null) {
                    sourceForReports = StaticDataManager.getStaticText(1909)
                    shouldBeColored = false
                } else if (eventAmount < 0 && transaction.eventActivityTypeCode != null && transaction.eventActivityTypeCode == 1) {
                    sourceForReports = StaticDataManager.getStaticText(1559)
                    shouldBeColored = true
                } else if (!(eventAmount < 0)) {
                    sourceForReports = StaticDataManager.getStaticText(1909)
                    shouldBeColored = false
                } else if (transaction.eventActivityTypeCode != null && transaction.eventActivityTypeCode == 2) {
                    sourceForReports = StaticDataManager.getStaticText(1559)
                    shouldBeColored = true
                } else {
                    sourceForReports = StaticDataManager.getStaticText(1909)
                    shouldBeColored = false
                }


                // isTransactionTotal and showTransactionBalance are true for any transactionType
                // other than "REGULAR", including null.
                add(
                    GeneralRowItem(
                        isTransactionView = true,
                        shouldBeColoredSourceForReports = shouldBeColored,
                        mainTitle = transaction.activityDescription,
                        eventDate = transaction.executingDate,
                        secondaryAmountMoneySymbol = currency,
                        mainAmountMoneySymbol = currency,
                        eventAmount = transaction.eventAmount,
                        transactionTitle = transaction.activityDescription,
                        secondaryAmount = transaction.currentBalance,
                        waitingToApproveTransactionText = sourceForReports,
                        originalDataIndex = count,
                        upperBlueLine = transaction.upperBlueLine,
                        isLastItemUpperBlue = lastGroupRow,
                        mainAmountIncomeExpenseCode = transaction.eventActivityTypeCode,
                        isBalanceAmountCurrencySymbolAtTheBeginning = true,
                        isTransactionTotal = transaction.transactionType != "REGULAR",
                        showTransactionBalance = transaction.transactionType != "REGULAR",
                        transactionType = transaction.transactionType,
                    )
                )

                // The divider is added after the group's last row, so it closes the group rather
                // than opening it.
                if (lastGroupRow) {
                    add(
                        GeneralRowItem(isBlueDividerType = true)
                    )
                }

                count++
            }
        }
    }
    // endregion

// region Abstract Funcs

    override fun refreshWorld(goToZeroPosition: Boolean) {
        // Clearing the flag before load means a second refreshWorld that arrives before the
        // response does not start another fetch. A failed load sets the flag again.
        if (WorldRefreshManager.shouldRefreshForexWorld) {
            WorldRefreshManager.shouldRefreshForexWorld = false
            mPublisher.onNext(ForexWorldState.StartTransactionsShimmer)
            load()
        } else if (goToZeroPosition) {
            WorldRefreshManager.shouldRefreshForexWorld = false
            mPublisher.onNext(ForexWorldState.GoToZeroPosition)
        }
    }


// endregion


}
