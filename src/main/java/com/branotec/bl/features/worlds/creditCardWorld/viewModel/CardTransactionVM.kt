/*
 * Fetches transaction data for a credit card screen and turns it into row lists and label/value
 * pairs for that screen. The three request methods call CardWorldNetworkManager and report each
 * outcome as a CardWorldState on mPublisher, tagged with the card position they were given.
 * fillBottomList builds one base row list per card, and fillData later extends one of those lists
 * with transaction rows after dropping its last row, so fillData needs a list that fillBottomList
 * produced. The fill and update helpers number rows through rowNumber and tell them apart by
 * dataType. All visible text comes from StaticDataManager by number, combined through
 * findAndReplace.
 */
package com.branotec.bl.features.worlds.creditCardWorld.viewModel

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.creditCardWorld.CardWorldTransactionItem
import com.branotec.bl.features.worlds.creditCardWorld.network.CardWorldNetworkManager
import com.branotec.bl.model.CardWorldInitResponse
import com.branotec.bl.model.CardWorldItem
import com.branotec.bl.model.CardWorldTransactionDetailsItem
import com.branotec.bl.model.UpCard
import com.branotec.bl.model.response.cardsWorld.CardData
import com.branotec.bl.model.response.cardsWorld.CardIdentification
import com.branotec.bl.model.response.cardsWorld.CardWorldTotalPrevResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTransactionResponse
import com.branotec.bl.model.response.cardsWorld.Transaction
import com.branotec.bl.model.response.cardsWorld.TransactionsTotal
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.parseToDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat
import java.util.Locale

/**
 * The public builders each return a new list. The private helpers fillPrevMonthTransactions,
 * fillDirectTransactions and fillDirectTitle append to the list they are given and return that
 * same list. Callers relying on the returned value therefore also see the argument change.
 */
class CardTransactionVM : BaseViewModel() {
    /**
     * Being a PublishSubject, it hands a state only to subscribers that are already subscribed
     * when onNext runs. A response that finishes before the screen subscribes is lost rather than
     * replayed.
     */
    val mPublisher = PublishSubject.create<CardWorldState>()
    /**
     * A fixed yyyyMMdd reference for fillTransactionDetailsList. The card-presented row is added
     * only when getDaysBetweenTwoDates from this value to the event date is zero or more.
     */
    val mExtraInfoDate = "20200201"

    /**
     * position and refresh are not sent to the network call. They are only copied into the
     * published state, so the subscriber can tell which card the result belongs to and whether it
     * came from a refresh.
     */
    fun getTransactions(cardSuffix: String, spCode: String, position: Int, refresh: Boolean, cardIdServiceProvider: String) {
        // subscribeOn(io) runs the request on the io scheduler, and observeOn(mainThread) delivers
        // the callbacks below on the Android main thread, so mPublisher emits there. The returned
        // disposable is kept in mCompositeDisposable with the view model's other subscriptions.
        mCompositeDisposable.add(CardWorldNetworkManager().getCardTransactions(null, cardSuffix, spCode, null, cardIdServiceProvider)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CardWorldTransactionResponse>() {
                    override fun onSuccessResponse(response: CardWorldTransactionResponse) {
                        // The raw response is forwarded untouched; turning it into rows is left to
                        // fillData on the receiving side.
                        mPublisher.onNext(CardWorldState.GetCardTransactionsSuccess(response, position, refresh))
                    }

                    // The error response object is dropped; the subscriber only learns that the
                    // load failed, with the empty flag false.
                    override fun onErrorResponse(errorObject: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetCardTransactionsError(false, position, refresh))
                    }

                    // An empty result is the only path that passes true. That flag is how the
                    // subscriber tells "no transactions" apart from the three failure paths, which
                    // all pass false.
                    override fun onEmptyState() {
                        mPublisher.onNext(CardWorldState.GetCardTransactionsError(true, position, refresh))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(CardWorldState.GetCardTransactionsError(false, position, refresh))
                    }

                    override fun onBusinessBlock(errorObject: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetCardTransactionsError(false, position, refresh))
                    }
                }))
    }

    /**
     * Works like getTransactions but for a billing period. clientOriginMonth is not sent; it only
     * rides along in the published state so the subscriber can label the month the result belongs
     * to.
     */
    fun getPrevTransactions(cardSuffix: String, spCode: String, currentMonth: Boolean,
                            previousBillingPeriod: String? = null, position: Int, date: String, cardIdServiceProvider: String, clientOriginMonth : String? = null) {

        // With currentMonth true, the period argument is forced to null whatever
        // previousBillingPeriod holds. Otherwise previousBillingPeriod is sent as given, and it
        // may itself still be null through its default.
        mCompositeDisposable.add(CardWorldNetworkManager().getCardPrevTransactions(null, cardSuffix, spCode, if (currentMonth) null else previousBillingPeriod, cardIdServiceProvider)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CardWorldTransactionResponse>() {
                    override fun onSuccessResponse(response: CardWorldTransactionResponse) {
                        mPublisher.onNext(CardWorldState.GetPrevMonthTransactionsSuccess(response, position, clientOriginMonth))
                    }

                    override fun onErrorResponse(errorObject: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetPrevMonthTransactionsError(false, position, clientOriginMonth))
                    }

                    override fun onEmptyState() {
                        // As in getTransactions, only the empty case sets the first argument to
                        // true.
                        mPublisher.onNext(CardWorldState.GetPrevMonthTransactionsError(true, position, clientOriginMonth))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(CardWorldState.GetPrevMonthTransactionsError(false, position, clientOriginMonth))
                    }

                    override fun onBusinessBlock(errorObject: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetPrevMonthTransactionsError(false, position, clientOriginMonth))
                    }
                }))
    }

    /**
     * Requests totals for earlier cards by card suffix. As with the other requests, position is
     * only echoed back in the published state.
     */
    fun getTotalCardsPrevious(cardSuffix: String, position: Int) {
        mCompositeDisposable.add(CardWorldNetworkManager().getTotalCardsPrevious(cardSuffix)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CardWorldTotalPrevResponse>() {
                    override fun onSuccessResponse(response: CardWorldTotalPrevResponse) {
                        mPublisher.onNext(CardWorldState.GetTotalCardsPrev(response, position))
                    }

                    // This path, the empty case and both other failure paths all publish
                    // GetTotalCardsPrev with a null response. A null response is therefore the
                    // only failure signal the subscriber receives; no error detail is forwarded.
                    override fun onErrorResponse(errorObject: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetTotalCardsPrev(null, position))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(CardWorldState.GetTotalCardsPrev(null, position))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(CardWorldState.GetTotalCardsPrev(null, position))
                    }

                    override fun onBusinessBlock(errorObject: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetTotalCardsPrev(null, position))
                    }
                }))
    }

    /**
     * Builds the starting row list for each card, along with per-card month data and title row
     * numbers, and packs the three lists into one CardWorldInitResponse. A null mCardsList
     * produces three empty lists.
     */
    fun fillBottomList(mCardsList: ArrayList<CardWorldItem>?): CardWorldInitResponse {
        // Index i holds the rows for card i, which fillData later copies and extends.
        val tempList = ArrayList<ArrayList<CardWorldTransactionDetailsItem>>()
        // Holds one pair per card with data: the zero-based month of the card's open total debit
        // date, or -1, and the year string taken from lastCurrentItem.
        var pairs = ArrayList<Pair<Int, String>>()
        // Holds one entry per card with data, recording the rowNumber its month title row
        // receives: 2 for cardType "3", otherwise 1. Cards with null data add to neither this list
        // nor pairs, so both can be shorter than tempList, and their indexes then no longer match
        // card positions.
        var rowListViewTypes = ArrayList<Int>()

        // keeps the year of the last card that had a debit date
        var lastCurrentItem: String? = null
        // lastCurrentItem lives outside the loop, so it carries over between cards. For example,
        // if card A's debit date has month 03 and card B's debitDate is "0", A adds (2, A's year)
        // and B adds (-1, A's year). Before any card has a date, the year is "".
        mCardsList?.forEachIndexed { position, it ->

            val detailsManagerList = ArrayList<CardWorldTransactionDetailsItem>()
            // Tracks the next free rowNumber for this card. It stays 0 when data is null, so such
            // a card gets only the closing row, numbered 0.
            var monthsCounter = 0
            val data = it.data

            if (data != null) {
                // A missing identification or cardType becomes "0", which matches neither the "1"
                // nor the "3" branch below.
                val cardType = data.cardIdentification?.cardType ?: "0"
                val cardData = data.cardData

                //limit
                if (cardType == "1" && cardData != null) {
                    // A null balance counts as 0. Only a negative balance produces issuerType
                    // text, and it uses the absolute value. For example, "-150.5" becomes 150.5,
                    // which is then passed to formatNumbers as "150.5".
                    val crediAmount = cardData.creditLimitUtilizationBalanceAmt?.toFloat()
                            ?: 0.0f
                    val amountTemp = if (crediAmount < 0)
                        findAndReplace(StaticDataManager.getStaticText(2777), "" + (crediAmount * -1).toString().formatNumbers())
                    else null
                    // The limit row is rowNumber 0. highText keeps the raw creditLimitAmount,
                    // while topText carries it formatted inside text 3045.
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = 0,
                            sectionItem = position,
                            dataType = 0,
                            topText = findAndReplace(StaticDataManager.getStaticText(3045), (cardData.creditLimitAmount?.toFloat() ?: 0).toString().formatNumbers()),
                            bottomAmount = cardData.creditLimitUtilizationAmount ?: "0",
                            highText = cardData.creditLimitAmount,
                            issuerType = amountTemp,
                            currentAmount = cardData.creditLimitUtilizationBalanceAmt ?: "0"))
                } else {
                    // Cards without limit data still get a rowNumber 0 row, marked isPadding, so
                    // every card with data starts its list at row 0.
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = 0,
                            sectionItem = position,
                            dataType = 0,
                            isPadding = true))
                }

                val cardBookedBalances = data.cardBookedBalances

                if (cardBookedBalances?.nationalTransactionsTotal.isNullOrEmpty()) {
                    if (cardBookedBalances?.internationalTransactionsTotal.isNullOrEmpty()) {
                        var issuerCardName = getCard(data.cardIdentification?.cardIssuingSPCode)
                        if (issuerCardName != null) {
                            issuerCardName = findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                        }
                    }
                }

                // The first open total (debitedInd false) with currencyCode "0" is searched in the
                // national list, then in the international list. It is used only for the debit
                // date behind the month title and pairs.
                var currentCardsSubList: TransactionsTotal? = cardBookedBalances?.nationalTransactionsTotal?.firstOrNull { it.debitedInd == false && it.currencyCode == "0" }

                if (currentCardsSubList == null) {
                    currentCardsSubList = cardBookedBalances?.internationalTransactionsTotal?.firstOrNull { it.debitedInd == false && it.currencyCode == "0" }
                }

                // cardType "3" takes an extra row 1 before the title, which is why monthsCounter
                // becomes 2 instead of 1.
                if (cardType == "3") {
                    // The previous amount comes from the first national total, and from the first
                    // international total only when that national value is missing.
                    val prevAmount = cardBookedBalances?.nationalTransactionsTotal?.getOrNull(0)?.previousAmount
                            ?: cardBookedBalances?.internationalTransactionsTotal?.getOrNull(0)?.previousAmount

                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = 1,
                            sectionItem = position,
                            dataType = 8,
                            topText = if (prevAmount == null) null else StaticDataManager.getStaticText(2783),
                            amount = prevAmount,
                            title = StaticDataManager.getStaticText(2821),
                            highText = StaticDataManager.mutualStaticData?.upCardMaxAmount))
                    monthsCounter = 2
                } else {
                    monthsCounter = 1
                }

                // This default title is kept when the debit date gives no month.
                var title = StaticDataManager.getStaticText(2771)
                // Gives the zero-based month of the debit date: a debitDate whose MM part is 03
                // gives 2. A null debitDate, one equal to "0", or no matching total yields -1.
                val originMonth = currentCardsSubList?.debitDate?.takeIf { it != "0" }?.parseToDate("yyyyMMdd")?.formatToPattern("MM")?.toInt()?.minus(1)
                        ?: -1
                if (originMonth != -1) {
                    // Parses the same debitDate again for its year. That year then becomes
                    // lastCurrentItem for this card and for later cards without a date.
                    val originYear = currentCardsSubList?.debitDate?.parseToDate("yyyyMMdd")?.formatToPattern("yyyy")

                    lastCurrentItem = originYear.toString()

                    // hebrewMonthsNames is indexed with the zero-based month computed above.
                    val monthName = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(originMonth).toString()
                    title = findAndReplace(StaticDataManager.getStaticText(2765), "$monthName $lastCurrentItem")
                }

                // The pair is recorded even when originMonth is -1, so a card with data always
                // adds exactly one pair.
                pairs.add(Pair(originMonth, lastCurrentItem ?: ""))
                // The value is recorded before the title row below post-increments monthsCounter,
                // so it equals the title row's rowNumber.
                rowListViewTypes.add(monthsCounter)
                // The title button text is left null for cardType "3". buttonOperation marks this
                // row for its click handling.
                detailsManagerList.add(CardWorldTransactionDetailsItem(
                        rowNumber = monthsCounter++,
                        sectionItem = position,
                        dataType = 7,
                        topText = title,
                        title = StaticDataManager.getStaticText(2775).takeIf { cardType != "3" },
                        buttonOperation = "title_button_operation"))

                // Picks one total row in this order: the first open national total, then the first
                // open international total, then the first debited national total, and finally a
                // zero row. Debited international totals are never used here.
                var hasTotal = false
                val nationalTotal = cardBookedBalances?.nationalTransactionsTotal?.firstOrNull { !it.debitedInd }
                if (nationalTotal != null) {
                    val currencyHelper = CurrencyHelper()
                    var currency = currencyHelper.getCurrency(nationalTotal.currencyCode?.toInt())
                    val name = findAndReplace(StaticDataManager.getStaticText(2778), currencyHelper.getCurrencyHebrewName(nationalTotal.currencyCode?.toInt())
                            ?: "")
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = monthsCounter++,
                            sectionItem = position,
                            dataType = 1,
                            topText = name,
                            amount = nationalTotal.currentAmount))
                    hasTotal = true
                } else {
                    // This is reached only when no open national total exists.
                    val internationalTotal = cardBookedBalances?.internationalTransactionsTotal?.firstOrNull { !it.debitedInd }
                    if (internationalTotal != null) {
                        val currencyHelper = CurrencyHelper()

                        // Only this international branch passes a currency to the row; the
                        // national rows leave currency unset.
                        var currency = currencyHelper.getCurrency(internationalTotal.currencyCode?.toInt()).toString()
                        val name = findAndReplace(StaticDataManager.getStaticText(2779), currencyHelper.getCurrencyHebrewName(internationalTotal.currencyCode?.toInt())
                                ?: "")
                        detailsManagerList.add(CardWorldTransactionDetailsItem(
                                rowNumber = monthsCounter++,
                                sectionItem = position,
                                dataType = 1,
                                topText = name,
                                amount = internationalTotal.currentAmount,
                                currency = currency))
                        hasTotal = true
                    }
                }

                // This runs only when neither open total was found, falling back to a national
                // total that has already been debited.
                if (!hasTotal) {
                    val debitedTotal = cardBookedBalances?.nationalTransactionsTotal?.firstOrNull { it.debitedInd }
                    if (debitedTotal != null) {
                        val currencyHelper = CurrencyHelper()
                        var currency = currencyHelper.getCurrency(debitedTotal.currencyCode?.toInt())
                        val name = findAndReplace(StaticDataManager.getStaticText(2778), currencyHelper.getCurrencyHebrewName(debitedTotal.currencyCode?.toInt())
                                ?: "")
                        detailsManagerList.add(CardWorldTransactionDetailsItem(
                                rowNumber = monthsCounter++,
                                sectionItem = position,
                                dataType = 1,
                                topText = name,
                                amount = debitedTotal.currentAmount))
                        hasTotal = true
                    }
                }

                // With no usable total at all, the card still shows a total row with amount "0",
                // named after currency code 0.
                if (!hasTotal) {
                    val currencyHelper = CurrencyHelper()
                    val name = findAndReplace(StaticDataManager.getStaticText(2778), currencyHelper.getCurrencyHebrewName(0) ?: "")
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = monthsCounter++,
                            sectionItem = position,
                            dataType = 1,
                            topText = name,
                            amount = "0"))
                }
            }

            // The closing dataType 3 row takes the next free rowNumber. fillData removes this last
            // row before appending transaction rows.
            detailsManagerList.add(CardWorldTransactionDetailsItem(
                    rowNumber = monthsCounter,
                    sectionItem = position,
                    dataType = 3,
                    isDivider = false))

            // position always equals tempList.size at this point, so this call appends, and the
            // list index matches the card index.
            tempList.add(position, detailsManagerList)

        }

        return CardWorldInitResponse(tempList, pairs, rowListViewTypes)
    }


    /**
     * Builds the full row list for one card. It starts from that card's fillBottomList rows, then
     * adds booked-total rows when the response has no transaction details, then open transaction
     * rows, then debited transaction rows. wasCurrentItemLast is copied into every open
     * transaction row as cardSuffix.
     */
    fun fillData(cardObject: CardWorldItem?, bottomList: ArrayList<ArrayList<CardWorldTransactionDetailsItem>>, response: CardWorldTransactionResponse?, cardPositionInList: Int, wasCurrentItemLast: String?): ArrayList<CardWorldTransactionDetailsItem> {
        val detailsManagerList = ArrayList<CardWorldTransactionDetailsItem>()
        val tmpTranList = ArrayList<CardWorldTransactionDetailsItem>()
        var directTranList = ArrayList<CardWorldTransactionDetailsItem>()

        // The copy keeps bottomList unchanged. The removal drops the copy's last element, which is
        // the closing row fillBottomList added, so new rows continue where the header rows end.
        detailsManagerList.addAll(bottomList[cardPositionInList])
        detailsManagerList.removeAt(bottomList[cardPositionInList].size - 1)
        // Example: base rows limit, title, total and closing row make size 4. After removal 3 rows
        // remain, so the first new row gets rowNumber 3.
        var position = detailsManagerList.size

        // Only groups that hold at least one detail count. A response whose groups all lack
        // details takes the fallback branch below, just like a null response.
        val nationalTransactionsList = response?.card?.nationalTransactions?.firstOrNull { !it.transactionsDetails.isNullOrEmpty() }
        val internationalTransactionsList = response?.card?.internationalTransactions?.firstOrNull { !it.transactionsDetails.isNullOrEmpty() }
        // The fallback rows are built only when neither the national nor the international side
        // has a group with details, and only when cardObject is not null.
        if (response?.card?.nationalTransactions.isNullOrEmpty() || nationalTransactionsList == null){
            if (response?.card?.internationalTransactions.isNullOrEmpty() || internationalTransactionsList == null){
                if (cardObject != null){
                    // getCard maps only issuer codes "1", "2" and "3". For any other code the name
                    // stays null, and the dataType 6 rows below get a null topText.
                    var issuerCardName = getCard(cardObject.data?.cardIdentification?.cardIssuingSPCode)
                    if (issuerCardName != null) {
                        issuerCardName = findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                    }
                    val cardBookedBalances = cardObject.data?.cardBookedBalances
                    if (cardBookedBalances != null) {
                        // The first open national total becomes a total row followed by its own
                        // dataType 6 row carrying the issuer name.
                        val nationalTotal = cardBookedBalances.nationalTransactionsTotal?.firstOrNull() { !it.debitedInd }
                        if (nationalTotal != null) {
                            val currencyHelper = CurrencyHelper()
                            var currency = currencyHelper.getCurrency(nationalTotal.currencyCode?.toInt()).toString()
                            val name = findAndReplace(StaticDataManager.getStaticText(2778), currencyHelper.getCurrencyHebrewName(nationalTotal.currencyCode?.toInt()) ?: "")
                            detailsManagerList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 1,
                                    topText = name,
                                    amount = nationalTotal.currentAmount))
                            detailsManagerList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 6,
                                    topText = issuerCardName))
                        }
                    }

                    if (cardBookedBalances != null) {
                        // This check is independent of the national one, so a card can receive two
                        // total rows, each followed by its own dataType 6 row.
                        val internationalTotal = cardBookedBalances.internationalTransactionsTotal?.firstOrNull() { !it.debitedInd }
                        if (internationalTotal != null) {
                            val currencyHelper = CurrencyHelper()
                            var currency = currencyHelper.getCurrency(internationalTotal.currencyCode?.toInt()).toString()
                            val name = findAndReplace(StaticDataManager.getStaticText(2779), currencyHelper.getCurrencyHebrewName(internationalTotal.currencyCode?.toInt()) ?: "")

                            detailsManagerList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 1,
                                    topText = name,
                                    amount = internationalTotal.currentAmount))
                            detailsManagerList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 6,
                                    topText = issuerCardName))
                        }
                    }

                    // This needs both total lists to exist and be empty. A null list compares null
                    // with 0, which is false, so no row is added in that case.
                    if (cardBookedBalances?.nationalTransactionsTotal?.size == 0){
                        if (cardBookedBalances?.internationalTransactionsTotal?.size == 0){
                            detailsManagerList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 6,
                                    topText = issuerCardName))
                        }
                    }

                }
            }
        }

        // Debited ("direct") rows are collected separately in directTranList and appended after
        // the open rows. They are numbered by fillDirectTransactions from that list's own size,
        // not from position.
        response?.card?.let { card ->
            val debitedDirectTotal = card.nationalTransactions?.firstOrNull { it.transactionsTotal?.debitedInd == true }
            if (debitedDirectTotal != null){
                // The title row takes rowNumber 0 inside directTranList, and the national debited
                // rows follow from 1.
                val tempDirect = fillDirectTitle(directTranList)
                val tempNationalDirect = fillDirectTransactions(card.nationalTransactions, tempDirect, card.cardIdentification, true)

                // International debited rows are appended to the same list after the national
                // ones, so a debited group on either side appears once the national side has one.
                directTranList = fillDirectTransactions(card.internationalTransactions, tempNationalDirect, card.cardIdentification, false)

            } else {
                // With no debited national group, the title and international debited rows are
                // added only when an international group is debited.
                val debitedDirectTotal = card.internationalTransactions?.firstOrNull { it.transactionsTotal?.debitedInd == true }
                if (debitedDirectTotal != null){
                    val tempDirect = fillDirectTitle(directTranList)
                    directTranList = fillDirectTransactions(card.internationalTransactions, tempDirect, card.cardIdentification, false)
                }
            }

            // Open national groups add a header row and detail rows to tmpTranList, continuing the
            // numbering in position from the header rows above.
            card.nationalTransactions?.forEach {
                it.transactionsTotal?.let { transaction ->
                    if (!transaction.debitedInd) {

                        val currencyHelper = CurrencyHelper()
                        var currency = currencyHelper.getCurrency(transaction.currencyCode?.toInt()).toString()

                        // A header row is added only when the group has details. A detail list
                        // that exists but is empty adds nothing.
                        if (!it.transactionsDetails.isNullOrEmpty()){
                            val name = findAndReplace(StaticDataManager.getStaticText(2778), currencyHelper.getCurrencyHebrewName(transaction.currencyCode?.toInt())
                                    ?: "")
                            tmpTranList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 1,
                                    topText = name, amount = transaction.currentAmount, currency = currency))
                        }

                        // shouldHaveDivider is false for the first detail of each group, so a
                        // divider appears only between details of the same group.
                        it.transactionsDetails?.forEachIndexed { index, details ->
                            val originMonth = (details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM")?.toInt() ?: 1) - 1
                            // The day stays null when there is no eventDate, and toString then
                            // yields the text "null" for middleText.
                            val day = details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd")
                            // The month index comes from the eventDate; a missing eventDate falls
                            // back to 1, giving index 0.
                            val monthName = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(originMonth).toString()
                            // The installment text is built only when both paymentNumber and
                            // paymentsNumber parse to more than 0. A null value counts as 0, so
                            // the row then gets a null saleTypeCredit.
                            val creditType = if (details.paymentNumber?.toInt() ?: 0 > 0 &&
                                    details.paymentsNumber?.toInt() ?: 0 > 0)
                                StaticDataManager.getStaticText(2788) + " " + findAndReplace(StaticDataManager.getStaticText(2763), details.paymentNumber.toString(), details.paymentsNumber.toString())
                            else null

                            tmpTranList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 4,
                                    topText = details.merchantDetails?.merchantName,
                                    middleText = day.toString(),
                                    bottomText = monthName,
                                    amount = details.currencyAmount?.amount,
                                    currency = currency,
                                    shouldHaveDivider = index > 0,
                                    responseDetails = details,
                                    cardSuffix = wasCurrentItemLast,
                                    cardIdentification = card.cardIdentification,
                                    saleTypeCredit = creditType))

                        }

                    }
                }
            }

            // Works like the national loop above, but with text 2779 for the header row.
            card.internationalTransactions?.forEach {
                it.transactionsTotal?.let { transaction ->
                    if (!transaction.debitedInd) {

                        val currencyHelper = CurrencyHelper()
                        var currency = currencyHelper.getCurrency(transaction.currencyCode?.toInt())

                        if (!it.transactionsDetails.isNullOrEmpty()){
                            val name = findAndReplace(StaticDataManager.getStaticText(2779), currencyHelper.getCurrencyHebrewName(transaction.currencyCode?.toInt())
                                    ?: "")

                            tmpTranList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 1,
                                    topText = name,
                                    amount = transaction.currentAmount,
                                    currency = currency))

                        }

                        it.transactionsDetails?.forEachIndexed { index, details ->
                            val originMonth = (details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM")?.toInt() ?: 1) - 1
                            val day = details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd")
                            val monthName = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(originMonth).toString()

                            val creditType = if (details.paymentsNumber?.toInt() ?: 0 > 0 &&
                                    details.paymentNumber?.toInt() ?: 0 > 0)
                                StaticDataManager.getStaticText(2788) + " " + findAndReplace(StaticDataManager.getStaticText(2763), details.paymentNumber.toString(), details.paymentsNumber.toString())
                            else null

                            tmpTranList.add(CardWorldTransactionDetailsItem(
                                    rowNumber = position++,
                                    sectionItem = cardPositionInList,
                                    dataType = 4,
                                    topText = details.merchantDetails?.merchantName,
                                    middleText = day.toString(),
                                    bottomText = monthName,
                                    amount = details.currencyAmount?.amount,
                                    currency = currency,
                                    shouldHaveDivider = index > 0,
                                    responseDetails = details,
                                    cardSuffix = wasCurrentItemLast,
                                    cardIdentification = card.cardIdentification,
                                    saleTypeCredit = creditType))

                        }

                    }
                }
            }
        }

        // Marks only the first dataType 4 row as isFirstCellOfHisType. The open rows are searched
        // first, and the direct rows only when no open detail row exists, so at most one row per
        // call gets the flag.
        var isFirst = false
        if (tmpTranList.isNotEmpty()) {
            tmpTranList.forEach {
                if (it.dataType == 4 && !isFirst) {
                    it.isFirstCellOfHisType = true
                    isFirst = true
                }
            }
            detailsManagerList.addAll(tmpTranList)
        }

        if (directTranList.isNotEmpty()) {
            if (!isFirst) {
                directTranList.forEach {
                    if (it.dataType == 4 && !isFirst) {
                        it.isFirstCellOfHisType = true
                        isFirst = true
                    }
                }
            }
            // The final order is the base rows, then booked-total fallback rows, then open rows,
            // then debited rows.
            detailsManagerList.addAll(directTranList)
        }

        return detailsManagerList
    }

    /**
     * Builds the header rows for one card: the limit or padding row, an optional row for cardType
     * "3", an optional month title and a closing divider. All rows use sectionItem 0, and a null
     * cardObject returns an empty list.
     */
    fun fillCurrentMonth(cardObject: CardWorldItem?, transaction: CardWorldTransactionItem): ArrayList<CardWorldTransactionDetailsItem> {
        val detailsManagerList = ArrayList<CardWorldTransactionDetailsItem>()

        cardObject?.let {
            var monthsCounter = 0
            val data = it.data

            if (data != null) {
                val cardType = data.cardIdentification?.cardType ?: "0"
                val cardData = data.cardData

                // Unlike fillBottomList, the negative balance text here is not passed through
                // formatNumbers, and bottomAmount may stay null instead of defaulting to "0".
                if (cardType == "1" && cardData != null) {
                    val crediAmount = cardData.creditLimitUtilizationBalanceAmt?.toFloat()
                            ?: 0.0f
                    val amountTemp = if (crediAmount < 0)
                        findAndReplace(StaticDataManager.getStaticText(2777), (crediAmount * -1).toString())
                    else null
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = 0, sectionItem = 0,
                            dataType = 0,
                            topText = findAndReplace(StaticDataManager.getStaticText(3045), (cardData.creditLimitAmount?.toFloat() ?: 0).toString().formatNumbers()),
                            bottomAmount = cardData.creditLimitUtilizationAmount,
                            highText = cardData.creditLimitAmount,
                            issuerType = amountTemp,
                            currentAmount = cardData.creditLimitUtilizationBalanceAmt ?: "0"))
                } else {
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = 0, sectionItem = 0,
                            dataType = 0, isPadding = true))
                }

                // Unlike fillBottomList, only the national list supplies prevAmount, and topText
                // is always set, even when the amount is null.
                if (cardType == "3") {
                    val prevAmount = data.cardBookedBalances?.nationalTransactionsTotal?.getOrNull(0)?.previousAmount

                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = 1,
                            sectionItem = 0,
                            dataType = 8,
                            topText = StaticDataManager.getStaticText(2783),
                            amount = prevAmount,
                            title = StaticDataManager.getStaticText(2821),
                            highText = StaticDataManager.mutualStaticData?.upCardMaxAmount))
                    monthsCounter = 2
                } else {
                    monthsCounter = 1
                }

                //clientOriginMonth
                transaction.originMonthClient?.let { clientOriginMonth ->
                    val originMonthIndex = clientOriginMonth.toInt()
                    // originMonthClient is parsed with toInt and used as a zero-based index into
                    // hebrewMonthsNames. Without it no title row is added, and the divider takes
                    // rowNumber 1 or 2.
                    val monthName = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(originMonthIndex).toString()
                    val title = findAndReplace(StaticDataManager.getStaticText(2765), "$monthName ${transaction.originYear}")
                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = monthsCounter++,
                            sectionItem = 0,
                            dataType = 7,
                            topText = title,
                            title = StaticDataManager.getStaticText(2775).takeIf { cardType != "3" },
                            buttonOperation = "title_button_operation"))

                }
            }

            // The divider takes the next free row: 0 when data is null, otherwise 1 to 3 depending
            // on the rows above.
            detailsManagerList.add(CardWorldTransactionDetailsItem(
                    rowNumber = monthsCounter,
                    sectionItem = 0,
                    dataType = 3,
                    isDivider = true))
        }

        return detailsManagerList
    }

    /**
     * Adds a total row and detail rows for every group, debited or not, into detailsList,
     * numbering them from prevPosition. The rows carry no sectionItem, and the total row shows
     * previousAmount instead of currentAmount.
     */
    private fun fillPrevMonthTransactions(transactions: ArrayList<Transaction>?, detailsList: ArrayList<CardWorldTransactionDetailsItem>, cardIdentification: CardIdentification?, prevPosition: Int, isNational: Boolean): ArrayList<CardWorldTransactionDetailsItem> {
        var position = prevPosition
        transactions?.forEach {
            val currencyHelper = CurrencyHelper()
            var currency = currencyHelper.getCurrency(it.transactionsTotal?.currencyCode?.toInt()).toString()
            val originDate = it.transactionsTotal?.debitDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM")
            // Without a debit date, the plain text 2778 is used for both sides. With one, the date
            // formatted as dd.MM goes into 2778 for national groups or 2779 for international
            // ones.
            val name =
                    if (originDate == null) StaticDataManager.getStaticText(2778)
                    else {
                        if (isNational) findAndReplace(StaticDataManager.getStaticText(2778), originDate)
                        else findAndReplace(StaticDataManager.getStaticText(2779), originDate)
                    }

            detailsList.add(CardWorldTransactionDetailsItem(
                    rowNumber = position++,
                    dataType = 1,
                    subTitle = name,
                    amount = it.transactionsTotal?.previousAmount,
                    currency = currency))

            // counts only the details that are shown
            var shownDetails = 0
            // Details whose eventDate is null, empty or "0" are skipped.
            it.transactionsDetails?.forEach { details ->
                if (details.eventDate.isNullOrEmpty() || details.eventDate == "0") return@forEach
                val originMonth = (details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM")?.toInt() ?: 1) - 1
                val day = details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd")
                val monthName = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(originMonth).toString()

                // The same test as in fillData: both payment counts must exist and be greater than
                // 0.
                val creditType = if (details.paymentsNumber != null
                        && (details.paymentsNumber?.toInt() ?: 0 > 0) &&
                        details.paymentNumber != null
                        && (details.paymentNumber?.toInt() ?: 0 > 0))
                    StaticDataManager.getStaticText(2788) + " " + findAndReplace(StaticDataManager.getStaticText(2763), details.paymentNumber.toString(), details.paymentsNumber.toString())
                else null

                // The divider depends on shownDetails, not the list index, so the first detail
                // actually shown in each group never gets a divider, even when skipped details
                // came before it.
                detailsList.add(CardWorldTransactionDetailsItem(
                        rowNumber = position++,
                        dataType = 4,
                        topText = details.merchantDetails?.merchantName,
                        middleText = day.toString(),
                        bottomText = monthName,
                        amount = details.currencyAmount?.amount,
                        currency = currency,
                        shouldHaveDivider = shownDetails > 0,
                        responseDetails = details,
                        cardSuffix = cardIdentification?.cardSuffix,
                        cardIdentification = cardIdentification,
                        saleTypeCredit = creditType))
                shownDetails++
            }
        }
        // This is the same list object that was passed in, now with the new rows appended.
        return detailsList
    }

    /**
     * Builds the rows that open a previous month section, numbered from prevPosition + 1. Example:
     * prevPosition 5 with an upCard gives padding 6, up-card row 7, title 8 and divider 9; without
     * an upCard it gives 6, 7 and 8. Every row uses originMonthIndex as its sectionItem.
     */
    fun updatePrevMonthTitle(upCard: UpCard?, month: String, originMonthIndex: Int, prevPosition: Int): ArrayList<CardWorldTransactionDetailsItem> {
        val detailsList = ArrayList<CardWorldTransactionDetailsItem>()
        var position = prevPosition + 1
        val name = findAndReplace(StaticDataManager.getStaticText(2765), month)
        detailsList.add(CardWorldTransactionDetailsItem(
                rowNumber = position++,
                sectionItem = originMonthIndex,
                dataType = 0,
                isPadding = true))
        if (upCard != null) {
            detailsList.add(CardWorldTransactionDetailsItem(
                    rowNumber = position++,
                    sectionItem = originMonthIndex,
                    dataType = 8,
                    topText = StaticDataManager.getStaticText(2783),
                    amount = upCard.amount,
                    title = StaticDataManager.getStaticText(2821),
                    highText = StaticDataManager.mutualStaticData?.upCardMaxAmount))
        }
        detailsList.add(CardWorldTransactionDetailsItem(
                rowNumber = position++,
                sectionItem = originMonthIndex,
                dataType = 7,
                topText = name,
                title = StaticDataManager.getStaticText(2775),
                buttonOperation = "title_button_operation"))
        detailsList.add(CardWorldTransactionDetailsItem(
                rowNumber = position,
                sectionItem = originMonthIndex,
                dataType = 3,
                isDivider = true))
        return detailsList
    }

    /**
     * Builds rows for one previous month response. National rows start at prevPosition + 1 and
     * international rows follow them. A null response or card gives an empty list.
     */
    fun updateTransactionsByMonth(response: CardWorldTransactionResponse?, prevPosition: Int): ArrayList<CardWorldTransactionDetailsItem> {
        val detailsList = ArrayList<CardWorldTransactionDetailsItem>()
        var position = prevPosition + 1
        var tmpTranList = ArrayList<CardWorldTransactionDetailsItem>()
        response?.card?.let { card ->
            val tempNationalDirect = fillPrevMonthTransactions(card.nationalTransactions, tmpTranList, card.cardIdentification, position, true)
            // tmpTranList started empty, so the size counts only national rows. For example, with
            // prevPosition 9 and 4 national rows, national rows use 10 to 13 and international
            // rows start at 14.
            val startPosition = position + tempNationalDirect.size
            // fillPrevMonthTransactions returns the list it was given, so this appends the
            // international rows to the national ones and tmpTranList holds both.
            tmpTranList = fillPrevMonthTransactions(card.internationalTransactions, tempNationalDirect, card.cardIdentification, startPosition, false)
        }
        if (tmpTranList.isNotEmpty())
            detailsList.addAll(tmpTranList)

        return detailsList
    }

    /**
     * Returns a single dataType 6 row placed right after originPos. The text is 2820 when
     * prevMonthSel is true, otherwise 41. Despite its name, cardIdServiceProvider is passed to
     * getCard as an issuer code.
     */
    fun prevMonthError(prevMonthSel: Boolean, position: Int, originPos: Int, cardIdServiceProvider: String?): ArrayList<CardWorldTransactionDetailsItem> {
        val detailsList = ArrayList<CardWorldTransactionDetailsItem>()

        var issuerCardName = getCard(cardIdServiceProvider)
        if (issuerCardName != null) {
            issuerCardName = findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
        }
        detailsList.add(CardWorldTransactionDetailsItem(
                rowNumber = originPos + 1,
                sectionItem = position,
                dataType = 6,
                topText = StaticDataManager.getStaticText(if (prevMonthSel) 2820 else 41),
                title = issuerCardName))

        return detailsList
    }

    /**
     * Builds the label/value pairs for one transaction's detail view, plus the issuer name text.
     * Each pair is added only when its source field is present, so the list can be empty. The
     * first value is null when the issuer code is missing or unknown to getCard.
     */
    fun fillTransactionDetailsList(item: CardWorldTransactionDetailsItem, isCurrentPlastic: Boolean): Pair<String?, ArrayList<Pair<String, String>>> {
        val pairs = ArrayList<Pair<String, String>>()
        var cardType: String? = null

        item.responseDetails?.let {
            // Event and debit dates are converted from yyyyMMdd to dd.MM.yy.
            val dop = it.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
            if (dop != null) pairs.add(Pair(StaticDataManager.getStaticText(2785), dop))
            val dod = it.debitDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
            if (dod != null) pairs.add(Pair(StaticDataManager.getStaticText(2786), dod))
            val trType = it.creditTransactionType
            if (trType != null) pairs.add(Pair(StaticDataManager.getStaticText(2789), trType))
            it.originalAmount?.let { originalAmount ->
                val currency = it.eventCurrencyCode?.takeIf { currencyCode -> currencyCode.isNotEmpty() }?.let { currencyCode -> CurrencyHelper().getCurrency(currencyCode.toInt()) }
                // With a currency, the amount goes through toFloat and formatCurrency. Without
                // one, String.format with "%,.2f" uses the default locale; in a US-style locale
                // 1234.5 becomes "1,234.50".
                val formatToCurrency =
                        if (currency != null) originalAmount.toFloat().toString().formatCurrency(currency)
                        else String.format("%,.2f", originalAmount.toFloat())

                // A negative amount, detected by a "-" in the raw string, skips the formatting
                // above and uses formatCurrencyWithDoubleZero on the raw value, with an empty
                // currency when none was found.
                pairs.add(Pair(StaticDataManager.getStaticText(2787), if (originalAmount.contains("-")) originalAmount.formatCurrencyWithDoubleZero(currency.orEmpty()) else formatToCurrency))
            }
            it.eventCurrencyDescription?.let { currency -> pairs.add(Pair(StaticDataManager.getStaticText(2849), currency)) }
            // As in the row builders, both payment counts must be greater than 0.
            if (it.paymentsNumber?.toInt() ?: 0 > 0 && it.paymentNumber?.toInt() ?: 0 > 0) {
                pairs.add(Pair(StaticDataManager.getStaticText(2788), findAndReplace(StaticDataManager.getStaticText(2763), it.paymentNumber.toString(), it.paymentsNumber.toString())))
            }
            // Only linkage codes 1 and 2 add rows. Code 2 picks texts 2828, 2791 and 2792, and
            // code 1 picks 2827, 2797 and 2798.
            it.linkageTypeCode?.takeIf { type -> type.toInt() == 1 || type.toInt() == 2 }?.let { linkType ->
                val isIndex = linkType.toInt() == 2
                val linkName = if (isIndex) StaticDataManager.getStaticText(2828) else StaticDataManager.getStaticText(2827)
                pairs.add(Pair(StaticDataManager.getStaticText(2790), linkName))
                it.basicIndex?.let { basic -> pairs.add(Pair(if (isIndex) StaticDataManager.getStaticText(2791) else StaticDataManager.getStaticText(2797), basic.formatNumbers())) }
                it.actualRateIndex?.let { basic -> pairs.add(Pair(if (isIndex) StaticDataManager.getStaticText(2792) else StaticDataManager.getStaticText(2798), basic.formatNumbers())) }
            }

            // The card-presented row needs an eventDate that is not empty and not "0", a
            // difference from mExtraInfoDate of zero or more, and the Android key that matches
            // isCurrentPlastic being enabled.
            it.eventDate?.takeIf { date -> date.isNotEmpty() && date != "0" }?.let { date ->
                val difference = mExtraInfoDate.getDaysBetweenTwoDates("yyyyMMdd", date)
                if (difference >= 0) {
                    if (isCurrentPlastic) {
                        if (StaticDataManager.getAndroidKey("currentPlasticCardsExtraInformationEnable")) {
                            pairs.add(Pair(StaticDataManager.getStaticText(2793), if (it.cardPresentedInd) StaticDataManager.getStaticText(2795) else StaticDataManager.getStaticText(2796)))
                        }
                    } else {
                        if (StaticDataManager.getAndroidKey("previousPlasticCardsExtraInformationEnable")) {
                            pairs.add(Pair(StaticDataManager.getStaticText(2793), if (it.cardPresentedInd) StaticDataManager.getStaticText(2795) else StaticDataManager.getStaticText(2796)))
                        }
                    }
                }
            }

            // Each foreign currency row depends only on its own field, except that the rate from
            // 762 is shown only alongside a commission amount above 0.
            it.foreignCurrencyTransactionData?.let { transaction ->
                transaction.clearingExchangeDate?.let { exchangeDate ->
                    if (exchangeDate.isNotEmpty() && exchangeDate != "0") {
                        exchangeDate.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")?.let { formattedDate ->
                            pairs.add(Pair(StaticDataManager.getStaticText(2845), formattedDate))
                        }
                    }
                }
                transaction.clearingCommissionAmount?.let { amount ->
                    if (amount.toFloat() > 0.0f) {
                        transaction.clearingExchangeRate?.takeIf { rate -> rate.isNotEmpty() && rate.toFloat() != 0.0f }?.let { rate ->
                            pairs.add(Pair(StaticDataManager.getStaticText(2843), rate.formatNumbers()))
                        }
                        // In "$$amount" the first $ is a literal character, so an amount of "3.5"
                        // is shown as "$3.5".
                        pairs.add(Pair(StaticDataManager.getStaticText(2842), "$$amount"))
                    }
                }

                // The debit exchange rate needs both eventCurrencyDescription, which fills the
                // label, and a rate above 0.
                it.eventCurrencyDescription?.let { description ->
                    transaction.debitExchangeRate?.takeIf { rate -> rate.isNotEmpty() }?.let { rate ->
                        if (rate.toFloat() > 0.0f) pairs.add(Pair(findAndReplace(StaticDataManager.getStaticText(2841), description), rate.formatNumbers()))
                    }
                }
                transaction.commissionPercent?.let { comission ->
                    if (comission.isNotEmpty() && comission.toFloat() > 0.0f) {
                        pairs.add(Pair(StaticDataManager.getStaticText(2840), comission + "%"))
                    }
                }
                transaction.eventCommissionsTotalAmount?.let { comssionAmount ->
                    if (comssionAmount.toFloat() > 0.0f) {
                        // Uses Locale.US, so 1234.5 is always formatted as "1,234.50" after the
                        // row's currency text, whatever the device locale.
                        pairs.add(Pair(StaticDataManager.getStaticText(2839), item.currency + String.format(Locale.US, "%,.2f", comssionAmount.toFloat())))
                    }
                }
            }

            // The reference is shown only when it parses as an Int greater than 0; anything
            // toIntOrNull cannot read counts as 0 and is left out.
            it.transactionRreferance?.takeIf { ref -> ref.isNotBlank() && ref.toIntOrNull() ?: 0 > 0 }?.let { ref ->
                pairs.add(Pair(StaticDataManager.getStaticText(2794), ref.formatReferenceNumber()))

            }

            // The issuer name becomes the first value of the returned pair, not a row in the list.
            item.cardIdentification?.cardIssuingSPCode?.let { spCode ->
                var issuerCardName = getCard(spCode)
                if (issuerCardName != null) {
                    issuerCardName = findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                }

                cardType = issuerCardName

            }
        }

        return Pair(cardType, pairs)
    }


    /**
     * Maps issuer codes "1", "2" and "3" to their names. Every other value, including null, gives
     * null, which callers use to skip or blank the issuer text.
     */
    private fun getCard(it: String?): String? {
        when (it) {
            "1" -> {
                return StaticDataManager.getStaticText(2829)
            }
            "2" -> {
                return StaticDataManager.getStaticText(2830)
            }
            "3" -> {
                return StaticDataManager.getStaticText(2831)
            }
        }
        return null
    }

    /**
     * Adds a total row and detail rows for debited groups only, skipping open ones. Numbering
     * starts at the list's current size, so rows follow whatever the list already holds.
     */
    private fun fillDirectTransactions(directTransactions: ArrayList<Transaction>?, detailsManagerList: ArrayList<CardWorldTransactionDetailsItem>, cardIdentification: CardIdentification?, cardNational: Boolean): ArrayList<CardWorldTransactionDetailsItem> {
        var position = detailsManagerList.size
        directTransactions?.forEach { natTrans ->
            natTrans.transactionsTotal?.let { transaction ->
                if (transaction.debitedInd) {

                    val currencyHelper = CurrencyHelper()
                    val currency = currencyHelper.getCurrency(transaction.currencyCode?.toInt()).toString()
                    val originDate = transaction.debitDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM")
                    var name: String? = null
                    // The name is null when there is no debit date. With one, the date formatted
                    // as dd.MM fills 2778 for national groups or 2779 for international ones.
                    name =
                            if (originDate != null && cardNational) findAndReplace(StaticDataManager.getStaticText(2778), originDate)
                            else if (originDate != null && !cardNational) findAndReplace(StaticDataManager.getStaticText(2779), originDate)
                            else null

                    detailsManagerList.add(CardWorldTransactionDetailsItem(
                            rowNumber = position++,
                            dataType = 1,
                            subTitle = name,
                            amount = transaction.currentAmount,
                            currency = currency))

                    natTrans.transactionsDetails?.forEachIndexed { index, details ->
                        val originMonth = (details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("MM")?.toInt()
                                ?: 1) - 1
                        val day = details.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd")
                        val monthName = StaticDataManager.mutualStaticData?.hebrewShortMonthsNames?.get(originMonth).toString()

                        // When the payment test fails, the text here is "" rather than null as in
                        // the other builders.
                        val creditType = if (details.paymentNumber?.toInt() ?: 0 > 0 &&
                                details.paymentsNumber?.toInt() ?: 0 > 0)
                            StaticDataManager.getStaticText(2788) + " " + findAndReplace(StaticDataManager.getStaticText(2763), details.paymentNumber.toString(), details.paymentsNumber.toString())
                        else ""

                        detailsManagerList.add(CardWorldTransactionDetailsItem(
                                rowNumber = position++,
                                dataType = 4,
                                topText = details.merchantDetails?.merchantName,
                                middleText = day.toString(),
                                bottomText = monthName,
                                amount = details.currencyAmount?.amount,
                                currency = currency,
                                shouldHaveDivider = index > 0,
                                responseDetails = details,
                                cardSuffix = cardIdentification?.cardSuffix,
                                cardIdentification = cardIdentification,
                                saleTypeCredit = creditType))
                    }
                }
            }
        }

        return detailsManagerList
    }

    /**
     * Appends the title row for debited transactions with rowNumber 0. Callers add it to an empty
     * list so that it comes first.
     */
    private fun fillDirectTitle(detailsManagerList: ArrayList<CardWorldTransactionDetailsItem>): ArrayList<CardWorldTransactionDetailsItem> {
        detailsManagerList.add(CardWorldTransactionDetailsItem(
                rowNumber = 0,
                dataType = 1,
                topText = StaticDataManager.getStaticText(2781),
                title = StaticDataManager.getStaticText(2782)))
        return detailsManagerList
    }

    /**
     * Returns up to three rate rows, each formatted with formatNumbers and a "%" suffix. A null
     * cardData or missing rates give fewer rows, down to an empty list.
     */
    fun fillInterestDialog(cardData: CardData?): ArrayList<Pair<String, String>> {
        val interestList = ArrayList<Pair<String, String>>()
        cardData?.let {
            it.interestRate?.let { interestRate -> interestList.add(Pair(StaticDataManager.getStaticText(2766), interestRate.formatNumbers() + "%")) }
            it.paymentInterestPercent?.let { paymentInterestPercent -> interestList.add(Pair(StaticDataManager.getStaticText(2767), paymentInterestPercent.formatNumbers() + "%")) }
            it.loanInterestPercent?.let { loanInterestPercent -> interestList.add(Pair(StaticDataManager.getStaticText(2768), loanInterestPercent.formatNumbers() + "%")) }
        }
        return interestList
    }


    // the given month followed by the six months before it
    fun getMonthList(startMonth: Int, originYear: String): ArrayList<Pair<String, String>> {
        // Pads the one-based month to two digits, so index 2 becomes "03".
        val formatter = DecimalFormat("00")

        val titleList = ArrayList<Pair<String, String>>()
        val monthName = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(startMonth).toString()
        // Each pair holds the display text and a yyyyMM key. The key adds 1 to the zero-based
        // month.
        titleList.add(Pair(monthName + " " + originYear, originYear + formatter.format(startMonth + 1)))
        var month = startMonth - 1
        var year: Int = originYear.toInt()
        var monthCounter = 0

        // The loop runs exactly six times, giving seven pairs in all. Example: startMonth 1 gives
        // keys ending 02 and 01 for originYear, then 12, 11, 10, 09 and 08 for the year before.
        do {
            monthCounter++
            if (month == -1) {
                // Stepping back from January wraps to December of the previous year. Six steps can
                // wrap at most once.
                month = 11
                year--
            }
            val monthName2 = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(month).toString()
            titleList.add(Pair(monthName2 + " " + year.toString(), year.toString() + formatter.format(month + 1)))
            month--

        } while (monthCounter < 6)
        return titleList

    }

    /**
     * Builds the rows shown when transactions fail to load, numbered from counter. Each open total
     * gives a total row and a message row. Debited totals add one shared title row and one shared
     * message row at the end.
     */
    fun fillTransactionsError(cardObject: CardWorldItem?, counter: Int, position: Int, onePairOnly: Boolean): ArrayList<CardWorldTransactionDetailsItem> {
        var counterTemp = counter
        val errorList = ArrayList<CardWorldTransactionDetailsItem>()
        // The issuer code decides the issuer text in every message row below.
        var cardIdServiceProvider = cardObject?.data?.cardIdentification?.cardIssuingSPCode
        var hasErrors = false
        if (cardObject?.data?.cardBookedBalances != null) {
            cardObject.data?.cardBookedBalances?.nationalTransactionsTotal?.let {
                for (v in it) {
                    // onePairOnly decides where the issuer text goes. When true and the issuer is
                    // known, the message row's topText is the issuer text and title is null.
                    // Otherwise topText is text 41, and title carries the issuer text only when
                    // onePairOnly is false.
                    if (!v.debitedInd) {
                        val topText = StaticDataManager.getStaticText(2778)
                        val currencyHelper = CurrencyHelper()
                        val name = findAndReplace(topText, currencyHelper.getCurrencyHebrewName(v.currencyCode?.toInt())
                                ?: "")
                        errorList.add(CardWorldTransactionDetailsItem(
                                rowNumber = counterTemp++,
                                sectionItem = position,
                                dataType = 1,
                                topText = name,
                                amount = v.currentAmount))

                        var issuerCardName = getCard(cardIdServiceProvider)

                        val mFullTitle = if (onePairOnly && issuerCardName != null) findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                        else StaticDataManager.getStaticText(41)

                        val mTopText = if (!onePairOnly && issuerCardName != null) findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                        else null

                        errorList.add(CardWorldTransactionDetailsItem(
                                rowNumber = counterTemp++,
                                sectionItem = position,
                                dataType = 6,
                                topText = mFullTitle,
                                title = mTopText))
                    } else {
                        // Debited totals add no rows here; they only set hasErrors, so several
                        // debited totals still lead to a single pair of rows below.
                        hasErrors = true
                    }
                }
            }

            cardObject.data?.cardBookedBalances?.internationalTransactionsTotal?.let { list ->
                list.forEach {
                    if (!it.debitedInd) {
                        val currencyHelper = CurrencyHelper()
                        var currency = currencyHelper.getCurrency(it.currencyCode?.toInt()).toString()
                        val topText = StaticDataManager.getStaticText(2779)
                        val name = findAndReplace(topText, currencyHelper.getCurrencyHebrewName(it.currencyCode?.toInt())
                                ?: "")

                        errorList.add(CardWorldTransactionDetailsItem(
                                rowNumber = counterTemp++,
                                sectionItem = position,
                                dataType = 1,
                                topText = name,
                                amount = it.currentAmount,
                                currency = currency))

                        var issuerCardName = getCard(cardIdServiceProvider)

                        val mFullTitle = if (onePairOnly && issuerCardName != null) findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                        else StaticDataManager.getStaticText(41)

                        val mTopText = if (!onePairOnly && issuerCardName != null) findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                        else null

                        errorList.add(CardWorldTransactionDetailsItem(
                                rowNumber = counterTemp++,
                                sectionItem = position,
                                dataType = 6,
                                topText = mFullTitle,
                                title = mTopText))
                    } else {
                        hasErrors = true
                    }

                }
            }

            // The shared title row takes rowNumber 0 and no sectionItem, and does not advance
            // counterTemp, matching the title row from fillDirectTitle.
            if (hasErrors) {
                val topText = StaticDataManager.getStaticText(2781)
                val title = StaticDataManager.getStaticText(2782)
                errorList.add(CardWorldTransactionDetailsItem(
                        rowNumber = 0,
                        dataType = 1,
                        title = title,
                        topText = topText))

                var issuerCardName = getCard(cardIdServiceProvider)

                val mFullTitle = if (onePairOnly && issuerCardName != null) findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                else StaticDataManager.getStaticText(41)

                val mTopText = if (!onePairOnly && issuerCardName != null) findAndReplace(StaticDataManager.getStaticText(2838), issuerCardName)
                else null

                errorList.add(CardWorldTransactionDetailsItem(
                        rowNumber = counterTemp++,
                        sectionItem = position,
                        dataType = 6,
                        topText = mFullTitle,
                        title = mTopText))
            }
        }

        // This is reached when there are no booked balances or their lists are null or empty. A
        // single issuer row is added only for a code getCard knows; otherwise the list is returned
        // empty.
        if (errorList.size == 0) {
            val cardIssuingSPCode = cardObject?.data?.cardIdentification?.cardIssuingSPCode
            if (cardIssuingSPCode != null) {
                val cardName = getCard(cardIssuingSPCode)
                if (cardName != null) {
                    val error = findAndReplace(StaticDataManager.getStaticText(2838), cardName)
                    errorList.add(CardWorldTransactionDetailsItem(
                            rowNumber = counterTemp,
                            sectionItem = position,
                            dataType = 6,
                            topText = error))
                }
            }
        }

        return errorList
    }

    /**
     * Left empty: this class fetches only when getTransactions, getPrevTransactions or
     * getTotalCardsPrevious is called.
     */
    override fun load() {}
}
