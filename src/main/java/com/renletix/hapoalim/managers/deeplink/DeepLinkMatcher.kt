/*
 * Matches VIEW intents whose host is "account" and whose path is empty. It copies only a fixed
 * whitelist of query keys into a map and passes that map to the callback.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap

class DeepLinkMatcher : IMatcher {

    override fun match(intent: Intent, callback: (ArrayMap<String, String>) -> Unit) {
        val deepLinkMap = ArrayMap<String, String>()
        val data = intent.data
        if (data != null && intent.action != null && Intent.ACTION_VIEW == intent.action) {

            // Both "account" and "account/" are accepted as the host.
            if ((data.host != null && data.host == "account") || (data.host != null && data.host== "account/")) {
                // Only an empty path matches, so a link such as host "account" with path "/x"
                // produces no callback.
                if (data.path != null && data.path== "") {
                    for (key in data.queryParameterNames) {
                        // Keys outside this list are dropped; activityType is taken straight from
                        // the query, with no ActionTypeEnum lookup.
                        if (key == "activityType" || key == "cardVendorProductId" || key == "clubCardNumber"  ||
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
                    // The callback is invoked even when no whitelisted key was found, in which
                    // case it receives an empty map.
                    callback.invoke(deepLinkMap)

                }
            }
        }
    }
}
