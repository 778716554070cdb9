/*
 * Second-step view model whose load override has an empty body, so calling it neither fetches nor
 * emits anything.
 */
package com.branotec.bl.features.flows.changeBillingDate.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.utils.base.BaseViewModelFlow

class ChangeBillingDateStep2VM: BaseViewModelFlow<ChangeBillingDatePopulate>() {

	/**
	 * Private, so no code outside this class can observe it.
	 */
	private val mLiveData: MutableLiveData<ChangeBillingDateState> = MutableLiveData()

	override fun load(data: MutableLiveData<ChangeBillingDatePopulate>) {}
}
