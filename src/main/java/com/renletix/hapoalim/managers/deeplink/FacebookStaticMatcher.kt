/*
 * Matches VIEW intents on static.lender.example whose path starts with "/account", including the
 * "/accountfb" form. It strips the matching prefix to get a path for ActionTypeEnum and, if that
 * lookup succeeds, copies whitelisted query keys alongside the derived activityType.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap
import com.branotec.bl.helpers.ActionTypeEnum

class FacebookStaticMatcher : IMatcher {

    override fun match(intent: Intent, callback: (ArrayMap<String, String>) -> Unit) {
        val deepLinkMap = ArrayMap<String, String>()
        val data = intent.data

        if (data != null && intent.action != null && Intent.ACTION_VIEW == intent.action) {

            if (data.host != null && data.host == "static.lender.example") {
                if (data.path != null && (data.path as String).startsWith("/account")) {
                    // "/accountfb" must be tested first because it also starts with "/account".
                    // For example, "/accountfb/loans" and "/account/loans" both give "loans",
                    // while "/accounts/x" matches neither full prefix and is looked up unchanged.
                    val act: String = if ((data.path as String).startsWith("/accountfb")) {
                        (data.path as String).removePrefix("/accountfb/")
                    } else {
                        (data.path as String).removePrefix("/account/")
                    }

                    if (ActionTypeEnum.Companion.getValueOfPath(act) != null) {
                        deepLinkMap["activityType"] = ActionTypeEnum.Companion.getValueOfPath(act)
                        for (key in data.queryParameterNames) {
                            // activityType is left out here too, so the value derived from the
                            // path takes precedence over any query value.
                            if (key == "cardVendorProductId" || key == "clubCardNumber" ||
                                key == "utm_source" ||
                                key == "utm_medium" ||
                                key == "utm_campaign" ||
                                key == "aclid"||
                                key == "term" ||
                                key == "content" ||
                                key == "cp1"||
                                key == "firstLevelRequestTypeCode" || key == "secondLevelCode" || key == "thirdLevelCode"){
                                deepLinkMap[key] = data.getQueryParameter(key) ?: ""
                            }
                        }
                    }
                    // This is invoked after any "/account" prefix match, with an empty map when
                    // the lookup returned null.
                    callback.invoke(deepLinkMap)
                }
            }
        }
    }
}
