package com.branotec.bl.features.profile

import com.branotec.bl.helpers.QuaterenIDHelper

/**
 * Creates a new QuaterenIDHelper on every call; no instance is shared.
 */
internal object QuaterenHelperFactory : () -> QuaterenIDHelper {
    override fun invoke(): QuaterenIDHelper = QuaterenIDHelper()
}
