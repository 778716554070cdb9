/*
 * Carries one nullable beforeLogin flag, false by default, as a BasePopulate value.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

data class OneIdentifierRegistrationPopulate(
    var beforeLogin: Boolean? = false
): BasePopulate()
