/*
 * Chat bot network manager that binds ChatBotApi to BaseNetworkManager and supplies its server
 * configuration.
 */
package com.branotec.bl.features.chatBot.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.ServerConfig

class ChatBotNetworkManager : BaseNetworkManager<ChatBotApi>(ChatBotApi::class.java) {

    /**
     * Evaluated once at construction from StaticDataManager.isMale.
     */
    private val gender = if (StaticDataManager.isMale) "male" else "female"

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(2, baseUrl, "1").build()
    }

}
