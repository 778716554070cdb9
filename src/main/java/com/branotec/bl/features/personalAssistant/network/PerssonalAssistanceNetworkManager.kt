/*
 * A singleton that gets PerssonalAssistanceApi from BaseNetworkManager and forwards each call. Its
 * only addition is a fixed header when it reports insights as read. Retrofit's RxJava Singles are
 * cold, so no request is sent until a caller subscribes.
 */
package com.branotec.bl.features.personalAssistant.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.LobbyPersonalinsightResponse
import com.branotec.bl.model.request.personalAssistance.CategoryData
import com.branotec.bl.model.request.personalAssistance.PersonalInsightsReadBody
import com.branotec.bl.model.response.personalAssistance.CategoriesResponse
import com.branotec.bl.model.response.personalAssistance.TalviraRequest
import com.branotec.bl.model.response.personalAssistance.TalviraResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object PerssonalAssistanceNetworkManager : BaseNetworkManager<PerssonalAssistanceApi>(PerssonalAssistanceApi::class.java) {

    /**
     * Appends ServerServices/ to baseUrl, so the relative interface paths resolve under that
     * segment. The trailing slash matters because Retrofit resolves relative paths against the
     * base URL's last slash; without it, that segment would be replaced.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(
        2,
        baseUrl + "ServerServices/",
        "1"
    ).build()

    fun getAllMessagesPersonalAssistance(accounts: String, inbox: String): Single<LobbyPersonalinsightResponse> {
        return api.getAllMessagesPersonalAssistance(accounts, inbox)
    }

    fun getPersonaticMessageData(body: TalviraRequest): Single<TalviraResponse> {
        return api.getPersonaticMessageData(body)
    }

    fun getBudgetsCategories(): Single<CategoriesResponse> {
        return api.getBudgetsCategories()
    }

    /**
     * Both flags pass through as given, including null, which drops that query parameter from the
     * request.
     */
    fun updateBudgetsCategory(
        isBudgeted: Boolean?,
        budgetActivation: Boolean?,
        body: CategoryData
    ): Single<Any> {
        return api.updateBudgetsCategory(
            isBudgeted,
            budgetActivation,
            body
        )
    }

    fun notifyInsightsWereRead(body: PersonalInsightsReadBody): Single<Any> {
        // Builds a fresh map on each call holding a single header, variousChannelTypeCode set to
        // "6". This is the only call in this manager that sends headers.
        val headers = hashMapOf("variousChannelTypeCode" to "6")

        return api.notifyInsightsWereRead(headers, body)
    }
}
