/*
 * Loads the data of the loans screen (immediate credit, loan status and existing loans) and, on
 * request, the details of one loan, and publishes each outcome as a LoansWorldState on mPublisher.
 * For status and for existing loans, load() picks a REST call or a WSO2 call. It decides either
 * straight from an Android key or through a coexistence check whose answer
 * handleCoexistenceResponse routes. Every request subscribes on the io scheduler, observes on the
 * main thread and is added to mCompositeDisposable, so results arrive in no fixed order. Many
 * failure callbacks set WorldRefreshManager.shouldRefreshLoansWorld so that a later
 * refreshWorld(false) reloads everything, and addLoanDetails and addLateLoanDetails turn a details
 * response into label/value/flag rows.
 */
package com.branotec.bl.features.worlds.loansworld.viewModel

import android.util.Log
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dwh.DwhNetworkManager
import com.branotec.bl.features.worlds.loansworld.network.LoansWorldNetworkManagerRest
import com.branotec.bl.features.worlds.loansworld.network.LoansWorldNetworkManagerWS02
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.response.loansWorld.LegacyLoanResponseModelWSO2
import com.branotec.bl.model.response.loansWorld.LoanData
import com.branotec.bl.model.response.loansWorld.LoansWorldImmediateCreditResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoanDetailsResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponseWSO2
import com.branotec.bl.model.response.loansWorld.LoansWorldStatusLoanResponse
import com.branotec.bl.model.response.ndl.CoexistenceResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatCurrency
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlin.Triple

/**
 * Overrides the load, reload and refreshWorld hooks of BaseViewModel and uses the
 * mCompositeDisposable it supplies for every subscription.
 */
class LoansWorldVM : BaseViewModel() {

    companion object {
        /**
         * Activity code sent by reportToDwh, which runs only after a successful WSO2 status
         * response.
         */
        private const val ACTIVITY_CODE_NDL = "299"
    }

    /**
     * Written only when a "300" coexistence answer arrives, so it keeps its last value whenever
     * the status key is off; isUsingNdl exposes it.
     */
    private var useNdlForStatus = false
    /**
     * A PublishSubject replays nothing, so an observer must subscribe before load() or
     * refreshWorld() runs or it misses those states.
     */
    val mPublisher: PublishSubject<LoansWorldState> = PublishSubject.create<LoansWorldState>()

    /**
     * Fires up to three independent requests at once; each branch publishes on its own, so
     * observers must not rely on the order of ImmediateCredit, StatusLoan and Loans states.
     */
    override fun load() {
        getImmediateCredit()
        // With the key on, the REST or WSO2 choice for status is deferred until the coexistence
        // response for "300" comes back; with it off, REST is used at once.
        if (StaticDataManager.getAndroidKey("isLoanStatusWso2ServiceEnabled")) {
            checkCoexistence("300")
        }else{
            getLoansStatusRest()
        }
        if (StaticDataManager.getAndroidKey("isLoansWso2ServiceEnabled")) {
            checkCoexistence("148")
        } else {
            getExistingLoansRest()
        }
    }

    /**
     * Asks the backend which implementation to use for featureCode and always ends in
     * handleCoexistenceResponse, so exactly one data request follows per check.
     */
    private fun checkCoexistence(
        featureCode: String
    ) {
        mCompositeDisposable.add(
            LoansWorldNetworkManagerRest.checkCoexistence(featureCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                    override fun onSuccessResponse(t: CoexistenceResponse) {
                        // A null newVersionSwitch, like a failed coexistence check, loads that
                        // feature through REST.
                        val switchValue = t.newVersionSwitch ?: false
                        Log.i(
                            this.javaClass.name,
                            "Loans world Coexistence service Called. Value set to: $switchValue"
                        )
                        handleCoexistenceResponse(featureCode, switchValue)
                    }

                    // Every failure kind answers false, so the feature still loads through REST
                    // instead of showing nothing.
                    override fun onErrorResponse(exception: BranotecException) {
                        handleCoexistenceResponse(featureCode, false)
                    }

                    override fun onGeneralError() {
                        handleCoexistenceResponse(featureCode, false)
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        handleCoexistenceResponse(featureCode, false)
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        handleCoexistenceResponse(featureCode, false)
                    }
                })
        )
    }

    /**
     * Maps "300" to the status request and "148" to the existing-loans request; any other code
     * matches no branch, so nothing is loaded and nothing is published.
     */
    private fun handleCoexistenceResponse(featureCode: String, newVersionSwitch: Boolean) {
        when (featureCode) {
            "300" -> {
                // Stored before branching so that isUsingNdl reflects the chosen path even while
                // the request is still in flight.
                useNdlForStatus = newVersionSwitch
                if(useNdlForStatus){
                    getLoansStatusWSO2()
                }
                else{
                    getLoansStatusRest()
                }
            }
            "148" -> {
                if(newVersionSwitch){
                    getExistingLoansWSO2()
                }
                else{
                    getExistingLoansRest()
                }
            }
        }
    }
    
    /**
     * Delegates to refreshWorld with its default argument, so whether data is refetched depends on
     * that value and the refresh flag.
     */
    override fun reload() {
        refreshWorld()
    }

    /**
     * Publishes ImmediateCreditSuccess or ImmediateCreditError; every failure kind also marks the
     * world for refresh so that the next non-auto refreshWorld retries.
     */
    fun getImmediateCredit() {
        mCompositeDisposable.add(
            LoansWorldNetworkManagerRest.getImmediateCredit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansWorldImmediateCreditResponse>() {

                    override fun onSuccessResponse(responseModel: LoansWorldImmediateCreditResponse) {
                        mPublisher.onNext(LoansWorldState.ImmediateCreditSuccess(responseModel))
                    }

                    // Only this path forwards the exception into the error state; the other
                    // failure kinds publish an error without one.
                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.ImmediateCreditError(exception))
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(LoansWorldState.ImmediateCreditError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }
                    
                    override fun onBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.ImmediateCreditError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.ImmediateCreditError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }
                })
        )
    }

    /**
     * Loads existing loans through REST and fills in each loan's grace description before
     * publishing, so observers receive ready text.
     */
    fun getExistingLoansRest() {
        mCompositeDisposable.add(
            LoansWorldNetworkManagerRest.getLoans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansWorldLoansResponse>() {

                    override fun onSuccessResponse(responseModel: LoansWorldLoansResponse) {
                        // Example: graceQuantity "0" gets static text 3209, "1" or "2" both get
                        // 3210, and "5" or null gets null; a null data list skips the loop but
                        // still publishes success.
                        responseModel.data?.forEach { loanData ->
                            loanData.graceQuantityDescription = when (loanData.graceQuantity) {
                                "0" -> StaticDataManager.getStaticText(3209)
                                "1" -> StaticDataManager.getStaticText(3210)
                                "2" -> StaticDataManager.getStaticText(3210)
                                else -> null
                            }
                        }
                        mPublisher.onNext(LoansWorldState.LoansSuccess(responseModel))
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoansError(exception))
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(LoansWorldState.LoansError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }
                    
                    // A business block publishes the error but leaves the refresh flag untouched,
                    // so a later refreshWorld(false) will not retry because of it.
                    override fun onBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoansError())
                    }

                    // An empty result is shown as an error and marks the world for refresh.
                    override fun onEmptyState() {
                        mPublisher.onNext(LoansWorldState.LoansError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }
                })
        )
    }

    /**
     * WSO2 variant of getExistingLoansRest with the same error handling.
     */
    fun getExistingLoansWSO2() {
        mCompositeDisposable.add(
            LoansWorldNetworkManagerWS02.getLoans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansWorldLoansResponseWSO2>() {

                    override fun onSuccessResponse(responseModel: LoansWorldLoansResponseWSO2) {
                        // getRestResponse converts the WSO2 model to the REST response type, so
                        // observers handle a single LoansSuccess shape whichever backend answered.
                        mPublisher.onNext(LoansWorldState.LoansSuccess(responseModel.getRestResponse()))
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoansError(exception))
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(LoansWorldState.LoansError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoansError())
                    }

                    override fun onEmptyState() {
                        mPublisher.onNext(LoansWorldState.LoansError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }
                })
        )
    }

    /**
     * Publishes StatusLoanSuccess, StatusLoanEmpty or StatusLoanError for the REST status service.
     */
    fun getLoansStatusRest() {
        mCompositeDisposable.add(
            LoansWorldNetworkManagerRest.getStatusLoan()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansWorldStatusLoanResponse>() {

                    override fun onSuccessResponse(responseModel: LoansWorldStatusLoanResponse) {
                        mPublisher.onNext(LoansWorldState.StatusLoanSuccess(responseModel))
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.StatusLoanError(exception))
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    // Empty is a normal outcome here: it publishes StatusLoanEmpty after the base
                    // handling and does not set the refresh flag.
                    override fun onEmptyState() {
                        super.onEmptyState()
                        mPublisher.onNext(LoansWorldState.StatusLoanEmpty)
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(LoansWorldState.StatusLoanError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        // Message code "8013" is treated like an empty result; any other business
                        // block is an error that marks the world for refresh.
                        if (exception.messageCode == "8013")
                            mPublisher.onNext(LoansWorldState.StatusLoanEmpty)
                        else {
                            mPublisher.onNext(LoansWorldState.StatusLoanError())
                            WorldRefreshManager.shouldRefreshLoansWorld = true
                        }
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.StatusLoanError())
                        WorldRefreshManager.shouldRefreshLoansWorld = true
                    }
                })
        )
    }
    
    /**
     * WSO2 status request; on success its response is converted to the REST status type so the
     * same StatusLoanSuccess state is published.
     */
    fun getLoansStatusWSO2() {
        mCompositeDisposable.add(
                LoansWorldNetworkManagerWS02.getLegacyLoanRequest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<LegacyLoanResponseModelWSO2>() {

                        override fun onSuccessResponse(response: LegacyLoanResponseModelWSO2) {
                            // The DWH report is started before the state is published, and its
                            // outcome does not affect what observers receive.
                            reportToDwh()
                            mPublisher.onNext(LoansWorldState.StatusLoanSuccess(response.getRestResponse()))
                        }

                        override fun onErrorResponse(exception: BranotecException) {
                            mPublisher.onNext(LoansWorldState.StatusLoanError(exception))
                            WorldRefreshManager.shouldRefreshLoansWorld = true
                        }

                        override fun onEmptyState() {
                            super.onEmptyState()
                            mPublisher.onNext(LoansWorldState.StatusLoanEmpty)
                        }

                        override fun onGeneralError() {
                            mPublisher.onNext(LoansWorldState.StatusLoanError())
                            WorldRefreshManager.shouldRefreshLoansWorld = true
                        }

                        // Unlike the REST path, every business block here is an error, with no
                        // message-code exception for empty.
                        override fun onBusinessBlock(exception: BranotecException) {
                            mPublisher.onNext(LoansWorldState.StatusLoanError())
                            WorldRefreshManager.shouldRefreshLoansWorld = true

                        }

                        override fun onMultiBusinessBlock(exception: BranotecException) {
                            mPublisher.onNext(LoansWorldState.StatusLoanError())
                            WorldRefreshManager.shouldRefreshLoansWorld = true
                        }
                    })
        )
    }

    /**
     * Requests details using the loan's serial number and credit type code, both turned into
     * strings with toString.
     */
    fun getLoanDetails(loan: LoanData) {
        mCompositeDisposable.add(
            LoansWorldNetworkManagerRest.getLoanDetails(loan.creditSerialNumber.toString(), loan.unitedCreditTypeCode.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<LoansWorldLoanDetailsResponse>() {

                    // The original LoanData travels with the response so that addLoanDetails can
                    // combine fields from both.
                    override fun onSuccessResponse(responseModel: LoansWorldLoanDetailsResponse) {
                        mPublisher.onNext(
                            LoansWorldState.LoanDetailsSuccess(
                                responseModel,
                                loan
                            )
                        )
                    }

                    // Every failure publishes LoanDetailsError with a null argument and leaves the
                    // refresh flag alone, since a failed detail request does not reload the world.
                    override fun onErrorResponse(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoanDetailsError(null))
                    }

                    override fun onGeneralError() {
                        mPublisher.onNext(LoansWorldState.LoanDetailsError(null))
                    }

                    override fun onBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoanDetailsError(null))
                    }

                    override fun onMultiBusinessBlock(exception: BranotecException) {
                        mPublisher.onNext(LoansWorldState.LoanDetailsError(null))
                    }
                })
        )
    }

    /**
     * Appends one row per arrears field that holds a positive number, each with the flag true,
     * unlike the false rows from addLoanDetails; it mutates arr in place and returns nothing.
     */
    fun addLateLoanDetails(data: LoansWorldLoanDetailsResponse, arr: ArrayList<Triple<String, String, Boolean?>>) {
        // Each guard parses the string with toFloat, so a non-numeric value throws
        // NumberFormatException, while "0" or a negative value just skips the row; dates are
        // reformatted from yyyyMMdd to dd.MM.yy.
        if (data.arrearsStartDate != null && data.arrearsStartDate?.toFloat()!! > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2736),
                    data.arrearsStartDate.dateFormat("yyyyMMdd", "dd.MM.yy"),
                    true
                )
            )
        }
        if (data.arrearsAmount != null && data.arrearsAmount?.toFloat()!! > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2737),
                    data.arrearsAmount!!.formatCurrency(),
                    true
                )
            )
        }
        if (data.arrearsInterestPaymentBalance != null && data.arrearsInterestPaymentBalance?.toFloat()!! > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2738),
                    data.arrearsInterestPaymentBalance!!.formatCurrency(),
                    true
                )
            )
        }
        if (data.arrearTotalAmount != null && data.arrearTotalAmount?.toFloat()!! > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2739),
                    data.arrearTotalAmount!!.formatCurrency(),
                    true
                )
            )
        }
        // Percentage rows append a literal "%" to the raw string, so "4.5" becomes "4.5%"; the
        // linkage amount below is formatted the same way.
        if (data.arrearsInterestPercentage != null && data.arrearsInterestPercentage?.toFloat()!! > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2740),
                    data.arrearsInterestPercentage.toString() + "%",
                    true
                )
            )
        }
        if (data.arrearsLinkageAmount != null && data.arrearsLinkageAmount?.toFloat()!! > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2741),
                    data.arrearsLinkageAmount.toString() + "%",
                    true
                )
            )
        }
        // A closing row with empty texts and a null flag is always appended, even when no arrears
        // row was added, and is the only kind of row with a null flag.
        arr.add(Triple("", "", null))
    }

    /**
     * Builds the regular detail rows from both the details response and the loan summary, all with
     * the flag false, appending to arr in the order shown.
     */
    fun addLoanDetails(data: LoansWorldLoanDetailsResponse, loan: LoanData, arr: ArrayList<Triple<String, String, Boolean?>>) {
        // This row is always added; a null principal amount gives an empty value string instead of
        // skipping the row.
        arr.add(Triple(StaticDataManager.getStaticText(2723), loan.originalLoanPrincipalAmount?.formatCurrency() ?: "", false))

        if (loan.nextPaymentDate != null && loan.nextPaymentDate!!.toFloat() > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2724),
                    loan.nextPaymentDate.dateFormat("yyyyMMdd", "dd.MM.yy"),
                    false
                )
            )
        }
        if (loan.nextPaymentAmount != null && loan.nextPaymentAmount!!.toFloat() > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2725),
                    loan.nextPaymentAmount!!.formatCurrency(),
                    false
                )
            )
        }

        // Example: principal 3 of 12 and interest 3 of 12 give one row "3 מ- 12" under text 2730,
        // while principal 3 of 12 and interest 4 of 12 give two rows under 2721 and 2722.
        if (data.principalNextPaymentNumber == data.interestNextPaymentNumber && data.originalPrincipalPaymentsNumber == data.originalInterestPaymentsNumber) {
            // principal and interest payments line up: one combined row
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2730),
                    data.principalNextPaymentNumber + " מ- " + data.originalPrincipalPaymentsNumber, false
                )
            )
        } else {
            // separate rows for principal and interest payments
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2721),
                    data.principalNextPaymentNumber + " מ- " + data.originalPrincipalPaymentsNumber, false
                )
            )
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2722),
                    data.interestNextPaymentNumber + " מ- " + data.originalInterestPaymentsNumber, false
                )
            )
        }
        if (data.valueDate != null && data.valueDate!!.toFloat() > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2726),
                    data.valueDate.dateFormat("yyyyMMdd", "dd.MM.yy"),
                    false
                )
            )
        }
        if (data.loanEndDate != null && data.loanEndDate!!.toFloat() > 0f) {
            arr.add(
                Triple(
                    StaticDataManager.getStaticText(2727),
                    data.loanEndDate.dateFormat("yyyyMMdd", "dd.MM.yy"),
                    false
                )
            )
        }
        // Description rows need only a non-null value, while the percent row also needs a positive
        // number and gets a "%" suffix.
        if (data.interestTypeDescription != null)
            arr.add(Triple(StaticDataManager.getStaticText(2728), data.interestTypeDescription, false))
        if (data.currentInterestPercent != null && data.currentInterestPercent!!.toFloat() > 0f)
            arr.add(Triple(StaticDataManager.getStaticText(2729), data.currentInterestPercent.toString() + "%", false))
        if (data.linkageTypeDescription != null)
            arr.add(Triple(StaticDataManager.getStaticText(2735), data.linkageTypeDescription, false))
    }

    /**
     * An auto refresh only asks the view to return to its start position; a manual refresh
     * refetches only when some earlier failure set the refresh flag.
     */
    override fun refreshWorld(autoRefresh: Boolean) {
        if (autoRefresh)
            // No network call happens on this path, and the refresh flag stays as it is.
            mPublisher.onNext(LoansWorldState.GoToZeroPosition)
        else if (WorldRefreshManager.shouldRefreshLoansWorld) {
            mPublisher.onNext(LoansWorldState.Loading)
            // Cleared before load() so that any failure during this reload can set it again and
            // allow another retry.
            WorldRefreshManager.shouldRefreshLoansWorld = false
            load()
            if (StaticDataManager.getAndroidKey("isImmediateCreditEnabled")) {
                getImmediateCredit()
            }
        }
    }

    /**
     * Fire-and-forget DWH report with two empty extra fields; both outcomes only write to the log.
     */
    private fun reportToDwh() {
        val activityCode = ACTIVITY_CODE_NDL
        mCompositeDisposable.add(
            DwhNetworkManager
                .report(activityCode, "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<Any>() {
                    override fun onSuccessResponse(t: Any) {
                        Log.i(
                            this.javaClass.name,
                            "Dwh report activity: $activityCode succeeded"
                        )
                    }

                    override fun onErrorResponse(exception: BranotecException) {
                        Log.i(
                            this.javaClass.name,
                            "Dwh report activity: $activityCode failed"
                        )
                    }
                })
        )

    }

    /**
     * Returns the last status-backend choice from the coexistence check, true when the WSO2 status
     * call was chosen; it stays false until a "300" answer sets it.
     */
    fun isUsingNdl() : Boolean {
        return useNdlForStatus
    }
    
}
