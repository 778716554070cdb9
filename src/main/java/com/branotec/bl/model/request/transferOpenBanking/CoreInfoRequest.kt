/*
 * Wraps one coreInfo, defaulting to a new instance built from its own defaults.
 */
package com.branotec.bl.model.request.transferOpenBanking

data class CoreInfoRequest(
    var coreInfo: coreInfo = coreInfo()
)
