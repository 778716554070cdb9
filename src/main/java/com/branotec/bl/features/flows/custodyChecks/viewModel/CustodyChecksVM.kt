/*
 * Holds the view state for cheques in custody: it loads per-date totals over a date window, loads
 * one date's cheque details, saves comments and shapes the cached data into list rows. Each
 * network call runs on the io scheduler and posts a CustodyChecksState to mLiveData on the main
 * thread. The two cached responses are shared state that later calls read and change in place. The
 * detail flow is a two-step chain: getCustodyChecksDetails caches the cheques and then requests
 * totals for the same date, so the dialog state carries both responses.
 */
package com.branotec.bl.features.flows.custodyChecks.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.custodyChecks.network.CustodyChecksNetworkManager
import com.branotec.bl.model.CheckItem
import com.branotec.bl.model.request.custodyChecks.WriteCommentForSingleCheckRequest
import com.branotec.bl.model.request.custodyChecks.WriteCommentToGroupOfChecksRequest
import com.branotec.bl.model.response.custodyChecks.ChequeInCustody
import com.branotec.bl.model.response.custodyChecks.ChequesPerDateList
import com.branotec.bl.model.response.custodyChecks.CustodyChecksListItem
import com.branotec.bl.model.response.custodyChecks.CustodyChecksRespond
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrencyWithDoubleZero
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.todayDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustodyChecksVM : BaseViewModel() {

    /**
     * Set by every successful totals call, including the one chained from getCustodyChecksDetails,
     * so after a detail lookup it holds that single date's totals rather than the loaded window.
     */
    var custodyChecksInfoTotalsRespond: CustodyChecksRespond? = null
    /**
     * Read by writeCommentForSingleCheck, whose position argument indexes into its
     * chequeInCustodyList.
     */
    var custodyChecksDetailsRespond: CustodyChecksRespond? = null
    /**
     * The one stream for every outcome; observers see only the latest state, so a quick second
     * request replaces an unread earlier one.
     */
    val mLiveData = MutableLiveData<CustodyChecksState>()

    /**
     * requestType picks the state to post: "TYPE_GET_ADDITIONAL_INFO" pairs the totals with the
     * cached details, and any other value gives OnSuccessResponse carrying isFilterRespond.
     */
    fun getCustodyChecksInfoTotals(
        startDate: String,
        endDate: String,
        requestType: String,
        isFilterRespond: Boolean = false
    ) {
        mCompositeDisposable.add(
            CustodyChecksNetworkManager.getCustodyChecksInfoTotals(startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CustodyChecksRespond>() {

                    override fun onSuccessResponse(t: CustodyChecksRespond) {
                        custodyChecksInfoTotalsRespond = t
                        mLiveData.value = when (requestType) {
                            "TYPE_GET_ADDITIONAL_INFO" -> {
                                CustodyChecksState.OnSuccessResponseBlueDialog(
                                    t,
                                    custodyChecksDetailsRespond
                                )
                            }
                            "TYPE_FILTER" -> {
                                CustodyChecksState.OnSuccessResponse(t, isFilterRespond)
                            }
                            else -> {
                                CustodyChecksState.OnSuccessResponse(t, isFilterRespond)
                            }
                        }
                    }

                    // Every failure path of the totals call ends in the plain OnGeneralError, even
                    // when it was chained from the dialog flow.
                    override fun onErrorResponse(e: BranotecException) {
                        mLiveData.value = CustodyChecksState.OnGeneralError
                    }

                    override fun onEmptyState() {
                        // Only a filter request gets its own empty state, so the screen can keep
                        // the filter visible instead of showing the initial empty view.
                        mLiveData.value = if (requestType == "TYPE_FILTER") {
                            CustodyChecksState.OnFilterEmptyState
                        } else {
                            CustodyChecksState.OnEmptyState
                        }
                    }

                    override fun onGeneralError() {
                        mLiveData.value = CustodyChecksState.OnGeneralError
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CustodyChecksState.OnGeneralError
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = CustodyChecksState.OnGeneralError
                    }
                })
        )
    }

    /**
     * The same date is sent as both start and end, so the response covers one payment date.
     */
    fun getCustodyChecksDetails(date: String) {
        mCompositeDisposable.add(
            CustodyChecksNetworkManager.getCustodyChecksDetails(date, date)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CustodyChecksRespond>() {
                    override fun onSuccessResponse(t: CustodyChecksRespond) {
                        custodyChecksDetailsRespond = t
                        // The follow-up totals request for that date makes the dialog state carry
                        // both responses. Its failures use the non-dialog error states.
                        getCustodyChecksInfoTotals(date, date, "TYPE_GET_ADDITIONAL_INFO")
                    }

                    override fun onErrorResponse(e: BranotecException) {
                        // Failures of the detail request itself map to the BlueDialog variants.
                        mLiveData.value = CustodyChecksState.OnGeneralErrorBlueDialog
                    }

                    override fun onEmptyState() {
                        mLiveData.value = CustodyChecksState.OnEmptyStateBlueDialog
                    }

                    override fun onGeneralError() {
                        mLiveData.value = CustodyChecksState.OnGeneralErrorBlueDialog
                    }

                    override fun onBusinessBlock(e: BranotecException) {
                        mLiveData.value = CustodyChecksState.OnGeneralErrorBlueDialog
                    }

                    override fun onMultiBusinessBlock(e: BranotecException) {
                        mLiveData.value = CustodyChecksState.OnGeneralErrorBlueDialog
                    }
                })
        )
    }

    fun writeCommentForSingleCheck(
        paymentDate: String,
        chequeAmount: String,
        eventNumber: String,
        payingAccountNumber: String,
        payingBranchNumber: String,
        payingBankNumber: String,
        referenceNumber: String,
        partyComment: String,
        checkItemPosition: Int
    ) {
        mCompositeDisposable.add(
            CustodyChecksNetworkManager.writeCommentForSingleCheck(
                WriteCommentForSingleCheckRequest(
                    paymentDate,
                    chequeAmount,
                    eventNumber,
                    payingAccountNumber,
                    payingBranchNumber,
                    payingBankNumber,
                    referenceNumber,
                    partyComment
                )
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    // Only success is overridden here; other outcomes are left to
                    // BranotecCallback.
                    override fun onSuccessResponse(t: Any) {
                        // If no details are cached or the position is out of range, the comment is
                        // saved on the server but no state is posted. Otherwise the cached cheque
                        // is changed in place and returned with its position.
                        custodyChecksDetailsRespond?.chequeInCustodyList?.getOrNull(checkItemPosition)?.let {
                            it.partyComment = partyComment
                            mLiveData.value =
                                CustodyChecksState.WriteCommentToSingleCheckSuccess(checkItemPosition,it)
                        }
                    }
                })
        )
    }

    fun writeCommentToGroupOfChecks(paymentDate: String, partyComment: String) {
        mCompositeDisposable.add(
            CustodyChecksNetworkManager.writeCommentToGroupOfChecks(
                WriteCommentToGroupOfChecksRequest(paymentDate, partyComment)
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {
                        // Only the first totals entry is patched. After getCustodyChecksDetails
                        // this is the totals fetched for one date, but paymentDate is not checked
                        // against it.
                        custodyChecksInfoTotalsRespond?.chequesPerDateList?.getOrNull(0)?.let {
                            it.partyComment = partyComment
                            mLiveData.value = CustodyChecksState.WriteCommentToGroupOfChecksSuccess
                        }
                    }
                })
        )
    }

    override fun load() {
        // Checks due from tomorrow up to a year ahead
        val tomorrow = "yyyyMMdd".getPastOrFutureDateByDays(1)
        val inOneYear = "yyyyMMdd".getPastOrFutureDateByDays(365)
        // This request type falls to the default branch, so an OnSuccessResponse with
        // isFilterRespond false is posted.
        getCustodyChecksInfoTotals(tomorrow, inOneYear, "TYPE_LOAD_INITIAL_DATA")
    }

    /**
     * Gives an empty list for null or empty input, otherwise a header row followed by date rows. A
     * year row is inserted whenever the year changes from the previous row. For example, if today
     * is in year Y and the dates fall in Y, Y, Y+1, the result is header, row, row, a Y+1 marker,
     * row. The input is not sorted here, so returning to an earlier year adds another marker.
     */
    fun convertToItemList(list: ArrayList<ChequesPerDateList>?): ArrayList<CustodyChecksListItem> {
        val result: ArrayList<CustodyChecksListItem> = arrayListOf()
        if (!list.isNullOrEmpty()) {
            val header =
                CustodyChecksListItem(isHeaderItem = true)
            result.add(header)

            // Starting from the current year means dates in this year get no year marker.
            var currentYear = todayDate("yyyy")

            for (item in list) {
                // Entries without a payment date produce no row and do not affect year tracking.
                val date = item.paymentDate ?: continue
                val year = dateFormat(date, "yyyyMMdd", "yyyy")

                if (currentYear != year) {
                    result.add(CustodyChecksListItem(year = year, isYearItem = true))
                    currentYear = year
                }
                result.add(CustodyChecksListItem(chequesPerDateList = item))
            }
        }
        return result
    }

    /**
     * Adds up the per-period totals of the cached totals response and skips null amounts. For
     * example, amounts 1500.5 and 200 give 1700.5, which is then formatted. With no cached data,
     * 0.0 is formatted.
     */
    fun getTotalSumOfChecks(): String {
        var sum = 0.0
        custodyChecksInfoTotalsRespond?.chequesPerDateList?.let { cheques ->
            for (element in cheques) {
                element.totalChequesAmountPerPeriod?.toDouble()?.let {
                    sum += it
                }
            }
        }
        return sum.toString().formatCurrencyWithDoubleZero("")
    }

    /**
     * The id is the list index, which lines up with checkItemPosition in
     * writeCommentForSingleCheck when the list comes from the cached details. Missing amount,
     * number and date become empty strings, while the comment stays nullable.
     */
    fun getCheckList(chequeInCustodyList: ArrayList<ChequeInCustody>) : ArrayList<CheckItem>{
        val checksList = ArrayList<CheckItem>()
        for ((index, check) in chequeInCustodyList.withIndex()){
            val checkItem = CheckItem(
                id = index,
                amount = check.chequeAmount ?: "",
                number = check.referenceNumber ?: "",
                comment = check.partyComment,
                showBottomLine = index != chequeInCustodyList.size - 1,
                showUpdateComment = true,
                paymentDate = check.depositDate ?: ""
            )
            checksList.add(checkItem)
        }
        return checksList
    }

}
