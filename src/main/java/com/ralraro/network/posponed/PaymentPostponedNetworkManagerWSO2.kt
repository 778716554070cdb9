/*
 * Builds the request bodies for the order-based postponement flow and sends them through
 * PaymentPostponedApiWSO2. It uses a server configuration separate from the REST manager's. Each
 * method returns the Single from the interface unchanged.
 */
package com.ralraro.network.posponed

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.pospond.ExecuteRequestBodyWSO2
import com.ralraro.requests.pospond.SubmitRequestBodyWSO2
import com.branotec.networkmanager.ServerConfig

import java.util.ArrayList

class PaymentPostponedNetworkManagerWSO2 : BaseNetworkManager<PaymentPostponedApiWSO2>(
    PaymentPostponedApiWSO2::class.java
) {

    companion object {
        /**
         * Kept as a string because graceMonths is passed as a string in both request bodies.
         */
        const val GRACE_MONTHS_DEFAULT = "2"
    }

    /**
     * Maps the caller's loan identifiers onto the WSO2 field names, for example accountTypeCode to
     * creditAccountTypeCode. A graceMonths of null or empty is sent as 2, while 3 is sent as 3.
     */
    fun initPostponedRequest(
        creditCurrencyCode: String?,
        creditSerialNumber: String?,
        accountTypeCode: String?,
        unitedCreditTypeCode: String?,
        creditGroupCode: String?,
        graceMonths: String? = null,
    ) = api.initPostponedRequest(
        ExecuteRequestBodyWSO2(
            currencyCode = creditCurrencyCode,
            loanSN = creditSerialNumber,
            creditAccountTypeCode = accountTypeCode,
            loanTypeCode = unitedCreditTypeCode,
            creditProductCode = creditGroupCode,
            // a missing or empty value falls back to the default grace period
            graceMonths = graceMonths?.takeIf{ it.isNotEmpty() } ?: GRACE_MONTHS_DEFAULT
        )
    )

    /**
     * The request id goes into the orders path, so the PDF is fetched for that order only.
     */
    fun getPdf(
        requestId: String
    ) = api.getPdf(reqId = requestId)

    /**
     * partyAcceptationExistanceSwitch is always true. graceMonths is sent exactly as given, so an empty
     * value is not defaulted here.
     */
    fun submitRequest(
        requestId: String, graceMonths: String
    ) = api.submitRequest(
        reqId = requestId,
        body = SubmitRequestBodyWSO2(
            partyAcceptationExistanceSwitch = true,
            graceMonths = graceMonths
        )
    )

    /**
     * Differs from the REST manager in three ways: the integrity config constant, the extra
     * bnhp-api/ path segment and a fourth builder argument. The WSO2 interface paths resolve under
     * this base.
     */
    override fun getServerConfig(): ServerConfig =
        ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
            "${NetworkManagerConfig.mBaseUrl}ServerServices/bnhp-api/",
            "1",
            true).build()

    override fun getAppId() = "bankApp3Generation"

    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

}
