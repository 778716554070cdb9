/*
 * Supplies a new default ScanChecksPopulate each time the base view model asks for its populator
 * value.
 */
package com.branotec.bl.features.flows.scanChecks.viewModel

import com.branotec.bl.model.pullpullatur.ScanChecksPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ScanChecksActivityVM : BasePopulatableViewModel<ScanChecksPopulate>() {
    override fun getPopulatorValue(): ScanChecksPopulate {
        return ScanChecksPopulate()
    }
}
