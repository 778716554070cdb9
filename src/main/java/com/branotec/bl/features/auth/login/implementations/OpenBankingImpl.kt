/*
 * Gives access to OpenBankingApi through one shared object built on BaseNetworkManager.
 * retrievedThirdPartyData forwards its seven arguments unchanged and in the same order.
 * getServerConfig builds the ServerConfig from baseUrl.
 */
package com.branotec.bl.features.auth.login.implementations

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.features.auth.login.api.OpenBankingApi
import com.branotec.bl.model.response.openBanking.OpenBankingDetailsResponse
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object OpenBankingImpl : BaseNetworkManager<OpenBankingApi>(OpenBankingApi::class.java) {


    fun retrievedThirdPartyData(
        responseType: String,
        clientId: String,
        scope: String,
        redirectUri: String,
        codeChallengeMethod: String,
        codeChallenge: String,
        state: String
    ): Single<OpenBankingDetailsResponse> =
        api.retrievedThirdPartyData(responseType, clientId, scope, redirectUri,  codeChallengeMethod, codeChallenge, state)

    /**
     * Same config shape as CaLoginImpl.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig
        .Builder(1, baseUrl, "1")
        .build()
}
