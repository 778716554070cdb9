/*
 * Top-level values: a provider authority built from the parent app id, plus package-name arrays
 * for supported apps and installers.
 */
package com.renletix.hapoalim.contentProviders

import com.branotec.bl.BankApp

    /**
     * Uses a different suffix from the private PROVIDER_NAME in PermissionContentProvider.
     */
    val PROVIDER_NAME = BankApp.getParentAppId() + ".oneIdentifierProvider"

    val SUPPORTED_PACKAGES = arrayOf(
            "com.renletix.hmarket",
            "com.hapoalim.loyalty",
            "com.valvinia.payments.paymentsapp")

    val SUPPORTED_INSTALLERS_PACKAGES = arrayOf(
            "com.android.vending"
    )
