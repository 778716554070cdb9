/*
 * Response pairing an optional world id and title with a required list of bottom sheet items.
 */
package com.branotec.bl.model.staticdata.mutual

import com.branotec.bl.features.bottomTabFragments.BottomSheetItem
import com.branotec.networkmanager.base.BaseResponse

data class WorldMultiAction(
    val worldId: Int? = null,
    val worldTitleText: Int? = null,
    val multiActions: List<BottomSheetItem>
) : BaseResponse()
