/*
 * Request body that combines fixed default settings, an optional bank, and mutable lists of assets
 * and string contexts.
 */
package com.branotec.bl.model.request.general

data class CrmHubBody(
    var language: String = "HEB",
    var bank: String? = null,
    val newActiveMsgsFlg: String = "ACTIVE",
    val siteType: String = "1",
    val environment: String = "1",
    val inbound: String = "rfgewrg",
    val outbound: String = "rhgehge",
    val assets: ArrayList<CrmHubAsset> = ArrayList<CrmHubAsset>(),
    val contexts: ArrayList<String> = ArrayList<String>()
    )
