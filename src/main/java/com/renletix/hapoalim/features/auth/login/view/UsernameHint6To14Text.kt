/*
 * Builds a string on each invoke by fetching static text 375 from StaticDataManager and passing it
 * to findAndReplace with " 6-14".
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.findAndReplace

internal object UsernameHint6To14Text : Function0<String> {
    override fun invoke(): String {
        return StaticDataManager.getStaticText(375).findAndReplace(" 6-14")
    }
}
