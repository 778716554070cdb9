/*
 * Wraps the inherited Retrofit api with fixed "view" values, so screens pass only order
 * identifiers. The same six identifiers that fetch one order's details also build the cancel
 * request. getServerConfig sets the base URL that every endpoint path is resolved against.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.cancelCreditCardAction.CancelCardActionRequest
import com.branotec.bl.model.response.cancelCreditCardActions.ActionsResponse
import com.branotec.bl.model.response.cancelCreditCardActions.CommissionActionResponse
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object CancelCreditCardActionsManager : BaseNetworkManager<CancelCreditCardActionsApi>(CancelCreditCardActionsApi::class.java) {

    /**
     * Always asks for the "pending-orders-list" view, so the result holds pending orders only.
     */
    fun getCreditCardsActions(): Single<ActionsResponse> {
        return api.getOrders("pending-orders-list")
    }

    fun getSpecificCreditCardsAction(eventSerialNumber: String, businessDay: String, executingBankNumber: String, executingBranchNumber: String, julianDay: String, serverNumber: String): Single<CommissionActionResponse> {
        // The "order-details" view is inserted second, between the serial number and the
        // identifiers that come after it.
        return api.getSpecificCreditCardsAction(eventSerialNumber, "order-details", businessDay, executingBankNumber, executingBranchNumber, julianDay, serverNumber)
    }

    fun cancelCreditCardAction(eventSerialNumber: String, businessDay: String, executingBankNumber: String, executingBranchNumber: String, julianDay: String, serverNumber: String): Single<ActionsResponse> {
        // The serial number stays in the path, and the other five identifiers are packed into the
        // body in this order.
        return api.cancelCreditCardAction(eventSerialNumber, CancelCardActionRequest(businessDay, executingBankNumber, executingBranchNumber, julianDay, serverNumber))
    }

    override fun getServerConfig(): ServerConfig {
        // The endpoint paths are relative, so "plastic-cards/orders" resolves to baseUrl +
        // "ServerServices/plastic-cards/orders".
        return ServerConfig.Builder(
                3,
                baseUrl + "ServerServices/",
                "1"
        ).build()
    }

}
