/*
 * Branch number and name, both optional strings that default to null.
 */
package com.branotec.bl.model.base

data class BranchItem(
    val branchNumber: String? = null,
    val branchName: String? = null
)
