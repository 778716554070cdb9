/*
 * Gives the base class its populator value, returning a fresh default QuickGlancePopulate on every
 * call.
 */
package com.branotec.bl.features.flows.quickGlance.viewModel

import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.utils.base.BasePopulatableViewModel

class QuickGlanceFlowVM: BasePopulatableViewModel<QuickGlancePopulate>() {
    override fun getPopulatorValue(): QuickGlancePopulate =
        QuickGlancePopulate()
}
