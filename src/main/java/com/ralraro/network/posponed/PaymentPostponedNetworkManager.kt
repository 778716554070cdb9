/*
 * Gives the app a single shared object for payment postponement, which routes each call to one of
 * two backends. Plain methods go to PaymentPostponedApi through the inherited api. Methods ending
 * in WSO2 delegate to a private PaymentPostponedNetworkManagerWSO2 with its own server
 * configuration. The REST path sends the same four loan identifiers first to initRequestRest and
 * then to executePayoffRequestRest. The WSO2 path is initRequestWSO2, then
 * submitPostponedRequestWSO2 and getPdfWSO2 with an order id. No method here subscribes, so each
 * Single is run by the caller.
 */
package com.ralraro.network.posponed

import android.util.Pair

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.requests.loan.DwhRequestBody
import com.ralraro.requests.pospond.ExecuteRequestBody
import com.ralraro.response.pospond.InitPostponedResponse
import com.ralraro.response.pospond.InitPostponedResponseWSO2
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

object PaymentPostponedNetworkManager : BaseNetworkManager<PaymentPostponedApi>(
    PaymentPostponedApi::class.java
) {

    var useNdl: Boolean = false

    /**
     * Created once together with this object, so every WSO2 call shares one manager and its
     * configuration.
     */
    private val wso2Manager: PaymentPostponedNetworkManagerWSO2 = PaymentPostponedNetworkManagerWSO2()

    fun checkCoExistence(
        creditGroupCode: String
    ) = api.checkCoexistence(creditGroupCode)

    fun initRequestRest(
        creditCurrencyCode: String?,
        creditSerialNumber: String?,
        accountTypeCode: String?,
        unitedCreditTypeCode: String?
    ): Single<InitPostponedResponse> =
        api.initRequest(
            creditCurrencyCode = creditCurrencyCode,
            creditSerialNumber = creditSerialNumber,
            accountTypeCode = accountTypeCode,
            unitedCreditTypeCode = unitedCreditTypeCode
        )

    /**
     * creditProductGroupCode is forwarded as creditGroupCode. A null or empty graceMonths is
     * replaced by the WSO2 default, so passing nothing sends 2.
     */
    fun initRequestWSO2(
        creditCurrencyCode: String?,
        creditSerialNumber: String?,
        accountTypeCode: String?,
        unitedCreditTypeCode: String?,
        creditProductGroupCode: String?,
        graceMonths: String? = null,
    ): Single<ResponseProtocol<InitPostponedResponseWSO2>> =
        wso2Manager.initPostponedRequest(
            creditCurrencyCode = creditCurrencyCode,
            creditSerialNumber = creditSerialNumber,
            accountTypeCode = accountTypeCode,
            unitedCreditTypeCode = unitedCreditTypeCode,
            creditGroupCode = creditProductGroupCode,
            graceMonths = graceMonths
        )

    /**
     * The query data=true is appended to the given url, so doc/1 is requested as doc/1?data=true.
     */
    fun getPdf(
        url: String
    ) = api.getPdf(
        url = url,
        data = "true"
    )

    fun getPdfWSO2(requestId: String) = wso2Manager.getPdf(requestId = requestId)

    fun submitPostponedRequestWSO2(requestId: String, graceMonths: String) =
        wso2Manager.submitRequest(
            requestId = requestId, graceMonths = graceMonths
        )

    /**
     * Posts to the same path that initRequest reads, always with partyAcceptationExistanceSwitch
     * set to 1. accountTypeCode fills detailedAccountTypeCode.
     */
    fun executePayoffRequestRest(
        creditCurrencyCode: String?,
        creditSerialNumber: String?,
        accountTypeCode: String?,
        unitedCreditTypeCode: String?
    ) = api.executePayoffRequest(
        ExecuteRequestBody(
            creditCurrencyCode = creditCurrencyCode,
            creditSerialNumber = creditSerialNumber,
            detailedAccountTypeCode = accountTypeCode,
            unitedCreditTypeCode = unitedCreditTypeCode,
            partyAcceptationExistanceSwitch = 1
        )
    )

    /**
     * Arguments reach DwhRequestBody by position. failCode goes first and successCode second, then
     * five nulls, then screenNameCode in the eighth place.
     */
    fun reportToDwh(
        screenNameCode: Int,
        failCode: Int,
        successCode: Int
    ) = api.reportDwh(
        body = DwhRequestBody(
            failCode,
            successCode,
            null,
            null,
            null,
            null,
            null,
            screenNameCode
        )
    )

    /**
     * Relative endpoint paths in PaymentPostponedApi resolve against the shared base URL plus
     * ServerServices/.
     */
    override fun getServerConfig(): ServerConfig =
        ServerConfig.Builder(
            ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT,
            "${NetworkManagerConfig.mBaseUrl}ServerServices/",
            "1").build()

    override fun getAppId(): String =
        "bankApp3Generation"

    override fun getHeaders(): ArrayList<Pair<String, String>> =
        arrayListOf()

}
