/*
 * Pairs an optional beneficiary list item with a mutable selected flag, unselected by default.
 */
package com.branotec.bl.model

import com.branotec.bl.model.response.terminalExchange.ForeignCurrencyBeneficiaryDataListItem

data class BeneficiariesButtonsOption(
    var item: ForeignCurrencyBeneficiaryDataListItem? = null,
    var isSelected : Boolean = false
)
