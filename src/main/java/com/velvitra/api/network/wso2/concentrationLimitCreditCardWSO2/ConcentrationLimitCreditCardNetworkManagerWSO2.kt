/*
 * Singleton that fronts ConcentrationLimitCreditCardApiWSO2 and passes entrySourceCode straight
 * through to its one endpoint. Its header, server-config and app-id overrides return the same
 * values as the block-card and credit-limit managers, so all three reach the same bnhp-api/ prefix
 * under the same app id.
 */
package com.velvitra.api.network.wso2.concentrationLimitCreditCardWSO2

import android.util.Pair

import com.velvitra.api.network.base.BaseNetworkManager
import com.velvitra.api.network.base.NetworkManagerConfig
import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit
import com.branotec.networkmanager.ServerConfig
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

object ConcentrationLimitCreditCardNetworkManagerWSO2 :
        BaseNetworkManager<ConcentrationLimitCreditCardApiWSO2>(ConcentrationLimitCreditCardApiWSO2::class.java) {

    override fun getHeaders(): ArrayList<Pair<String, String>> = arrayListOf()

    /**
     * Rebuilt on each call from the current NetworkManagerConfig.mBaseUrl with bnhp-api/ appended.
     */
    override fun getServerConfig(): ServerConfig =
            ServerConfig.Builder(
                    ServerConfig.CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY,
                    NetworkManagerConfig.mBaseUrl + "bnhp-api/",
                    "1",
                    true
            ).build()

    fun getCreditCards(entrySourceCode: Int): Single<ResponseProtocol<DataConcentrationLimit>> =
            api.getCreditCards(
                    entrySourceCode = entrySourceCode
            )

    override fun getAppId(): String = "bankApp3Generation"
}
