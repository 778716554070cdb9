/*
 * An Intent callback object whose invoke leaves the passed Intent unchanged.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent

object ContactClickLaunchIntent : Function1<Intent,Unit> {

    override fun invoke(intent: Intent) {
    }

}
