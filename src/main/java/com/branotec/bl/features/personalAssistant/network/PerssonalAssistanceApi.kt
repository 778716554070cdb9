/*
 * Declares the Retrofit endpoints for personal assistant insights: listing messages, executing one
 * message's request, reading and updating budget categories, and reporting insights as read. None
 * of the paths carries the ServerServices prefix, because PerssonalAssistanceNetworkManager adds
 * it to the base URL.
 */
package com.branotec.bl.features.personalAssistant.network

import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.request.personalAssistance.CategoryData
import com.branotec.bl.model.request.personalAssistance.PersonalInsightsReadBody
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.TalviraRequest
import com.branotec.bl.model.response.personalAssistance.TalviraResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PerssonalAssistanceApi {
    /**
     * The inbox argument is sent under the query name "type", and accounts goes as a single query
     * value.
     */
    @GET("customer-services/parties/self/notifications/personatics")
    fun getAllMessagesPersonalAssistance(
        @Query("accounts") accounts: String,
        @Query("type") inbox: String
    ): Single<LobbyPersonalinsightResponse>

    /**
     * Despite the get prefix, this is a POST that sends the TalviraRequest as the body.
     */
    @POST("customer-services/parties/self/notifications/personatics/exec")
    fun getPersonaticMessageData(@Body body: TalviraRequest): Single<TalviraResponse>

    @GET("customer-services/parties/self/notifications/personatics-budgets")
    fun getBudgetsCategories(): Single<CategoriesResponse>

    /**
     * Uses the same path as getBudgetsCategories, but with POST. Retrofit leaves out any query
     * parameter whose value is null, so either flag can be omitted.
     */
    @POST("customer-services/parties/self/notifications/personatics-budgets")
    fun updateBudgetsCategory(
        @Query("isBudgeted") isBudgeted: Boolean?,
        @Query("budgetActivation") budgetActivation: Boolean?,
        @Body body: CategoryData
    ): Single<Any>

    /**
     * Headers arrive as a map from the caller, which lets the manager attach them per call.
     */
    @PUT("customer-services/parties/self/notifications/personatics/events")
    fun notifyInsightsWereRead(
        @HeaderMap headers: Map<String, String>,
        @Body body: PersonalInsightsReadBody
    ): Single<Any>
}
