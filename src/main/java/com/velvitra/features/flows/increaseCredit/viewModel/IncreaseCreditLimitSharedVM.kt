/*
 * Holds the chosen card id and order id for the wizard, both null until assigned.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared

class IncreaseCreditLimitSharedVM : BaseWizardViewModelShared() {
    var chosenCardId: String? = null
    var orderId: String? = null
}
