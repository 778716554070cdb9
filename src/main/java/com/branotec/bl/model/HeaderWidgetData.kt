package com.branotec.bl.model

/**
 * this is a common data holder for widget header usage
 * @param balance -> currency balance
 */
data class HeaderWidgetData(var balance: String)
