package com.branotec.bl.features.flows.transferOpenBanking.viewModel

import com.branotec.bl.model.pullpullatur.TransferOpenBankingPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class TransferOpenBankingFlowVM : BasePopulatableViewModel<TransferOpenBankingPopulate>(){
    /**
     * This is a getter, so each read builds a fresh TransferOpenBankingPopulate.
     */
    override fun getPopulatorValue(): TransferOpenBankingPopulate =
         TransferOpenBankingPopulate()

}
