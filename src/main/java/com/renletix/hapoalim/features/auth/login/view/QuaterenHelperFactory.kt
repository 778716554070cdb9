/*
 * A factory object that builds and returns a new QuaterenIDHelper on every call.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.helpers.QuaterenIDHelper

object QuaterenHelperFactory : Function0<QuaterenIDHelper> {
    override fun invoke(): QuaterenIDHelper =  QuaterenIDHelper()

}
