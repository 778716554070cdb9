/*
 * Declares the intro-step view model of the currency flow on BaseViewModelFlow typed with
 * CurrencyPopulate, holding a private CurrencyState LiveData.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.CurrencyPopulate
import com.branotec.utils.base.BaseViewModelFlow

class CurrencyIntroStep0VM : BaseViewModelFlow<CurrencyPopulate>() {

	private val mLiveData = MutableLiveData<CurrencyState>()

	override fun load(data: MutableLiveData<CurrencyPopulate>) {

	}

}
