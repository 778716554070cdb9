/*
 * Builds a label from static text 375 by applying findAndReplace with " 8-14", and reads it again
 * on every invoke.
 */
package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.findAndReplace

internal object PasswordNameLabel: () -> String {
    override fun invoke(): String = StaticDataManager.getStaticText(375).findAndReplace(" 8-14")
}
