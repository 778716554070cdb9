/*
 * Declares the Retrofit endpoints of the quick-look account service. Each call returns an RxJava
 * Single that emits one parsed response or an error. The GET reads the accounts registered for a
 * device, the two POSTs send account preferences and a new registration, and the PUT changes an
 * existing registration.
 */
package com.branotec.bl.features.flows.quickGlance.network

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.quickGlance.QuickGlanceRegistrationBody
import com.branotec.bl.model.request.quickGlance.QuickGlanceStep2Body
import com.branotec.bl.model.request.quickGlance.QuickGlanceUpdateBody
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface QuickGlanceApi {

    @GET("party-profile/accounts/quick-look")
    fun getRegisteredAccounts(@Query("deviceId") deviceId: String?): Single<QuickGlanceStep1RegisteredAccountsResponse>

    @POST("party-profile/accounts/quick-look/preferences")
    fun updateAccountPreferences(@Body QuickGlanceStep2Body: QuickGlanceStep2Body?): Single<BaseFlowResponse>

    @POST("party-profile/accounts/quick-look/registration")
    fun registerToService(@Body quickGlanceRegistrationBody: QuickGlanceRegistrationBody?): Single<BaseFlowResponse>

    @PUT("party-profile/accounts/quick-look/update-registration")
    fun updateRegistrationToService(@Body quickGlanceUpdateBody: QuickGlanceUpdateBody?): Single<BaseFlowResponse>
}
