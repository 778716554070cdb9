package com.branotec.bl.data

import com.branotec.bl.BankApp

object ServerConfigManager {
    /**
     * Each getter below overwrites its value from BankApp while sdkInit is false, so assigned
     * values only stick once sdkInit is true.
     */
    var environment : String = " "
        get() {
            if (!BankApp.sdkInit) {
                environment = BankApp.baseEnvUrl
            }
            return field
        }

    var staticUrl : String = ""
        get() {
            if (!BankApp.sdkInit) {
                staticUrl = BankApp.baseStaticUrl
            }
            return field
        }

    var gphoneEnvironment : String = ""
        get() {
            if (!BankApp.sdkInit) {
                gphoneEnvironment = BankApp.baseGPhoneUrl
            }
            return field
        }

    var flavor : String =  ""
        get() {
            if (!BankApp.sdkInit) {
                flavor =  "Prod"
            }
            return field
        }

    var staticUrlSuffix : String = ""
        get() {
            if (!BankApp.sdkInit) {
                staticUrlSuffix = BankApp.baseStaticUrlSuffix
            }
            return field
        }

    var mStaticUrlSuffixGreenLoan : String = "portalserver/mobile/CreditTribe/"

    var versionName : String = ""
        get() {
            if (!BankApp.sdkInit) {
                // If reading BankApp.version throws, the error is ignored and the previous value
                // is returned, which is empty at first.
                try {
                    versionName = BankApp.version
                } catch (ignore: Exception) {
                }

            }
            return field
        }
}
