/*
 * Gives callers one shared object for the custody cheque endpoints. Each method passes its
 * arguments unchanged to the api instance supplied by BaseNetworkManager and returns that call's
 * Single. The interface class goes to the base class through both the constructor and
 * getApiRequest, and getServerConfig sets where the relative paths point.
 */
package com.branotec.bl.features.flows.custodyChecks.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.custodyChecks.WriteCommentForSingleCheckRequest
import com.branotec.bl.model.request.custodyChecks.WriteCommentToGroupOfChecksRequest
import com.branotec.bl.model.response.custodyChecks.CustodyChecksRespond
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object CustodyChecksNetworkManager : BaseNetworkManager<CustodyChecksNetworkApi>(CustodyChecksNetworkApi::class.java) {

    /**
     * The date parameters are non-null here, so these callers cannot use the interface's null
     * case, which drops a date filter.
     */
    fun getCustodyChecksInfoTotals(startDate: String, endDate: String): Single<CustodyChecksRespond>
            = api.getCustodyChecksInfoTotals(startDate, endDate)

    fun getCustodyChecksDetails(startDate: String, endDate: String): Single<CustodyChecksRespond>
            = api.getCustodyChecksDetails(startDate, endDate)

    fun writeCommentForSingleCheck(body: WriteCommentForSingleCheckRequest): Single<Any> =
            api.writeCommentForSingleCheck(body)

    fun writeCommentToGroupOfChecks(writeCommentToGroupOfChecksRequest: WriteCommentToGroupOfChecksRequest): Single<Any>
            = api.writeCommentToGroupOfChecks(writeCommentToGroupOfChecksRequest)


    override fun getApiRequest(): Class<CustodyChecksNetworkApi> = CustodyChecksNetworkApi::class.java

    /**
     * The relative paths in CustodyChecksNetworkApi resolve under baseUrl plus ServerServices/.
     * For example, current-account/cheques becomes .../ServerServices/current-account/cheques. The
     * trailing slash makes Retrofit add the path rather than replace the last segment.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(3, baseUrl + "ServerServices/", "1").build()

}
