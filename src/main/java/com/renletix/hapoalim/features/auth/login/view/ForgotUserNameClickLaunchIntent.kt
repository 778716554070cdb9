/*
 * An Intent callback object whose invoke does nothing and returns Unit.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent

object ForgotUserNameClickLaunchIntent : Function1<Intent,Unit> {
    override fun invoke(intent: Intent) = Unit
}
