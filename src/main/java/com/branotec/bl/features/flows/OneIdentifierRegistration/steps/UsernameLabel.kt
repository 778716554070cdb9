/*
 * Builds a label from static text 375 through findAndReplace with " 6-14", using the same source
 * text as PasswordNameLabel.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.findAndReplace

internal object UsernameLabel: () -> String {
    override fun invoke(): String = StaticDataManager.getStaticText(375).findAndReplace(" 6-14")
}
