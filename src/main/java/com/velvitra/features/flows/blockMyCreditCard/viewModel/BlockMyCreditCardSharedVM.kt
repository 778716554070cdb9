/*
 * Holds nullable string values shared by the block-card wizard's steps; each field stays null
 * until some step assigns it.
 */
package com.velvitra.features.flows.blockMyCreditCard.viewModel

import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared

class BlockMyCreditCardSharedVM : BaseWizardViewModelShared() {

    var operationalCompanyCode: String? = null
    var chosenCardId: String? = null
    var orderId: String? = null
    var freezeCardReqDays: String? = null
    var cardStatReasonBranotec: String? = null

}
