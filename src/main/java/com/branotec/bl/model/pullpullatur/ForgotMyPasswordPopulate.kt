package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

/**
 * flow defaults to "FMP" and hasQuateren to false, yet both accept null.
 */
class ForgotMyPasswordPopulate(
    var userAccount: String? = null,
    var flow: String? = "FMP",
    var hasQuateren: Boolean? = false,
) : BasePopulate()
