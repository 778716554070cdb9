/*
 * First step of the card activation flow; its load override is empty, so this step fetches and
 * publishes nothing.
 */
package com.branotec.bl.features.flows.creditCardActivation.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.CardActivationPopulate
import com.branotec.utils.base.BaseViewModelFlow

class CardActivationStep1VM : BaseViewModelFlow<CardActivationPopulate>() {
    override fun load(data: MutableLiveData<CardActivationPopulate>) {
    }
}
