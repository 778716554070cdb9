/*
 * Holds one side-menu action button: its drawable, title and the flow type it starts.
 */
package com.branotec.bl.model.sidemenu

import androidx.annotation.DrawableRes

import com.branotec.bl.helpers.ActionTypeEnum

data class SideMenuFlowActionItem(
    @DrawableRes var actionButtonsItemImage: Int = -1,
    var commonTitle: String = "",
    var flowType: ActionTypeEnum
)
