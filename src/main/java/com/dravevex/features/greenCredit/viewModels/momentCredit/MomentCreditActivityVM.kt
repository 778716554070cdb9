package com.dravevex.features.greenCredit.viewModels.momentCredit

import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The flow activity's view model: it holds the populate object that the activity fills from its
 * intent and that every step reads and updates.
 */
class MomentCreditActivityVM : BasePopulatableViewModel<MomentCreditPopulate>() {

    override fun getPopulatorValue(): MomentCreditPopulate = MomentCreditPopulate()
}
