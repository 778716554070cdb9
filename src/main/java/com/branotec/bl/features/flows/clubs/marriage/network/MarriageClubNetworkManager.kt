/*
 * Singleton that passes both club requests straight through to the api BaseNetworkManager builds
 * for MarriageClubNetworkApi. The server config points that api at ServerServices/ under the base
 * URL.
 */
package com.branotec.bl.features.flows.clubs.marriage.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object MarriageClubNetworkManager : BaseNetworkManager<MarriageClubNetworkApi>(MarriageClubNetworkApi::class.java) {

    fun getPDFLink(): Single<MarriageClubPDFLinkRespond>  = api.getPDFLink()

    fun joinMarriageClub(): Single<Any> = api.joinMarriageClub()

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(3, getBaseUrl() + "ServerServices/", "1").build()
    }
}
