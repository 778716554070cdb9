/*
 * Handles the third step of the flow; load has an empty body, and the class publishes no state of
 * its own.
 */
package com.branotec.bl.features.flows.foreignTransfer.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.utils.base.BaseViewModelFlow

class ForeignTransferStep3VM:BaseViewModelFlow<ForeignTransferPopulate>() {
    override fun load(data: MutableLiveData<ForeignTransferPopulate>) {
    }
}
