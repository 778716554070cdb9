/*
 * An Intent callback that adds FLAG_ACTIVITY_NO_ANIMATION, so the launched activity starts without
 * a transition animation.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent

object GoToPostLoginIntentFlag : Function1<Intent,Unit> {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

}
