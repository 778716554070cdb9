/*
 * Loads and shapes the data behind a checks lobby screen: all checks, returned checks, checks in
 * custody, per-check detail, bank names and a returned-check PDF. Every request runs on the io
 * scheduler and delivers on the main thread, and the outcome is set as a ChecksTransactionsState
 * on the one mLiveData, so a later result replaces an earlier one for observers. The
 * add…ToGeneralItemsList builders take the lists those states carry and turn them into
 * CheckingLobbyRowItem rows: an optional count row, an optional title row, then item rows with a
 * year row wherever the year changes. Each subscription goes into mCompositeDisposable, and
 * getDepositChecksList clears it before starting, which also drops any request still pending
 * there. The two comment-update methods start a reload after they succeed, so their final state is
 * the reloaded data rather than the update reply.
 */
package com.branotec.bl.features.flows.checksTransactions.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksTransactions.network.ChecksTransactionsNetworkManager
import com.branotec.bl.features.flows.checksTransactions.viewModel.ChecksTransactionsState.*
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.model.Check
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BanksResponse.BankItem
import com.branotec.bl.model.response.checkingAccount.BeneficiaryDetailsData
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.DishonoredReasonsItem
import com.branotec.bl.model.response.checkingAccount.ListItem
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.TransactionsItem
import com.branotec.bl.model.response.checksTransactionLobby.CheckInCustodyComment
import com.branotec.bl.model.response.checksTransactionLobby.CheckingLobbyRowItem
import com.branotec.bl.model.response.checksTransactionLobby.ChecksInCustodyResponse
import com.branotec.bl.model.response.checksTransactionLobby.ChequesPerDateListItem
import com.branotec.bl.model.response.checksTransactionLobby.ReturnChecksResponse
import com.branotec.bl.model.response.checksTransactionLobby.ReturnedChequesItem
import com.branotec.bl.model.response.checksTransactions.ChecksTransactionsLobbyResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * View model with no work on creation; each request begins only when a screen calls one of its
 * public methods, which must happen on the main thread because each one sets mLiveData.value
 * directly.
 */
class ChecksTransactionsLobbyVM : BaseViewModel() {

    /**
     * Each id string is identical to its constant's name, so id and name can be used
     * interchangeably for lookups.
     */
    enum class ChecksTransactionsOption(val id: String) {
        ALL_CHECKS("ALL_CHECKS"),
        DEPOSIT_AND_RETURN("DEPOSIT_AND_RETURN"),
        DEPOSIT_CHECKS("DEPOSIT_CHECKS");
    }

    /**
     * The single output channel for every request here; all handlers set value, not postValue,
     * which is valid only because observeOn moves them to the main thread.
     */
    val mLiveData = MutableLiveData<ChecksTransactionsState>()

    /**
     * fromLoad is not sent to the server; it is carried into OnSuccessInitChecks and EmptyState so
     * the observer can tell an initial load from a later filtered search, and checkNumber and
     * amount stay null when no filter is given.
     */
    fun getAllChecks(retrievalStartDate: String, retrievalEndDate: String, fromLoad: Boolean = true, checkNumber: String? = null, amount: String? = null) {
        // Set synchronously before the request starts, so an observer always sees the loading
        // state before any result for this call.
        mLiveData.value = OnLoad
        mCompositeDisposable.add(
            ChecksTransactionsNetworkManager.getChecks(retrievalStartDate, retrievalEndDate, checkNumber, amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksTransactionsLobbyResponse>() {

                    override fun onSuccessResponse(t: ChecksTransactionsLobbyResponse) {
                        // Business-block outcomes are not overridden in this callback, so those
                        // cases fall to BranotecCallback's own handling and may leave OnLoad as
                        // the last state.
                        mLiveData.value = OnSuccessInitChecks(t, fromLoad)
                    }

                    // Both error paths below collapse into the same GeneralError, so the observer
                    // cannot tell a server error response from a general failure.
                    override fun onEmptyState() {
                        mLiveData.value = EmptyState(fromLoad)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = GeneralError
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = GeneralError
                    }
                }))
    }

    /**
     * Unlike getAllChecks, an empty result here is always reported as EmptyState(false), with no
     * flag passed in by the caller.
     */
    fun getReturnedChecks(retrievalStartDate: String, retrievalEndDate: String) {
        mLiveData.value = OnLoad
        mCompositeDisposable.add(
            ChecksTransactionsNetworkManager.getReturnedChecks(retrievalStartDate, retrievalEndDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ReturnChecksResponse>() {

                    override fun onSuccessResponse(t: ReturnChecksResponse) {
                        mLiveData.value = OnSuccessReturnedChecks(t)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = EmptyState(false)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = GeneralError
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = GeneralError
                    }
                }))
    }

    /**
     * Picks the text for the count row at the top of a list: exactly one item gives static text
     * 46, 2 to 49 items give text 47 run through findAndReplace with the count, 50 or more give
     * text 39, and zero gives an empty string.
     */
    private fun getFillerInfoResult(items: Int): String =
        when {
            items == 1 -> StaticDataManager.getStaticText(46)
            // For 12 items this yields static text 47 after findAndReplace with "12"; at 50 the
            // range ends and the next branch takes over.
            items in 2..49 -> StaticDataManager.getStaticText(47).findAndReplace(items.toString())
            items >= 50 -> StaticDataManager.getStaticText(39)
            else -> ""
        }

    /**
     * Builds the row list in a fixed order: count row if showFiller, then the title row if title
     * is non-null, then one row per transaction, with a year row inserted each time the
     * transaction year differs from the previous dated one.
     */
    fun addTransactionsToGeneralItemsList(
        transactionsList: ArrayList<TransactionsItem>,
        title: String?,
        subtitle: String?,
        showFiller: Boolean
    ): ArrayList<CheckingLobbyRowItem> {
        val phoneList: ArrayList<CheckingLobbyRowItem> = arrayListOf()
        var year: String? = null
        // The count is taken from transactionsList.size, so it counts transactions only and
        // ignores the title and year rows added later.
        if (showFiller) {
            phoneList.add(CheckingLobbyRowItem(false, isTextTitleInfo = true, mainTitle = getFillerInfoResult(transactionsList.size)))
        }
        if (title != null) {
            phoneList.add(CheckingLobbyRowItem(false, isTextTitleInfo = true, mainTitle = title, subTitle = subtitle))
        }
        // Seeding year from the first item means no year row appears before the first group; a
        // year row appears only when a later item moves to another year.
        if (transactionsList.isNotEmpty()) {
            year = transactionsList[0].eventDate?.dateFormat("yyyyMMdd", "yyyy").toString()
        }

        // Pairs each item with its index so the first transaction can be marked, since rows added
        // before it shift positions in phoneList.
        for (item in transactionsList.mapIndexed { index, item -> index to item }) {
            // Items with no eventDate or with transactionType exactly "TODAY" (the match is
            // case-sensitive) skip the year check and leave year unchanged; so with years A, A, B
            // only one year row appears, placed before the third item.
            if (item.second.eventDate != null && !item.second.transactionType.equals("TODAY", false)) {
                val currentYear = item.second.eventDate?.dateFormat("yyyyMMdd", "yyyy")
                // year holds the text of the last year row or of the seed, so dated items in the
                // same year as the previous dated item add nothing.
                if (year != currentYear) {
                    phoneList.add(
                        CheckingLobbyRowItem(
                            false,
                            isTitleYearType = true,
                            yearTitleLine = currentYear
                        )
                    )
                    year = currentYear
                }
            }
            // isFirstCellOfType is true only for index 0 of transactionsList, while
            // mainAmountIncomeExpenseCode and eventActivityTypeCode both receive the same
            // eventActivityTypeCode.
            phoneList.add(
                CheckingLobbyRowItem(
                    false,
                    mainTitle = if (item.second.beneficiaryDetailsData != null && item.second.partyHeadline != null && item.second.partyName != null) {
                        item.second.partyHeadline + item.second.partyName
                    } else {
                        item.second.activityDescription
                    },
                    eventDate = item.second.eventDate,
                    subTitle = null,
                    referenceNumber = item.second.referenceNumber,
                    mainAmountIncomeExpenseCode = item.second.eventActivityTypeCode,
                    eventAmount = item.second.eventAmount,
                    transactionType = item.second.transactionType,
                    transactionsItem = item.second,
                    beneficiaryDetailsData = item.second.beneficiaryDetailsData,
                    eventActivityTypeCode = item.second.eventActivityTypeCode,
                    isFirstCellOfType = item.first == 0))
        }

        return phoneList
    }

    /**
     * Starts the detail request for the transaction at position according to its internalLinkCode:
     * 5 starts the returned-credit request and 6 the returned-debit request, while other codes
     * start nothing; results arrive later on mLiveData, and position must be a valid index or this
     * throws.
     */
    fun getInfoChecksBlueDialogList(position: Int, transactions: ArrayList<TransactionsItem>, eventDate: String): ArrayList<ChecksRowItemWithDrawable> =
        ArrayList<ChecksRowItemWithDrawable>().apply {
            // Null fields are turned into "" here before the call, so the network layer always
            // receives non-null strings.
            when (transactions[position].internalLinkCode) {
                5 -> {
                    transactions[position].let {
                        getReturnedCreditCheckInfo(it.referenceNumber ?: "", it.originalEventCreateDate ?: "", it.eventAmount ?: "", it.valueDate ?: "", position, eventDate)
                    }
                }
                6 -> {
                    transactions[position].let {
                        getReturnedDebitCheckInfo(it.referenceNumber ?: "", it.valueDate ?: "", it.contraBranchNumber ?: "", it.contraAccountNumber ?: "", it.contraBankNumber ?: "", position, eventDate)
                    }
                }
            }
        }

    /**
     * Every failure path sets OnSuccessReturnedCreditCheck with a null response but the same
     * position and eventDate, so the observer always learns which row the answer belongs to and
     * treats null as no detail.
     */
    private fun getReturnedCreditCheckInfo(referenceNumber: String?, originalEventCreateDate: String?, eventAmount: String?, valueDate: String?, position: Int, eventDate: String) {
        val disposable = ChecksTransactionsNetworkManager.getReturnedCreditCheckInfo(referenceNumber.orEmpty(), originalEventCreateDate.orEmpty(), eventAmount.orEmpty(), valueDate.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksResponse>() {
                override fun onSuccessResponse(t: ChecksResponse) {
                    mLiveData.value = OnSuccessReturnedCreditCheck(t, position, eventDate)
                }

                override fun onErrorResponse(e: BranotecException) {
                    // onMultiBusinessBlock is not overridden here, so that single case goes to
                    // BranotecCallback's handling instead of a null result.
                    mLiveData.value = OnSuccessReturnedCreditCheck(null, position, eventDate)
                }

                override fun onEmptyState() {
                    mLiveData.value = OnSuccessReturnedCreditCheck(null, position, eventDate)
                }

                override fun onGeneralError() {
                    mLiveData.value = OnSuccessReturnedCreditCheck(null, position, eventDate)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = OnSuccessReturnedCreditCheck(null, position, eventDate)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Turns the checks of one transaction into Check items; every check gets the same date, taken
     * from eventDate and converted from yyyyMMdd to dd.MM.yy, or "" when parsing fails.
     */
    fun getCheckList(listOfChecks: List<ListItem>, eventDate: String): ArrayList<Check> {
        val list = ArrayList<Check>()
        listOfChecks.forEach {
            // The front and back image URLs share this base and differ only in the isFront query
            // value; the base is the current ServerConfigManager.environment prefix followed by
            // the image id.
            val url = "${ServerConfigManager.environment}ServerServices/current-account/cheques/${it.imageId}"
            list.add(
                Check(
                    frontUrl = "$url?isFront=true&view=digital",
                    backUrl = "$url?isFront=false&view=digital",
                    number = it.number ?: "",
                    amount = it.amount ?: "",
                    date = eventDate.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").orEmpty()
                )
            )
        }
        return list
    }

    /**
     * Fetches the bank list for one returned check and hands item and eventDate back in the state
     * so the observer can match the answer to the check it asked about.
     */
    fun getBanksList(item: ReturnedChequesItem, eventDate: String) {
        mCompositeDisposable.add(
            GeneralNetworkManager.getBanksList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BanksResponse>() {
                    override fun onSuccessResponse(t: BanksResponse) {
                        mLiveData.value = OnSuccessBankList(t, item, eventDate)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // All four non-success paths set OnSuccessBankList with a null list, so
                        // the observer must handle null rather than wait for a separate error
                        // state.
                        mLiveData.value = OnSuccessBankList(null, item, eventDate)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = OnSuccessBankList(null, item, eventDate)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OnSuccessBankList(null, item, eventDate)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = OnSuccessBankList(null, item, eventDate)
                    }
                })
        )
    }

    /**
     * Runs the returned-debit detail request and the bank-list request together; zip sends a
     * result only after both succeed, and if either fails the combined Single fails and the
     * handlers below send a null pair.
     */
    private fun getReturnedDebitCheckInfo(referenceNumber: String?, valueDate: String?, branchNumber: String?, accountNumber: String?, bankNumber: String?, position: Int, eventDate: String) {
        // Null arguments are sent as "" so the endpoint never receives null fields.
        mCompositeDisposable.add(
            Single
                .zip(
                    ChecksTransactionsNetworkManager.getReturnedDebitCheckInfo(referenceNumber.orEmpty(), valueDate.orEmpty(), branchNumber.orEmpty(), accountNumber.orEmpty(), bankNumber.orEmpty()),
                    GeneralNetworkManager.getBanksList(), zipper()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Pair<ReturnedDebitChecksResponse, BanksResponse>>() {
                    override fun onSuccessResponse(t: Pair<ReturnedDebitChecksResponse, BanksResponse>) {
                        mLiveData.value = OnSuccessReturnedDebitCheck(t, position, eventDate)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = OnSuccessReturnedDebitCheck(null, position, eventDate)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = OnSuccessReturnedDebitCheck(null, position, eventDate)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OnSuccessReturnedDebitCheck(null, position, eventDate)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = OnSuccessReturnedDebitCheck(null, position, eventDate)
                    }
                })
        )
    }

    /**
     * Combines the two zipped results into a Pair in the order detail first, banks second, which
     * is the order OnSuccessReturnedDebitCheck receives.
     */
    private fun zipper() = BiFunction<ReturnedDebitChecksResponse, BanksResponse, Pair<ReturnedDebitChecksResponse, BanksResponse>> { t1, t2 -> Pair(t1, t2) }

    /**
     * Returns the name of the first bank whose bankNumber equals id; a null list or no match gives
     * "".
     */
    fun getBankName(bankList: List<BankItem>?, id: Int): String = bankList?.firstOrNull { it.bankNumber == id }?.bankName ?: ""

    /**
     * Collects the dishonored reason texts in order, skipping null entries and entries with a null
     * description; a null input list gives an empty list.
     */
    fun getChecksDishonoredList(listOfDishonored: List<DishonoredReasonsItem?>?) =
                mutableListOf<String>().apply {
            listOfDishonored?.forEach {
                // return@forEach ends only the current lambda call, so it works as a continue and
                // later items are still read.
                add(it?.dishonoredReasonDescription ?: return@forEach)
            }
        }

    /**
     * Starts a regular-check detail request for the transaction at position: code 2 sends eventId
     * as the reference, code 7 sends an empty reference, code 1 uses the debit variant, and other
     * codes send nothing; the outcome reaches observers through mLiveData.
     */
    fun getBlueDialogList(position: Int, transactions: ArrayList<TransactionsItem>, eventDate: String) =
        ArrayList<Pair<String, String>>().apply {
            when (transactions[position].internalLinkCode) {
                2 -> {
                    transactions[position].let {
                        getRegularCheckInfo(it.eventId ?: "", it.originalEventCreateDate ?: "", it.eventAmount
                            ?: "", position, eventDate)
                    }
                }
                // Passing "" here makes getRegularCheckInfo take its safekeeping branch, since it
                // picks the endpoint by whether the reference is empty.
                7 -> {
                    transactions[position].let {
                        getRegularCheckInfo("", it.originalEventCreateDate ?: "", it.eventAmount
                            ?: "", position, eventDate)
                    }
                }
                1 -> {
                    transactions[position].let {
                        getRegularCheckDebitInfo(it.referenceNumber ?: "", it.originalEventCreateDate
                            ?: "", it.eventAmount ?: "", position, eventDate)
                    }
                }
            }
        }

    /**
     * Chooses the endpoint from the reference: null or empty goes to the safekeeping request with
     * date and amount only, otherwise the regular request also sends the reference.
     */
    private fun getRegularCheckInfo(referenceNumber: String?, createDate: String?, amount: String?, position: Int, eventDate: String) {
        // isNullOrEmpty treats null and "" alike, and getBlueDialogList maps a null eventId to ""
        // as well, so a code 2 item with no eventId also gets the safekeeping request.
        val observable = if (referenceNumber.isNullOrEmpty())
            ChecksTransactionsNetworkManager.getSafeKeepingCheckInfo(createDate.orEmpty(), amount.orEmpty())
        else
            ChecksTransactionsNetworkManager.getRegularCheckInfo(referenceNumber.orEmpty(), createDate.orEmpty(), amount.orEmpty())

        val disposable = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksResponse>() {
                override fun onSuccessResponse(t: ChecksResponse) {
                    mLiveData.value = OnSuccessRegularCheck(t, position, eventDate)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = OnSuccessRegularCheck(null, position, eventDate)
                }

                override fun onEmptyState() {
                    mLiveData.value = OnSuccessRegularCheck(null, position, eventDate)
                }

                override fun onGeneralError() {
                    // Unlike error and empty, which send a null OnSuccessRegularCheck, a general
                    // failure here sends ChecksError with an empty message, and a business block
                    // sends the server's messageText.
                    mLiveData.value = ChecksError("")
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksError(e.messageText)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Reports through the same OnSuccessRegularCheck state as getRegularCheckInfo, so the observer
     * cannot tell which request answered; both business-block kinds become ChecksError with the
     * server text.
     */
    private fun getRegularCheckDebitInfo(referenceNumber: String?, createDate: String?, amount: String?, position: Int, eventDate: String) {
        val disposable = ChecksTransactionsNetworkManager.getRegularCheckDebitInfo(referenceNumber.orEmpty(), createDate.orEmpty(), amount.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksResponse>() {
                override fun onSuccessResponse(t: ChecksResponse) {
                    mLiveData.value = OnSuccessRegularCheck(t, position, eventDate)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = OnSuccessRegularCheck(null, position, eventDate)
                }

                override fun onEmptyState() {
                    mLiveData.value = OnSuccessRegularCheck(null, position, eventDate)
                }

                override fun onGeneralError() {
                    // Here a general failure is sent as a null result, not as ChecksError as in
                    // getRegularCheckInfo.
                    mLiveData.value = OnSuccessRegularCheck(null, position, eventDate)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksError(e.messageText)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksError(e.messageText)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Same row layout as addTransactionsToGeneralItemsList but grouped by returnDate, with no
     * "TODAY" exclusion; each row has static text 5555 as title and static text 5556 followed by
     * the dishonored reason as subtitle.
     */
    fun addReturnChecksToGeneralItemsList(transactionsList: ArrayList<ReturnedChequesItem>, title: String?, subtitle: String?, showFiller: Boolean): ArrayList<CheckingLobbyRowItem> {
        val phoneList: ArrayList<CheckingLobbyRowItem> = arrayListOf()
        var year: String? = null
        if (showFiller) {
            phoneList.add(CheckingLobbyRowItem(false, isTextTitleInfo = true, mainTitle = getFillerInfoResult(transactionsList.size)))
        }
        if (title != null) {
            phoneList.add(CheckingLobbyRowItem(false, isTextTitleInfo = true, mainTitle = title, subTitle = subtitle))
        }
        if (transactionsList.isNotEmpty()) {
            year = transactionsList[0].returnDate?.dateFormat("yyyyMMdd", "yyyy").toString()
        }

        for (item in transactionsList.mapIndexed { index, item -> index to item }) {
            // Items with a null returnDate keep the current year and get no year row.
            if (item.second.returnDate != null) {
                val currentYear = item.second.returnDate?.dateFormat("yyyyMMdd", "yyyy")
                if (year != currentYear) {
                    phoneList.add(CheckingLobbyRowItem(false, isTitleYearType = true, yearTitleLine = currentYear))
                    year = currentYear
                }
            }
            // eventActivityTypeCode is fixed at 2 for every returned check and
            // mainAmountIncomeExpenseCode is left at its default, unlike the transaction rows that
            // copy both from the item.
            phoneList.add(
                CheckingLobbyRowItem(
                    false,
                    subTitle = "${StaticDataManager.getStaticText(5556)} ${item.second.dishonoredReasonDescription}",
                    eventDate = item.second.returnDate,
                    mainTitle = StaticDataManager.getStaticText(5555),
                    beneficiaryDetailsData = getLevel2InfoTextAccordingOptions(item.second),
                    eventActivityTypeCode = 2,
                    returnedChequesItem = item.second,
                    isFirstCellOfType = item.first == 0,
                    eventAmount = item.second.chequeAmount,
                    referenceNumber = item.second.referenceNumber))
        }
        return phoneList
    }

    /**
     * Requests totals for checks in custody, always page 1; fromFilter true reports through the
     * list states with a loading state first, while false reports through the dialog-update and
     * ChecksInCustodyError states without showing loading.
     */
    fun getDepositChecksList(retrievalStartDate: String, retrievalEndDate: String, fromFilter: Boolean = true) {
        // Clearing first disposes every subscription this view model still holds, so a detail, PDF
        // or comment request still in flight has its result dropped.
        mCompositeDisposable.clear()
        // No OnLoad when refreshing after a comment update, so the screen keeps its current
        // content while the totals reload.
        if (fromFilter)
            mLiveData.value = OnLoad
        mCompositeDisposable.add(
            ChecksTransactionsNetworkManager.getChecksInCustody(1, "totals", retrievalStartDate, retrievalEndDate).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksInCustodyResponse>() {

                    override fun onSuccessResponse(t: ChecksInCustodyResponse) {
                        // The same response goes to two different states, so which screen part
                        // updates depends only on the caller's flag.
                        if (fromFilter)
                            mLiveData.value = OnSuccessChecksInCustody(t)
                        else
                            mLiveData.value = OnSuccessChecksInCustodyUpdateDialog(t)
                    }

                    override fun onEmptyState() {
                        if (fromFilter)
                            mLiveData.value = EmptyState(false)
                        else
                            mLiveData.value = ChecksInCustodyError(null)
                    }

                    override fun onGeneralError() {
                        if (fromFilter)
                            mLiveData.value = GeneralError
                        else
                            mLiveData.value = ChecksInCustodyError(null)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        if (fromFilter)
                            mLiveData.value = GeneralError
                        else
                            mLiveData.value = ChecksInCustodyError(e.messageText)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        if (fromFilter) {
                            // this message code is shown as an empty list of checks in custody
                            if (e.messageCode.equals("6100006"))
                                mLiveData.value = EmptyState(false)
                            else
                                super.onMultiBusinessBlock(e)
                        } else {
                            mLiveData.value = ChecksInCustodyError(e.messageText)
                        }
                    }
                }))
    }

    /**
     * Builds rows for custody totals grouped by paymentDate, using the same count row, title row
     * and year-row rules as the other builders; each row is one payment date with its count and
     * total amount.
     */
    fun addChecksInCustodyToGeneralItemsList(transactionsList: ArrayList<ChequesPerDateListItem>, title: String?, subtitle: String?, showFiller: Boolean): ArrayList<CheckingLobbyRowItem> {
        val phoneList: ArrayList<CheckingLobbyRowItem> = arrayListOf()
        var year: String? = null
        if (showFiller) {
            phoneList.add(CheckingLobbyRowItem(false, isTextTitleInfo = true, mainTitle = getFillerInfoResult(transactionsList.size)))
        }
        if (title != null) {
            phoneList.add(CheckingLobbyRowItem(false, isTextTitleInfo = true, mainTitle = title, subTitle = subtitle))
        }
        if (transactionsList.isNotEmpty()) {
            year = transactionsList[0].paymentDate?.dateFormat("yyyyMMdd", "yyyy").toString()
        }

        for (item in transactionsList.mapIndexed { index, item -> index to item }) {
            if (item.second.paymentDate != null) {
                val currentYear = item.second.paymentDate?.dateFormat("yyyyMMdd", "yyyy")
                if (year != currentYear) {
                    phoneList.add(CheckingLobbyRowItem(false, isTitleYearType = true, yearTitleLine = currentYear))
                    year = currentYear
                }
            }

            // A count of exactly 1 picks static text 5563; any other count, including 0 or null,
            // picks 5564.
            val checksText = if (item.second.chequesInCustodyCounterPerPeriod == 1)
                StaticDataManager.getStaticText(5563)
            else
                StaticDataManager.getStaticText(5564)
            // The count subtitle appears only above one: for 3 it is static text 5918 run through
            // findAndReplace with "3", and for 1, 0 or null it is "".
            val checksCount = if ((item.second.chequesInCustodyCounterPerPeriod ?: 0) > 1)
                StaticDataManager.getStaticText(5918)
                    .findAndReplace(item.second.chequesInCustodyCounterPerPeriod?.toString()
                        ?: "")
            else
                ""

            // referenceNumber and beneficiaryDetailsData are null and mainAmountIncomeExpenseCode
            // is fixed at 1 for every custody row.
            phoneList.add(
                CheckingLobbyRowItem(
                    false,
                    subTitle = checksCount,
                    eventDate = item.second.paymentDate,
                    mainTitle = checksText,
                    chequesPerDateListItem = item.second,
                    eventAmount = item.second.totalChequesAmountPerPeriod,
                    referenceNumber = null,
                    mainAmountIncomeExpenseCode = 1,
                    beneficiaryDetailsData = null,
                    isFirstCellOfType = item.first == 0))
        }

        return phoneList
    }

    /**
     * Asks for per-check custody details with no page number; no loading state is sent, and every
     * failure, business blocks included, sends OnSuccessCheckInCustodyDetails with null.
     */
    fun getCheckInCustodyDetails(retrievalStartDate: String, retrievalEndDate: String) {
        mCompositeDisposable.add(
            ChecksTransactionsNetworkManager.getChecksInCustody(null, "details", retrievalStartDate, retrievalEndDate).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksInCustodyResponse>() {
                    override fun onSuccessResponse(t: ChecksInCustodyResponse) {
                        mLiveData.value = OnSuccessCheckInCustodyDetails(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Null here is the only failure signal for details, so the observer shows
                        // no details rather than an error message.
                        mLiveData.value = OnSuccessCheckInCustodyDetails(null)
                    }

                    override fun onEmptyState() {
                        mLiveData.value = OnSuccessCheckInCustodyDetails(null)
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OnSuccessCheckInCustodyDetails(null)
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = OnSuccessCheckInCustodyDetails(null)
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = OnSuccessCheckInCustodyDetails(null)
                    }
                })
        )
    }

    /**
     * Builds Check items from custody entries; image URLs are the environment prefix plus the
     * server-sent front and back links, and each date comes from that check's own depositDate, ""
     * when it is null or does not parse.
     */
    fun getCheckList(checksList: ArrayList<ChequesPerDateListItem>?) =
        ArrayList<Check>().apply {
            // A null list gives an empty result instead of throwing.
            checksList?.forEach {
                add(
                    Check(
                        frontUrl = "${ServerConfigManager.environment}${it.imageFrontLink}",
                        backUrl = "${ServerConfigManager.environment}${it.imageBackLink}",
                        number = it.referenceNumber ?: "",
                        amount = it.chequeAmount ?: "",
                        date = it.depositDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").orEmpty()
                    )
                )

            }
        }

    /**
     * Saves a comment for one payment date at the totals level; on success it reloads totals for
     * that single date, using it as both start and end.
     */
    fun updateCheckInCustodyComment(paymentDate: String, partyComment: String) {
        val disposable = ChecksTransactionsNetworkManager.updateCheckInCustodyComment("totals", CheckInCustodyComment(paymentDate = paymentDate, partyComment = partyComment))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    // fromFilter false routes the reload to OnSuccessChecksInCustodyUpdateDialog
                    // or ChecksInCustodyError, and getDepositChecksList clears all pending
                    // subscriptions before it starts.
                    getDepositChecksList(paymentDate, paymentDate, false)
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = ChecksInCustodyError(null)
                }

                override fun onEmptyState() {
                    mLiveData.value = ChecksInCustodyError(null)
                }

                override fun onGeneralError() {
                    mLiveData.value = ChecksInCustodyError(null)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksInCustodyError(e.messageText)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksInCustodyError(e.messageText)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Saves a comment for a single check at the details level; the body is sent as given, and its
     * paymentDate is reused for the reload.
     */
    fun updateCheckInCustodyCommentForCheck(body: CheckInCustodyComment) {
        val disposable = ChecksTransactionsNetworkManager.updateCheckInCustodyComment("details", body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    // A null paymentDate reloads with "" for both dates; the reload sends no
                    // loading state and reports through OnSuccessCheckInCustodyDetails.
                    getCheckInCustodyDetails(body.paymentDate ?: "", body.paymentDate ?: "")
                }

                override fun onErrorResponse(e: BranotecException) {
                    mLiveData.value = ChecksInCustodyError(null)
                }

                override fun onEmptyState() {
                    mLiveData.value = ChecksInCustodyError(null)
                }

                override fun onGeneralError() {
                    mLiveData.value = ChecksInCustodyError(null)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksInCustodyError(e.messageText)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mLiveData.value = ChecksInCustodyError(e.messageText)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * All arguments are passed on as given, nulls included, and no loading state is sent before
     * the request.
     */
    fun getReturnCheckPdf(referenceNumber: String?, bankNumber: Int?, branchNumber: String?, accountNumber: String?, valueDate: String?) {
        mCompositeDisposable.add(
            ChecksTransactionsNetworkManager.getReturnCheckPdf(referenceNumber, bankNumber, branchNumber, accountNumber, valueDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                    // Only these three outcomes emit OnErrorReturnCheckPdf. Empty state and single
                    // business block are left to BranotecCallback's own handling.
                    override fun onSuccessResponse(t: GeneralPdfResponse) {
                        mLiveData.value = OnSuccessReturnCheckPdf(t)
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = OnErrorReturnCheckPdf
                    }

                    override fun onGeneralError() {
                        mLiveData.value = OnErrorReturnCheckPdf
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = OnErrorReturnCheckPdf
                    }
                })
        )
    }

    /**
     * Wraps the same text as the returned-check row subtitle, static text 5556, a space and the
     * reason, as a partyHeadline so the row's second-level info shows it.
     */
    private fun getLevel2InfoTextAccordingOptions(item: ReturnedChequesItem): BeneficiaryDetailsData = BeneficiaryDetailsData(partyHeadline = StaticDataManager.getStaticText(5556) + " " + item.dishonoredReasonDescription)

    /**
     * Loading on creation does nothing; each request here waits for an explicit call.
     */
    override fun load() = Unit
}
