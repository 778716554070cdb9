/*
 * A wizard-shared view model whose only state is the card data, which is null until something
 * assigns it.
 */
package com.velvitra.features.flows.concentrationLimitCreditCard.viewModel

import com.velvitra.api.network.response.concentrationLimitCreditCardResponse.DataConcentrationLimit
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared

class ConcentrationLimitCreditCardSharedVM : BaseWizardViewModelShared() {

    var data: DataConcentrationLimit? = null

}
