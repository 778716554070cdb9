/*
 * Shared block state: current and previous flags, optional error text and an optional dialog setup
 * callback.
 */
package com.branotec.utils.base

import com.branotec.utils.dialog.GenericDialog

abstract class BasePopulate(
    var isCurrentBlock: Boolean = false,
    var isPreviousBlock: Boolean = false,
    var errorString: String? = null,
    var properties: ((GenericDialog) -> Unit)? = null
)
