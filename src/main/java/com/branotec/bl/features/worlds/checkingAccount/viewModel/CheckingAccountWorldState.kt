/*
 * Defines the closed set of states and events for the checking-account screen, so a `when` over
 * CheckingAccountWorldState can cover every case without an else branch. Data classes carry a
 * response payload, sometimes with an Int position and an event date string. Singleton objects
 * signal events that carry no data. OnErrorRegularCheck is a plain class with hand-written
 * equality, so it compares by value like the data classes do.
 */
package com.branotec.bl.features.worlds.checkingAccount.viewModel

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.CapitalMarketResponse
import com.branotec.bl.model.response.checkingAccount.CheckingAccountResponse
import com.branotec.bl.model.response.checkingAccount.CheckingExtraDataResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.DirectTransactionsRespond
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.checkingAccount.VouchersResponse
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.InterestResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.general.TotalBalancesResponse
import com.branotec.networkmanager.callbacks.BranotecException
import java.util.ArrayList

/**
 * Being sealed, subclasses can only be declared in this package and module, so adding a case makes
 * existing exhaustive `when` expressions fail to compile until they handle it.
 */
sealed class CheckingAccountWorldState {

    /**
     * calledFromLoad is carried alongside the possibly null data, so a receiver can treat the two
     * origins differently. OnEmptyState carries the same flag.
     */
    data class  InitTransactions (val data : CheckingAccountResponse?, val calledFromLoad: Boolean): CheckingAccountWorldState()
    data class  AddTransactions (val data : CheckingAccountResponse?): CheckingAccountWorldState()

    /**
     * The default of null lets the state be built with no argument.
     */
    data class  OnSuccessSortMethod (val data : ArrayList<SortMethodResponse>? = null): CheckingAccountWorldState()
    data class  OnSuccessWithdraw (val data : BranchDataResponse?, val position: Int): CheckingAccountWorldState()
    data class  OnSuccessVoucher (val data : VouchersResponse?, val position: Int): CheckingAccountWorldState()
    /**
     * Unlike its neighbours, the payload here is non-null, so a receiver needs no null check.
     */
    data class  OnSuccessPermission (val data : CheckingExtraDataResponse, val position: Int): CheckingAccountWorldState()
    data class  OnSuccessCapitalMarkerInfo (val data : CapitalMarketResponse?,val position: Int): CheckingAccountWorldState()
    data class  OnSuccessInterestResponse (val data : InterestResponse?): CheckingAccountWorldState()
    data class  OnErrorBalance (val error: BranotecException? = null): CheckingAccountWorldState()
    data class  OnEmptyInterestResponse (val error: BranotecException? = null): CheckingAccountWorldState()
    data class  OnErrorInterestResponse (val error: BranotecException? = null): CheckingAccountWorldState()
    data class  ChecksError (val data : String?): CheckingAccountWorldState()
    data class  OnEmptyState(val calledFromLoad: Boolean): CheckingAccountWorldState()

    /**
     * The two responses travel together as one nullable Pair, so either both are present or the
     * whole pair is null.
     */
    data class  OnSuccessReturnedDebitCheck (val data : Pair<ReturnedDebitChecksResponse, BanksResponse>?, val position: Int, val eventDate: String): CheckingAccountWorldState()
    data class  OnSuccessReturnedCreditCheck (val data : ChecksResponse?, val position: Int, val eventDate: String): CheckingAccountWorldState()
    data class  OnSuccessRegularCheck (val data : ChecksResponse?, val position: Int, val eventDate: String): CheckingAccountWorldState()
    data class  OnSuccessReturnCheckPdf (val data: GeneralPdfResponse): CheckingAccountWorldState()
    data class  OnSuccessBalance(val data : TotalBalancesResponse?): CheckingAccountWorldState()

    /**
     * The list is non-null, and the failure case below keeps the same position and eventDate, so a
     * receiver can match a failure to its request.
     */
    data class OnDirectTransactionsSuccess (val position: Int, val eventDate: String, val directTransactionsRespond: ArrayList<DirectTransactionsRespond>): CheckingAccountWorldState()
    data class OnDirectTransactionsFailure (val position: Int, val eventDate: String): CheckingAccountWorldState()
    /**
     * Object cases have a single instance, so equality is identity and they are matched with `is`
     * or `==` alone.
     */
    object OnInitTransactionsError: CheckingAccountWorldState()

    /**
     * The no-argument constructor is protected; other code creates an instance through the
     * constructor that takes error and position.
     */
    class OnErrorRegularCheck protected constructor(): CheckingAccountWorldState() {
        // Readable from outside but set only by the secondary constructor.
        var error: BranotecException? = null
            private set
        // Private with no getter, so it is used only by equals, hashCode and toString.
        private var position: Int = 0

        constructor(error: BranotecException?, position: Int) : this() {
            this.error = error
            this.position = position
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnErrorRegularCheck) return false
            // Two instances built with the same error and position are equal, like a data class.
            return error == other.error && position == other.position
        }

        // A null error counts as 0, so error = null and position = 3 hash to 3.
        override fun hashCode(): Int = (error?.hashCode() ?: 0) * 31 + position

        override fun toString(): String = "OnErrorRegularCheck(error=$error, position=$position)"
    }
    object OnErrorReturnCheckPdf: CheckingAccountWorldState()

    object OnMoreTransactionsError: CheckingAccountWorldState()
    object HeaderLoading: CheckingAccountWorldState()
    object GoToZeroPosition: CheckingAccountWorldState()

    object InitSortingMethod: CheckingAccountWorldState()



}
