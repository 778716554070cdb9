/*
 * Accepts VIEW intents on the static host whose path is one of three spellings of the account
 * page, and passes the whitelisted query parameters to the callback.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap

class StaticLinkMatcher : IMatcher {

    override fun match(intent: Intent, callback: (params: ArrayMap<String, String>) -> Unit) {
        val deepLinksParamsMap = ArrayMap<String, String>()
        val uri = intent.data
        val action = intent.action

        if (uri != null && action != null && Intent.ACTION_VIEW == action) {
            // "/account", "/account/" and "/account/index.html" all match, while any other path,
            // such as "/account/x", leaves the callback uncalled.
            if (uri.host != null && uri.host == "static.lender.example" && uri.path != null &&
                (uri.path == "/account" ||
                uri.path == "/account/" ||
                uri.path == "/account/index.html")) {
                // Unlike the matchers that work from the path, this one takes "activityType"
                // straight from the query string.
                uri.queryParameterNames.forEach { key ->
                    when (key) {
                        "activityType", "cardVendorProductId", "clubCardNumber", "utm_source", "utm_medium", "utm_campaign", "aclid", "term", "content", "cp1", "firstLevelRequestTypeCode", "secondLevelCode", "thirdLevelCode" -> {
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
