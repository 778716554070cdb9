package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The flow activity's view model: it holds the populate object that the activity fills from its
 * intent and that every step reads and updates.
 */
class GreenCreditActivityVM : BasePopulatableViewModel<GreenCreditPopulate>() {

    override fun getPopulatorValue(): GreenCreditPopulate = GreenCreditPopulate()
}
