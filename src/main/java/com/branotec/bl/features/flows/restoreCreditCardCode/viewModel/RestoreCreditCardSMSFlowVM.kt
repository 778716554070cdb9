/*
 * Supplies the SMS-flow screen with a fresh, empty RestoreCreditCardCodePopulate each time the
 * populatable base asks for a value, and starts no requests of its own.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.RestoreCreditCardCodePopulate
import com.branotec.utils.base.BasePopulatableViewModel

class RestoreCreditCardSMSFlowVM : BasePopulatableViewModel<RestoreCreditCardCodePopulate>() {

    private val mLiveData = MutableLiveData<RestoreCreditCardCodePopulate>()
    override fun getPopulatorValue(): RestoreCreditCardCodePopulate = RestoreCreditCardCodePopulate()


}
