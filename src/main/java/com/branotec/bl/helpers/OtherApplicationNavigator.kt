package com.branotec.bl.helpers

import com.branotec.bl.data.StaticDataManager

/**
 * Read once on first access; falls back to the literal package name when static data has none.
 */
val GOOGLE_PAY_PACKAGE_NAME: String =
    StaticDataManager.getMutualStaticData()?.packagesName?.googlePay
        ?: "com.google.android.apps.walletnfcrel"
