/*
 * Retrofit declarations for fetching the customer's parties with totals in Hebrew, and for posting
 * a DwhObject log entry.
 */
package com.ralraro.network.general

import com.ralraro.requests.general.DwhObject
import com.ralraro.response.common.UserPartiesResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GeneralApi {

    @GET("general/parties/basic?view=totals&lang=he")
    fun getCustomerParties(): Single<UserPartiesResponse>

    /**
     * accountId becomes a query parameter and the DwhObject becomes the request body; the reply is
     * read as Unit.
     */
    @POST("general/utils/dwh/log")
    fun postToDWH(
        @Query("accountId") accountId: String,
        @Body dwhObject: DwhObject
    ): Single<Unit>

}
