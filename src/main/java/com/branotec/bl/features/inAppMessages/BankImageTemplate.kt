/*
 * Connects BankImageFragment to the push SDK's in-app template mechanism. createOfflineResources
 * loads the payload's image URL on the calling thread and records it under "image". setupArguments
 * receives that map and copies the URL, together with the payload's text fields, into the
 * fragment's bundle under the exact keys the fragment reads.
 */
package com.branotec.bl.features.inAppMessages

import android.content.Context
import android.os.Bundle
import co.ralbevio.mobile.push.sdk.api.MediaManager
import co.ralbevio.mobile.push.sdk.plugin.inapp.BaseInAppTemplate
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppFragment
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppPayload

class BankImageTemplate : BaseInAppTemplate() {
    /**
     * Each call returns a new fragment instance.
     */
    override fun createFragment(): InAppFragment {
        return BankImageFragment()
    }

    override fun createOfflineResources(
        context: Context?,
        inAppPayload: InAppPayload?
    ): MutableMap<String, Any> {
        val offlineResources: MutableMap<String, Any> = LinkedHashMap()
        var imageUrl: String? = null
        // If the payload is null, imageUrl stays null. A missing "image" key yields optString's
        // default instead.
        if (inAppPayload != null) {
            imageUrl = inAppPayload.templateContent?.optString("image")
        }
        // Load image in current thread
        MediaManager.loadImageInCurrentThread(imageUrl)
        // A null URL is stored as "", so the cast to String in setupArguments does not fail.
        offlineResources["image"] = imageUrl ?: ""
        return offlineResources
    }

    override fun getFragmentLayoutId(): String {
        return BankImageFragment::class.java.simpleName
    }

    override fun setupArguments(
        context: Context?,
        inAppPayload: InAppPayload?,
        bundle: Bundle?,
        offlineResources: MutableMap<String, Any>?
    ) {
        // The image URL is copied only when the offline map exists and contains the key.
        if (offlineResources != null) {
            if (offlineResources.containsKey("image")) {
                bundle?.putString("image", offlineResources["image"] as String)
            }
        }
        // Each field is copied under the same key that BankImageFragment reads. A null payload or
        // bundle turns the call into a no-op or a null value.
        bundle?.putString("title", inAppPayload?.templateContent?.optString("title"))
        bundle?.putString("Sub_title", inAppPayload?.templateContent?.optString("Sub_title"))
        bundle?.putString("body", inAppPayload?.templateContent?.optString("body"))
        bundle?.putString("legal", inAppPayload?.templateContent?.optString("legal"))
        bundle?.putString("link_text", inAppPayload?.templateContent?.optString("link_text"))
        bundle?.putString("Button", inAppPayload?.templateContent?.optString("Button"))
        bundle?.putString("Link_url", inAppPayload?.templateContent?.optString("Link_url"))
        bundle?.putString("ButtonURL", inAppPayload?.templateContent?.optString("ButtonURL"))
        bundle?.putString("programId", inAppPayload?.templateContent?.optString("programId"))
        bundle?.putString("templateId", inAppPayload?.templateContent?.optString("templateId"))
    }

    /**
     * Returning true declares that this template depends on the image preloading done in
     * createOfflineResources.
     */
    override fun requiresOfflineResources(): Boolean {
        return true
    }
}
