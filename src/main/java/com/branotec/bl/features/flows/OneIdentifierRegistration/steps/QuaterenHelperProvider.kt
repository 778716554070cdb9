package com.branotec.bl.features.flows.OneIdentifierRegistration.steps

import com.branotec.bl.helpers.QuaterenIDHelper

internal object QuaterenHelperProvider: () -> QuaterenIDHelper {
    /**
     * Builds a new QuaterenIDHelper on every call; no instance is cached or shared.
     */
    override fun invoke(): QuaterenIDHelper = QuaterenIDHelper()
}
