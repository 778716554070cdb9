/*
 * View model for the fingerprint flow activity. Each getPopulatorValue call returns a new, default
 * FingerPrintPopulate.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.viewModel

import com.branotec.bl.model.pullpullatur.FingerPrintPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class FingerPrintFlowAvticityVM : BasePopulatableViewModel<FingerPrintPopulate>() {
    override fun getPopulatorValue(): FingerPrintPopulate {
        return FingerPrintPopulate()
    }
}
