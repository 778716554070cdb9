/*
 * Retrofit declaration of the sign-documents endpoints, each returning an RxJava Single. The calls
 * fetch awaiting tasks, the signers aggregation list for a document, a PDF stream, and the final
 * signing update. The paths are relative, so they resolve against the base URL of the Retrofit
 * instance that builds this interface.
 */
package com.branotec.bl.features.flows.signDocuments.network

import com.branotec.bl.model.request.signDocuments.SignDocumentsFinishRequest
import com.branotec.bl.model.response.signDocuments.step1Service1.GetSignDocumentStep1Response
import com.branotec.bl.model.response.signDocuments.step1Service2.GetSignerAggregationListResponse
import com.branotec.bl.model.response.signDocuments.step1Service3.SignDocumentsPdfResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SignDocumentsApi {

    @GET("customer-services/requests/awaiting-tasks?emailPartyTypeCode=1&lang=he")
    fun getSignDocument(): Single<GetSignDocumentStep1Response>

    @GET("current-account/signatures/v2/signers-aggregation-list/{id}")
    fun getSignersAggregationList(
        @Path("id") systemDocumentId: String?,
        @Query("eventTypeCode") eventTypeCode: String?,
        @Query("systemNumber") systemNumber: String?
    ): Single<GetSignerAggregationListResponse>

    @GET("general/pdf/doc/stream/binary-doc/{id}")
    fun getPdfSignDocument(
        @Path("id") cid: String?,
        @Query("retrieveProfile") retrieveProfile: String?
    ): Single<SignDocumentsPdfResponse>

    @PUT("current-account/signatures/v2/signers-aggregation/documents/{id}")
    @Headers(
        "X-HTTP-Method-Override:PATCH",
    )
    fun signDocumenFinish(
        @Path("id") systemDocumentId: String?,
        @Body finishSignDocumentsRequest: SignDocumentsFinishRequest
    ): Single<Any>

}
