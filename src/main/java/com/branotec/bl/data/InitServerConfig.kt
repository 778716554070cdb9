package com.branotec.bl.data

/**
 * versionName is optional and defaults to null. The other fields are required.
 */
class InitServerConfig(val environmentUrl: String, val staticUrl: String, val gphoneEnvironmentUrl: String, val flavor: String, val staticUrlSuffix: String, val versionName: String? = null)
