/*
 * Matches VIEW intents on accountmanagement.shortlinks.example whose path starts with "/fblink".
 * It turns the rest of the path into an activityType through ActionTypeEnum and then copies
 * whitelisted query keys.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap
import com.branotec.bl.helpers.ActionTypeEnum

class FacebookBranotecLinksMatcher : IMatcher {

    override fun match(intent: Intent, callback: (ArrayMap<String, String>) -> Unit) {
        val deepLinkMap = ArrayMap<String, String>()
        val data = intent.data

        if (data != null && intent.action != null && Intent.ACTION_VIEW == intent.action) {

            if (data.host != null && data.host== "accountmanagement.shortlinks.example") {
                if (data.path != null && (data.path as String).startsWith("/fblink")) {
                    // For example, "/fblink/cards/order" becomes "cards/order". A bare "/fblink"
                    // lacks the "/fblink/" prefix, so it stays "/fblink" and is passed to the
                    // lookup as is.
                    val act = (data.path as String).removePrefix("/fblink/")
                    if (ActionTypeEnum.Companion.getValueOfPath(act) != null) {
                        deepLinkMap["activityType"] = ActionTypeEnum.Companion.getValueOfPath(act)
                        // activityType is left out of this whitelist, so a query value cannot
                        // overwrite the one derived from the path.
                        for (key in data.queryParameterNames) {
                            if (key == "cardVendorProductId" || key == "clubCardNumber" ||
                                key == "utm_source" ||
                                key == "utm_medium" ||
                                key == "utm_campaign" ||
                                key == "aclid"||
                                key == "term" ||
                                key == "content" ||
                                key == "cp1"||
                                key == "firstLevelRequestTypeCode" || key == "secondLevelCode" || key == "thirdLevelCode") {
                                deepLinkMap[key] = data.getQueryParameter(key) ?: ""
                            }
                        }
                    }
                    // This runs whenever the host and prefix match. If the lookup failed, the
                    // callback gets an empty map.
                    callback.invoke(deepLinkMap)

                }
            }
        }

    }
}
