/*
 * Builds and maintains the home screen's row list and forwards server results to the screen as
 * WhatsNewState events on mPublisher. getHeaderItems fills initiateItems with fixed header rows,
 * then concateLists appends the pending, recent and expected sections. Each section is tracked in
 * its own list, so later calls can find and replace its rows by index or with removeAll. The
 * toggle, paging and expand calls splice rows into the recent section at
 * regularTransactionStartPosition and regularTransactionEndPosition, which assume the expected
 * section is always the last block. Every request is subscribed on the io scheduler, delivered on
 * the Android main thread and held in mCompositeDisposable until clear runs on ON_DESTROY.
 */
package com.branotec.bl.features.worlds.whatsnew.viewmodels

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.postlogin.WhatsNewCreationHelper
import com.branotec.bl.features.auth.postlogin.postlogindata.CommonActionsData
import com.branotec.bl.features.auth.postlogin.postlogindata.PartyAccountActionsData
import com.branotec.bl.features.bottomTabFragments.initiation.InitiationNetworkManager
import com.branotec.bl.features.flows.checksTransactions.network.ChecksTransactionsNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.worlds.checkingAccount.network.CheckingAccountWorldNetworkManagerWS02
import com.branotec.bl.features.worlds.transactionsDetails.checks.ChecksNetworkManager
import com.branotec.bl.features.worlds.whatsnew.network.WhatsNewNetworkManagerRest
import com.branotec.bl.helpers.FlowHelper
import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.Check
import com.branotec.bl.model.CreditCardsIndicationResponse
import com.branotec.bl.model.DialogTitleItem
import com.branotec.bl.model.GeneralRowItem
import com.branotec.bl.model.HomepageWrapper
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.ToggleItem
import com.branotec.bl.model.WhatsExpectedResponseList
import com.branotec.bl.model.WhatsNewLoanOfferData
import com.branotec.bl.model.WhatsNewMoreDateResponse
import com.branotec.bl.model.WhatsNewResponse
import com.branotec.bl.model.WhatsNewResponseList
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.WhatsNewServiceResponse
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.indirectMessage.RemoveBannerHome
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.checksDeposit.ChecksListDepositResponse
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.directDebit.CardIdentifiersAllItemRespond
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.loansWorld.GetLoansResponseData
import com.branotec.bl.model.response.postLogin.DetailsData
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import com.branotec.bl.model.response.postLogin.OperationalMessageIsReadRequest
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal

class WhatsNewModel : BaseViewModel() {

    /**
     * A PublishSubject keeps no history, so an event emitted while nobody is subscribed is lost;
     * the screen must subscribe before it triggers any request here.
     */
    val mPublisher = PublishSubject.create<WhatsNewState>()
    /**
     * Checks service, used only by initChecksData.
     */
    private val network = ChecksNetworkManager

    /**
     * Rows of the recent section that did not fit in the first page; addButtonLineToRemainings
     * moves them into view, and clearLists and the toggle paths reset them.
     */
    private var transactionsRemeaining: MutableList<WhatsNewRowItem> = ArrayList()
    /**
     * Pending section as it was inserted into initiateItems: a header row followed by the pending
     * rows in reversed order.
     */
    private var waitingNewList: MutableList<WhatsNewRowItem> = ArrayList()
    /**
     * Header row of the recent section, plus a toggle row when the card indication is "1".
     */
    private var headersRegularNewList: MutableList<WhatsNewRowItem> = ArrayList()
    /**
     * Expected section, which is always the last block of initiateItems; both position getters
     * subtract its size from the end.
     */
    private var whatsExpectedNewList: MutableList<WhatsNewRowItem> = ArrayList()
    /**
     * Rows of the recent section currently in initiateItems, including any expand button. Its size
     * defines where the section starts.
     */
    private var regularNewList: MutableList<WhatsNewRowItem> = ArrayList()
    /**
     * Collects the hidden rows each time a paging result arrives; concateLists resets it through
     * clearLists.
     */
    private var allTransactionList: MutableList<WhatsNewRowItem> = ArrayList()

    /**
     * Date window in yyyyMMdd used by loadUsingDatesRange; both stay empty strings until
     * setDateFromToDatesToChosenTimeOptionsByDays runs.
     */
    private var mDateFrom = ""
    private var mDateTo = ""

    /**
     * Number of recent rows shown before the expand button, read once when the model is created.
     * When it is null, concateLists and updateListRequest skip the split, and the paging callbacks
     * throw on their !!.
     */
    private val firstNumberItems = StaticDataManager.mutualStaticData?.initialTransactionNumbers?.recentActivityDefaultNumber

    /**
     * The full row list the adapter shows. It is only cleared, never reassigned, so the instance
     * returned by getHeaderItems keeps receiving every later insert and removal made here.
     */
    var initiateItems: MutableList<WhatsNewRowItem> = ArrayList()
        private set
    /**
     * Last batch spliced into the recent section; exposed through allTransactions2.
     */
    private var updateItems: MutableList<WhatsNewRowItem> = ArrayList()
    private var START_POSITION_ITEMS = 6

    private var mGotCardToggle = false

    /**
     * Nothing is loaded up front; rows are built from the data passed to getHeaderItems.
     */
    override fun load() {}

    override fun reload() {
        refreshWorld()
    }

    /**
     * Sends the home page registration and reports the outcome with the caller's row position, so
     * the screen can update that row. Empty responses and both business-block paths count as
     * success with an empty PendingActivityResponse. Only error responses and general errors
     * publish ErrorRegister.
     */
    fun registerToHomePage(position: Int) {
        val disposable = WhatsNewNetworkManagerRest.registerToHomePage()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<PendingActivityResponse>() {
                override fun onSuccessResponse(pendingActivityResponse: PendingActivityResponse) {
                    mPublisher.onNext(WhatsNewState.SuccessRegistrationToHomePage(position, pendingActivityResponse))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.ErrorRegister(e, position))
                }

                override fun onGeneralError() {
                    // A general error carries no exception, so one is built with a fixed message
                    // and code to give ErrorRegister a non-null payload.
                    mPublisher.onNext(WhatsNewState.ErrorRegister(BranotecException(Exception("SERVER RESPONSE IS EMPTY!"), 3), position))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(WhatsNewState.SuccessRegistrationToHomePage(position, PendingActivityResponse()))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.SuccessRegistrationToHomePage(position, PendingActivityResponse()))
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.SuccessRegistrationToHomePage(position, PendingActivityResponse()))
                }

            })

        // Held in the composite so clear on destroy disposes the pending request.
        mCompositeDisposable.add(disposable)

    }

    /**
     * Reloads only the recent section after the card toggle changes, over a fixed window from 730
     * days ago to today. The feature key picks the newer service, which returns a wrapper, or the
     * older one, which returns a bare list. Both paths feed the same list update.
     */
    fun loadOnlyWhatsNewAfterToggle(withWithoutCreditCard: String) {
        val fromDate = "yyyyMMdd".getPastOrFutureDateByDays(-730)
        val toDate = "yyyyMMdd".todayDate()

        // The key is read from static data at call time, so two calls can take different paths.
        if (StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")) {
            newWhatsNewCall(withWithoutCreditCard, fromDate, toDate)
        } else{
            oldWhatsNewCall(withWithoutCreditCard, fromDate, toDate)
        }

    }

    private fun newWhatsNewCall(withWithoutCreditCard: String, fromDate: String, toDate: String) {
        // Drops any what's-new data cached in the session before the request starts.
        SessionManager.getInstance().clearWhatsNewData()
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getNewServiceHomePageWhatsNew(withWithoutCreditCard, fromDate, toDate, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WhatsNewServiceResponse>() {
                    override fun onSuccessResponse(t: WhatsNewServiceResponse) {
                        // The helper turns the response into rows. updateListRequest then splices
                        // the first page into initiateItems before the screen is told, so the
                        // screen reads an already updated list.
                        val newResponseList = WhatsNewResponseList(
                            WhatsNewCreationHelper().createNewResponseList(t.whatsNewData)
                        )
                        updateListRequest(newResponseList)
                        mPublisher.onNext(WhatsNewState.SuccessLoadToggleCreditCard(t.whatsNewData))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // On failure, the rows tracked in regularNewList are replaced by one
                        // empty-state row; after updateListAfterToggleClicked, that tracked row is
                        // the loading row.
                        clearAfterToggle()
                        mPublisher.onNext(WhatsNewState.Error(e))
                    }

                    override fun onEmptyState() {
                        // An empty result publishes a screen state without touching initiateItems.
                        mPublisher.onNext(WhatsNewState.EmptyLoadListWhatsNewScreen)
                    }

                })
        )
    }

    /**
     * Same flow as newWhatsNewCall for the older service, except that the session cache is not
     * cleared first.
     */
    private fun oldWhatsNewCall(withWithoutCreditCard: String, fromDate: String, toDate: String) {
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getHomePageWhatsNew(withWithoutCreditCard, fromDate, toDate)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<List<WhatsNewResponse>>() {
                    override fun onSuccessResponse(responses: List<WhatsNewResponse>) {
                        val newResponseList = WhatsNewResponseList(
                            WhatsNewCreationHelper().createNewResponseList(responses)
                        )
                        updateListRequest(newResponseList)
                        mPublisher.onNext(WhatsNewState.SuccessLoadToggleCreditCard(responses))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        clearAfterToggle()
                        mPublisher.onNext(WhatsNewState.Error(e))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(WhatsNewState.EmptyLoadListWhatsNewScreen)
                    }

                })
        )
    }

    /**
     * Removes the tracked recent rows, then inserts the empty-state row where the section now
     * ends. regularNewList is left empty, so afterwards regularTransactionStartPosition equals the
     * end position and the empty-state row sits just before the section, not inside it.
     */
    private fun clearAfterToggle() {
        initiateItems.removeAll(regularNewList)
        regularNewList = ArrayList()
        val lastRegularTransactionPos = regularTransactionEndPosition
        initiateItems.add(
            lastRegularTransactionPos,
            WhatsNewRowItem(
                whatsNewTransactionRow = GeneralRowItem(
                    isEmptyState = true,
                    textmsg = StaticDataManager.getStaticText(81)
                )
            )
        )
    }

    /**
     * Loads the next page of recent rows for the given window and paging keys, then splices it in
     * through updateLists. An empty toDate also appends an empty-state row. Errors and empty
     * results go through emptyBlock, which closes the section.
     */
    fun pagingDatesRange(withWithoutCreditCard: String, fromDate: String, toDate: String, categoryCode: String, eventNumber: String, i: Int) {
        if(StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")){
            mCompositeDisposable.add(
                WhatsNewNetworkManagerRest.getNewServiceHomePageWhatsNew(withWithoutCreditCard, fromDate, toDate,
                    categoryCode, eventNumber, i)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<WhatsNewServiceResponse>() {
                        override fun onSuccessResponse(t: WhatsNewServiceResponse) {
                            val list = WhatsNewCreationHelper().createNewResponseList(t.whatsNewData)
                            allTransactionList.addAll(transactionsRemeaining)
                            val listSize = list.size
                            // Example: with firstNumberItems 5, a page of 5 rows gives
                            // moreThanPossible true, so endOfList is false and a new expand button
                            // is added; a page of 3 rows ends the list with no button.
                            val moreThanPossible = listSize >= firstNumberItems!!
                            updateLists(list, !moreThanPossible, emptyBlock = toDate.isEmpty())
                            // Read after updateLists has grown regularNewList, so it points at the
                            // first row of the whole recent section, not at the first row of this
                            // page.
                            val startPosition = regularTransactionStartPosition
                            // This is the same list object updateLists appended its button or
                            // empty-state row to, so the published page already contains those
                            // rows.
                            val itemTransactions = list
                            mPublisher.onNext(WhatsNewState.SuccessPagingWhatsNewScreen(startPosition, itemTransactions))
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            emptyBlock()
                        }

                        override fun onEmptyState() {
                            emptyBlock()
                        }

                    })
            )
        }else{
            // Older service: the same paging and splicing, with the page delivered as a bare list.
            mCompositeDisposable.add(
                WhatsNewNetworkManagerRest.getPagingActionsByDates(withWithoutCreditCard, fromDate, toDate, categoryCode, eventNumber, i)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<List<WhatsNewResponse>>() {
                        override fun onSuccessResponse(t: List<WhatsNewResponse>) {
                            val list = WhatsNewCreationHelper().createNewResponseList(t)
                            allTransactionList.addAll(transactionsRemeaining)
                            val listSize = list.size
                            val moreThanPossible = listSize >= firstNumberItems!!
                            updateLists(list, !moreThanPossible, emptyBlock = toDate.isEmpty())
                            val startPosition = regularTransactionStartPosition
                            val itemTransactions = list
                            mPublisher.onNext(WhatsNewState.SuccessPagingWhatsNewScreen(startPosition, itemTransactions))
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            emptyBlock()
                        }

                        override fun onEmptyState() {
                            emptyBlock()
                        }

                    })
            )
        }


    }

    /**
     * Fetches extra details for one transaction by its event serial number and original executing
     * date, using empty strings when either is missing. Every failure path still publishes
     * SuccessNewServiceTransactions with null data, so the screen always gets back the row it
     * asked about.
     */
    fun getWhatsNewMoreTransaction(item: GeneralRowItem, transferItemWhatsNew: WhatsNewRowItem) {
        mCompositeDisposable.add(
                WhatsNewNetworkManagerRest.getWhatsNewMoreInfo(item.eventSerialNumber.orEmpty(), item.originalEventExecutingDate.orEmpty())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<WhatsNewMoreDateResponse>() {
                    override fun onSuccessResponse(t: WhatsNewMoreDateResponse) {
                        mPublisher.onNext(WhatsNewState.SuccessNewServiceTransactions(t, transferItemWhatsNew))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.SuccessNewServiceTransactions(null, transferItemWhatsNew))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(WhatsNewState.SuccessNewServiceTransactions(null, transferItemWhatsNew))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.SuccessNewServiceTransactions(null, transferItemWhatsNew))
                    }

                    override fun onCaErrorResponse(errorObject: ErrorObject) {
                        mPublisher.onNext(WhatsNewState.SuccessNewServiceTransactions(null, transferItemWhatsNew))
                    }

                }))
    }

    /**
     * Closes paging: the last recent row is replaced by one empty-state row flagged as last.
     * startPosition is read before updateLists, which keeps initiateItems the same size but grows
     * regularNewList by one. The value is therefore one greater than a read taken afterwards.
     */
    fun emptyBlock() {
        val emptyList = ArrayList<WhatsNewRowItem>()
        val startPosition = regularTransactionStartPosition
        emptyList.add(
            WhatsNewRowItem(
                whatsNewTransactionRow = GeneralRowItem(
                    lastItem = true,
                    isEmptyState = true,
                    textmsg = StaticDataManager.getStaticText(81)
                )
            )
        )
        updateLists(emptyList, true)
        mPublisher.onNext(WhatsNewState.SuccessPagingWhatsNewScreen(startPosition, emptyList))
    }

    /**
     * Replaces the last row of the recent section, normally the expand button, with updateItems.
     * The index is the section end minus one, so the expected section stays untouched. The section
     * must still end with the row meant to be replaced, or a row of another block is removed.
     */
    fun updateLists(updateItems: MutableList<WhatsNewRowItem>, endOfList: Boolean = false, emptyBlock: Boolean = false) {
        val lastRegularTransactionPos = regularTransactionEndPosition - 1
        initiateItems.removeAt(lastRegularTransactionPos)
        // Keeps the caller's list itself, not a copy, so the button and empty-state rows added
        // below also appear in the caller's list.
        this.updateItems = updateItems
        // A new expand button is appended unless the caller says the list has ended.
        if (!endOfList) {
            val buttonForRemeaningTitle = DialogTitleItem(StaticDataManager.getStaticText(1906))
            val buttonForRemeaningTransaction =
                GeneralRowItem(transactionTypeExpandable = true, lastItem = true, dialogTitleItem = buttonForRemeaningTitle)
            this.updateItems.add(
                WhatsNewRowItem(
                    whatsNewTransactionRow =
                    buttonForRemeaningTransaction
                )
            )
        }
        if (emptyBlock) {
            this.updateItems.add(
                WhatsNewRowItem(
                    whatsNewTransactionRow = GeneralRowItem(
                        lastItem = true,
                        isEmptyState = true,
                        textmsg = StaticDataManager.getStaticText(81)
                    )
                )
            )
        }
        // Example: 18 rows whose last 3 are expected rows give an end of 15. The row at 14 is
        // removed, and a page of 5 rows plus a button is inserted starting at 14.
        regularNewList.addAll(this.updateItems)
        initiateItems.addAll(lastRegularTransactionPos, this.updateItems)
    }

    /**
     * Fetches similar actions from the newer service over the caller's window, with the card mode
     * fixed to withPlasticCards and the request marked as similar. Every failure or empty result
     * publishes an empty list, so the screen always receives an update event.
     */
    fun updateUsingDatesRangeNewService(fromDate: String, toDate: String, categoryCode: String, eventNumber: String, i: Int, eventDescription: String) {
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getNewServiceHomePageWhatsNew("withPlasticCards", fromDate, toDate, categoryCode, eventNumber, i, "similar")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<WhatsNewServiceResponse>(){
                        override fun onSuccessResponse(returnValue: WhatsNewServiceResponse) {
                            val list = WhatsNewCreationHelper().createNewResponseList(returnValue.whatsNewData)
                            mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(list))
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(ArrayList()))
                        }

                        override fun onGeneralError() {
                            mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(ArrayList()))
                        }

                        override fun onEmptyState() {
                            mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(ArrayList()))
                        }

                    })
        )
    }

    /**
     * Older-service counterpart of updateUsingDatesRangeNewService that also sends
     * eventDescription; the outcomes are handled the same way.
     */
    fun updateUsingDatesRange(fromDate: String, toDate: String, categoryCode: String, eventNumber: String, i: Int, eventDescription: String) {
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.getSimilarActionsByDates(fromDate, toDate, categoryCode, eventNumber, i, eventDescription)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<List<WhatsNewResponse>>(){
                    override fun onSuccessResponse(returnValue: List<WhatsNewResponse>) {
                        val list = WhatsNewCreationHelper().createNewResponseList(returnValue)
                        mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(list))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(ArrayList()))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(ArrayList()))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(WhatsNewState.WhatsNewUpdateSimilarAction(ArrayList()))
                    }

                })
        )
    }

    /**
     * Loads actions similar to one row over the window set by
     * setDateFromToDatesToChosenTimeOptionsByDays; if called before that, both dates are empty
     * strings. The row and its wrapper are passed back with the result so the screen can open the
     * matching detail.
     */
    fun loadUsingDatesRange(
        categoryCode: String, eventNumber: String, i: Int, eventDescription: String, item: GeneralRowItem, transferItemWhatsNew: WhatsNewRowItem
    ) {
        // The newer service is always asked with withPlasticCards and the similar marker; its
        // failures publish an empty list.
        if(StaticDataManager.getAndroidKey("isNewTransactionFromHomePageEnabled")){
            mCompositeDisposable.add(
                WhatsNewNetworkManagerRest.getNewServiceHomePageWhatsNew("withPlasticCards", mDateFrom, mDateTo, categoryCode, eventNumber, i, "similar")
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<WhatsNewServiceResponse>() {
                        override fun onSuccessResponse(t: WhatsNewServiceResponse) {
                            val newResponseList = WhatsNewCreationHelper().createNewResponseList(t.whatsNewData)
                            mPublisher.onNext(WhatsNewState.WhatsNewSimilarAction(newResponseList, item, transferItemWhatsNew))
                        }

                        override fun onErrorResponse(e: BranotecException) {
                            mPublisher.onNext(WhatsNewState.WhatsNewSimilarAction(ArrayList(), item, transferItemWhatsNew))
                        }

                        override fun onBusinessBlock(e: BranotecException) {
                            mPublisher.onNext(WhatsNewState.WhatsNewSimilarAction(ArrayList(), item, transferItemWhatsNew))
                        }

                        override fun onEmptyState() {
                            mPublisher.onNext(WhatsNewState.WhatsNewSimilarAction(ArrayList(), item, transferItemWhatsNew))
                        }
                    })
            )
        }else{
            mCompositeDisposable.add(
                WhatsNewNetworkManagerRest.getSimilarActionsByDates(mDateFrom, mDateTo, categoryCode, eventNumber, i, eventDescription)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<List<WhatsNewResponse>>() {
                        override fun onSuccessResponse(t: List<WhatsNewResponse>) {
                            val newResponseList = WhatsNewCreationHelper().createNewResponseList(t)
                            mPublisher.onNext(WhatsNewState.WhatsNewSimilarAction(newResponseList, item, transferItemWhatsNew))
                        }

                        // In the older branch, an error publishes the general Error state rather
                        // than an empty similar-action list.
                        override fun onErrorResponse(e: BranotecException) {
                            val responseEmpty: List<WhatsNewResponse> = ArrayList()
                            mPublisher.onNext(WhatsNewState.Error(e))
                        }

                        override fun onEmptyState() {
                            mPublisher.onNext(WhatsNewState.WhatsNewSimilarAction(ArrayList(), item, transferItemWhatsNew))
                        }
                    })
            )
        }

    }

    /**
     * Loads the deposited checks behind a row. The details link loses its /ServerServices/ part
     * and gains the selected account id as accountId. Each check then gets front and back image
     * links.
     */
    fun initChecksData(details: String, rowItem: WhatsNewRowItem) {
        val row: GeneralRowItem? = rowItem.whatsNewTransactionRow
        val url = details.replace("/ServerServices/", "") + "&accountId=" + SessionManager.getInstance().selectedAccountNumber
        mCompositeDisposable.add(
            network.getChecksDepositList(url)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ChecksListDepositResponse>() {
                    override fun onSuccessResponse(t: ChecksListDepositResponse) {
                        val checkList = arrayListOf<Check>()
                        for (i in t.list.indices) {
                            // Image links are absolute: the configured environment base, the
                            // cheques path and the image id, with isFront choosing the side.
                            val validBaseUrl = ServerConfigManager.environment + "ServerServices/current-account/cheques/" + t.list[i].imageId
                            val checkFront = validBaseUrl + "?isFront=true&view=digital"
                            val checkBackSide = validBaseUrl + "?isFront=false&view=digital"
                            val checkNumber = t.list[i].number
                            val checkAmount = t.list[i].amount
                            // Every check takes the row's event date, converted from yyyyMMdd to
                            // dd.MM.yy; "0" is passed instead when the row has no date.
                            val checkDate = (row?.eventDate ?: "0").dateFormat("yyyyMMdd", "dd.MM.yy")
                            checkList.add(Check(checkFront, checkBackSide, checkNumber, checkAmount, checkDate))
                        }
                        // The row goes back with the checks, so the screen knows which item they
                        // belong to.
                        mPublisher.onNext(WhatsNewState.ChecksSuccess(Pair(checkList, rowItem)))
                    }

                    // Errors and business blocks pass the server message; general errors and empty
                    // results pass an empty string.
                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.ChecksError(e.messageText))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(WhatsNewState.ChecksError(""))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(WhatsNewState.ChecksError(""))
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.ChecksError(e.messageText))
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.ChecksError(e.messageText))
                    }
                })
        )
    }

    /**
     * Applies a reloaded recent list after the toggle: the first firstNumberItems rows plus an
     * expand button become the section, and the rest wait in transactionsRemeaining. Example: 8
     * rows and a count of 5 give 5 rows and a button, with 3 remaining. 3 rows give 3 rows and a
     * button, with none remaining.
     */
    private fun updateListRequest(whatsNewResponseList: WhatsNewResponseList?) {
        val updateItems: List<WhatsNewRowItem>? = whatsNewResponseList?.listResponse
        if (firstNumberItems != null && updateItems != null) {
            val newList = updateItems.take(firstNumberItems).toMutableList()
            regularNewList = ArrayList()
            regularNewList.addAll(newList)
            val size = regularNewList.size
            val buttonForRemeaningTitle = DialogTitleItem(StaticDataManager.getStaticText(1906))
            val buttonForRemeaningTransaction = GeneralRowItem(transactionTypeExpandable = true, lastItem = true, dialogTitleItem = buttonForRemeaningTitle)
            regularNewList.add(size, WhatsNewRowItem(whatsNewTransactionRow = buttonForRemeaningTransaction))
            transactionsRemeaining = updateItems.takeLast(updateItems.size - newList.size).toMutableList()
        }
        // The rows go in one place above the section end, before whatever row is currently last
        // there.
        val lastRegularTransactionPos = regularTransactionEndPosition - 1
        initiateItems.addAll(lastRegularTransactionPos, regularNewList)
    }

    /**
     * Takes every section's rows out of initiateItems and starts fresh lists, leaving the header
     * rows from getHeaderItems in place. The removal has to come first, because the old list
     * references are lost once the fields are reassigned.
     */
    private fun clearLists() {
        initiateItems.removeAll(waitingNewList)
        initiateItems.removeAll(headersRegularNewList)
        initiateItems.removeAll(regularNewList)
        initiateItems.removeAll(whatsExpectedNewList)
        waitingNewList = ArrayList()
        headersRegularNewList = ArrayList()
        regularNewList = ArrayList()
        transactionsRemeaining = ArrayList()
        allTransactionList = ArrayList()
        whatsExpectedNewList = ArrayList()
    }

    /**
     * Rebuilds the three transaction sections from the page data and appends them to initiateItems
     * in display order: pending, then the recent header and toggle, then the recent rows, then the
     * expected rows. A section is only built when its source list has rows, so a missing section
     * adds nothing.
     */
    fun concateLists(responseWhatsNewList: WhatsNewResponseList?, waitingWhatsNewList: WhatsNewResponseList?, creditCard: CreditCardsIndicationResponse?, responseWhatsExpectedList: WhatsExpectedResponseList?) {
        val waitingList: List<WhatsNewRowItem>? = waitingWhatsNewList?.listResponse
        val responseList: List<WhatsNewRowItem>? = responseWhatsNewList?.listResponse
        val expectedList: List<WhatsNewRowItem>? = responseWhatsExpectedList?.listResponse

        clearLists()

        if (!waitingList.isNullOrEmpty()) {
            waitingNewList.add(
                WhatsNewRowItem(
                    whatsNewTransactionRow = GeneralRowItem(
                        transactionTypeHeader = true,
                        dialogTitleItem = DialogTitleItem(
                            StaticDataManager.getStaticText(1900), StaticDataManager.getStaticText(1900)
                        ),
                        additionalInfo = StaticDataManager.getStaticText(1904)
                    )
                )
            )
            //add waitingNewList
            waitingList[0].whatsNewTransactionRow?.isFirstOfType = true
            // Flags are set on the row objects from the response itself; reversed below makes a
            // new list holding those same objects.
            waitingList.forEach {
                it.whatsNewTransactionRow?.isAwaitingTransaction = true
            }
            // Example: pending rows [A, B, C] become [header, C, B, A]. A, flagged first of type
            // above, ends up last and also gets hideBottomLine below.
            waitingNewList.addAll(waitingList.reversed())
            waitingNewList[waitingNewList.size - 1].whatsNewTransactionRow?.hideBottomLine = true
        }
        if (!responseList.isNullOrEmpty()) {
            //headersRegularNewList
            headersRegularNewList.add(
                WhatsNewRowItem(
                    whatsNewTransactionRow = GeneralRowItem(
                        transactionTypeHeader = true,
                        dialogTitleItem = DialogTitleItem(
                            StaticDataManager.getStaticText(1933), StaticDataManager.getStaticText(1933)
                        ),
                        additionalInfo = StaticDataManager.getStaticText(1913)
                    )
                )
            )

            // A null card response or null indication compares unequal to "1", so no toggle row is
            // added.
            if (creditCard?.indication.equals("1")) {
                mGotCardToggle = true
                //Credit card indication is "1": add the toggle row
                headersRegularNewList.add(
                    WhatsNewRowItem(
                        whatsNewTransactionRow = GeneralRowItem(
                            transactionTypeToggle = true,
                            toggleOnOff = ToggleItem(
                                StaticDataManager.getStaticText(1929),
                                StaticDataManager.getStaticText(1934)
                            )
                        )
                    )
                )
            } else {
                mGotCardToggle = true
            }

            //regularNewList takes the first items, with a button when there are more than firstNumberItems transactions
            val firstNumberItems = firstNumberItems
            // The local copy allows a smart cast of the nullable count; without a count, the
            // recent section keeps only its header rows.
            if (firstNumberItems != null) {
                val newList = responseList.take(firstNumberItems).toMutableList()
                regularNewList.addAll(newList)

                // The button is only added when rows are actually hidden: 8 rows with a count of 5
                // give 5 rows and a button, while 5 rows give none.
                if(responseList.size > firstNumberItems) {
                    val size = regularNewList.size
                    val buttonForRemeaningTitle = DialogTitleItem(StaticDataManager.getStaticText(1906))
                    val buttonForRemeaningTransaction =
                            GeneralRowItem(transactionTypeExpandable = true, lastItem = true, dialogTitleItem = buttonForRemeaningTitle)
                    regularNewList.add(size, WhatsNewRowItem(whatsNewTransactionRow = buttonForRemeaningTransaction))
                }
                // responseList is non-empty here, so newList has a first row as long as the count
                // is at least one.
                newList[0].whatsNewTransactionRow?.isFirstOfType = true

                // takeLast of the size minus the rows taken is the tail after the first page; it
                // is empty when everything fits.
                transactionsRemeaining = responseList.takeLast(responseList.size - newList.size).toMutableList()
            }
        }

        // Pending rows go in first, directly after the header rows from getHeaderItems.
        if (waitingNewList.isNotEmpty()) {
            initiateItems.addAll(waitingNewList)
        }

        if (!expectedList.isNullOrEmpty()) {
            //whatsExpectedList
            whatsExpectedNewList.add(
                WhatsNewRowItem(
                    whatsNewTransactionRow = GeneralRowItem(
                        transactionTypeHeader = true,
                        dialogTitleItem = DialogTitleItem(
                            StaticDataManager.getStaticText(1931), StaticDataManager.getStaticText(1931),
                        ),
                        additionalInfo = StaticDataManager.getStaticText(1932)
                    )
                )
            )
            // Expected rows keep server order, unlike pending rows.
            expectedList[0].whatsNewTransactionRow?.isFirstOfType = true
            whatsExpectedNewList.addAll(expectedList)
        }

        //Add all lists in display order
        initiateItems.addAll(headersRegularNewList)
        initiateItems.addAll(regularNewList)
        // Appended last on purpose: both position getters count the expected section from the end
        // of initiateItems, so anything added after it would shift their results.
        initiateItems.addAll(whatsExpectedNewList)
    }

    /**
     * Sets the window used by loadUsingDatesRange: from daysCount days relative to today, up to
     * today. loadOnlyWhatsNewAfterToggle passes -730 to the same helper to get a past start date.
     */
    fun setDateFromToDatesToChosenTimeOptionsByDays(daysCount: Int) {
        mDateFrom = "yyyyMMdd".getPastOrFutureDateByDays(daysCount)
        mDateTo = "yyyyMMdd".todayDate()
    }

    /**
     * Expands the hidden rows. The last row of regularNewList, the button, is dropped from that
     * list; the hidden rows plus a fresh button go in its place, and the same rows go into
     * initiateItems at the section end. Example: 5 rows and a button with 3 hidden rows become 5
     * rows, the 3 rows and a new button.
     */
    fun addButtonLineToRemainings() {
        // Read before anything is inserted into initiateItems, so it still marks the current end
        // of the section.
        val lastRegularTransactionPos = regularTransactionEndPosition
        val size = regularNewList.size
        regularNewList.removeAt(size - 1)
        val buttonForRemeaningTitle = DialogTitleItem(StaticDataManager.getStaticText(1906))
        val buttonForRemeaningTransaction = GeneralRowItem(transactionTypeExpandable = true, lastItem = true, dialogTitleItem = buttonForRemeaningTitle)
        transactionsRemeaining.add(WhatsNewRowItem(whatsNewTransactionRow = buttonForRemeaningTransaction))
        regularNewList.addAll(size - 1, transactionsRemeaining)
        initiateItems.addAll(lastRegularTransactionPos, transactionsRemeaining)
        // allTransactions2 now returns the rows just revealed, including the new button.
        updateItems = transactionsRemeaining
    }

    /**
     * Index of the first recent row; everything before it is header, pending and recent-header
     * rows. Example: 19 rows with 4 expected and 6 recent give 9.
     */
    val regularTransactionStartPosition: Int
        get() = initiateItems.size - whatsExpectedNewList.size - regularNewList.size

    /**
     * Index just past the last recent row, where the expected section begins; it equals the size
     * when there is no expected section. Example: 19 rows with 4 expected give 15.
     */
    val regularTransactionEndPosition: Int
        get() = initiateItems.size - whatsExpectedNewList.size

    /**
     * Returns the same list object, so later changes to its contents show through.
     */
    val allTransactions2: List<WhatsNewRowItem>
        get() = updateItems


    /**
     * Shows a loading state for the toggle reload. The recent rows are removed, the hidden rows
     * and the last batch are dropped, and one loading row becomes the whole section. Because that
     * row is tracked in regularNewList, clearAfterToggle removes it when the reload fails.
     */
    fun updateListAfterToggleClicked() {
        initiateItems.removeAll(regularNewList)
        val lastRegularTransactionPos = regularTransactionEndPosition
        transactionsRemeaining = ArrayList()
        regularNewList = ArrayList()
        updateItems = ArrayList()
        regularNewList.add(
            WhatsNewRowItem(
                whatsNewTransactionRow = GeneralRowItem(
                    loadingState = true, eventDescription = "-100"
                )
            )
        )
        initiateItems.addAll(lastRegularTransactionPos, regularNewList)
    }

    /**
     * Runs on the owner's destroy event; clear disposes the current subscriptions and leaves the
     * container usable for new ones.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mCompositeDisposable.clear()
    }

    /**
     * Registers the notification settings for the selected account and bank. The phone list is
     * fetched first; when it has entries, the first number and prefix are written into
     * notifications before the registration request goes out. Only success is reported, and errors
     * are swallowed. A null notifications object is passed on as null.
     */
    fun registerToNotifications(notifications: Notifications?) {
        val disposable = GeneralNetworkManager.getPhoneNumbersIncludeForeign()
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .flatMap { t ->
                if (!t.phoneList.isEmpty()) {
                    notifications?.phoneNumber = t.phoneList[0].phoneNumber.toString()
                    notifications?.phoneNumberPrefix = t.phoneList[0].phoneNumberPrefix.toString()
                }
                InitiationNetworkManager.registerToNotifications(
                    SessionManager.getInstance().selectedAccountNumber,
                    SessionManager.getInstance().bankNumber, notifications, "add"
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            }.subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                    mPublisher.onNext(WhatsNewState.RegisterToNotificationSuccess)
                }

                override fun onErrorResponse(e: BranotecException) {
                }

                override fun onGeneralError() {
                }


            })
        mCompositeDisposable.addAll(disposable)
    }

    /**
     * Rebuilds initiateItems from scratch: seven fixed header rows, then the transaction sections
     * from concateLists. It returns initiateItems itself, so the caller holds the live list that
     * later calls keep editing. With a null wrapper, the list is left empty.
     */
    fun getHeaderItems(wrapper: HomepageWrapper?, operationalAlert: OperationalAlertData?, userOperationsIndexs: List<Int>): MutableList<WhatsNewRowItem> {
        initiateItems.clear()
        wrapper?.apply {
            var cardInfo: CardInfo? = null
            var cardsListWidgetArray = ArrayList<CardInfo>()
            val shouldNotShowCard = cardsViewArray.isNullOrEmpty()
            // True only when the array holds exactly one card; it feeds isCardListVisible and both
            // onlyMainCardWidget flags.
            val moreThanOneCard = !cardsViewArray.isNullOrEmpty() && cardsViewArray!!.size == 1
            if (!shouldNotShowCard) {
                cardInfo = cardsViewArray!![0]
                cardInfo!!.isCardListVisible = moreThanOneCard
                // With several cards, the first goes to the main widget and the rest to the list
                // widget: cards [A, B, C] give main A and list [B, C].
                if (cardsViewArray!!.size > 1) {
                    cardsListWidgetArray.clear()
                    cardsListWidgetArray = ArrayList(cardsViewArray!!)
                    cardsListWidgetArray.removeAt(0)
                }


            }
            initiateItems.add(
                WhatsNewRowItem(
                    whatsNewType = "headersAlertRow", initData = initData, negativeElementsIndicationOn = true, operationalAlertData = operationalAlert
                )
            )
            // Action buttons follow the caller's operation ids in the same order.
            val newBtnData = generateCommonActions(userOperationsIndexs)
            val loanOfferData = generateLoanOfferData()
            initiateItems.add(
                WhatsNewRowItem(
                    whatsNewType = "infoHeaderRow",
                    commonActions = true,
                    initData = initData,
                    commonActionsData = newBtnData,
                    loanOfferData = loanOfferData,
                    cardsViewArray = cardsViewArray,
                    userOperationsIndexes = whatsNewPageWrapper
                )
            )
            initiateItems.add(WhatsNewRowItem(whatsNewType = "headerMainCardRow", mainCardWidget = true, onlyMainCardWidget = moreThanOneCard, cardInfo = cardInfo))
            initiateItems.add(
                WhatsNewRowItem(
                    whatsNewType = "headerCardsListRow", cardsListIndicator = true, cardsListWidget = true, cardsViewArray = cardsListWidgetArray, widgetOnBottom = true
                )
            )
            initiateItems.add(
                WhatsNewRowItem(
                    whatsNewType = "headerCardsListBottomWidgetRow",
                    cardsViewArray = cardsViewArray,
                    initData = initData,
                    onlyMainCardWidgetBottom = true,
                    onlyMainCardWidget = moreThanOneCard,
                    userOperationsIndexes = whatsNewPageWrapper
                )
            )
            initiateItems.add(WhatsNewRowItem(whatsNewType = "registrationRow", initData = initData, registrationTitle = true))
            initiateItems.add(WhatsNewRowItem(whatsNewType = "personaticsRow", initData = initData, personaticsLayout = true))
            concateLists(
                whatsNewPageWrapper?.whatsNewResponse,
                whatsNewPageWrapper?.pendingResponse,
                whatsNewPageWrapper?.creditCardInd,
                whatsNewPageWrapper?.whatsExpectedResponse
            )
        }

        // Published before the list is returned, so a subscriber sees the flag once initiateItems
        // is already filled.
        mPublisher.onNext(WhatsNewState.EmptyDataRetrieved(isAllDataEmpty(wrapper)))
        return initiateItems
    }

    /**
     * Returns true only when every section list is empty, there is no initData and no card, the
     * budget indication is 1 or 2, the session has selected account details, personatics are
     * present and the account involvement code equals "1". Every other case yields false.
     */
    private fun isAllDataEmpty(wrapper: HomepageWrapper?): Boolean {
        var res = false
        if (wrapper?.whatsNewPageWrapper?.whatsNewResponse?.listResponse.isNullOrEmpty()
            && wrapper?.whatsNewPageWrapper?.pendingResponse?.listResponse.isNullOrEmpty()
            && wrapper?.whatsNewPageWrapper?.whatsExpectedResponse?.listResponse.isNullOrEmpty()
            && wrapper?.initData == null && wrapper?.cardsViewArray.isNullOrEmpty()
        ) {

            val obj = UserDataManager
            if (((obj.budgetManagementSubscriptionIndication != null && obj.budgetManagementSubscriptionIndication == 2) || (obj.budgetManagementSubscriptionIndication != null && obj.budgetManagementSubscriptionIndication == 1)))
                if (SessionManager.getInstance().selectedAccountDetails != null) {
                    if (obj.personatics != null && !((obj.budgetManagementSubscriptionIndication != null && obj.budgetManagementSubscriptionIndication == 1) && (obj.budgetManagementSubscriptionIndication != null && obj.budgetManagementSubscriptionIndication == 2))) {
                        res = SessionManager.getInstance().selectedAccountDetails.partyAccountInvolvementCode.equals("1")
                    }
                }
        }
        return res
    }

    /**
     * Maps each operation id to a pair of the id and its common title from FlowHelper; an id
     * without flow data gets a null title.
     */
    private fun generateCommonActions(personaticsList: List<Int>): CommonActionsData {
        val actionsData = CommonActionsData()
        val commonActionsList = arrayListOf<PartyAccountActionsData>()
        personaticsList.forEach { id ->
            val flowItemHelper = FlowHelper().getFlowData(id)
            commonActionsList.add(PartyAccountActionsData(id, flowItemHelper?.commonTitle))
        }
        actionsData.partyAcountActionsList = commonActionsList
        return actionsData
    }

    /**
     * Shows a loan offer only when isImmediateCreditEnabled is set and the stored loan data has a
     * remaining limit above zero; that amount then goes into the offer. A null limit sets
     * shouldShowLoanOffer to false, while a limit of zero or less leaves the offer at its
     * defaults.
     */
    private fun generateLoanOfferData(): WhatsNewLoanOfferData {
        val loanOfferData = WhatsNewLoanOfferData()

        if (StaticDataManager.getAndroidKey("isImmediateCreditEnabled")) {
            val willShowLoanOffer: GetLoansResponseData? = UserDataManager.getUpdateLoansData()
            if (willShowLoanOffer == null || willShowLoanOffer.loanRemainingCreditLimitAmount == null) {
                loanOfferData.shouldShowLoanOffer = false
            } else {
                // BigDecimal compareTo ignores scale, so 0.00 also counts as zero here.
                if (willShowLoanOffer.loanRemainingCreditLimitAmount!!.compareTo(BigDecimal(0)) > 0) {
                    loanOfferData.shouldShowLoanOffer = true
                    loanOfferData.loanAmount = willShowLoanOffer.loanRemainingCreditLimitAmount
                }
            }
        }
        return loanOfferData
    }

    /**
     * Marks an indirect message as read; success and error are both ignored, so the screen is
     * never told.
     */
    fun readIndirectMessage(removeObject: RemoveBannerHome) {
        val read = object : BranotecCallback<Any>() {
            override fun onSuccessResponse(t: Any) {
            }

            override fun onErrorResponse(e: BranotecException) {
            }
        }
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.readMessage(removeObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(read)
        )
    }

    fun readOperationalMessage(details: DetailsData) {
        val read = object : BranotecCallback<Any>() {
            override fun onSuccessResponse(t: Any) {
            }

            override fun onErrorResponse(branotecException: BranotecException) {
            }
        }
        // Built from the detail data with a fixed home-page context string; msgCode fills two
        // request fields and also the path argument.
        val request = OperationalMessageIsReadRequest(details.channelMarketingCode, "HOME_PAGE_NOTIF_CONTEXT", details.msgCode, details.sourceMsgId, details.msgCode)
        mCompositeDisposable.add(
            WhatsNewNetworkManagerRest.readOperationalMessage(details.msgCode.orEmpty(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(read)
        )
    }
    /**
     * Fetches branch info for a bank number and publishes it with the transaction data; on error
     * the branch info is null, but the state is still published.
     */
    fun getWithdrawExtraInfo(contraBankNumber: String, data: WhatsNewMoreDateResponse, transferItemWhatsNew: WhatsNewRowItem) {
        mCompositeDisposable.add(
            GeneralNetworkManager.getBranchInfo(contraBankNumber)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<BranchDataResponse>(){
                    override fun onSuccessResponse(t: BranchDataResponse) {
                        mPublisher.onNext(WhatsNewState.OnSuccessWithdrawExtraInfo(t, data, transferItemWhatsNew))
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        mPublisher.onNext(WhatsNewState.OnSuccessWithdrawExtraInfo(null, data, transferItemWhatsNew))
                    }
                }))
    }

    /**
     * First step of a two-call chain: looks up the card identifiers by the row's reference number,
     * then passes the first entry's card id to transactionsRetrieveService. A missing first entry
     * or id, and every error path, publish OnDirectTransactionsFailure with the row.
     */
    fun cardIdentifyRetrieveService(directItem: GeneralRowItem) {
        mCompositeDisposable.add(
            CheckingAccountWorldNetworkManagerWS02.cardIdentifyRetrieveService(directItem.referenceNumber.orEmpty())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<CardIdentifiersAllItemRespond>>() {
                    override fun onSuccessResponse(response: ResponseProtocol<ArrayList<CardIdentifiersAllItemRespond>>) {
                        if (response.data.getOrNull(0)?.cardIdentifiers?.cardIdHapoalim == null) {
                            mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                        } else {
                            transactionsRetrieveService(response.data?.getOrNull(0)?.cardIdentifiers?.cardIdHapoalim.orEmpty(), directItem)
                        }
                    }

                    override fun onErrorResponse(e: BranotecExceptionNewApi) {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onMultiBusinessBlock(e: BranotecExceptionNewApi) {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onPermissionsDenied() {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }
                })
        )
    }

    /**
     * Second step: loads the card's transactions for the row's date, converted from yyyyMMdd to
     * yyyy-MM-dd, or an empty string when the row has no date. Null data counts as a failure.
     */
    private fun transactionsRetrieveService(cardIdHapoalim: String, directItem: GeneralRowItem) {
        mCompositeDisposable.add(
            CheckingAccountWorldNetworkManagerWS02.transactionsRetrieveService(cardIdHapoalim, (directItem.eventDate?.dateFormat("yyyyMMdd", "yyyy-MM-dd") ?: ""))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<ArrayList<DirectTransactionsRespond>>() {
                    override fun onSuccessResponse(t: ResponseProtocol<ArrayList<DirectTransactionsRespond>>) {
                        if (t.data == null) {
                            mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                        } else {
                            mPublisher.onNext(WhatsNewState.OnDirectTransactionsSuccess(directItem, t.data!!))
                        }
                    }

                    override fun onErrorResponse(e: BranotecExceptionNewApi) {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onMultiBusinessBlock(e: BranotecExceptionNewApi) {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                    override fun onPermissionsDenied() {
                        mPublisher.onNext(WhatsNewState.OnDirectTransactionsFailure(directItem))
                    }

                }))
    }

    /**
     * Loads the bank list for a returned-check detail; failures publish the same state with a null
     * bank list, so the screen can still show the check.
     */
    fun getBanksList(data: WhatsNewMoreDateResponse, transferItemWhatsNew: WhatsNewRowItem) {
        mCompositeDisposable.add(GeneralNetworkManager.getBanksList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BanksResponse>() {
                override fun onSuccessResponse(t: BanksResponse) {
                    mPublisher.onNext(WhatsNewState.OnSuccessChecksReturn(data, transferItemWhatsNew, t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.OnSuccessChecksReturn(data, transferItemWhatsNew, null))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(WhatsNewState.OnSuccessChecksReturn(data, transferItemWhatsNew, null))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(WhatsNewState.OnSuccessChecksReturn(data, transferItemWhatsNew, null))
                }

                override fun onBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.OnSuccessChecksReturn(data, transferItemWhatsNew, null))
                }
            }))
    }

    /**
     * Finds a bank's display name by number, taking the first match when numbers repeat; a null
     * list or no match gives an empty string.
     */
    fun getBankName(banksList: List<BanksResponse.BankItem>?, bankNumber: Int): String {
        val bank: BanksResponse.BankItem? = banksList?.find { it.bankNumber == bankNumber }
        return bank?.bankName ?: ""
    }

    /**
     * Requests the PDF for a returned check using the event and executing-entity keys; each error
     * path shown publishes OnErrorReturnCheckPdf.
     */
    fun getReturnCheckPdf(
        eventSerialNumber: String?,
        eventNumber: Int?,
        executingEntityBranch: String?,
        executingEntityIdentifierNumber: String?,
        executingEntityDeviceNumber: String?
    ) {
        mCompositeDisposable.add(ChecksTransactionsNetworkManager.getReturnCheckPdf(eventSerialNumber,
            eventNumber,
            executingEntityBranch,
            executingEntityIdentifierNumber,
            executingEntityDeviceNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(t: GeneralPdfResponse) {
                    mPublisher.onNext(WhatsNewState.OnSuccessReturnCheckPdf(t))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.OnErrorReturnCheckPdf)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(WhatsNewState.OnErrorReturnCheckPdf)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(WhatsNewState.OnErrorReturnCheckPdf)
                }

            }))
    }

    /**
     * Two label and value pairs for the dialog: the event date reformatted from yyyyMMdd to
     * dd.MM.yy, and the formatted reference number, each an empty string when missing.
     */
    fun getBlueDialogList(directItem: GeneralRowItem): ArrayList<Pair<String, String>> {
        return arrayListOf(
            Pair(StaticDataManager.getStaticText(2137), directItem.eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""),
            Pair(StaticDataManager.getStaticText(2138), directItem.referenceNumber?.formatReferenceNumber() ?: "")
        )
    }

    /**
     * Builds the list for the direct transactions view: an optional summary row with the amount
     * and description, then one row per transaction. Example: two transactions with showIcon true
     * give three items.
     */
    fun getDirectList(
        directTransactionsRespond: ArrayList<DirectTransactionsRespond>,
        description: String?,
        amount: String?,
        showIcon: Boolean = true
    ): ArrayList<DirectTransactionItem> {
        val items = ArrayList<DirectTransactionItem>()
        if (showIcon) items.add(DirectTransactionItem(true, null, amount, description))
        directTransactionsRespond.forEach {
            items.add(DirectTransactionItem(false, it))
        }
        return items
    }
}
