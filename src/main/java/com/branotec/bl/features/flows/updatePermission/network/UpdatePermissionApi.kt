/*
 * Retrofit contract for a two-step permission update, where step 1 fetches the update data and
 * step 2 submits the request body and returns the finish response.
 */
package com.branotec.bl.features.flows.updatePermission.network

import com.branotec.bl.model.response.updatePermission.UpdatePermissionFinishResponse
import com.branotec.bl.model.response.updatePermission.UpdatePermissionRequest
import com.branotec.bl.model.response.updatePermission.UpdatePermissionResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UpdatePermissionApi {

    @GET("general/accounts/selectedAccount/authorizations/updateAuthorizations")
    fun updatePermissionStep1(): Single<UpdatePermissionResponse>

    /**
     * This uses the same path as step 1, so only the HTTP verb separates reading the update data
     * from submitting the change.
     */
    @PUT("general/accounts/selectedAccount/authorizations/updateAuthorizations")
    fun updatePermissionStep2(@Body mRequestBody: UpdatePermissionRequest): Single<UpdatePermissionFinishResponse>

}
