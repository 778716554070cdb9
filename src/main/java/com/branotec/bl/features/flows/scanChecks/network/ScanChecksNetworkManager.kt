/*
 * Singleton facade that passes each cheque-deposit call, except the safe-box upload, unchanged to
 * the inherited Retrofit api and returns the same Single. No call adds mapping, retries or
 * threading. The getServerConfig and getApiRequest overrides give the base class the server
 * settings and the interface class it needs to build that api. Every relative path in
 * ScanChecksNetworkApi therefore resolves under the base URL plus "ServerServices/".
 */
package com.branotec.bl.features.flows.scanChecks.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.request.scanChecks.ChequeDepositData
import com.branotec.bl.model.request.scanChecks.ChequeDepositValidationDataWrapper
import com.branotec.bl.model.request.scanChecks.ChequeTwoToOne
import com.branotec.bl.model.response.scanChecks.ContactInfoOtpResponse
import com.branotec.bl.model.response.scanChecks.ScanCheckValidationResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksTwoToOneResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ScanChecksNetworkManager : BaseNetworkManager<ScanChecksNetworkApi>(ScanChecksNetworkApi::class.java) {

    fun initScanChecks(): Single<ScanChecksInitResponse> {
        return api.initScanChecks()
    }

    fun retrieveCustomerOTP(): Single<ContactInfoOtpResponse> {
        return api.retrieveCustomerOTP()
    }

    fun chequeValidation(data: ChequeDepositValidationDataWrapper): Single<ScanCheckValidationResponse> {
        return api.validateCheck(data)
    }

    /**
     * The parameter names differ from the api's. Quantity goes to actionsQuantityTotal and amount
     * goes to eventAmount, strictly by position, so swapping the two arguments would silently send
     * the wrong values.
     */
    fun getChecksCommission(
        checksQuantityTotal: String,
        checksTotalAmount: String
    ): Single<FullDisclosure> {
        return api.getChecksCommissions(checksQuantityTotal, checksTotalAmount)
    }

    fun getTwoImagesToOneUrl(data: ChequeTwoToOne): Single<ScanChecksTwoToOneResponse> {
        return api.twoImagesToOneUrl(data)
    }

    fun chequesDeposit(data: ChequeDepositData): Single<ChequeDepositData> {
        return api.chequesDeposit(data)
    }

    /**
     * The builder receives 3, the base URL with "ServerServices/" appended, and "1". The trailing
     * slash keeps the suffix a directory, so a path like "cheque-deposits/deposits" is appended
     * after it instead of replacing it.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            3,
            getBaseUrl() + "ServerServices/",
            "1"
        ).build()
    }

    /**
     * Returns the same interface class that is passed to the superclass constructor.
     */
    override fun getApiRequest(): Class<ScanChecksNetworkApi> {
        return ScanChecksNetworkApi::class.java
    }
}
