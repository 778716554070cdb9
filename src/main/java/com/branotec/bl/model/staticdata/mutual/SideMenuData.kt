/*
 * Network response wrapping an optional ActionsMenu, which is null when absent.
 */
package com.branotec.bl.model.staticdata.mutual

import com.branotec.networkmanager.base.BaseResponse

data class SideMenuData(
    val actionsMenu: ActionsMenu? = null,
) : BaseResponse()
