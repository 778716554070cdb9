/*
 * Exposes a PaymentOrderState live data for the success screen, but load is empty, so the passed
 * data is neither read nor changed.
 */
package com.dravevex.features.paymentPostponed.viewModels

import androidx.lifecycle.MutableLiveData

import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.ralraro.network.posponed.PaymentPostponedNetworkManager
import com.branotec.utils.base.BaseViewModelFlow

class PaymentPostponedSuccessVM : BaseViewModelFlow<PaymentPostponedPopulate>() {

	val mFirstLiveData = MutableLiveData<PaymentOrderState>()
	override fun load(data: MutableLiveData<PaymentPostponedPopulate>) {

	}

	/**
	 * Refers to the network manager object itself.
	 */
	val mRemoteSource = PaymentPostponedNetworkManager


}
