/*
 * Keeps three nullable string identifiers together in one BasePopulate subclass.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

/**
 * This is a plain class rather than a data class, so it compares by identity and has no copy.
 */
class DeleteDebitPermissionPopulate(
    var mInstantiationPartyId: String? = null,
    var mInstantiationSerialId: String? = null,
    var mIdProductDetails: String? = null
) : BasePopulate()
