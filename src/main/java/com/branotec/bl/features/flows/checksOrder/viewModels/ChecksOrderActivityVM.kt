/*
 * Supplies a new, empty ChecksOrderPopulate as the starting populator value for the check-order
 * flow's activity view model.
 */
package com.branotec.bl.features.flows.checksOrder.viewModels

import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class ChecksOrderActivityVM : BasePopulatableViewModel<ChecksOrderPopulate>() {
    override fun getPopulatorValue(): ChecksOrderPopulate = ChecksOrderPopulate()
}
