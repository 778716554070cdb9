/*
 * Resolves a Firebase Dynamic Link from the intent and checks the embedded link against three host
 * and path-prefix pairs. On a match it copies a short whitelist of query keys to the callback.
 * Because the callback fires from the success listener, it runs later and asynchronously. With no
 * failure listener, a failed lookup or null link data means the callback never runs.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class DynamicLinksMatcher : IMatcher {

    override fun match(intent: Intent, callback: (ArrayMap<String, String>) -> Unit) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                if (pendingDynamicLinkData != null) {
                    val deepLinkMap = ArrayMap<String, String>()
                    val deepLink = pendingDynamicLinkData.link

                    // The action is checked on the original intent, while the host, path and query
                    // come from the resolved link.
                    if (deepLink != null && deepLink.path != null && intent.action != null && Intent.ACTION_VIEW == intent.action) {
                        // Kotlin's && binds tighter than ||, so each host is paired with its own
                        // path prefix: "/deeplink" for the short-link host and "/account" for the
                        // other two.
                        if (deepLink.host == "accountmanagement.shortlinks.example" && deepLink.path.startsWith(
                                "/deeplink"
                            )
                            || deepLink.host == "static.lender.example" && deepLink.path.startsWith(
                                "/account"
                            )
                            || deepLink.host == "links.lender.example" && deepLink.path.startsWith(
                                "/account"
                            )
                        ) {
                            for (key in deepLink.queryParameterNames) {
                                // This whitelist has only six keys, so utm and campaign parameters
                                // are not passed on for dynamic links.
                                if (key == "activityType" || key == "cardVendorProductId" || key == "clubCardNumber" ||
                                    key == "firstLevelRequestTypeCode" || key == "secondLevelCode" || key == "thirdLevelCode") {
                                    deepLinkMap[key] = deepLink.getQueryParameter(key) ?: ""
                                }
                            }
                            // This is reached on any host and prefix match, so the map may be
                            // empty.
                            callback.invoke(deepLinkMap)
                        }
                    }
                }
            }
    }
}
