/*
 * Holds a password-change step's state as mutable, defaulted fields on BasePopulate. As a data
 * class, copy, equals and toString cover all ten properties.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

data class ChangePasswordPopulate (
    var passIndicator: Int = 4,
    var oldPassword: String? = null,
    var newPassword: String? = null,
    var flow: String? = "MCP",
    var state: String? = "FINISH",
    var hasQuateren: Boolean? = false,
    var guid: String="",
    var flowFromOutside: String? = "",
    var stateFromOutSide: String? = "",
    var mcpFromLogin: Boolean? = false
) : BasePopulate()
