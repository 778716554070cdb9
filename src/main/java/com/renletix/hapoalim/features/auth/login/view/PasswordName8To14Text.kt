/*
 * Returns the static text fetched for 375 after calling findAndReplace on it with " 8-14". The
 * text is looked up again on every call.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.findAndReplace

object PasswordName8To14Text : Function0<String> {
    override fun invoke(): String = StaticDataManager.getStaticText(375).findAndReplace(" 8-14")

}
