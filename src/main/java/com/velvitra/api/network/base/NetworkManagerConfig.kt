/*
 * Process-wide mutable URL settings: the three URLs stay null until assigned, while the two path
 * suffixes start with defaults.
 */
package com.velvitra.api.network.base

object NetworkManagerConfig {

    var mStaticUrl: String? = null
    var mGphoneUrl: String? = null
    var mBaseUrl: String? = null

    var mStaticUrlSuffix = "portalserver/mobile/AccountV3/"
    var mStaticUrlSuffixGreenLoan = "portalserver/mobile/CreditCard/"
}
