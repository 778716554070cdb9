/*
 * Flow response with an optional, null-by-default asset list, made parcelable by the Parcelize
 * plugin.
 */
package com.branotec.bl.model.response.general

import android.os.Parcelable
import com.branotec.bl.model.base.BaseFlowResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class CrmHubResponse(
    val assets: List<AssetsItem>? = null
) : BaseFlowResponse(), Parcelable
