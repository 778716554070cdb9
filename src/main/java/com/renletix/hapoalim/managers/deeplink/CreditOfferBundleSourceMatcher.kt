/*
 * Matches VIEW intents for two exact loan-offer paths on static.lender.example. It turns the path
 * into an activity type through ActionTypeEnum and, when a query is present, copies every query
 * parameter along with a marker flag.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap
import com.branotec.bl.helpers.ActionTypeEnum

class CreditOfferBundleSourceMatcher : IMatcher {

    override fun match(intent: Intent, callback: (ArrayMap<String, String>) -> Unit) {
        val deepLinkMap = ArrayMap<String, String>()
        val data = intent.data

        if (data != null && intent.action != null && Intent.ACTION_VIEW == intent.action && data.host != null) {

            if (data.host == "static.lender.example" && data.path != null && (data.path == "/account/loans/offerbundlesource" || data.path == "/account/loans/offerbundlesourcecar")) {
                // For example, "/account/loans/offerbundlesourcecar" becomes
                // "loans/offerbundlesourcecar", which is then looked up.
                val act = (data.path as String).removePrefix("/account/")
                if (ActionTypeEnum.Companion.getValueOfPath(act) != null) {
                    deepLinkMap["activityType"] = ActionTypeEnum.Companion.getValueOfPath(act)
                    // The marker key is added only when the link has a query, and every parameter
                    // is copied with no whitelist, with a missing value stored as "".
                    if (!data.queryParameterNames.isNullOrEmpty()) {
                        deepLinkMap["IS_CREDIT_OFFER_BUNDLE_SOURCE"] =
                            "IS_CREDIT_OFFER_BUNDLE_SOURCE"
                        for (key in data.queryParameterNames) {
                            deepLinkMap[key] = data.getQueryParameter(key) ?: ""
                        }
                    }
                }
                // This runs whenever the host and path match, even if the lookup returned null, in
                // which case the map is empty.
                callback.invoke(deepLinkMap)
            }
        }
    }
}
