/*
 * Holds mutable, process-wide server base URLs, path suffixes and a flavor name that any code may
 * reassign at runtime.
 */
package com.velvitra.base

object CreditCardServerConfigManager {
    var mEnvironment: String = "https://iphone.server.example/"
    var mStaticUrl: String = "https://static.server.example/"
    var mGphoneEnvironment: String = "https://gphone.server.example/"
    var mFlavor: String = "prod"
    var mStaticUrlSuffix: String = "portalserver/mobile/AccountV3/"
    var mStaticUrlSuffixGreenLoan: String = "portalserver/mobile/CreditCard/"
}
