/*
 * Declares the two Retrofit calls that cancel an up-control package connection: a POST that starts
 * the deletion with a DeleteUpControl body, then a PUT with no body that confirms it as step 2.
 */
package com.branotec.bl.features.flows.upControl.network

import com.branotec.bl.model.request.upControl.DeleteUpControl
import com.branotec.bl.model.response.upControl.DeleteUpControlResponse
import com.branotec.bl.model.response.upControl.DeletedUpControlResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface CancelUpControlApi {

    @POST("up/on-time/packages/connections?action=delete")
    fun initDelete(@Body body: DeleteUpControl): Single<DeleteUpControlResponse>

    /**
     * Only the confirming call carries the add_integrity_header marker, and initDelete sends none.
     */
    @Headers("add_integrity_header:true")
    @PUT("up/on-time/packages/connections/?action=delete&step=2")
    fun confirmDelete(): Single<DeletedUpControlResponse>
}
