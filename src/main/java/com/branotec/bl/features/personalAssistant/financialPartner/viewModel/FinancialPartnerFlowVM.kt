/*
 * Provides a new, empty FinancialPartnerPopulate as the populator value that the financial partner
 * flow starts from.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class FinancialPartnerFlowVM : BasePopulatableViewModel<FinancialPartnerPopulate>() {

    private val mLiveData = MutableLiveData<FinancialPartnerPopulate>()



    override fun getPopulatorValue() =
        FinancialPartnerPopulate()

}
