/*
 * Builds a new QuaterenIDHelper on every invocation rather than sharing one.
 */
package com.branotec.bl.features.otp

import com.branotec.bl.helpers.QuaterenIDHelper

private object QuaterenIdHelperFactory : () -> QuaterenIDHelper {
    override fun invoke() = QuaterenIDHelper()
}
