/*
 * Holds one optional, immutable string for a user-name restore step, null by default.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

data class RestoreUserNamePopulate(val str: String? = null) : BasePopulate()
