package com.dravevex.features.paymentPostponed.viewModels

import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.branotec.utils.base.BasePopulatableViewModel

/**
 * The flow activity's view model: it holds the populate object that the activity fills from its
 * intent and that every step reads and updates.
 */
class PaymentPostponedActivityVM : BasePopulatableViewModel<PaymentPostponedPopulate>() {

    override fun getPopulatorValue(): PaymentPostponedPopulate = PaymentPostponedPopulate()
}
