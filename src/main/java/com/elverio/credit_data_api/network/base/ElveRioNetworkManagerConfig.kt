/*
 * Process-wide mutable URL settings; mBaseUrl must be assigned before
 * ElveRioNetworkManager.getServerConfig reads it.
 */
package com.elverio.credit_data_api.network.base

object ElveRioNetworkManagerConfig {

    var mBaseUrl: String? = null
    var mGphoneUrl: String? = null
    var mStaticUrlSuffix: String = "portalserver/mobile/AccountV3/"
    var mStaticUrlSuffixGreenLoan: String = "portalserver/mobile/CreditTribe/"
    var mStaticUrl: String? = null
}
