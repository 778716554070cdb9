/*
 * Exposes SideMenuApi through a singleton that BaseNetworkManager builds for that interface. Every
 * call except the survey one passes its arguments straight to api. getSurveyParam supplies its own
 * arguments: the account selected in SessionManager, a fixed pre-logout survey context and a fixed
 * language code.
 */
package com.branotec.bl.features.sideMenu.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.response.general.SideMenuResponse
import com.branotec.bl.model.response.general.SurveyModel
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.SessionManager
import io.reactivex.Single

object SideMenuNetworkManager : BaseNetworkManager<SideMenuApi>(SideMenuApi::class.java) {
    fun customerServices(service: String): Single<SideMenuResponse> {
        return api.customerServices(service)
    }

    fun customerServicesWithDevice(
        service: String,
        deviceId: String
    ): Single<SideMenuResponse> {
        return api.customerServicesWithDevice(service, deviceId)
    }

    fun unregisterFromQuickGlance(
        quickGlanceCancellationBody: QuickGlanceCancellationBody
    ): Single<BaseFlowResponse> {
        return api.unregisterFromQuickGlance(quickGlanceCancellationBody)
    }

    fun getSurveyParam(): Single<SurveyModel> {
        // Read when the Single is built, so the request uses whichever account is selected at that
        // moment.
        val selectedAccountNumber: String = SessionManager.getInstance().getSelectedAccountNumber()
        val preLogoutSurveyValue = "Pre_Logout_Survey"
        val preLanguge = "he"
        return api.getSurveyParam(selectedAccountNumber, preLogoutSurveyValue, preLanguge)
    }

    /**
     * Paths declared in SideMenuApi resolve under baseUrl with "ServerServices/" appended, so
     * customer-services/registration is requested below that prefix.
     */
    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(
            3, baseUrl + "ServerServices/", "1"
        ).build()
    }

    override fun getApiRequest(): Class<SideMenuApi> {
        return SideMenuApi::class.java
    }
}
