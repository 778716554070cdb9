/*
 * Supplies a fresh ChangePasswordPopulate as the populator value for the change-password
 * activity's shared data.
 */
package com.branotec.bl.features.settings.changePassword.viewModel

import com.branotec.bl.model.pullpullatur.ChangePasswordPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ChangePasswordActivityVM : BasePopulatableViewModel<ChangePasswordPopulate>() {
    override fun getPopulatorValue() = ChangePasswordPopulate()
}
