/*
 * Exposes the checking-account endpoints through a singleton that forwards each call to the api
 * inherited from BaseNetworkManager, passing the arguments unchanged and in the same order. None
 * of the shown methods adds logic, caching, threading or error handling. Callers receive the
 * Single directly and choose schedulers and error handling themselves. getServerConfig builds the
 * ServerConfig from the inherited baseUrl followed by ServerServices/. Because every method is a
 * pass-through, a signature change here must be matched in CheckingAccountWorldApi, and the
 * reverse.
 */
package com.branotec.bl.features.worlds.checkingAccount.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.checkingAccount.CapitalMarketResponse
import com.branotec.bl.model.response.checkingAccount.CheckingAccountResponse
import com.branotec.bl.model.response.checkingAccount.CheckingExtraDataResponse
import com.branotec.bl.model.response.checkingAccount.ChecksResponse
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.bl.model.response.checkingAccount.VouchersResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

import java.util.ArrayList

/**
 * As a Kotlin object it has one shared instance per process; the interface class literal and the
 * type argument are both handed to BaseNetworkManager.
 */
object CheckingAccountWorldNetworkManager : BaseNetworkManager<CheckingAccountWorldApi>(
    CheckingAccountWorldApi::class.java) {

    /**
     * Calls the endpoint without the add_integrity_header header that getMoreTransactions carries.
     */
    fun getTransactions(retrievalStartDate: String,
                        retrievalEndDate: String,
                        dataGroup: String
    ): Single<CheckingAccountResponse> {
        return api.getTransactions(retrievalStartDate, retrievalEndDate, dataGroup)
    }

    /**
     * Same arguments and response as getTransactions; only the interface method differs, by its
     * static header.
     */
    fun getMoreTransactions(retrievalStartDate: String,
                            retrievalEndDate: String,
                            dataGroup: String
    ): Single<CheckingAccountResponse> {
        return api.getMoreTransactions(retrievalStartDate, retrievalEndDate, dataGroup)
    }

    fun getSortMethod(): Single<ArrayList<SortMethodResponse>> {
        return api.getSortMethod()
    }

    /**
     * referenceCatenatedNumber stays an Int until Retrofit writes it into the query string.
     */
    fun getPermissionExtraInfo(referenceNumber: String,
                               referenceCatenatedNumber: Int,
                               eventAmount: String,
                               originalEventDate: String
    ): Single<CheckingExtraDataResponse> {
        return api.getPermissionExtraInfo(referenceNumber, referenceCatenatedNumber, eventAmount, originalEventDate)
    }

    /**
     * eventAmount reaches the server as the amount query parameter.
     */
    fun getDebitVoucherExtraInfo(eventAmount: String,
                                 activityTypeCode: Int,
                                 businessDay: String,
                                 valueDate: String
    ): Single<VouchersResponse> {
        return api.getDebitVoucherExtraInfo(eventAmount, activityTypeCode, businessDay, valueDate)
    }

    fun getCreditVoucherExtraInfo(eventId: String,
                                  activityTypeCode: Int,
                                  businessDay: String,
                                  valueDate: String
    ): Single<VouchersResponse> {
        return api.getCreditVoucherExtraInfo(eventId, activityTypeCode, businessDay, valueDate)
    }

    fun getRegularCheckInfo(
        referenceNumber: String,
        eventCreateDate: String,
        eventAmount: String
    ): Single<ChecksResponse> {
        return api.getRegularCheckInfo(referenceNumber, eventCreateDate, eventAmount)
    }

    /**
     * Takes no reference number, unlike the other cheque lookups.
     */
    fun getSafeKeepingCheckInfo(
        eventCreateDate: String,
        eventAmount: String
    ): Single<ChecksResponse> {
        return api.getSafeKeepingCheckInfo(eventCreateDate, eventAmount)
    }

    fun getRegularCheckDebitInfo(
        referenceNumber: String,
        originalEventDate: String,
        chequeAmount: String
    ): Single<ChecksResponse> {
        return api.getRegularCheckDebitInfo(referenceNumber, originalEventDate, chequeAmount)
    }

    fun getReturnedCreditCheckInfo(
        referenceNumber: String,
        eventCreateDate: String,
        chequeAmount: String,
        valueDate: String
    ): Single<ChecksResponse> {
        return api.getReturnedCreditCheckInfo(referenceNumber, eventCreateDate, chequeAmount, valueDate)
    }

    /**
     * All five parameters are String, so swapping the paying branch, account or bank numbers still
     * compiles but sends the values under the wrong query names.
     */
    fun getReturnedDebitCheckInfo(
        referenceNumber: String,
        valueDate: String,
        payingBranchNumber: String,
        payingAccountNumber: String,
        payingBankNumber: String
    ): Single<ReturnedDebitChecksResponse> {
        return api.getReturnedDebitCheckInfo(referenceNumber, valueDate, payingBranchNumber, payingAccountNumber, payingBankNumber)
    }

    fun getCapitalInfo(
        referenceNumber: String
    ): Single<CapitalMarketResponse> {
        return api.getCapitalInfo(referenceNumber)
    }

    /**
     * Appends ServerServices/ to the inherited baseUrl; the other two builder arguments are fixed
     * literals.
     */
    override fun getServerConfig() =
        ServerConfig.Builder(3, "${baseUrl}ServerServices/", "1").build()
}
