/*
 * Describes a saving goal by purpose text, target amount and date, all nullable strings, plus an
 * optional purpose Code.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.response.loansWorld.Code

data class SavingObjective(
    val productPurposeDescription: String? = null,
    val objectiveAmount: String? = null,
    val objectiveDate: String? = null,
    val productPurposeCode: Code? = null
)
