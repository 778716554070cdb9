/*
 * Handles VIEW intents on the links host whose path starts with "/account". It turns the rest of
 * the path into "activityType" through ActionTypeEnum, then adds whitelisted query parameters and
 * calls back.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap
import com.branotec.bl.helpers.ActionTypeEnum

class LinksStaticMatcher : IMatcher {

    override fun match(intent: Intent, callback: (params: ArrayMap<String, String>) -> Unit) {
        val deepLinksParamsMap = ArrayMap<String, String>()
        val uri = intent.data
        val action = intent.action

        if (uri != null && action != null && Intent.ACTION_VIEW == action) {
            if (uri.host != null && uri.host == "links.lender.example" && uri.path != null && uri.path!!.startsWith("/account")) {
                // For "/account/cards" this gives "cards", while a bare "/account" lacks the
                // slash-ended prefix and reaches the lookup whole.
                val firstLevelRequestTypeCode = uri.path!!.removePrefix("/account/")
                val internalActionCode = ActionTypeEnum.getValueOfPath(firstLevelRequestTypeCode)
                // When the lookup returns null nothing is collected, yet the callback still runs
                // with an empty map.
                if (internalActionCode != null) {
                    deepLinksParamsMap["activityType"] = internalActionCode
                    // The whitelist leaves out "activityType", so the query cannot override the
                    // value taken from the path.
                    uri.queryParameterNames.forEach {key ->
                        when (key) {
                            "cardVendorProductId", "clubCardNumber", "utm_source", "utm_medium", "utm_campaign", "aclid", "term", "content", "cp1", "firstLevelRequestTypeCode", "secondLevelCode", "thirdLevelCode" -> {
                                val dataValue = uri.getQueryParameter(key) ?: ""
                                deepLinksParamsMap[key] = dataValue
                            }
                        }
                    }
                }
                callback(deepLinksParamsMap)
            }
        }
    }
}
