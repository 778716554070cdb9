/*
 * Flow-level view model typed on the Isracard populate; it supplies the populate's starting value
 * through getPopulatorValue.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.utils.base.BasePopulatableViewModel

class RestoreCreditCardCodeIsracardFlowVM : BasePopulatableViewModel<RestoreCreditCardCodeIsracardPopulate>() {

    /**
     * Returns a new populate whose fields are all null until something assigns them.
     */
    override fun getPopulatorValue() = RestoreCreditCardCodeIsracardPopulate()

    private val mLiveData = MutableLiveData<RestoreCreditCardCodeState>()

}
