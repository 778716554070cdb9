/*
 * Provides a second singleton over the same PointOfSaleApi interface for the
 * social-security-income lookup and save calls. Its base URL is mBaseUrl + "ServerServices/", so
 * the "credit/lobby/" paths resolve there rather than under the bnhp-api base. Both methods pass
 * their strings straight into the API.
 */
package com.ralraro.network.pointOfSale

import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.ralraro.response.loan.SocialSecurityIncomeRequest
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object PointOfSaleNetworkManagerRest: BaseNetworkManager<PointOfSaleApi>(PointOfSaleApi::class.java) {

    /**
     * activityTypeCode is always sent as "1", and secondarySymbolization fills the
     * subSymbolizationCode query parameter.
     */
    fun checkSocialSecurityIncome(unitedCreditTypeCode: String, creditSerialNumber: String, secondarySymbolization: String): Single<SocialSecurityIncomeResponse> {
        return api.getSocialSecurityIncome(unitedCreditTypeCode, creditSerialNumber, secondarySymbolization, "1")
    }

    fun saveSocialSecurityIncome(unitedCreditTypeCode: String, creditSerialNumber: String, subSymbolization: String): Single<Any> {
        // The request constructor takes the sub-symbolization before the serial number, which is
        // the reverse of this method's parameter order.
        return api.saveSocialSecurityIncome(SocialSecurityIncomeRequest(unitedCreditTypeCode, subSymbolization, creditSerialNumber))
    }

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                NetworkManagerConfig.mBaseUrl + "ServerServices/", "1").build()
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }
}
