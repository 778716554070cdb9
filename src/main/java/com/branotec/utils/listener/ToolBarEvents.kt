/*
 * Declares three no-argument callbacks for page leave, toolbar back and close.
 */
package com.branotec.utils.listener

interface ToolBarEvents {
    fun reportToAnalyticOnPageLeaveListeners()
    fun toolbarBackListeners()
    fun toolbarCloseListeners()
}
