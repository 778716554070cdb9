/*
 * Handles VIEW intents on the login host whose path starts with "/ServerServices/deepLink". It
 * maps the rest of the path to "activityType" through ActionTypeEnum, then copies whitelisted
 * query parameters and calls back.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap
import com.branotec.bl.helpers.ActionTypeEnum

class LoginStaticMatcher : IMatcher {

    override fun match(intent: Intent, callback: (params: ArrayMap<String, String>) -> Unit) {
        val deepLinksParamsMap = ArrayMap<String, String>()
        val uri = intent.data
        val action = intent.action

        if (uri != null && action != null && Intent.ACTION_VIEW == action) {
            if (uri.host != null && uri.host == "login.lender.example" && uri.path != null && uri.path!!.startsWith("/ServerServices/deepLink")) {
                // For "/ServerServices/deepLink/otp" this gives "otp", while a path without the
                // trailing slash reaches the lookup unchanged.
                val firstLevelRequestTypeCode = uri.path!!.removePrefix("/ServerServices/deepLink/")
                val internalActionCode = ActionTypeEnum.getValueOfLoginLinks(firstLevelRequestTypeCode)
                // A null lookup leaves the map empty, but the callback is still invoked with it.
                if (internalActionCode != null) {
                    deepLinksParamsMap["activityType"] = internalActionCode
                    // Because "activityType" is not in this whitelist, the query cannot replace
                    // the value derived from the path.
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
