/*
 * Shared wizard view model that holds a nullable order id and a chosen card id.
 */
package com.elverio.features.flows.elveRio.viewModel

import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared

class ElveRioSharedVM : BaseWizardViewModelShared() {

    var orderId: String? = null
    var chosenCardId: String? = null
}
