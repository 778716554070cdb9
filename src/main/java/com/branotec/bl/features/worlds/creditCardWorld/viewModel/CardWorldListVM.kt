/*
 * Loads the cards list for a credit-card screen from up to three sources: bank cards, tracker
 * credit cards and non-bank cards. It turns the responses into CardWorldItem rows. Every request
 * subscribes on the io scheduler, is observed on the Android main thread, and is kept in
 * mCompositeDisposable. Outcomes are pushed to observers as CardWorldState values through
 * mPublisher, except the tracker result, which is only stored in mCreditTrackerResponse. initWorld
 * starts the bank-card request, plus the tracker and non-bank requests when their
 * StaticDataManager keys are on. fillCards builds rows from the bank and non-bank responses passed
 * to it and from the stored tracker response. Callbacks set WorldRefreshManager flags, and those
 * flags decide what refreshWorld reloads.
 */
package com.branotec.bl.features.worlds.creditCardWorld.viewModel

import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.api.network.wso2.trackerCreditCardWSO2.TrackerCreditCardNetworkManagerWSO2
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.creditCardWorld.network.CardWorldNetworkManager
import com.branotec.bl.helpers.CardResource
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.CardWorldDebits
import com.branotec.bl.model.CardWorldItem
import com.branotec.bl.model.response.cardsWorld.CardWorldNonBankCardResponse
import com.branotec.bl.model.response.cardsWorld.CardsWorldResponse
import com.branotec.bl.model.response.cardsWorld.NonBankCardUrlRespond
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class CardWorldListVM : BaseViewModel() {
    /**
     * Single channel for all states this view model reports. A PublishSubject does not replay, so
     * only observers subscribed at emission time receive a state.
     */
    val mPublisher: PublishSubject<CardWorldState> = PublishSubject.create()

    override fun load() {

    }

    /**
     * Holds the last successful tracker response. It stays null while the request is pending,
     * after it fails, or when the tracker key is off. fillCards adds its top header rows only
     * while this is non-null.
     */
    var mCreditTrackerResponse: ResponseProtocol<ArrayList<TrackerCreditCardCardsArrayListResponse>>? = null

    private fun getCardsList() {
        // Cleared before each request, so a failed or still-running call leaves no earlier
        // response for fillCards to use.
        mCreditTrackerResponse = null

        // On success the response is only stored, with no state published. Errors are swallowed
        // and leave the field null.
        val disposable = TrackerCreditCardNetworkManagerWSO2.getCreditCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<TrackerCreditCardCardsArrayListResponse>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<TrackerCreditCardCardsArrayListResponse>>) {
                        mCreditTrackerResponse = response
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        // Tracked with the other subscriptions of this view model in the shared composite.
        mCompositeDisposable.add(disposable)
    }

    fun initWorld() {
        // The tracker request runs alongside the bank-card request, with no ordering between them.
        // The tracker field may therefore still be null when the bank result is published.
        if (StaticDataManager.getAndroidKey("isCreditCardStatusWorldEnabled")) {
            getCardsList()
        }

        // Each outcome publishes exactly one state. Error-like outcomes set
        // shouldRefreshCreditCardWorld so the next refreshWorld reloads everything. An empty
        // result clears the flag, because there is nothing to retry.
        val o = CardWorldNetworkManager().getCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CardsWorldResponse>() {
                    override fun onSuccessResponse(t: CardsWorldResponse) {
                        mPublisher.onNext(CardWorldState.GetCardsSuccess(t))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetCardsError(e))
                        WorldRefreshManager.shouldRefreshCreditCardWorld = true
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(CardWorldState.GetCardsEmpty)
                        WorldRefreshManager.shouldRefreshCreditCardWorld = false
                    }

                    override fun onGeneralError() {
                        // A general error carries no exception, so observers get GetCardsError
                        // with null.
                        mPublisher.onNext(CardWorldState.GetCardsError(null))
                        WorldRefreshManager.shouldRefreshCreditCardWorld = true
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetCardsError(e))
                        WorldRefreshManager.shouldRefreshCreditCardWorld = true
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(CardWorldState.GetCardsError(e))
                        WorldRefreshManager.shouldRefreshCreditCardWorld = true
                    }
                })
        mCompositeDisposable.add(o)


        // The non-bank request is started here with refresh left false, so its outcomes are
        // reported as first-load states.
        if (StaticDataManager.getAndroidKey("nonBankCardsEnable")) {
            getNonBankCards()
        }
    }

    /**
     * refresh selects the family of states. On a first load, success emits GetNonBankCardsSuccess
     * and failures emit GetNonBankCardsError. On a refresh, every outcome emits
     * GetNonBankCardsAfterRefresh, carrying the response on success and null otherwise.
     */
    private fun getNonBankCards(refresh: Boolean = false) {
        val o = CardWorldNetworkManager().getNonBankCards()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CardWorldNonBankCardResponse>() {
                    override fun onSuccessResponse(t: CardWorldNonBankCardResponse) {
                        mPublisher.onNext(if (!refresh)
                            CardWorldState.GetNonBankCardsSuccess(t)
                        else
                            CardWorldState.GetNonBankCardsAfterRefresh(t))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(if (!refresh)
                            CardWorldState.GetNonBankCardsError(e)
                        else
                            CardWorldState.GetNonBankCardsAfterRefresh(null))
                        // Failure marks non-bank cards for reload on the next refreshWorld.
                        WorldRefreshManager.shouldRefreshNonBankCreditCardWorld = true
                    }

                    // On a first load an empty result is reported the same way as an error with no
                    // exception, but it clears the reload flag instead of setting it.
                    override fun onEmptyState() {
                        mPublisher.onNext(if (!refresh)
                            CardWorldState.GetNonBankCardsError(null)
                        else
                            CardWorldState.GetNonBankCardsAfterRefresh(null))
                        WorldRefreshManager.shouldRefreshNonBankCreditCardWorld = false
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(if (!refresh)
                            CardWorldState.GetNonBankCardsError(null)
                        else
                            CardWorldState.GetNonBankCardsAfterRefresh(null))
                        WorldRefreshManager.shouldRefreshNonBankCreditCardWorld = true
                    }

                    // The exception is dropped here; observers get null just as for a general
                    // error.
                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(if (!refresh)
                            CardWorldState.GetNonBankCardsError(null)
                        else
                            CardWorldState.GetNonBankCardsAfterRefresh(null))
                        WorldRefreshManager.shouldRefreshNonBankCreditCardWorld = true
                    }
                })
        mCompositeDisposable.add(o)
    }

    /**
     * Chooses a drawable from the issuer code pair, checking the first code and then the second.
     * For example, (1, 77) gives ic_card_world_amex. (2, anything) gives ic_card_world_max. (3, 2)
     * and (3, 3) both give ic_card_world_diners. Any null or unmatched pair falls back to
     * ic_world_card_default.
     */
    private fun getNonBankCardImage(cardIssuingSpCode: Int?, sourceFileCardIssuingCode: Int?): Int {
        return when (cardIssuingSpCode) {
            1 -> when (sourceFileCardIssuingCode) {
                11 -> R.drawable.ic_card_world_isracard
                77 -> R.drawable.ic_card_world_amex
                else -> R.drawable.ic_world_card_default
            }
            2 -> R.drawable.ic_card_world_max
            3 -> when (sourceFileCardIssuingCode) {
                1 -> R.drawable.ic_card_world_cal
                2 -> R.drawable.ic_card_world_diners
                3 -> R.drawable.ic_card_world_diners
                else -> R.drawable.ic_world_card_default
            }
            else -> R.drawable.ic_world_card_default
        }
    }

    override fun reload() {
        // Called without an argument, so goToZeroPosition takes the default declared by the
        // overridden base method.
        refreshWorld()
    }

    /**
     * Returns one placeholder row with viewType 3, for display before real data exists.
     */
    fun addShimmering(): ArrayList<CardWorldItem> {
        val list = ArrayList<CardWorldItem>()
        list.add(CardWorldItem(0, cardTitle = StaticDataManager.getStaticText(2847), viewType = 3))
        return list
    }


    /**
     * Builds the list in this order: optional tracker header rows, one row per bank card that has
     * identification data, then the non-bank section. The running startIndex numbers only card
     * rows, starting at 0. Header rows here always use 0.
     */
    fun fillCards(response: CardsWorldResponse?, index: Int, response1: CardWorldNonBankCardResponse?): ArrayList<CardWorldItem> {
        var startIndex = 0
        val arrayList = ArrayList<CardWorldItem>()

        val creditTrackerResponse = mCreditTrackerResponse

        // Both headers are inserted at position 0, so the one added second ends up first. The
        // viewType 9 row comes first, then the viewType 1 category title. The category title is
        // added only when bank cards exist.
        if (creditTrackerResponse != null) {
            if (response?.cards?.isNotEmpty() == true) {
                val categoryTitle = StaticDataManager.getStaticText(3044)
                arrayList.add(
                        0,
                        CardWorldItem(
                                0,
                                cardTitle = categoryTitle,
                                viewType = 1,
                                isAnimated = false
                        )
                )
            }
            val seeMonthAnotherSpots = StaticDataManager.getStaticText(3042)
            val swipeLeftSpots = StaticDataManager.getStaticText(3043)
            arrayList.add(
                    0,
                    CardWorldItem(
                            0,
                            cardTitle = seeMonthAnotherSpots,
                            isSpotsSwipeTextView = swipeLeftSpots,
                            viewType = 9
                    )
            )
        }
        // Cards without cardIdentification are skipped and do not consume an index.
        response?.cards?.let { cardsList ->
            cardsList.forEach {
                it.cardIdentification?.let { identification ->
                    val cardImage = when (identification.cardType?.toInt()) {
                        1 -> {
                            CardResource().getResource(identification.plasticCardImageCode, true)
                        }
                        2 -> R.drawable.ic_card_world_direct
                        3 -> R.drawable.ic_card_world_upcard
                        else -> R.drawable.ic_world_card_default
                    }
                    // Status codes null, "0", "2" and "3" show no status line. Any other code
                    // shows text only when a description exists, inserted into template 2780.
                    val statusText = when (identification.statusCode) {
                        null, "0", "2", "3" -> null
                        else -> {
                            identification.statusDescription?.let { description ->
                                StaticDataManager.getStaticText(2780).findAndReplace(description)
                            }
                        }
                    }
                    // Defaults to text 49. It is cleared only for an inactive card with no balance
                    // lists.
                    var importantNoteText: String? = StaticDataManager.getStaticText(49)
                    val listCardDebits = ArrayList<CardWorldDebits>()
                    var hasDebits = false
                    var hasDebitedTransactions = false
                    if (identification.cardType == "1") {
                        // For type "1", a debit row comes from the first national total in
                        // currency "0" that is not yet debited. A debitDate of null or "0" leaves
                        // the header empty and the date null. Otherwise the date is reformatted
                        // from yyyyMMdd to dd.MM.yy and inserted into template 2799.
                        it.cardBookedBalances?.nationalTransactionsTotal?.firstOrNull { nationalTotal ->
                            nationalTotal.currencyCode == "0" && !nationalTotal.debitedInd
                        }?.let { nationalTransactionsTotal ->
                            var includeText = ""
                            var debitDate: String? = null
                            nationalTransactionsTotal.debitDate?.let { targetDate ->
                                if (targetDate != "0") {
                                    debitDate = targetDate.dateFormat("yyyyMMdd", "dd.MM.yy")
                                    includeText = StaticDataManager.getStaticText(2799).findAndReplace(debitDate ?: "")
                                }
                            }
                            listCardDebits.add(
                                    CardWorldDebits(
                                            displayAmount = nationalTransactionsTotal.currentAmount,
                                            amountTypeText = StaticDataManager.getStaticText(2847),
                                            amountTypeTextHeader = includeText,
                                            amountDate = debitDate
                                    )
                            )
                            hasDebits = true
                        }
                        // True if any national total is already debited. The international check
                        // further down can only turn it on, never off, so either side is enough to
                        // show text 2757.
                        hasDebitedTransactions = it.cardBookedBalances?.nationalTransactionsTotal?.firstOrNull { nationalTotal ->
                            nationalTotal.debitedInd
                        } != null
                        // Same rule as the national block, producing a second debit row labelled
                        // with text 2848.
                        it.cardBookedBalances?.internationalTransactionsTotal?.firstOrNull { internationalTotal ->
                            internationalTotal.currencyCode == "0" && !internationalTotal.debitedInd
                        }?.let { internationalTransactionsTotal ->
                            var includeText = ""
                            var debitDate: String? = null
                            internationalTransactionsTotal.debitDate?.let { target ->
                                if (target != "0") {
                                    debitDate = target.dateFormat("yyyyMMdd", "dd.MM.yy")
                                    includeText = StaticDataManager.getStaticText(2799).findAndReplace(debitDate ?: "")
                                }
                            }
                            listCardDebits.add(
                                    CardWorldDebits(
                                            displayAmount = internationalTransactionsTotal.currentAmount,
                                            amountTypeText = StaticDataManager.getStaticText(2848),
                                            amountTypeTextHeader = includeText,
                                            amountDate = debitDate
                                    )
                            )
                            hasDebits = true
                        }
                        if (it.cardBookedBalances?.internationalTransactionsTotal?.firstOrNull { internationalTotal ->
                                    internationalTotal.debitedInd
                                } != null) {
                            hasDebitedTransactions = true
                        }
                    }
                    var inactiveStatusText: String? = null
                    var isInactiveWithoutBalances = false
                    // Status "2" always shows the inactive text and forces hasDebits true, even
                    // with no debit rows. If both balance lists are null or empty, the note is
                    // removed and the row is flagged isEmptyStatus.
                    if (identification.statusCode == "2") {
                        inactiveStatusText = StaticDataManager.getStaticText(2760)
                        hasDebits = true
                        if (it.cardBookedBalances?.nationalTransactionsTotal.isNullOrEmpty() && it.cardBookedBalances?.internationalTransactionsTotal.isNullOrEmpty()) {
                            importantNoteText = null
                            isInactiveWithoutBalances = true
                        }
                    }
                    // Both names shown only when nick name and product name are present
                    val isSingleName: Boolean
                    val cardName: String?
                    val cardTitle: String?
                    if (identification.nickName.isNullOrEmpty() || identification.cardVendorProductName.isNullOrEmpty()) {
                        isSingleName = true
                        cardName = null
                        cardTitle = if (identification.nickName.isNullOrEmpty()) identification.cardVendorProductName else identification.nickName
                    } else {
                        isSingleName = false
                        cardName = identification.nickName
                        cardTitle = identification.cardVendorProductName
                    }
                    var previousAmount: String? = null
                    var lastDebitText: String? = null
                    // Only type "3" shows a previous amount. It takes the first national total's
                    // previousAmount. It falls back to the first international total when that
                    // value is null or the national list is null or empty. The label 1109 appears
                    // only when an amount is found.
                    if (identification.cardType == "3") {
                        previousAmount = it.cardBookedBalances?.nationalTransactionsTotal?.firstOrNull()?.previousAmount
                                ?: it.cardBookedBalances?.internationalTransactionsTotal?.firstOrNull()?.previousAmount
                        if (previousAmount != null) {
                            lastDebitText = StaticDataManager.getStaticText(1109)
                        }
                    }
                    arrayList.add(
                            CardWorldItem(
                                    startIndex++,
                                    cardImage,
                                    isSingleName,
                                    cardName,
                                    cardTitle,
                                    identification.cardSuffix,
                                    listCardDebits,
                                    importantNoteText,
                                    inactiveStatusText,
                                    statusText,
                                    hasDebits,
                                    if (hasDebitedTransactions) StaticDataManager.getStaticText(2757) else null,
                                    cardsItem = it,
                                    isEmptyStatus = isInactiveWithoutBalances,
                                    isDebitCard = identification.cardType == "3",
                                    amountDisplayDec = previousAmount,
                                    amountSubTitleDec = lastDebitText
                            )
                    )
                }
            }
        }
        // Non-bank rows are appended with numbering continuing from startIndex. Their header gets
        // spacing whenever this list already has rows, whether headers or bank cards.
        response1?.let {
            fillNonBankCards(startIndex, it, arrayList.size > 0).let { resoponse ->
                arrayList.addAll(resoponse)
            }
        }
        return arrayList
    }

    /**
     * Adds a viewType 1 section header only when the card list is non-empty. Each card then adds
     * one viewType 5 row, numbered from index onward, holding a single CardWorldDebits with next
     * and previous amounts and a validity line.
     */
    fun fillNonBankCards(index: Int, response: CardWorldNonBankCardResponse?, isElementHasCardWorld: Boolean): ArrayList<CardWorldItem> {
        val arrayList = ArrayList<CardWorldItem>()
        //DataAggregatedImageIdAndPlasticCardNumberSuffix
        val identificationList = ArrayList<Pair<String, Int>>()
        var startIndex = index
        response?.cards?.let {

            if (it.size > 0) {
                val allCredits = StaticDataManager.getStaticText(2825)
                val theseCardsArentShown = StaticDataManager.getStaticText(2826)
                arrayList.add(
                        CardWorldItem(
                                startIndex++,
                                cardTitle = allCredits,
                                amountDisplay = theseCardsArentShown,
                                viewType = 1,
                                isNonBankCard = true,
                                hasSpacing = isElementHasCardWorld

                        )
                )
            }
        }

        response?.cards?.forEach {
            with(it) {
                val amounts = ArrayList<CardWorldDebits>()
                // The image depends only on the two issuer codes; see getNonBankCardImage.
                val img = getNonBankCardImage(cardIssuingSpCode, sourceFileCardIssuingCode)

                //Transaction
                var transactionLabel = StaticDataManager.getStaticText(2847)
                var transactionAmount = totalCardNextDateAmt
                var transactionInclude = StaticDataManager.getStaticText(2824)
                // A null next debit date is not skipped. The template 2824 is still filled, just
                // with no date text. The same applies to the previous debit date and the validity
                // date below.
                val date = plasticCardNextDebitDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                transactionInclude = transactionInclude.findAndReplace(date)
                //Last Transaction
                var lastTransactionAmount = totalCardPreviousAmt
                var lastTransactionInclude = StaticDataManager.getStaticText(2823)
                val lastTransactionIncludeDate = plasticCardPreviousDebitDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                lastTransactionInclude = lastTransactionInclude.findAndReplace(lastTransactionIncludeDate)
                //Exp Transaction
                val validityDateLabel = StaticDataManager.getStaticText(2822)
                var validityFormatterDate = validityDate?.dateFormat("yyyyMMdd", "dd.MM.yy") ?: ""
                amounts.add(
                        CardWorldDebits(
                                displayAmount = transactionAmount,
                                amountTypeText = transactionLabel,
                                amountTypeTextHeader = transactionInclude,
                                displayAmountDec = lastTransactionAmount,
                                amountTypeTextHeaderDec = lastTransactionInclude,
                                validityDate = validityDateLabel.findAndReplace(validityFormatterDate)
                        )
                )

                // hasDebits is always true for non-bank rows. The title falls back to an empty
                // string when issuerCompanyCode is null.
                arrayList.add(
                        CardWorldItem(
                                startIndex++,
                                img,
                                cardSuffix = plasticCardNumberSuffix,
                                dashboardCardDebits = amounts,
                                cardTitle = this.issuerCompanyCode ?: "",
                                mainTitle = null,
                                hasDebits = true,
                                viewType = 5,
                                isNonBankCard = true,
                                realnonsBankCardIssuingSpCode = cardIssuingSpCode,
                                realnonsBankCardIssuingCode = sourceFileCardIssuingCode,
                                plasticCardNo = this.plasticCardNumberSuffix)
                )

                this.plasticCardNumberSuffix?.let { id -> identificationList.add(id to img) }
            }
        }
        return arrayList
    }


    /**
     * Checked in priority order, and at most one branch runs. The bank flag triggers a full
     * initWorld, which also reloads non-bank cards when enabled, and it leaves the non-bank flag
     * untouched. Otherwise the non-bank flag is cleared even when the feature key is off, and a
     * reload starts only if the key is on. With neither flag set, the view is only asked to scroll
     * to the start when goToZeroPosition is true.
     */
    override fun refreshWorld(goToZeroPosition: Boolean) {
        if (WorldRefreshManager.shouldRefreshCreditCardWorld) {
            mPublisher.onNext(CardWorldState.Loading)
            // Cleared before the request, so callbacks can set it again if this reload fails.
            WorldRefreshManager.shouldRefreshCreditCardWorld = false
            initWorld()
        } else if (WorldRefreshManager.shouldRefreshNonBankCreditCardWorld) {
            WorldRefreshManager.shouldRefreshNonBankCreditCardWorld = false
            if (StaticDataManager.getAndroidKey("nonBankCardsEnable")) {
                mPublisher.onNext(CardWorldState.LoadingNonBankCard)
                getNonBankCards(true)
            }
        } else if (goToZeroPosition) {
            mPublisher.onNext(CardWorldState.GoToZeroPosition)
        }
    }

    /**
     * Requests a URL for one non-bank card using the identifiers passed in. Success publishes the
     * URL. The failure outcomes overridden here run the base handling first and then publish
     * NonBankCardUrlFail.
     */
    fun getNonBankCardUrl(
            nonBankCardsNbs: Int,
            nonBankCardsDsp: Int,
            nonBankCardsExternalNumberSuffix: Int,
            nonBankCardsBaseRecordNumber: Int,
            plasticCardNumberSuffix: String
    ) {
        val o = CardWorldNetworkManager().getNonBankCardUrl(nonBankCardsNbs, nonBankCardsDsp, nonBankCardsExternalNumberSuffix, nonBankCardsBaseRecordNumber, plasticCardNumberSuffix)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<NonBankCardUrlRespond>() {
                    override fun onSuccess(t: NonBankCardUrlRespond) {
                        // Unlike the other requests, success is handled in onSuccess rather than
                        // onSuccessResponse. Only the url field is forwarded.
                        mPublisher.onNext(CardWorldState.NonBankCardUrlSuccess(t.url))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        super.onBusinessBlock(e)
                        mPublisher.onNext(CardWorldState.NonBankCardUrlFail)
                    }

                    override fun onGeneralError() {
                        super.onGeneralError()
                        mPublisher.onNext(CardWorldState.NonBankCardUrlFail)
                    }

                    override fun onEmptyState() {
                        super.onEmptyState()
                        mPublisher.onNext(CardWorldState.NonBankCardUrlFail)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        super.onMultiBusinessBlock(e)
                        mPublisher.onNext(CardWorldState.NonBankCardUrlFail)
                    }

                })
        mCompositeDisposable.add(o)
    }
}
