/*
 * Builds a new CaController by passing the receiver's seven settings to the constructor.
 */
package com.branotec.base.ca.core.service

internal fun CaController.clone(): CaController {
    return CaController(activity, applicationId, baseUrl, defaultTimeout, isDebug, isOpenBanking, isWithMfp)
}
