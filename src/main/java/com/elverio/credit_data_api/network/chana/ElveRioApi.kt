/*
 * Declares the Retrofit endpoints for credit consents, each returning an RxJava Single that emits
 * one parsed response. Relative paths resolve against the base URL of the Retrofit instance, and
 * ElveRioNetworkManager is the shown caller that fills in fixed query values.
 */
package com.elverio.credit_data_api.network.chana

import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentRequest
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentTemporalRequest
import com.elverio.credit_data_api.network.chana.response.ElveRioConsentTypeResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioGeneralPdfResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ElveRioApi {

    /**
     * This static header is declared on the three customer-services calls only, not on
     * consentTemporalRequest or getPdf.
     */
    @Headers("mobile: ca")
    @POST("customer-services/customer-consents/credit/credit-consents")
    fun creditConsents(@Body requestBody: ElveRioConsentRequest?): Single<ElveRioConsentTypeResponse>

    /**
     * Retrofit leaves out any query parameter whose value is null, so each of these seven may be
     * absent from the request.
     */
    @Headers("mobile: ca")
    @GET("customer-services/customer-consents/credit/consent-type")
    fun getConsentType(
            @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String?,
            @Query("requestedCreditAmount") requestedCreditAmount: String?,
            @Query("systemCode") systemCode: String?,
            @Query("creditProductId") creditProductId: String?,
            @Query("activityInitiatorCode") activityInitiatorCode: String?,
            @Query("acknowledgExistenceCode") acknowledgExistenceCode: String?,
            @Query("creditActionTypeCode") creditActionTypeCode: String?
    ): Single<ElveRioConsentTypeResponse>

    @Headers("mobile: ca")
    @GET("customer-services/customer-consents/credit-consents/initiation")
    fun initiation(
            @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String?,
            @Query("requestedCreditAmount") requestedCreditAmount: String?
    ): Single<ElveRioAgreementInitResponse>

    /**
     * The reply is typed as Any, so callers get no response model.
     */
    @POST("credit/loans/consent-temporal-request")
    fun consentTemporalRequest(@Body requestBody: ElveRioConsentTemporalRequest?): Single<Any>

    @GET
    fun getPdf(
            @Url pdfId: String?,
            @Query("data") data: String?
    ): Single<ElveRioGeneralPdfResponse>

}
