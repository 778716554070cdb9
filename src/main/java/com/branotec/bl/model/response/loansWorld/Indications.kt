/*
 * Holds three optional flags, each null unless given when constructing.
 */
package com.branotec.bl.model.response.loansWorld

data class Indications(
    val amountChangedByBranch: Boolean? = null,
    val periodChangedByBranch: Boolean? = null,
    val pointOfSale: Boolean? = null,

    )
