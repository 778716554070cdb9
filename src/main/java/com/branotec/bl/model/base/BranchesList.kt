/*
 * Wraps optional branches as a BaseRestResponse; data-class equality compares only branches.
 */
package com.branotec.bl.model.base

data class BranchesList(
    val branches: List<BranchItem>? = null
) : BaseRestResponse()
