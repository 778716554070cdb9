/*
 * Retrofit declarations for the credit consent flow: looking up the consent type on two endpoints,
 * initiating a consent agreement, submitting consents and posting a temporal consent request. All
 * but the last add the header "mobile: ca", and each returns an RxJava Single.
 */
package com.ralraro.network.leagalInforamtionLoan

import com.ralraro.requests.leagalInforamtionLoan.CreditConsentRequest
import com.ralraro.requests.leagalInforamtionLoan.CreditConsentTemporalRequest
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.loan.CreditAgreementInitResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ChanaApi {

    /**
     * Used when the advanced-model flag is not true; Retrofit leaves the nullable
     * requestedCreditAmount and creditActionTypeCode out of the query string when they are null.
     */
    @GET("credit/lobby/consent-type")
    @Headers("mobile: ca")
    fun getConsentType(
        @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String,
        @Query("requestedCreditAmount") requestedCreditAmount: String?,
        @Query("systemCode") systemCode: String,
        @Query("creditProductId") creditProductId: String,
        @Query("agencyIndication") agencyIndication: String,
        @Query("acknowledgExistenceCode") acknowledgExistenceCode: String,
        @Query("creditActionTypeCode") creditActionTypeCode: String?
    ): Single<ChanaConsentTypeResponse>

    /**
     * Takes the same seven query parameters as getConsentType but sends them to the
     * customer-services consent path.
     */
    @GET("customer-services/customer-consents/credit/consent-type")
    @Headers("mobile: ca")
    fun getConsentTypeAdvancedModel(
        @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String,
        @Query("requestedCreditAmount") requestedCreditAmount: String?,
        @Query("systemCode") systemCode: String,
        @Query("creditProductId") creditProductId: String,
        @Query("agencyIndication") agencyIndication: String,
        @Query("acknowledgExistenceCode") acknowledgExistenceCode: String,
        @Query("creditActionTypeCode") creditActionTypeCode: String?
    ): Single<ChanaConsentTypeResponse>

    /**
     * A null amount or loanPurposeCode is left out of the query, and loanPurposeCode is sent as
     * decimal text.
     */
    @GET("customer-services/customer-consents/credit-consents/initiation")
    @Headers("mobile: ca")
    fun initiation(
        @Query("creditSystemSubCategoryCode") creditSystemSubCategoryCode: String,
        @Query("requestedCreditAmount") requestedCreditAmount: String?,
        @Query("loanPurposeCode") loanPurposeCode: Int?
    ): Single<CreditAgreementInitResponse>

    /**
     * The CreditConsentRequest is serialized as the body, and the reply uses the same type as the
     * consent-type lookup.
     */
    @Headers("mobile: ca")
    @POST("customer-services/customer-consents/credit/credit-consents")
    fun creditConsents(@Body creditConsentRequest: CreditConsentRequest): Single<ChanaConsentTypeResponse>

    /**
     * This call has no mobile header, and its response is untyped Any.
     */
    @POST("credit/loans/consent-temporal-request")
    fun consentTemporalRequest(@Body request: CreditConsentTemporalRequest): Single<Any>


}
