package com.branotec.bl.features.flows.contactBeforeLogin

import com.branotec.bl.helpers.QuaterenIDHelper

/**
 * Each call builds a new QuaterenIDHelper, so no instance is shared or cached.
 */
object QuaterenHelperProvider : () -> QuaterenIDHelper {
    override fun invoke() = QuaterenIDHelper()
}
