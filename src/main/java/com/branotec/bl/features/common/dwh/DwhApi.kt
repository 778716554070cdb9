/*
 * Declares the POST call that sends a DwhRequest to the dwh log path and returns a Single
 * BaseResponse.
 */
package com.branotec.bl.features.common.dwh

import com.branotec.networkmanager.base.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface DwhApi {

    @POST("general/utils/dwh/log")
    fun report(@Body request: DwhRequest): Single<BaseResponse>
}
