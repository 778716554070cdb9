/*
 * Declares the side-menu server calls as a Retrofit interface, and each call answers with one
 * RxJava Single value. The two GETs hit the same registration endpoint and differ only in the
 * extra deviceId query parameter. The PUT sends its cancellation object as the request body. The
 * survey GET passes account, context list and language as query parameters.
 */
package com.branotec.bl.features.sideMenu.network

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.response.general.SurveyModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface SideMenuApi {
    @GET("customer-services/registration")
    fun customerServices(@Query("csServices") service: String): Single<SideMenuResponse>

    @GET("customer-services/registration")
    fun customerServicesWithDevice(
        @Query("csServices") service: String,
        @Query("deviceId") deviceId: String
    ): Single<SideMenuResponse>

    @PUT("party-profile/accounts/quick-look/update-registration")
    fun unregisterFromQuickGlance(
        @Body quickGlanceCancellationBody: QuickGlanceCancellationBody
    ): Single<BaseFlowResponse>

    @GET("general/accounts/messages/pre-logout-messages")
    fun getSurveyParam(
        @Query("accountId") accountId: String,
        @Query("listOfContext") listOfContext: String,
        @Query("lang") lang: String
    ): Single<SurveyModel>
}
