/*
 * Mutable status holder with three nullable success results that stay null until set, a
 * link-visibility flag, two emptiness flags defaulting to false, and a request counter starting at
 * zero.
 */
package com.branotec.bl.features.worlds.depositsWorld

data class DepositWorldStatus(
    var compositeSuccess : Boolean? = null,
    var periSuccess : Boolean? = null,
    var savingsSuccess : Boolean? = null,
    var depositStatusLinkVisible : Boolean = false,
    var requestsCounter : Int = 0,
    var periEmpty : Boolean = false,
    var savingsEmpty : Boolean = false
)
