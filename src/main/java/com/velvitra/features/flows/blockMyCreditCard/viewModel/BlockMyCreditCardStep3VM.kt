/*
 * Supplies the third wizard step with a new BlockMyCreditCardStep3Obj and makes no network
 * request.
 */
package com.velvitra.features.flows.blockMyCreditCard.viewModel

import com.velvitra.features.flows.blockMyCreditCard.model.BlockMyCreditCardStep3Obj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel

class BlockMyCreditCardStep3VM : BaseWizardViewModel<BlockMyCreditCardStep3Obj>() {

    private val blockMyCreditCardStep3Obj = BlockMyCreditCardStep3Obj()


    /**
     * Publishes the unchanged object right away, since this step loads nothing.
     */
    override fun stepFetchData() {
        stepSetData(blockMyCreditCardStep3Obj)
    }


}
