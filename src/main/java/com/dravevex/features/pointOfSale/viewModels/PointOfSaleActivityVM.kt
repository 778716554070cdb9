package com.dravevex.features.pointOfSale.viewModels

import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The flow activity's view model: it holds the populate object that the activity fills from its
 * intent and that every step reads and updates.
 */
class PointOfSaleActivityVM : BasePopulatableViewModel<PointOfSalePopulate>() {

    // The screen's load runs after the activity filled the populate from its intent: that one is kept.
    override fun getPopulatorValue(): PointOfSalePopulate = populator.value ?: PointOfSalePopulate()
}
