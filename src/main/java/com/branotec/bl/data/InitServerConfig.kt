package com.branotec.bl.data

/**
 * versionName is optional and defaults to null. The other fields are required.
 * isracardUrl, the partner card company's server, is optional too: null keeps the address of its manager.
 */
class InitServerConfig @JvmOverloads constructor(val environmentUrl: String, val staticUrl: String, val gphoneEnvironmentUrl: String, val flavor: String, val staticUrlSuffix: String, val versionName: String? = null, val isracardUrl: String? = null)
