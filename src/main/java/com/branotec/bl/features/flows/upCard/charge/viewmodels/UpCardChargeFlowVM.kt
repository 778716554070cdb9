/*
 * Supplies a newly constructed UpCardPopulate as the populator value shared by the charge flow's
 * steps.
 */
package com.branotec.bl.features.flows.upCard.charge.viewmodels

import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.utils.base.BasePopulatableViewModel

class UpCardChargeFlowVM : BasePopulatableViewModel<UpCardPopulate>() {
    override fun getPopulatorValue(): UpCardPopulate = UpCardPopulate()
}
