/*
 * Retrofit endpoints for the cheque-deposit flow, each returned as an RxJava Single. They cover
 * fetching initiation data and contact info, validating a cheque, quoting commissions, posting two
 * images for one image id, submitting the deposit, and uploading a file to the safe box.
 * ScanChecksNetworkManager exposes every endpoint except the upload.
 * ScanChecksSafeBoxNetworkManager exposes only the upload. Each manager builds the interface with
 * its own server config, so the same relative paths resolve against different base URLs.
 */
package com.branotec.bl.features.flows.scanChecks.network

import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.request.scanChecks.ChequeDepositData
import com.branotec.bl.model.request.scanChecks.ChequeDepositValidationDataWrapper
import com.branotec.bl.model.request.scanChecks.ChequeTwoToOne
import com.branotec.bl.model.response.scanChecks.ContactInfoOtpResponse
import com.branotec.bl.model.response.scanChecks.ScanCheckValidationResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksInitResponse
import com.branotec.bl.model.response.scanChecks.ScanChecksTwoToOneResponse

import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ScanChecksNetworkApi {

    /**
     * Each Single emits either one parsed response or an error, and no request is sent until
     * something subscribes.
     */
    @GET("cheque-deposits/deposits/initiation")
    fun initScanChecks(): Single<ScanChecksInitResponse>

    @GET("party-profile/contact-info")
    fun retrieveCustomerOTP(): Single<ContactInfoOtpResponse>

    /**
     * The server's answer is parsed into the same ChequeDepositData type that was posted.
     */
    @POST("cheque-deposits/deposits")
    fun chequesDeposit(@Body data: ChequeDepositData): Single<ChequeDepositData>

    @POST("cheque-deposits/deposits/validation")
    fun validateCheck(@Body data: ChequeDepositValidationDataWrapper): Single<ScanCheckValidationResponse>

    /**
     * Quantity and amount are sent as string query parameters, so the caller decides how the
     * numbers are formatted.
     */
    @GET("cheque-deposits/deposits/due-diligence")
    fun getChecksCommissions(
        @Query("actionsQuantityTotal") actionsQuantityTotal: String,
        @Query("eventAmount") eventAmount: String
    ): Single<FullDisclosure>

    /**
     * File metadata travels in request headers and the bytes travel in the body. Retrofit leaves
     * out any header whose value is null, so wrapper fields that are unset are simply not sent.
     * The response stays untyped as Any.
     */
    @POST("ZhServices/api/fileupload/authenticated/chk")
    fun uploadToSafeBox(
        @Header("env") env: String?,
        @Header("requestId") requestId: String?,
        @Header("fileNumber") fileNumber: String?,
        @Header("fileSfx") fileSfx: String?,
        @Header("originFileName") originFileName: String?,
        @Header("Content-Type") contentType: String?,
        @Body body: RequestBody
    ): Single<Any>

    /**
     * Posts a ChequeTwoToOne body to the image-id path. ScanChecksNetworkManager reaches this
     * endpoint through getTwoImagesToOneUrl.
     */
    @POST("cheque-deposits/deposits/image-id")
    fun twoImagesToOneUrl(@Body data: ChequeTwoToOne): Single<ScanChecksTwoToOneResponse>
}
