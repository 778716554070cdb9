/*
 * Declares the Retrofit endpoints used after login, each returning an RxJava Single that emits one
 * parsed response or an error. The paths are relative and resolve against the base URL of the
 * Retrofit instance that builds this interface. GeneralInitiationNetworkManager wraps these calls.
 * Four of them are GETs whose arguments become query parameters, and getCrmHubData is a POST that
 * sends CrmHubBody as the request body.
 */
package com.branotec.bl.features.auth.postlogin.postlogindata

import com.branotec.bl.model.request.general.CrmHubBody
import com.branotec.bl.model.response.campaigns.CampaignsResponse
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.bl.model.response.postLogin.MessageIndicate
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GeneralInitiationApi {
    @GET("general/initiation")
    fun getInitiation(): Single<InitiationData>

    @GET("general/accounts/indirect-messages")
    fun getMessagesList(@Query("listOfAsset") listOfAsset: String,
                        @Query("listOfContext") listOfContext: String,
                        @Query("language") language: String,
                        @Query("siteType") siteType: String
    ): Single<MessageIndicate>

    @GET("general/parties/self/notifications")
    fun getNotification(@Query("accounts") accounts: String, @Query("packageCode") packageCode: String): Single<ArrayList<OperationalNotificationsResponse>>

    /**
     * The language is fixed in the path itself, so callers cannot choose it.
     */
    @GET("general/parties/self/campaigns?lang=he")
    fun getCampaigns(): Single<CampaignsResponse>

    /**
     * Although named get, this is a POST, and crmHubBody is serialized by the converter Retrofit
     * is configured with.
     */
    @POST("customer-services/crm-hub/messages")
    fun getCrmHubData(@Body crmHubBody: CrmHubBody): Single<CrmHubResponse>
}
