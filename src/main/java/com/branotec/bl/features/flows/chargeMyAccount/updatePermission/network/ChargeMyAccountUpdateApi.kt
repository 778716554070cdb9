/*
 * Declares the Retrofit endpoints of the permission update flow, each returning an RxJava Single.
 * The flow begins with initPermissionUpdate; the PUT calls marked step=2 and step=3 then check the
 * edited details and approve them. goBackToDetails requests step=1 again. The permission goal,
 * which is the comment view, is read by product details id and updated through a separate
 * endpoint.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.network

import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionDetailsBody
import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionGoalBody
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountDebitApprovalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInitUpdateResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChargeMyAccountUpdateApi {

    @POST("current-account/debitAuthorizations?action=update")
    fun initPermissionUpdate(
            @Query("institutionPartyId") institutionPartyId: String,
            @Query("institutionSerialId") institutionSerialId: String
    ): Single<ChargeMyAccountInitUpdateResponse>

    @GET("current-account/debitAuthorizations?action=update&step=1")
    @Headers("add_integrity_header:true")
    fun goBackToDetails(
            @Query("institutionPartyId") institutionPartyId: String,
            @Query("institutionSerialId") institutionSerialId: String
    ): Single<Any>

    @GET("current-account/debitAuthorizations/{idProductDetails}?view=comment")
    fun getPermissionGoal(@Path("idProductDetails") idProductDetails: String): Single<ChargeMyAccountGetPermissionGoalResponse>

    @PUT("current-account/debitAuthorizations?action=update&patch=true&step=2")
    @Headers("add_integrity_header:true")
    fun checkPermissionDetails(@Body details: UpdatePermissionDetailsBody): Single<ChargeMyAccountCheckPermissionDetailsResponse>

    @PUT("current-account/debitAuthorizations?action=update&patch=true&step=3")
    @Headers("add_integrity_header:true")
    fun approvePermission(): Single<ChargeMyAccountDebitApprovalResponse>

    @PUT("current-account/debitAuthorizations/comment-update")
    fun updatePermissionGoal(@Body updateGoal: UpdatePermissionGoalBody): Single<Any>

}
