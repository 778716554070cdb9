/*
 * Carries a single integer permission type for a permission update.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

/**
 * The type defaults to -1 when none is given.
 */
data class UpdatePermissionPopulate(
        var permissionType: Int = -1
) : BasePopulate()
