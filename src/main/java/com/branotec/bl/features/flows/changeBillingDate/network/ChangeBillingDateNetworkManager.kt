/*
 * A singleton that builds the billing date API through BaseNetworkManager and wraps each endpoint.
 * Each wrapper fixes the query values, so callers pass only the owner identifiers or the request
 * body. Every wrapper returns the API's Single as is, so subscribing and threading are left to the
 * caller.
 */
package com.branotec.bl.features.flows.changeBillingDate.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.changeBillingDate.SelectBillingDateReq
import com.branotec.bl.model.response.changeBillingDate.CardsOwnersResponse
import com.branotec.bl.model.response.changeBillingDate.ChangeBillingDateDetailsResponse
import com.branotec.bl.model.response.changeBillingDate.PlasticCards
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ChangeBillingDateNetworkManager: BaseNetworkManager<ChangeBillingDateNetworkApi>(
    ChangeBillingDateNetworkApi::class.java
) {
    /**
     * Requests go to the shared base URL with "ServerServices/" appended; the other builder
     * arguments are passed as they stand.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
                3,
                getBaseUrl() + "ServerServices/",
                "1")
                .build()
    }

    override fun getApiRequest(): Class<ChangeBillingDateNetworkApi> {
        return ChangeBillingDateNetworkApi::class.java
    }

    fun retrieveCardsOwners(): Single<CardsOwnersResponse>{
        // Both retrieval calls send the same view value, "changeDebitDate".
        return api.retrieveCardsOwners("changeDebitDate")
    }

    fun retrieveCardsOfSpecificOwner(partyIdTypeCode: Int,
                                     partyShortId: Int,
                                     issueCountryCode: Int): Single<MutableList<PlasticCards>> {
        return api.retrieveCardsOfSpecificOwner("changeDebitDate",partyIdTypeCode,partyShortId,issueCountryCode)
    }

    fun selectCardBillingDate(body: SelectBillingDateReq): Single<ChangeBillingDateDetailsResponse> {
        // Selection and approval both send action "update"; they differ by HTTP method, and only
        // selection has a body.
        return api.selectCardBillingDate("update", body)
    }

    fun changeBillingDateApproveReq(): Single<ChangeBillingDateDetailsResponse> {
        // Approval sends no body, only step "2", so the server must already hold the selection
        // from selectCardBillingDate.
        return api.changeBillingDateApproveReq("update", "2")
    }

}
