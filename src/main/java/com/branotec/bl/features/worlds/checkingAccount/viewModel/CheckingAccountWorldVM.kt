/*
 * Drives the checking-account screen. It fetches balances, transactions, sort methods and
 * per-transaction detail lookups with RxJava, and reports every outcome as a
 * CheckingAccountWorldState pushed into mPublisher. Each request subscribes on the io scheduler,
 * runs its callbacks on the Android main thread, and keeps its disposable in mCompositeDisposable
 * from BaseViewModel. load starts a fresh screen, and pagingLogic either re-queries or pages when
 * the filter changes. getBlueDialogList and getInfoChecksBlueDialogList start detail lookups whose
 * answers come back tagged with the row position. addTransactionsToGeneralItemsList depends on two
 * flags that the latest getTransactions call sets, and failed balance or transaction requests set
 * the shared stale flag that refreshWorld reads.
 */
package com.branotec.bl.features.worlds.checkingAccount.viewModel

import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksTransactions.network.ChecksTransactionsNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralAccountsNetworkManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog
import com.branotec.bl.features.worlds.checkingAccount.network.CheckingAccountWorldNetworkManager
import com.branotec.bl.features.worlds.checkingAccount.network.CheckingAccountWorldNetworkManagerWS02
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.Check
import com.branotec.bl.model.CheckingWorldRowItem
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.bl.model.DialogTitleItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.CapitalMarketResponse
import com.branotec.bl.model.response.checkingAccount.CheckingAccountResponse
import com.branotec.bl.model.response.checkingAccount.CheckingExtraDataResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.checkingAccount.DishonoredReasonsItem
import com.branotec.bl.model.response.checkingAccount.ListItem
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.checkingAccount.TransactionsItem
import com.branotec.bl.model.response.checkingAccount.VouchersResponse
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.InterestResponse
import com.branotec.bl.model.response.directDebit.CardIdentifiersAllItemRespond
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatReferenceNumber
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.futureOrPastDateInMonth
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.todayDate

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class CheckingAccountWorldVM : BaseViewModel() {

    /**
     * The single output channel for every result. As a PublishSubject it hands each state only to
     * observers already subscribed, so an observer that subscribes after load() has started misses
     * the states sent before it.
     */
    val mPublisher = PublishSubject.create<CheckingAccountWorldState>()
    /**
     * Keeps the explanatory info row to at most one per query. getTransactions clears it.
     * getMoreTransactions leaves it as it is, so a later page adds no second info row once one
     * exists.
     */
    private var isInfoItemExist = false
    /**
     * True only when the latest getTransactions call had an empty sort key. It decides whether
     * each row carries the running balance as its secondary amount.
     */
    private var showExtraBalanceText = true

    /**
     * Clears the stored checking-account session data first, then announces the sort-method setup.
     * It then fires the balance request and the transactions request without waiting on either, so
     * their states may arrive in either order.
     */
    override fun load() {
        SessionManager.getInstance().clearCheckingAccountData()
        mPublisher.onNext(CheckingAccountWorldState.InitSortingMethod)
        // A successful balance fetch publishes OnSuccessBalance. Every failure kind publishes
        // OnErrorBalance, and only the response error passes its exception along.
        val subscribe = GeneralAccountsNetworkManager.totalBalances()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<TotalBalancesResponse>() {
                override fun onSuccessResponse(response: TotalBalancesResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessBalance(response))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorBalance(e))
                    // Marks the world stale, so the next refreshWorld call runs load again instead
                    // of only scrolling to the top.
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorBalance())
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorBalance())
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }
            })
        mCompositeDisposable.add(subscribe)
        // The first query covers the configured number of days back to today. It falls back to 30
        // days when the keys or that value are missing. calledFromLoad travels on into
        // InitTransactions or OnEmptyState.
        getTransactions(StaticDataManager.getAndroidKeys()?.checkingTransactionNumberOfDays
            ?: 30, calledFromLoad = true)
    }

    /**
     * Calls the no-argument form of refreshWorld, so a reload only refetches when the stale flag
     * is set.
     */
    override fun reload() {
        refreshWorld()
    }

    /**
     * Builds the flat row list for one response: an optional info row, year header rows, one row
     * per transaction, then a blue divider after the last row whose type is not REGULAR. It reads
     * isInfoItemExist and showExtraBalanceText, so it must run after the getTransactions call
     * whose response it renders.
     */
    fun addTransactionsToGeneralItemsList(transactionsList: ArrayList<TransactionsItem>): ArrayList<CheckingWorldRowItem> {
        val itemList: ArrayList<CheckingWorldRowItem> = ArrayList()

        // Seeded with the first transaction's year, so no header comes before the first group and
        // a header appears only when the year changes. Empty input leaves it null, and the method
        // then returns an empty list.
        var currentYear: String? = if (transactionsList.isNotEmpty()) {
            transactionsList[0].eventDate?.let { it.dateFormat("yyyyMMdd", "yyyy") }.toString()
        } else {
            null
        }

        transactionsList.forEachIndexed { index, transaction ->
            val itemDate = transaction.eventDate

            // info item
            if (!isInfoItemExist) {
                // The check is case-sensitive, so only the exact text REGULAR is skipped. The info
                // row goes in front of the first other transaction met, and only if none was added
                // since the last getTransactions.
                if (transaction.transactionType.equals("REGULAR", ignoreCase = false)) {
                    // do nothing
                } else {
                    itemList.add(
                        CheckingWorldRowItem(
                            isShimmer = false,
                            isInfoType = true,
                            dialogTitle = DialogTitleItem(
                                StaticDataManager.getStaticText(1900),
                                StaticDataManager.getStaticText(1900)
                            ),
                            explanationTextDialog = StaticDataManager.getStaticText(1904)
                        )
                    )
                    isInfoItemExist = true
                }
            }

            // date item
            itemDate?.let {
                // TODAY rows never add or update a year header. Example: the first event is in
                // year Y and later rows are in Y-1. currentYear starts at Y, the first Y-1 row
                // adds a header showing Y-1, and the following Y-1 rows add none.
                if (!transaction.transactionType.equals("TODAY", ignoreCase = false)) {
                    val year = it.dateFormat("yyyyMMdd", "yyyy")
                    if (currentYear != year) {
                        itemList.add(
                            CheckingWorldRowItem(
                                isShimmer = false,
                                isTitleYearType = true,
                                yearTitleLine = year
                            )
                        )
                        currentYear = year
                    }
                }
            }

            // isFirstCellOfType is true only for the first transaction of this call, not of each
            // type. The secondary amount holds the current balance only when the list is unsorted,
            // and the amount is always shown with the shekel sign and a plus or minus sign.
            val checkingWorldRowItem = CheckingWorldRowItem(
                isShimmer = false,
                isPendingTransaction = transaction.transactionType != "REGULAR",
                isFirstCellOfType = index == 0,
                transactionsItem = transaction,
                eventId = transaction.eventId,
                eventDate = itemDate,
                mainTitle = transaction.activityDescription,
                mainAmountShouldAddPlusMinusSign = true,
                eventAmount = transaction.eventAmount,
                mainAmountMoneySymbol = "₪",
                secondaryAmountShouldAddNearByBalanceText = showExtraBalanceText,
                secondaryAmount = if (showExtraBalanceText) transaction.currentBalance else null,
                mainAmountIncomeExpenseCode = transaction.eventActivityTypeCode,
                waitingToApproveTransactionText = StaticDataManager.getStaticText(1909),
                activityDescription = transaction.activityDescription,
                referenceNumber = transaction.referenceNumber,
                transactionType = transaction.transactionType,
                beneficiaryDetailsData = transaction.beneficiaryDetailsData,
                eventActivityTypeCode = transaction.eventActivityTypeCode
        )
            itemList.add(checkingWorldRowItem)
        }

        // Searches the built row list, not the input, for the last row whose transactionType
        // differs from REGULAR.
        val lastBooked = itemList.indexOfLast{
            it.transactionType != "REGULAR"
        }

        // A result of -1 means no such row exists and nothing is inserted. Example: rows [pending,
        // pending, regular] give index 1, so that row is marked and the divider lands at index 2,
        // ahead of the regular row.
        if (lastBooked > -1) {
            itemList[lastBooked].isLastItemUpperBlue = true
            itemList.add(lastBooked + 1,
                CheckingWorldRowItem(isShimmer = false, isBlueDividerType = true)
            )
        }

        return itemList
    }

    /**
     * Every failure still publishes OnSuccessSortMethod in its no-argument form, so the screen
     * gets one sort-method state per call whatever happens.
     */
    fun getSortMethod() {
        val subscribe = CheckingAccountWorldNetworkManager.getSortMethod()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ArrayList<SortMethodResponse>>() {
                override fun onSuccessResponse(response: ArrayList<SortMethodResponse>) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessSortMethod(response))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessSortMethod())
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessSortMethod())
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * The first step of a two-call chain. It resolves the card identifiers for the reference
     * number and, only when the first returned item carries a card id, passes it to
     * transactionsRetrieveService. Every other outcome publishes OnDirectTransactionsFailure with
     * the same position and eventDate, so the screen can match the answer to its row.
     */
    fun cardIdentifyRetrieveService(referenceNumber: String, position: Int, eventDate: String) {
        val subscribe = CheckingAccountWorldNetworkManagerWS02.cardIdentifyRetrieveService(referenceNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<ArrayList<CardIdentifiersAllItemRespond>>() {
                override fun onErrorResponse(responseNew: BranotecExceptionNewApi) {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onSuccessResponse(
                    response: ResponseProtocol<ArrayList<CardIdentifiersAllItemRespond>>
                ) {
                    // A null data list, an empty list and a missing card id all count as failure
                    // rather than being sent on as an empty id.
                    if (response.data?.getOrNull(0)?.cardIdentifiers?.cardIdHapoalim == null) {
                        mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                    } else {
                        val cardIdHapoalim = response.data?.getOrNull(0)?.cardIdentifiers?.cardIdHapoalim
                        transactionsRetrieveService(cardIdHapoalim ?: "", position, eventDate)
                    }
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecExceptionNewApi) {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onMultiBusinessBlock(businessBlockResp: BranotecExceptionNewApi) {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onPermissionsDenied() {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * eventDate arrives as yyyyMMdd and is sent as yyyy-MM-dd, while the published states keep the
     * original string. A null data list counts as failure, but an empty list is published as
     * success.
     */
    private fun transactionsRetrieveService(cardId: String, position: Int, eventDate: String) {
        val subscribe = CheckingAccountWorldNetworkManagerWS02.transactionsRetrieveService(cardId,
            eventDate.dateFormat("yyyyMMdd", "yyyy-MM-dd"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<ArrayList<DirectTransactionsRespond>>() {
                override fun onErrorResponse(responseNew: BranotecExceptionNewApi) {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onSuccessResponse(
                    response: ResponseProtocol<ArrayList<DirectTransactionsRespond>>
                ) {
                    val data = response.data
                    if (data == null) {
                        mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                    } else {
                        mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsSuccess(position, eventDate, data))
                    }
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecExceptionNewApi) {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onMultiBusinessBlock(businessBlockResp: BranotecExceptionNewApi) {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

                override fun onPermissionsDenied() {
                    mPublisher.onNext(CheckingAccountWorldState.OnDirectTransactionsFailure(position, eventDate))
                }

            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Starts a fresh, non-paged query and resets both per-query flags. When days is not -1, the
     * range runs from that many days before today through today, both as yyyyMMdd, and the
     * startDate and endDate arguments are ignored. With -1 the given dates are used as they are.
     * Example: days 30 sends the date 30 days back and today.
     */
    private fun getTransactions(days: Int = 1, sortMethodRequestData: String = "", startDate: String = "",
                                endDate: String = "", calledFromLoad: Boolean = false) {
        isInfoItemExist = false
        val startDate = if (days != -1) "yyyyMMdd".getPastOrFutureDateByDays(-days) else startDate
        val endDate = if (days != -1) "yyyyMMdd".todayDate() else endDate
        // An empty sort key means the default order, and only that case shows running balances.
        showExtraBalanceText = sortMethodRequestData.isEmpty()

        val subscribe = CheckingAccountWorldNetworkManager.getTransactions(startDate, endDate, sortMethodRequestData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckingAccountResponse>() {
                override fun onSuccessResponse(response: CheckingAccountResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.InitTransactions(response, calledFromLoad))
                }

                override fun onErrorResponse(e: BranotecException) {
                    // Both error kinds publish the same state and mark the world stale, so the
                    // next refreshWorld retries the whole load.
                    mPublisher.onNext(CheckingAccountWorldState.OnInitTransactionsError)
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }

                // An empty result publishes OnEmptyState rather than InitTransactions and does not
                // mark the world stale.
                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnEmptyState(calledFromLoad))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnInitTransactionsError)
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * The paged fetch. Unlike getTransactions, it passes days as a negative count to
     * futureOrPastDateInMonth and leaves isInfoItemExist and showExtraBalanceText untouched. For
     * that reason pagingLogic hands it the unconverted value.
     */
    private fun getMoreTransactions(days: Int, sortMethodRequestData: String, startDate: String,
                                    endDate: String) {
        val startDate = if (days != -1) "".futureOrPastDateInMonth("yyyyMMdd", -days) else startDate
        val endDate = if (days != -1) "yyyyMMdd".todayDate() else endDate

        val subscribe = CheckingAccountWorldNetworkManager.getMoreTransactions(startDate, endDate, sortMethodRequestData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckingAccountResponse>() {
                override fun onSuccessResponse(response: CheckingAccountResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.AddTransactions(response))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnMoreTransactionsError)
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnMoreTransactionsError)
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }

                // Here a business block is also routed to OnMoreTransactionsError and marks the
                // world stale. The transactions request above does not handle that case.
                override fun onBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnMoreTransactionsError)
                    WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Maps a filter selection to request arguments. Month, HalfYear and Year supply a days value
     * and leave both dates empty. DaysInRange leaves days at -1 and supplies the dates. A missing
     * sort method becomes an empty key, which brings back running balances on a fresh query.
     */
    fun pagingLogic(dateRange: CheckingAccountWorldFilterDialog.DateRange, isPaging: Boolean) {
        var days = -1
        var sortMethod: SortMethodResponse? = null
        var startDate = ""
        var endDate = ""
        when (dateRange) {
            is CheckingAccountWorldFilterDialog.DateRange.Month -> {
                days = dateRange.days
                sortMethod = dateRange.sortMethod
            }
            is CheckingAccountWorldFilterDialog.DateRange.HalfYear -> {
                days = dateRange.days
                sortMethod = dateRange.sortMethod
            }
            is CheckingAccountWorldFilterDialog.DateRange.Year -> {
                days = dateRange.days
                sortMethod = dateRange.sortMethod
            }
            is CheckingAccountWorldFilterDialog.DateRange.DaysInRange -> {
                startDate = dateRange.startDate
                endDate = dateRange.endDate
                sortMethod = dateRange.sortMethod
            }
        }

        val sortMethodRequestData = sortMethod?.dataGroupCatenatedKey ?: ""
        if (isPaging) {
            // Paging passes days through unchanged, so getMoreTransactions receives the same count
            // the filter holds.
            val realDays = days
            getMoreTransactions(realDays, sortMethodRequestData, startDate, endDate)
        } else {
            // months are converted to days; -1 means an explicit date range
            val realDays = when (days) {
                // Example: 1 becomes 30, 6 becomes 180, and 12 becomes 365 rather than 360.
                12 -> 365
                -1 -> days
                else -> days * 30
            }
            getTransactions(realDays, sortMethodRequestData, startDate, endDate)
        }
    }

    private fun getPermissionExtraInfo(referenceNumber: String, referenceCatenatedNumber: Int, amount: String, eventDate: String, position: Int) {
        val subscribe = CheckingAccountWorldNetworkManager.getPermissionExtraInfo(referenceNumber, referenceCatenatedNumber, amount, eventDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CheckingExtraDataResponse>() {
                override fun onSuccessResponse(response: CheckingExtraDataResponse) {
                    // Success publishes OnSuccessPermission tagged with the row position it was
                    // asked for.
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessPermission(response, position))
                }

                override fun onErrorResponse(e: BranotecException) {

                }

                override fun onGeneralError() {

                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Looks up branch details for the transaction's contra branch. A response error publishes
     * OnSuccessWithdraw with null, so the row still gets an answer.
     */
    private fun getWithdrawExtraInfo(branchNumber: String, position: Int) {
        val subscribe = GeneralNetworkManager.getBranchInfo(branchNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<BranchDataResponse>() {
                override fun onSuccessResponse(response: BranchDataResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessWithdraw(response, position))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessWithdraw(null, position))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Publishes one of three different states: success, an error for both error kinds, or empty.
     */
    fun getInterestInfo() {
        val subscribe = GeneralNetworkManager.getInterestInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<InterestResponse>() {
                override fun onSuccessResponse(response: InterestResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessInterestResponse(response))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorInterestResponse())
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorInterestResponse())
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnEmptyInterestResponse())
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Both voucher lookups send valueDate as both start and end date, so the range is a single
     * day. Any error or empty result publishes OnSuccessVoucher with null for the row.
     */
    private fun getDebitVoucherExtraInfo(eventKey: String, activityTypeCode: Int, startDate: String, endDate: String, position: Int) {
        val subscribe = CheckingAccountWorldNetworkManager.getDebitVoucherExtraInfo(eventKey, activityTypeCode, startDate, endDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<VouchersResponse>() {
                override fun onSuccessResponse(response: VouchersResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(response, position))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(null, position))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(null, position))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(null, position))
                }
            })
        mCompositeDisposable.add(subscribe)

    }

    /**
     * Uses the same result mapping as getDebitVoucherExtraInfo, so the screen handles debit and
     * credit vouchers through one OnSuccessVoucher state.
     */
    private fun getCreditVoucherExtraInfo(eventKey: String, activityTypeCode: Int, startDate: String, endDate: String, position: Int) {
        val subscribe = CheckingAccountWorldNetworkManager.getCreditVoucherExtraInfo(eventKey, activityTypeCode, startDate, endDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<VouchersResponse>() {
                override fun onSuccessResponse(response: VouchersResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(response, position))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(null, position))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(null, position))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessVoucher(null, position))
                }
            })
        mCompositeDisposable.add(subscribe)

    }

    private fun getRegularCheckInfo(eventKey: String?, creationDate: String, amount: String, position: Int, eventDate: String) {
        // without an event key the check is looked up as a safe-keeping check
        val source = if (eventKey.isNullOrEmpty()) {
            CheckingAccountWorldNetworkManager.getSafeKeepingCheckInfo(creationDate, amount)
        } else {
            CheckingAccountWorldNetworkManager.getRegularCheckInfo(eventKey, creationDate, amount)
        }

        val subscribe = source
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksResponse>() {
                override fun onSuccessResponse(response: ChecksResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(response, position, eventDate))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(null, position, eventDate))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(null, position, eventDate))
                }

                // A general error publishes ChecksError with empty text instead of a null check
                // result. A business block publishes the server's message text, and the remaining
                // failures publish a null result for the row.
                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.ChecksError(""))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.ChecksError(businessBlockResp.getMessageText()))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * The debit-side check lookup. getBlueDialogList keys it by the reference number. Both
     * business-block kinds publish ChecksError with their message text, while errors and empty
     * results publish a null OnSuccessRegularCheck.
     */
    private fun getRegularCheckDebitInfo(eventKey: String, creationDate: String, amount: String, position: Int, eventDate: String) {
        val subscribe = CheckingAccountWorldNetworkManager.getRegularCheckDebitInfo(eventKey, creationDate, amount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksResponse>() {
                override fun onSuccessResponse(response: ChecksResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(response, position, eventDate))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(null, position, eventDate))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(null, position, eventDate))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessRegularCheck(null, position, eventDate))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.ChecksError(businessBlockResp.getMessageText()))
                }

                override fun onMultiBusinessBlock(multiBusinessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.ChecksError(multiBusinessBlockResp.getMessageText()))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Every failure, including a business block, publishes OnSuccessReturnedCreditCheck with null,
     * so the row gets exactly one answer.
     */
    private fun getReturnedCreditCheckInfo(referenceNumber: String, creationDate: String, amount: String, valueDate: String, position: Int, eventDate: String) {
        val subscribe = CheckingAccountWorldNetworkManager.getReturnedCreditCheckInfo(referenceNumber, creationDate, amount, valueDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<ChecksResponse>() {
                override fun onSuccessResponse(response: ChecksResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedCreditCheck(response, position, eventDate))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedCreditCheck(null, position, eventDate))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedCreditCheck(null, position, eventDate))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedCreditCheck(null, position, eventDate))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedCreditCheck(null, position, eventDate))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    private fun getReturnedDebitCheckInfo(referenceNumber: String, valueDate: String, contraBranchNumber: String,
                                          contraAccountNumber: String, contraBankNumber: String, position: Int, eventDate: String) {
        val returned = CheckingAccountWorldNetworkManager.getReturnedDebitCheckInfo(referenceNumber, valueDate, contraBranchNumber, contraAccountNumber, contraBankNumber)
        val banks = GeneralNetworkManager.getBanksList()

        // zip emits the pair only after both the returned-check lookup and the bank list succeed.
        // If either one fails, the combined Single fails and a failure callback publishes null for
        // the row.
        val subscribe = Single.zip(returned, banks) { t1, t2 -> Pair(t1, t2) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Pair<ReturnedDebitChecksResponse, BanksResponse>>() {
                override fun onSuccessResponse(response: Pair<ReturnedDebitChecksResponse, BanksResponse>) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedDebitCheck(response, position, eventDate))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedDebitCheck(null, position, eventDate))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedDebitCheck(null, position, eventDate))
                }

                override fun onGeneralError() {
                    // These failures publish the returned-debit state with null, like the other
                    // failures.
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedDebitCheck(null, position, eventDate))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnedDebitCheck(null, position, eventDate))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Every failure kind and the empty result publish OnSuccessCapitalMarkerInfo with null.
     */
    fun getCapitalMarkerExtraInfo(referenceNumber: String, position: Int) {
        val subscribe = CheckingAccountWorldNetworkManager.getCapitalInfo(referenceNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<CapitalMarketResponse>() {
                override fun onSuccessResponse(response: CapitalMarketResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessCapitalMarkerInfo(response, position))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessCapitalMarkerInfo(null, position))
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessCapitalMarkerInfo(null, position))
                }

                override fun onBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessCapitalMarkerInfo(null, position))
                }

                override fun onMultiBusinessBlock(multiBusinessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessCapitalMarkerInfo(null, position))
                }

                override fun onEmptyState() {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessCapitalMarkerInfo(null, position))
                }
            })
        mCompositeDisposable.add(subscribe)
    }

    /**
     * Chooses the lookup by the transaction's internalLinkCode. Codes 0 and 4 fill the returned
     * list at once with a date row and a formatted reference-number row, and 4 also starts the
     * capital-market lookup. Every other handled code returns an empty list and answers later
     * through mPublisher, tagged with position. Codes not listed do nothing. position must be a
     * valid index into transactions.
     */
    fun getBlueDialogList(position: Int, transactions: ArrayList<TransactionsItem>, eventDate: String): ArrayList<Pair<String, String>> {
        val arrayList = ArrayList<Pair<String, String>>()

        val linkCode = transactions[position].internalLinkCode
        when (linkCode) {
            0 -> {
                // A missing or unparsable yyyyMMdd event date is shown as an empty string instead
                // of a dd.MM.yy value.
                val dateDetails = transactions[position].eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                arrayList.add(Pair(StaticDataManager.getStaticText(2137), dateDetails))
                val referenceNumberTitle = StaticDataManager.getStaticText(2138)
                arrayList.add(Pair(referenceNumberTitle, transactions[position].referenceNumber?.formatReferenceNumber() ?: ""))
            }
            4 -> {
                val currentCapitalData = transactions[position].eventDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy") ?: ""
                arrayList.add(Pair(StaticDataManager.getStaticText(2137), currentCapitalData))
                val transactionNumberTitle = StaticDataManager.getStaticText(2138)
                arrayList.add(Pair(transactionNumberTitle, transactions[position].referenceNumber?.formatReferenceNumber() ?: ""))
                getCapitalMarkerExtraInfo(transactions[position].referenceNumber ?: "", position)
            }
            8 -> {
                // Skipped entirely when there is no contra branch number, so no state is published
                // for that row.
                transactions[position].contraBranchNumber?.let { getWithdrawExtraInfo(it, position) }
            }
            9 -> {
                val referenceNumber = transactions[position].referenceNumber ?: ""
                // Missing values fall back to an empty string for text and -1 for numbers before
                // the request is sent.
                val referenceCatenatedNumber = transactions[position].referenceCatenatedNumber ?: -1
                val eventAmount = transactions[position].eventAmount ?: ""
                getPermissionExtraInfo(referenceNumber, referenceCatenatedNumber, eventAmount, eventDate, position)
            }
            // The debit voucher lookup is keyed by the amount (its "amount" query), the credit one
            // by eventId.
            11 -> {
                // Both voucher calls fall back to -1 for a missing activityTypeCode and to empty
                // dates for a missing valueDate.
                getDebitVoucherExtraInfo(transactions[position].eventAmount ?: "", transactions[position].activityTypeCode
                    ?: -1, transactions[position].valueDate ?: "", transactions[position].valueDate ?: "", position)
            }
            12 -> {
                getCreditVoucherExtraInfo(transactions[position].eventId ?: "", transactions[position].activityTypeCode
                    ?: -1, transactions[position].valueDate ?: "", transactions[position].valueDate ?: "", position)
            }
            2 -> {
                // Codes 2 and 7 share one method. Code 2 sends eventId as the key. Code 7 sends an
                // empty key, so it takes the other lookup. Code 1 below sends the reference number
                // as the key to the debit variant.
                getRegularCheckInfo(transactions[position].eventId ?: "", transactions[position].originalEventCreateDate
                    ?: "", transactions[position].eventAmount ?: "", position, eventDate)
            }
            7 -> {
                getRegularCheckInfo("", transactions[position].originalEventCreateDate
                    ?: "", transactions[position].eventAmount ?: "", position, eventDate)
            }
            1 -> {
                getRegularCheckDebitInfo(transactions[position].referenceNumber ?: "", transactions[position].originalEventCreateDate
                    ?: "", transactions[position].eventAmount ?: "", position, eventDate)
            }
        }

        return arrayList
    }

    /**
     * Handles the returned-check link codes, 5 for credit and 6 for debit. Their answers arrive
     * only as published states tagged with position and eventDate.
     */
    fun getInfoChecksBlueDialogList(position: Int, transactions: ArrayList<TransactionsItem>, eventDate: String): ArrayList<ChecksRowItemWithDrawable> {
        val arrayList = ArrayList<ChecksRowItemWithDrawable>()

        val linkCode = transactions[position].internalLinkCode
        when (linkCode) {
            5 -> getReturnedCreditCheckInfo(
                transactions[position].referenceNumber
                    ?: "", transactions[position].originalEventCreateDate ?: "", transactions[position].eventAmount
                    ?: "", transactions[position].valueDate ?: "", position, eventDate
            )
            6 -> getReturnedDebitCheckInfo(
                transactions[position].referenceNumber
                    ?: "", transactions[position].valueDate ?: "", transactions[position].contraBranchNumber
                    ?: "", transactions[position].contraAccountNumber ?: "", transactions[position].contraBankNumber
                    ?: "", position, eventDate
            )
        }

        return arrayList
    }

    /**
     * Collects the non-null dishonored-reason descriptions in their order. A null input gives an
     * empty list, so the result is never null even though the type allows it.
     */
    fun getChecksDishonoredList(dishonoredReasons: List<DishonoredReasonsItem>?): List<String>? {
        val list: MutableList<String> = ArrayList()
        dishonoredReasons?.forEach {
            it.dishonoredReasonDescription?.let { dishonoredReasonDescription ->
                list.add(dishonoredReasonDescription)
            }
        }
        return list
    }

    /**
     * Returns the name of the first bank whose bankNumber is non-null and equals the given number.
     * It returns an empty string when the list is null, nothing matches or the match has no name.
     */
    fun getBankName(bankList: List<BanksResponse.BankItem>?, contraBranchNumber: Int): String {
        val bankItem = bankList?.find {
            it.bankNumber != null && it.bankNumber == contraBranchNumber
        }

        return bankItem?.bankName ?: ""
    }

    /**
     * Builds one Check per item. The front and back image URLs are made from the server
     * environment, the cheques path and the image id, and differ only in isFront. A missing number
     * or amount becomes an empty string, and every check shows eventDate converted from yyyyMMdd
     * to dd.MM.yy.
     */
    fun getCheckList(listOfChecks: List<ListItem>, eventDate: String): ArrayList<Check> {
        val checkList = ArrayList<Check>()
        listOfChecks.forEach {
            val url = ServerConfigManager.environment + "ServerServices/current-account/cheques/" + it.imageId
            checkList.add(Check(
                "$url?isFront=true&view=digital",
                "$url?isFront=false&view=digital",
                it.number
                    ?: "", it.amount
                    ?: "", eventDate.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()))
        }
        return checkList
    }

    /**
     * Adds one header row, holding no transaction but the subtitle and account text, only when
     * isFirstItem is true. Follow-up calls can then append rows without a second header. Every
     * response entry becomes one non-header row, in order.
     */
    fun getDirectList(directTransactionsRespond: ArrayList<DirectTransactionsRespond>, accountBankInfo: String, subTitle: String, isFirstItem: Boolean = true): ArrayList<DirectTransactionItem> {
        val directTransactionsList = ArrayList<DirectTransactionItem>()
        if (isFirstItem) {
            directTransactionsList.add(
                DirectTransactionItem(
                    isHeader = true,
                    null,
                    subTitle,
                    accountBankInfo
                )
            )
        }
        directTransactionsRespond.forEach {
            directTransactionsList.add(
                DirectTransactionItem(isHeader = false, it)
            )
        }
        return directTransactionsList
    }

    /**
     * The case order matters, because the zero-with-startDate case must be tested before the plain
     * zero case. Examples: (0, true) gives text 2163 with "30" put in, (0, false) gives text 40, 1
     * gives text 46, 7 gives text 47 with "7" put in, 50 or more gives text 39, and a negative
     * count gives an empty string.
     */
    fun getFillerInfoResult(resultsNumber: Int, startDate: Boolean): String {

        return when {
            startDate && resultsNumber == 0 -> {
                StaticDataManager.getStaticText(2163).findAndReplace("30")
            }
            resultsNumber == 0 -> {
                StaticDataManager.getStaticText(40)
            }
            resultsNumber == 1 -> {
                StaticDataManager.getStaticText(46)
            }
            resultsNumber in 2..49 -> {
                StaticDataManager.getStaticText(47).findAndReplace(resultsNumber.toString())
            }
            resultsNumber >= 50 -> {
                StaticDataManager.getStaticText(39)
            }
            else -> ""
        }
    }

    /**
     * When the stale flag is set, it shows header loading, clears the flag and runs load, and a
     * new failure inside load sets the flag again. Otherwise refresh set to true only asks the
     * screen to return to the top, and refresh set to false publishes nothing.
     */
    override fun refreshWorld(refresh: Boolean) {
        if(WorldRefreshManager.shouldRefreshCheckingAccountWorld) {
            mPublisher.onNext(CheckingAccountWorldState.HeaderLoading)
            WorldRefreshManager.shouldRefreshCheckingAccountWorld = false
            load()
        } else if(refresh) {
            mPublisher.onNext(CheckingAccountWorldState.GoToZeroPosition)
            WorldRefreshManager.shouldRefreshCheckingAccountWorld = false
        }
    }

    /**
     * Nullable arguments go to the request as they are. Every failure kind publishes the same
     * OnErrorReturnCheckPdf, and failures here leave the stale flag alone.
     */
    fun getReturnCheckPdf(executingId: String?, organizationUnitNumber: Int?, accountNumber: String?, chequeAmount: String?, chequeNumber: String?) {
        mCompositeDisposable.add(ChecksTransactionsNetworkManager.getReturnCheckPdf(executingId, organizationUnitNumber, accountNumber,
            chequeAmount, chequeNumber)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<GeneralPdfResponse>() {
                override fun onSuccessResponse(response: GeneralPdfResponse) {
                    mPublisher.onNext(CheckingAccountWorldState.OnSuccessReturnCheckPdf(response))
                }

                override fun onErrorResponse(e: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorReturnCheckPdf)
                }

                override fun onGeneralError() {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorReturnCheckPdf)
                }

                override fun onMultiBusinessBlock(businessBlockResp: BranotecException) {
                    mPublisher.onNext(CheckingAccountWorldState.OnErrorReturnCheckPdf)
                }
            }))
    }
}
