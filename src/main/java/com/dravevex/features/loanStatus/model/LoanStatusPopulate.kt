/*
 * Holds the loan status screen's populate data, an optional status string.
 */
package com.dravevex.features.loanStatus.model

import com.branotec.utils.base.BasePopulate

data class LoanStatusPopulate(
    var status: String? = null
) : BasePopulate()
