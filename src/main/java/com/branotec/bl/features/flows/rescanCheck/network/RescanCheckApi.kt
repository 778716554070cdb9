/*
 * Declares the two Retrofit calls of the returned-cheque redeposit flow, each returning an RxJava
 * Single of RescanCheckInitResponse.
 */
package com.branotec.bl.features.flows.rescanCheck.network

import com.branotec.bl.model.request.rescanCheck.RescanCheckInitBody
import com.branotec.bl.model.response.rescanCheck.RescanCheckInitResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface RescanCheckApi {

	@POST("current-account/cheques?type=returned&action=redeposit")
	fun initRescanCheck(@Body body: RescanCheckInitBody): Single<RescanCheckInitResponse>

	/**
	 * The approval PUT sends no body and carries the add_integrity_header header, unlike the
	 * initial POST.
	 */
	@Headers("add_integrity_header:true")
	@PUT("current-account/cheques?type=returned&action=redeposit&patch=true&step=2")
	fun approveRescanCheck(): Single<RescanCheckInitResponse>
}
