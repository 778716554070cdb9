/*
 * Declares the Retrofit endpoints for creating and managing debit authorizations on a current
 * account, each returning an RxJava Single that emits one parsed response or an error. Creation is
 * a sequence of calls on one create resource: a POST opens it at step 1, then PUT patches at step
 * 1, 2 and 3 send the institution, the permission details and the approval in that order, and a
 * GET at step 1 goes back to the details stage. The other calls list existing authorizations, read
 * and update a purpose comment, fetch past charges and stream a PDF by id.
 */
package com.branotec.bl.features.flows.chargeMyAccount.network

import com.branotec.bl.model.request.chargeMyAccount.ApproveDebitPermissionBody
import com.branotec.bl.model.request.chargeMyAccount.DebitPurpose
import com.branotec.bl.model.request.chargeMyAccount.InstitutionBody
import com.branotec.bl.model.request.chargeMyAccount.PermissionDetailsBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInstitutionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountStep1InitPermissionCreationResponse
import com.branotec.bl.model.response.chargeMyAccount.DebitAuthorizationInitResponse
import com.branotec.bl.model.response.chargeMyAccount.PreviousChargesResponse
import com.branotec.bl.model.response.general.GeneralPdfResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChargeMyAccountApi {

    /**
     * Sends no body; the step comes only from the fixed query string, so this call opens the
     * create sequence that the PUT patches below continue.
     */
    @POST("current-account/debitAuthorizations/create?step=1")
    fun initPermissionCreation(): Single<ChargeMyAccountStep1InitPermissionCreationResponse>

    /**
     * Every PUT in the create sequence carries the add_integrity_header header with the value
     * true, as does goBackToDetails; the remaining calls send no such header.
     */
    @Headers("add_integrity_header:true")
    @PUT("current-account/debitAuthorizations/create?patch=true&step=1")
    fun findInstitution(@Body institutionBody: InstitutionBody): Single<ChargeMyAccountInstitutionDetailsResponse>

    @Headers("add_integrity_header:true")
    @PUT("current-account/debitAuthorizations/create?patch=true&step=2")
    fun checkPermissionDetails(@Body permissionDetailsBody: PermissionDetailsBody): Single<ChargeMyAccountCheckPermissionDetailsResponse>

    /**
     * Both values go into the query string; the network manager always passes the text true for
     * data, so callers only choose cid.
     */
    @GET("general/pdf/stream")
    fun getPdf(@Query("cid") id: String, @Query("data") isConverted : String): Single<GeneralPdfResponse>

    @Headers("add_integrity_header:true")
    @PUT("current-account/debitAuthorizations/create?patch=true&step=3")
    fun approveDebitPermission(@Body approveDebitPermissionBody: ApproveDebitPermissionBody): Single<ChargeMyAccountDebitApprovalResponse>

    /**
     * A GET with the same step 1 query used by the opening POST; the response is typed Any, so
     * callers get no parsed fields back.
     */
    @Headers("add_integrity_header:true")
    @GET("current-account/debitAuthorizations/create?step=1")
    fun goBackToDetails(): Single<Any>


    @GET("current-account/debitAuthorizations")
    fun getUserDebits(): Single<DebitAuthorizationInitResponse>

    /**
     * The argument fills the path segment before the fixed view=comment query, which selects the
     * purpose comment that setDebitPurpose updates.
     */
    @GET("current-account/debitAuthorizations/{idProductDetails}?view=comment")
    fun getDebitPurpose(@Path("idProductDetails") idProductDetails: String): Single<ChargeMyAccountGetPermissionGoalResponse>

    @PUT("current-account/debitAuthorizations/comment-update")
    fun setDebitPurpose(@Body debitPurpose: DebitPurpose): Single<Any>

    /**
     * Results are requested in descending order by the fixed sortOrder; both dates travel as plain
     * strings, so their format is set entirely by the caller.
     */
    @GET("current-account/debitAuthorizations/transactions-per-auth?sortOrder=DESCENDING")
    fun getPreviousCharges(@Query("institutionSerialId") institutionSerialId: String,
                           @Query("retrievalStartDate") retrievalStartDate: String,
                           @Query("retrievalEndDate") retrievalEndDate: String): Single<PreviousChargesResponse>


}
