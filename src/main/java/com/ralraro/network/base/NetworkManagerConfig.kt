/*
 * Process-wide mutable settings read by the network managers; InitLoansAPI fills mBaseUrl and
 * headers, and the rest start null or hold default suffixes.
 */
package com.ralraro.network.base

import android.util.Pair

object NetworkManagerConfig {
    var mBaseUrl: String? = null
    var mStaticUrl: String? = null
    var headers: ArrayList<Pair<String, String>>? = null
    var mGphoneUrl: String? = null
    var mStaticUrlSuffix: String = "portalserver/mobile/AccountV3/"
    var mStaticUrlSuffixGreenLoan: String = "portalserver/mobile/CreditTribe/"
}
