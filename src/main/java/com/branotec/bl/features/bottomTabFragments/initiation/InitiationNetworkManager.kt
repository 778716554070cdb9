/*
 * A singleton that fixes applicationId to "accountManagement" and passes the caller's values
 * through to the InitiationApi instance supplied by BaseNetworkManager.
 */
package com.branotec.bl.features.bottomTabFragments.initiation

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.notifications.Notifications
import com.branotec.networkmanager.ServerConfig
import io.reactivex.Single

object InitiationNetworkManager : BaseNetworkManager<InitiationApi>(InitiationApi::class.java) {

    fun registerToNotifications(
            account: String,
            bankNumber: String,
            notifications: Notifications?,
            action: String
    ): Single<Any> = api.registerToNotifications(
            "accountManagement",
            bankNumber,
            action,
            account,
            notifications)


    /**
     * Requests go to the base URL with ServerServices/ appended.
     */
    override fun getServerConfig(): ServerConfig = ServerConfig.Builder(5, "${getBaseUrl()}ServerServices/", "1").build()

}
