/*
 * Returns the same static text as the 8-14 variant, but calls findAndReplace with " 6-14". The
 * text is looked up again on every call.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.findAndReplace

object UsernameLength6To14Text : Function0<String> {
    override fun invoke(): String = StaticDataManager.getStaticText(375).findAndReplace(" 6-14")

}
