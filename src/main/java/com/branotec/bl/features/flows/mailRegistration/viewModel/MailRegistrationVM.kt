/*
 * Gives the populatable view model its starting value: a new, empty MailRegistrationPopulate on
 * each getPopulatorValue call.
 */
package com.branotec.bl.features.flows.mailRegistration.viewModel

import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.utils.base.BasePopulatableViewModel

internal class MailRegistrationVM  : BasePopulatableViewModel<MailRegistrationPopulate>(){

    override fun getPopulatorValue(): MailRegistrationPopulate = MailRegistrationPopulate()
}
