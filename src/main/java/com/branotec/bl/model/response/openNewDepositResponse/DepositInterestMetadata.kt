/*
 * Holds the per-field interest Indicators under one nullable attributes property.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class DepositInterestMetadata(
    var attributes: DepositInterestAttributes? = null
)
