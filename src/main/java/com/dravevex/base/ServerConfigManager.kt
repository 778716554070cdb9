/*
 * A singleton holding base addresses, path suffixes and a flavor, with the private constants
 * supplying the starting values.
 */
package com.dravevex.base

object ServerConfigManager {
    private const val ENVIRONMENT = "https://iphone.bank.example/"

    private const val STATIC_URL = "https://static.bank.example/"

    private const val GPHONE_ENVIRONMENT = "https://gphone.bank.example/"

    private const val FLAVOR = "prod"

    /**
     * These vars are mutable shared state, so reassigning one changes what every later reader
     * sees.
     */
    var mEnvironment = ENVIRONMENT
    var mStaticUrl = STATIC_URL
    var mGphoneEnvironment = GPHONE_ENVIRONMENT
    var mFlavor = FLAVOR

    var mStaticUrlSuffix = "portalserver/mobile/AccountV3/"

    var mStaticUrlSuffixGreenLoan = "portalserver/mobile/CreditTribe/"

}
