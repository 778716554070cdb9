/*
 * Builds a string on each invoke by fetching static text 375 from StaticDataManager and passing it
 * to findAndReplace with " 8-14".
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.findAndReplace

internal object PasswordHint8To14Text : Function0<String> {
    override fun invoke(): String {
        return StaticDataManager.getStaticText(375).findAndReplace(" 8-14")
    }
}
