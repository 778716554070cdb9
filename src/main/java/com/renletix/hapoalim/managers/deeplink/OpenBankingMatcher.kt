/*
 * Accepts VIEW intents on the login host whose path is exactly one of two authorise endpoints. It
 * hands the callback only the whitelisted OAuth query parameters.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.util.ArrayMap

class OpenBankingMatcher : IMatcher {

    override fun match(intent: Intent, callback: (params: ArrayMap<String, String>) -> Unit) {
        val deepLinksParamsMap = ArrayMap<String, String>()
        val uri = intent.data
        val action = intent.action

        if (uri != null && action != null && Intent.ACTION_VIEW == action) {
            // The paths are compared exactly, so a trailing slash or an extra segment fails the
            // match and the callback is not called.
            if (uri.host != null && uri.host == "login.lender.example" && uri.path != null &&
                (uri.path == "/xs2a/unpr/oauth2/v1/authorise" ||
                uri.path == "/xs2a/unpr/oauth2/payments/v1/authorise")) {
                uri.queryParameterNames.forEach { key ->
                    when (key) {
                        "response_type", "client_id", "scope", "redirect_uri", "code_challenge_method", "code_challenge", "state" -> {
                            // A parameter that has no value is stored as an empty string.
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
