/*
 * Gives the forgot-my-password flow its populate value: each getPopulatorValue call builds a new,
 * default ForgotMyPasswordPopulate instance.
 */
package com.branotec.bl.features.flows.forgotMyPassword.viewModel

import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ForgotMyPasswordFlowVM : BasePopulatableViewModel<ForgotMyPasswordPopulate>() {

    override fun getPopulatorValue(): ForgotMyPasswordPopulate {
        return ForgotMyPasswordPopulate()
    }
}
