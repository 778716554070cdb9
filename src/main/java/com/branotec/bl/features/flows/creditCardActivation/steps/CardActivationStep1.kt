/*
 * The first step fragment of the card activation flow, bound to CardActivationStep1VM and
 * CardActivationPopulate through BaseVMFlowFragment. Apart from its layout it adds no behaviour:
 * observe, populate and collectData are empty, and conditionSatisfied always reports true.
 */
package com.branotec.bl.features.flows.creditCardActivation.steps

import com.branotec.bl.R
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.creditCardActivation.viewModel.CardActivationStep1VM
import com.branotec.bl.model.pullpullatur.CardActivationPopulate

class CardActivationStep1 (

) : BaseVMFlowFragment<CardActivationPopulate, CardActivationStep1VM>(CardActivationStep1VM::class.java) {


    override fun getLayout(): Int {
        return R.layout.fragment_creditcard_activation_step1
    }

    override fun observe() {

    }

    override fun populate(populate: CardActivationPopulate?) {

    }

    override fun collectData(populate: CardActivationPopulate) {

    }

    override fun conditionSatisfied(): Boolean {
        return true
    }
}
