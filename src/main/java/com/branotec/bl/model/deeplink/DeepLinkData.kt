/*
 * Keeps deep link state in companion fields, so all code shares one copy; constructing
 * DeepLinkData resets five of them, and reportAcousticIfNeeded sends stored notification
 * parameters.
 */
package com.branotec.bl.model.deeplink

import android.util.ArrayMap
import com.branotec.bl.Analytic

class DeepLinkData {
    // Creating an instance resets the shared deep link state
    init {
        mDeepLinkNum = -1
        mQueryParametersArray = ArrayMap()
        mQueryParametersFlowDeepLink = ArrayMap()
        mCampaignQueryParameters = ArrayMap()
        // The other six companion fields, including mIsBeforeLogin and the Acoustic parameters and
        // flag, keep their values across this reset.
        mDeepLinkInnerWorld = -1
    }

    companion object {
        var mDeepLinkNum: Int = -1
        var mIsBeforeLogin: Boolean = true
        var mDeepLinkInnerWorld: Int = -1
        var mQueryParametersArray: ArrayMap<String, String> = ArrayMap()
        var mOpenBankingQueryParameters: ArrayMap<String, String> = ArrayMap()
        var mQueryParametersFlowDeepLink: ArrayMap<String, String> = ArrayMap()
        var mCampaignQueryParameters: ArrayMap<String, String> = ArrayMap()
        var mAcousticNotificationParameter: ArrayMap<String, String> = ArrayMap()
        var shouldReportToAcoustic: Boolean = false
        var mCreditOfferBundleSourceParameter: ArrayMap<String, String> = ArrayMap()
        var mWrittenCommunicationParameter: ArrayMap<String, String> = ArrayMap()
        fun reportAcousticIfNeeded() {
            if (shouldReportToAcoustic) {
                // The flag is cleared first, so repeated calls send the event at most once until
                // it is set again.
                shouldReportToAcoustic = false
                // The copy keeps the event's parameters intact when the map is cleared below.
                Analytic.reportCustomEvent(Pair("clicked_on_deep_link_push", ArrayMap(mAcousticNotificationParameter)), Analytic.AnalyticCustomEventProvider.Acoustic)
                mAcousticNotificationParameter.clear()
            }
        }
    }
}
