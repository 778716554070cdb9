/*
 * Fetches forex balances for a date range and capital-market security details, and pushes each
 * outcome as a ForexWorldState onto mPublisher for observers. Network work runs on the IO
 * scheduler, results arrive on the Android main thread, and each subscription goes into
 * mCompositeDisposable from BaseViewModel. Separate conversion methods turn the balances list into
 * cards, per-balance transaction arrays, or display rows. convertBalancesToGeneralItems hands each
 * balance to transferTransactionsToGeneralItems, which resets and advances the shared count field,
 * so calls to it should not overlap.
 */
package com.branotec.bl.features.worlds.transactionsDetails.accountTransaction

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.forexWorld.network.ForexWorldNetworkManager
import com.branotec.bl.features.worlds.forexWorld.viewmodel.ForexWorldState
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.DialogTitleItem
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.TransactionCardItem
import com.branotec.bl.model.response.forex.BalancesAndLimitsDataList
import com.branotec.bl.model.response.forex.CapitalMarketResponse
import com.branotec.bl.model.response.forex.ForexResponse
import com.branotec.bl.model.response.forex.Transactions
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.findAndReplace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class AccountTransactionVM : BaseViewModel() {

    /**
     * Position of the transaction being converted in transferTransactionsToGeneralItems, reset to
     * 0 at the start of each call; after a call it equals the size of the list just converted.
     */
    var count = 0

    /**
     * A PublishSubject emits only to observers subscribed at the moment of emission, so a state
     * pushed before the screen subscribes is not replayed.
     */
    val mPublisher: PublishSubject<ForexWorldState> = PublishSubject.create()

    fun loadUsingDatesRange(fromDate: String, toDate: String, currencyCode: String, detailedAccountTypeCode: String) {
        // Because subscribeOn acts on subscription wherever it sits in the chain, the request
        // still runs on the IO scheduler even though observeOn comes first.
        mCompositeDisposable.add(ForexWorldNetworkManager.getBalancesListByDatesRange(
            fromDate,
            toDate,
            currencyCode,
            detailedAccountTypeCode
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ForexResponse>() {
                override fun onSuccessResponse(t: ForexResponse) {
                    mPublisher.onNext(ForexWorldState.SuccessBalancesList(t))
                }

                // An API error carries its exception into the state, while a general error emits
                // the state without one; both paths set the forex world refresh flag.
                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ForexWorldState.ErrorForexWorldState(e))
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
     * The body is empty, so nothing is fetched until a caller invokes one of the load methods with
     * arguments.
     */
    override fun load() {
    }

    /**
     * Builds one card per balance that has a currencyCode and skips the rest. id advances only
     * when a card is added, so three balances with a null currencyCode in the middle give ids 0
     * and 1. The card text is static text 1556 passed through findAndReplace with foreignFixDesc
     * and the revaluated amount formatted in the currency for code.
     */
    fun convertBalancesToCardsItems(
        balancesList: ArrayList<BalancesAndLimitsDataList>,
        foreignFixDesc: String,
        code: Int
    ): ArrayList<TransactionCardItem> {
        var balance: String
        var type: String
        val cardList = ArrayList<TransactionCardItem>()
        var id = 0
        // This value is reset for each balance. A balance with no revaluation in code shows an
        // empty amount.
        // If several entries match, the last one wins.
        var revaluatedBalance: String? = null
        for (balances in balancesList) {
            revaluatedBalance = null
            if (balances.revaluatedCurrentBalance != null) {
                for (revaluatedBalances in balances.revaluatedCurrentBalance.orEmpty()) {
                    if (revaluatedBalances.revaluationCurrencyCode != null && revaluatedBalances.revaluationCurrencyCode == code) revaluatedBalance =
                        revaluatedBalances.revaluatedCurrentBalance
                }
            }
            if (balances.currencyCode != null) {
                val currency: Int? = balances.currencyCode
                // A missing current balance becomes an empty string rather than null.
                balance = balances.currentBalance ?: ""
                type = balances.detailedAccountTypeCode.toString() + " " + balances.detailedAccountTypeShortedDescription
                val text: String = StaticDataManager.getStaticText(1556).findAndReplace(
                    foreignFixDesc,
                    (revaluatedBalance ?: "").formatCurrency(
                        CurrencyHelper().getCurrency(code) ?: ""
                    ),
                    ""
                )
                cardList.add(
                    TransactionCardItem(
                        id++,
                        balance,
                        type,
                        text,
                        currency!!
                    )
                )
            }
        }
        return cardList
    }

    /**
     * Returns one inner row list per balance, at the same index as the balance. An empty input
     * gives an empty result. A balance with no transactions gives an empty inner list.
     */
    fun convertBalancesToGeneralItems(
        balancesList: ArrayList<BalancesAndLimitsDataList>,
        currencyId: Int?
    ): ArrayList<ArrayList<GeneralRowItem>> {
        val transactionsResponse = ArrayList<ArrayList<GeneralRowItem>>()
        if (balancesList.size > 0) {
            for ((index, balances) in balancesList.withIndex()) {
                if (balances.revaluatedCurrentBalance != null) {
                    for (revaluatedBalance in balances.revaluatedCurrentBalance.orEmpty()) {
                        if (revaluatedBalance.revaluationCurrencyCode != null && revaluatedBalance.revaluationCurrencyCode == currencyId) {
                            CurrencyHelper().getCurrency(revaluatedBalance.revaluationCurrencyCode)
                        }
                    }
                }
                val balancesTransactionsList = balances.transactions ?: ArrayList()
                // A balance without a currencyCode is converted as currency 1.
                val currency = balances.currencyCode ?: 1
                transactionsResponse.add(
                    index,
                    transferTransactionsToGeneralItems(
                        balancesTransactionsList,
                        currency
                    )
                )
            }
        }
        return transactionsResponse
    }

    /**
     * Same outer shape as convertBalancesToGeneralItems but keeps the raw Transactions. add(index,
     * …) appends, because index always equals the current size.
     */
    fun convertBalancesToTransactionsArray(balancesList: ArrayList<BalancesAndLimitsDataList>): java.util.ArrayList<java.util.ArrayList<Transactions>> {
        val transactionsResponse: java.util.ArrayList<java.util.ArrayList<Transactions>> =
            java.util.ArrayList()
        if (balancesList.size > 0) {
            for ((index, balances) in balancesList.withIndex()) {
                val balancesTransactionsList: java.util.ArrayList<Transactions> =
                    balances.transactions ?: java.util.ArrayList<Transactions>()
                transactionsResponse.add(index, balancesTransactionsList)
            }
        }
        return transactionsResponse
    }

    /**
     * Produces display rows for one balance's transactions. The rows are a single title row before
     * the first "TODAY" row, a year header whenever a dated non-"TODAY" row changes year, one row
     * per transaction, and a divider after each row that closes a "TODAY" block.
     */
    fun transferTransactionsToGeneralItems(
        transactionsList: java.util.ArrayList<Transactions>,
        currencyId: Int
    ): java.util.ArrayList<GeneralRowItem> {
        count = 0
        var lastDate: String? = null
        var currentYear: String? = null
        val response = java.util.ArrayList<GeneralRowItem>()
        var setBlueLine = false
        // The starting year comes from the first transaction, so no header appears for that year.
        // For dates 20231215 then 20240105, a "2024" header appears only before the second row.
        if (transactionsList.isNotEmpty()) {
            currentYear = transactionsList[0].executingDate?.let {
                it.dateFormat("yyyyMMdd", "yyyy")
            }.toString()
            lastDate = currentYear
        }
        for (transaction in transactionsList) {
            // For types TODAY, TODAY, REGULAR, row 0 is not last (its next row is TODAY) and row 1
            // is last (its next row is REGULAR). A single TODAY row at the end of the list is also
            // last.
            transaction.upperBlueLine = transaction.transactionType == "TODAY"
            // The last row of a consecutive "TODAY" block closes the blue section
            transaction.isLastItemUpperBlue = transaction.upperBlueLine && (
                    count == transactionsList.size - 1 || count < transactionsList.size - 1 && transactionsList[count + 1].transactionType != "TODAY")
            // setBlueLine limits the title row (static text 1900 for both title fields, 1558 as
            // firstDate) to one per call, even when "TODAY" rows are not consecutive.
            if (!setBlueLine && transaction.upperBlueLine) {
                response.add(
                    GeneralRowItem(
                        false,
                        isTitleType = true,
                        dialogTitleItem = DialogTitleItem(
                            StaticDataManager.getStaticText(1900),
                            StaticDataManager.getStaticText(1900)
                        ),
                        firstDate = StaticDataManager.getStaticText(1558)
                    )
                )
                setBlueLine = true
            }
            val currency: String? = CurrencyHelper().getCurrency(currencyId)
            // "TODAY" rows and undated rows never emit year headers, and they do not move
            // lastDate.
            if (transaction.executingDate != null && !transaction.upperBlueLine) {
                currentYear = transaction.executingDate.dateFormat("yyyyMMdd", "yyyy")
                if (lastDate != currentYear) {
                    response.add(
                        GeneralRowItem(
                            false,
                            isTitleYearType = true,
                            yearTitleLine = currentYear
                        )
                    )
                    lastDate = currentYear
                }
            }
            val description: String
            var isTaxOperation = false
            val amount = transaction.eventAmount?.toFloat()
            // A negative amount with activity type 1 or 2 gets static text 1559 and is flagged as
            // a tax operation. Every other case gets 1909, including "TODAY" rows, a missing
            // amount or a missing activity type. For example, −50 with type 2 is a tax row, and
            // −50 with type 3 is not.
            if (!transaction.upperBlueLine && amount != null && transaction.eventActivityTypeCode != null) {
                if (amount < 0 && transaction.eventActivityTypeCode == 1) {
                    description = StaticDataManager.getStaticText(1559)
                    isTaxOperation = true
                } else if (amount < 0 && transaction.eventActivityTypeCode == 2) {
                    description =
                        StaticDataManager.getStaticText(1559)
                    isTaxOperation = true
                } else {
                    description =
                        StaticDataManager.getStaticText(1909)
                }
            } else {
                description =
                    StaticDataManager.getStaticText(1909)
            }
            // originalDataIndex records the transaction's position in transactionsList, because
            // header and divider rows shift the row positions in response. Any type other than
            // "REGULAR" marks the row as grouped with foreign transfers.
            response.add(
                GeneralRowItem(
                    false,
                    hasForeignTransfers = transaction.transactionType != "REGULAR",
                    isGroupedRow = transaction.transactionType != "REGULAR",
                    eventDate = transaction.executingDate,
                    mainTitle = transaction.activityDescription,
                    mainAmountMoneySymbol = currency,
                    firstAmountIsForex = true,
                    eventAmount = transaction.eventAmount,
                    secondaryAmountMoneySymbol = currency,
                    secondAmountIsForex = true,
                    secondaryAmount = transaction.currentBalance,
                    secondDescription = transaction.activityDescription,
                    upperBlueLine = transaction.upperBlueLine,
                    isLastItemUpperBlue = transaction.isLastItemUpperBlue,
                    mainAmountIncomeExpenseCode = transaction.eventActivityTypeCode,
                    waitingToApproveTransactionText = description,
                    isTaxOperation = isTaxOperation,
                    transactionType = transaction.transactionType,
                    originalDataIndex = count
                )
            )
            // The divider follows the closing row of a "TODAY" block, so it ends the blue section
            // after that block's last transaction.
            if (transaction.isLastItemUpperBlue) {
                response.add(
                    GeneralRowItem(
                        false,
                        isBlueDividerType = true
                    )
                )
            }
            // Must run after every row, because the isLastItemUpperBlue check reads
            // transactionsList[count + 1] to look at the next transaction.
            count++
        }
        return response
    }

    /**
     * Unlike the balances load, errors here do not set the forex world refresh flag. An empty
     * response emits CapitalDetailsEmptyState instead of an error.
     */
    fun loadMarketCapitalDetails(securityNumber: String) {
        mCompositeDisposable.add(ForexWorldNetworkManager.getCapitalMarketDetails(securityNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CapitalMarketResponse>() {
                override fun onSuccessResponse(t: CapitalMarketResponse) {
                    mPublisher.onNext(ForexWorldState.SuccessCapitalMarketDetails(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(ForexWorldState.ErrorCapitalMarketDetails(e))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(ForexWorldState.CapitalDetailsEmptyState)
                }
            })
        )
    }

}
