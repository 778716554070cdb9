/*
 * Links the in-app SDK to CustomTextFragment. The tag returned as the layout id is the same simple
 * class name the fragment reports. setupArguments copies three fields from the payload's template
 * content into the argument keys the fragment reads.
 */
package com.branotec.bl.features.inAppMessages

import android.content.Context
import android.os.Bundle
import co.ralbevio.mobile.push.sdk.plugin.inapp.BaseInAppTemplate
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppFragment
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppPayload

class MyTextTemplate : BaseInAppTemplate() {

    override fun getFragmentLayoutId(): String {
        return CustomTextFragment::class.java.simpleName
    }

    override fun requiresOfflineResources(): Boolean {
        return true
    }

    /**
     * No offline resources are prepared; an empty insertion-ordered map is returned even though
     * requiresOfflineResources reports true.
     */
    override fun createOfflineResources(context: Context?, payload: InAppPayload?): Map<String, Any> {
        return LinkedHashMap()
    }

    override fun createFragment(): InAppFragment {
        return CustomTextFragment()
    }

    /**
     * With a null args bundle nothing is written. With a null payload or content, each key is
     * stored with a null value.
     */
    override fun setupArguments(context: Context?, payload: InAppPayload?, args: Bundle?, resources: MutableMap<String, Any>?) {

        args?.putString("title", payload?.templateContent?.optString("title"))
        args?.putString("text", payload?.templateContent?.optString("text"))
        args?.putString("image", payload?.templateContent?.optString("image"))
    }
}
