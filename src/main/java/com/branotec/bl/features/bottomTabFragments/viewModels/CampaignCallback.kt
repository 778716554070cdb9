/*
 * Reports each non-null remarketing code in a successful campaigns response twice: once to
 * Firebase as a REM event with an ID parameter, and once to Facebook using the code itself as the
 * event name. Every other outcome has an empty override, so failures send no events.
 */
package com.branotec.bl.features.bottomTabFragments.viewModels

import android.util.ArrayMap
import com.branotec.bl.Analytic
import com.branotec.bl.model.response.campaigns.CampaignsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException

class CampaignCallback : BranotecCallback<CampaignsResponse>() {

    override fun onSuccessResponse(response: CampaignsResponse) {
        // A null list, null items and null codes are all skipped; a response with codes A and B
        // sends four events.
        response.remarketingInfos?.forEach { remarketingInfoItem ->
            remarketingInfoItem?.remarketingCode?.let { remarketingcode ->
                Analytic.reportCustomEvent(Pair("REM",
                        ArrayMap<String, String>().apply {
                            put("ID", "ID:${remarketingcode}")
                        }), Analytic.AnalyticCustomEventProvider.Firebase)
                Analytic.reportCustomEvent(Pair(remarketingcode, null), Analytic.AnalyticCustomEventProvider.Facebook)
            }
        }
    }

    override fun onBusinessBlock(e: BranotecException) {
    }

    override fun onEmptyState() {
    }

    override fun onErrorResponse(e: BranotecException) {
    }

    override fun onGeneralError() {
    }

    override fun onMultiBusinessBlock(e: BranotecException) {
    }
}
