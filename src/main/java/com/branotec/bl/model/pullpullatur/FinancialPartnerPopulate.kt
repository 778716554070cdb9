/*
 * Data class holding an optional financial-partner response with a journey name and view code, all
 * null by default.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse
import com.branotec.utils.base.BasePopulate

data class FinancialPartnerPopulate(
    var financialPartnerResponse: FinancialPartnerResponse? = null,
    var journeyName: String? = null,
    var branotecViewCode : String? = null
) : BasePopulate()
