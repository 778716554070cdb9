/*
 * Mutable data holder, built on BasePopulate, for an open-banking transfer with an optional
 * commission disclosure.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.base.FullDisclosure
import com.branotec.utils.base.BasePopulate

/**
 * Strings default to empty and commission to null, so a no-argument instance is valid.
 */
data class TransferOpenBankingPopulate(
    var paymentId: String = "",
    var errorUrl: String = "",
    var comment: String = "",
    var accountNumber: String = "",
    var commission: FullDisclosure? = null
) : BasePopulate()
