/*
 * Mutable holder for one branch option: its number, name and whether it is selected.
 */
package com.velvitra.features.flows.orderCreditCard

data class AddresseeData(
        var branchNumber: String? = null,
        var branchName: String? = null,
        var selected: Boolean = false
)
