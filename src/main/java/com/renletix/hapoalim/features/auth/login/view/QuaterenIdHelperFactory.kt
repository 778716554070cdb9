/*
 * Creates a new QuaterenIDHelper on every invoke; no instance is cached or shared between calls.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.helpers.QuaterenIDHelper

internal object QuaterenIdHelperFactory : Function0<QuaterenIDHelper> {
    override fun invoke(): QuaterenIDHelper {
        return QuaterenIDHelper()
    }
}
