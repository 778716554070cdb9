/*
 * A response type built on BaseResponse that carries an optional ActionsMenu.
 */
package com.dravevex.base

import com.branotec.networkmanager.base.BaseResponse

data class SideMenuData(
    val actionsMenu: ActionsMenu? = null
) : BaseResponse()
