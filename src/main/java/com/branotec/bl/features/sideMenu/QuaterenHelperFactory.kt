package com.branotec.bl.features.sideMenu

import com.branotec.bl.helpers.QuaterenIDHelper

/**
 * Each invocation creates a new QuaterenIDHelper; no instance is shared.
 */
internal object QuaterenHelperFactory : () -> QuaterenIDHelper {
    override fun invoke() = QuaterenIDHelper()
}
