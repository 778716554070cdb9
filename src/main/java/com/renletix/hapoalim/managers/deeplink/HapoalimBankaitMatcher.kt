/*
 * Turns a VIEW intent whose URI has the custom scheme and the host "account" into a map of
 * whitelisted query parameters and passes it to the callback. Any other intent leaves the callback
 * uncalled.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap

class HapoalimBankaitMatcher : IMatcher {

    override fun match(intent: Intent, callback: (params: ArrayMap<String, String>) -> Unit) {
        val deepLinksParamsMap = ArrayMap<String, String>()
        val uri = intent.data
        val action = intent.action

        if (uri != null && action != null && Intent.ACTION_VIEW == action) {
            if (uri.scheme != null && uri.scheme == "hapoalimBankait" && uri.host != null && uri.host == "account") {
                uri.queryParameterNames.forEach { key ->
                    when (key) {
                        "activityType", "cardVendorProductId", "clubCardNumber", "utm_source", "utm_medium", "utm_campaign", "aclid", "term", "content", "cp1", "firstLevelRequestTypeCode", "secondLevelCode", "thirdLevelCode" -> {
                            // Keys outside the whitelist are dropped, a repeated key still yields
                            // one entry, and a missing value is stored as an empty string.
                            val dataValue = uri.getQueryParameter(key) ?: ""
                            deepLinksParamsMap[key] = dataValue
                        }
                    }
                }
                callback(deepLinksParamsMap)
            }
        }
    }
}
