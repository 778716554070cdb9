/*
 * Singleton over ContactBeforeLoginApi that serves branch lookups and sends them to baseUrl with
 * the ServerServices/ path.
 */
package com.branotec.bl.features.flows.contactBeforeLogin.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.response.contactAfterLogin.BranchData
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

object ContactBeforeLoginRegularNetworkManager : BaseNetworkManager<ContactBeforeLoginApi>(ContactBeforeLoginApi::class.java) {
    /**
     * The branch number fills the path segment. The executing bank number is fixed in the
     * endpoint's URL.
     */
    fun getMyBranchDetails(branchNumber: String) : Single<BranchData> =
            api.getMyBranchDetails(branchNumber = branchNumber)

    override fun getServerConfig(): ServerConfig {
        return ServerConfig.Builder(1, "${baseUrl}ServerServices/", "1")
                .build()
    }
}
