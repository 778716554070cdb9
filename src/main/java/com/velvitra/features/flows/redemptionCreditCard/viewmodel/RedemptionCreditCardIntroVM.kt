/*
 * Serves the intro step of the redemption wizard: when data is fetched, it hands stepSetData one
 * intro object created with this view model, and nothing here fills that object's message list.
 */
package com.velvitra.features.flows.redemptionCreditCard.viewmodel

import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardIntroObj
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel

import io.reactivex.subjects.PublishSubject

class RedemptionCreditCardIntroVM : BaseWizardViewModel<RedemptionCreditCardIntroObj>() {

    private val introObj = RedemptionCreditCardIntroObj()

    val mPublisher: PublishSubject<RedemptionCreditCardState> = PublishSubject.create()

    override fun stepFetchData() {

        stepSetData(introObj)

    }

}
