/*
 * Populatable view model for the extra-info flow; each getPopulatorValue call builds a new,
 * default FinancialPartnerPopulate.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class FinancialPartnerExtraInfoFlowVM : BasePopulatableViewModel<FinancialPartnerPopulate>() {

    private val mLiveData = MutableLiveData<FinancialPartnerPopulate>()

    override fun getPopulatorValue(): FinancialPartnerPopulate =
         FinancialPartnerPopulate()
}
