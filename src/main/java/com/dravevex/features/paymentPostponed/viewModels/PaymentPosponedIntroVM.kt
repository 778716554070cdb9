package com.dravevex.features.paymentPostponed.viewModels

import com.branotec.utils.base.BaseViewModel

/**
 * The deferral intro's view model: the screen shows static texts and loads nothing.
 */
class PaymentPosponedIntroVM : BaseViewModel() {
    override fun load() {}
}
