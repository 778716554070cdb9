/*
 * Declares the Retrofit endpoints of the written communication feature. Each returns an RxJava
 * Single that emits one parsed response or an error. They cover loading catalogs, signature and
 * contact lookups, opening a new request, fetching mail files and PDF documents, querying status,
 * and retrieving and updating correspondence. Paths are relative, so they resolve against the base
 * URL of whatever Retrofit instance builds this interface.
 */
package com.branotec.bl.features.writtencommunication.network

import com.branotec.bl.model.request.writtencom.CatalogRequestNewService
import com.branotec.bl.model.request.writtencom.WrittenComCorrespondenceUpdateRequest
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.profile.ContactInfo
import com.branotec.bl.model.response.signDocuments.step1Service3.DocFilesItem
import com.branotec.bl.model.response.writtencom.WrittenComCatalogResponse
import com.branotec.bl.model.response.writtencom.WrittenComCorrespondenceRetrieverResponse
import com.branotec.bl.model.response.writtencom.WrittenComOpenRequestResponse
import com.branotec.bl.model.response.writtencom.WrittenComResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusFilesResponse
import com.branotec.bl.model.response.writtencom.WrittenComStatusResponse
import com.branotec.bl.model.response.writtencom.WrittenUpdateCorrespondenceResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WrittenComApi {

    /**
     * The query string is part of the path literal, so this call takes no arguments and always
     * sends the same processId.
     */
    @GET("digital-docs/catalogs?processId=110")
    fun init(): Single<WrittenComResponse>

    /**
     * Retrofit appends the code to the query already in the literal; a code of 5 gives
     * "digital-docs/catalog/activities?processId=110&firstLevelRequestTypeCode=5".
     */
    @GET("digital-docs/catalog/activities?processId=110")
    fun getCatalogData(@Query("firstLevelRequestTypeCode") firstLevelRequestTypeCode: Int): Single<WrittenComCatalogResponse>

    @GET("current-account/signatures/signature-compositions")
    fun signatureRequest(): Single<SignatureResponse>

    @GET("party-profile/contact-info-censor")
    fun getPhoneNumber(): Single<ContactInfo>

    /**
     * Both values are substituted into the URL as path segments, and the body is serialized by the
     * converter of the Retrofit instance.
     */
    @POST("digital-docs/v2/dialog-call/{catalogName}/{formCode}")
    fun sendCatalogRequestNewService(@Path("catalogName") catalogName: String, @Path("formCode") formCode: String, @Body getCatalogRequestNewService: CatalogRequestNewService): Single<WrittenComOpenRequestResponse>

    /**
     * Retrofit omits a query parameter whose value is null, so either id can be left out of the
     * request.
     */
    @GET("web-mail/digital-docs/mails/{entityId}")
    fun getItemFiles(
        @Path("entityId") entityId: String,
        @Query("requestSerialId") requestSerialId: String?,
        @Query("originalSystemId") originalSystemId: String?
    ): Single<WrittenComStatusFilesResponse>

    @GET("customer-services/digital-docs/documents/stream")
    fun getPdfSignDocument(
        @Query("dctmDocumentId") dctmDocumentId: String
    ): Single<DocFilesItem>

    /**
     * The two date bounds are always sent, while each of the four optional filters is left out of
     * the query when it is null.
     */
    @GET("customer-services/v2/digital-docs/status")
    fun getStatusNewService(
        @Query("retrievalMinDate") retrievalMinDate: String,
        @Query("retrievalMaxDate") retrievalMaxDate: String,
        @Query("updatingDate") updatingDate: String?,
        @Query("emailPartyTypeCode") emailPartyTypeCode: String?,
        @Query("emailSubject") emailSubject: String?,
        @Query("requestTreatmentModeCode") requestTreatmentModeCode: Int?
    ): Single<WrittenComStatusResponse>

    @GET("digital-docs/v1/correspondence-retriever")
    fun getCorrespondenceRetriever(@Query("requestSerialId") requestSerialId: String?): Single<WrittenComCorrespondenceRetrieverResponse>

    /**
     * Uses the same dialog-call path as the POST above, but without catalog or form segments; the
     * request body identifies the correspondence to update.
     */
    @PATCH("digital-docs/v2/dialog-call")
    fun updateCorrespondence(@Body correspondenceUpdateRequest: WrittenComCorrespondenceUpdateRequest): Single<WrittenUpdateCorrespondenceResponse>
}
