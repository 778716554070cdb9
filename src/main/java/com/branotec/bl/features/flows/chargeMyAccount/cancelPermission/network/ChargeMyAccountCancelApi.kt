/*
 * Declares, for Retrofit, the three endpoints of the debit authorization cancel flow, each
 * returning an RxJava Single.
 */
package com.branotec.bl.features.flows.chargeMyAccount.cancelPermission.network

import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountGetPermissionGoalResponse
import com.branotec.bl.model.response.deleteDebitPermission.ApproveDeleteDebitPermissionResponse
import com.branotec.bl.model.response.deleteDebitPermission.DeleteDebitPermissionResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChargeMyAccountCancelApi {

    /**
     * action=delete is fixed in the path string. The two arguments are sent as the
     * institutionPartyId and institutionSerialId query keys, whatever the Kotlin parameter names.
     */
    @POST("current-account/debitAuthorizations?action=delete")
    fun deleteDebit (@Query("institutionPartyId") instantiationPartyId: String,
    @Query("institutionSerialId") instantiationSerialId: String
    ): Single<DeleteDebitPermissionResponse>

    /**
     * Sends no body and no arguments, only the fixed query action=delete, patch=true, step=2 and
     * the header add_integrity_header: true.
     */
    @PUT("current-account/debitAuthorizations?action=delete&patch=true&step=2")
    @Headers("add_integrity_header:true")
    fun  approveDeleteDebit(): Single<ApproveDeleteDebitPermissionResponse>

    /**
     * The {idProductDetails} placeholder is replaced by the argument, and view=comment is always
     * sent.
     */
    @GET("current-account/debitAuthorizations/{idProductDetails}?view=comment")
    fun getDebitPurpose (@Path("idProductDetails") idProductDetails: String
    ): Single<ChargeMyAccountGetPermissionGoalResponse>

}
