/*
 * Holds process-wide server settings as mutable properties. Until BankApp.sdkInit is true, each
 * guarded getter overwrites its field with BankApp's default on every read, so values set earlier
 * are replaced. Once sdkInit is true, the getter returns the last value that was set.
 */
package com.branotec.bl.data

import com.branotec.bl.BankApp

object ServerConfigManager {
    var environment : String = " "
        get() {
            if (!BankApp.sdkInit) {
                environment = BankApp.getBaseEnvUrl()
            }
            return field
        }

    var staticUrl : String = ""
        get() {
            if (!BankApp.sdkInit) {
                staticUrl = BankApp.getBaseStaticUrl()
            }
            return field
        }

    var gphoneEnvironment : String = ""
        get() {
            if (!BankApp.sdkInit) {
                gphoneEnvironment = BankApp.getBaseGPhoneUrl()
            }
            return field
        }

    var flavor : String =  ""
        get() {
            if (!BankApp.sdkInit) {
                // Without SDK init the flavor is always Prod.
                flavor =  "Prod"
            }
            return field
        }

    var staticUrlSuffix : String = ""
        get() {
            if (!BankApp.sdkInit) {
                staticUrlSuffix = BankApp.getBaseStaticUrlSuffix()
            }
            return field
        }

    /**
     * Has no sdkInit guard, so it keeps whatever value was last assigned.
     */
    var mStaticUrlSuffixGreenLoan : String = "portalserver/mobile/CreditTribe/"

    // The partner card company's server (RestoreCreditCardCodeIsracardManger); null keeps the manager's own address.
    var isracardUrl : String? = null

    var versionName : String = ""
        get() {
            if (!BankApp.sdkInit) {
                // A failure from getVersion is swallowed, which keeps the previous value, starting
                // as empty.
                try {
                    versionName = BankApp.getVersion()
                } catch (ignore: Exception) {
                }

            }
            return field
        }
}
