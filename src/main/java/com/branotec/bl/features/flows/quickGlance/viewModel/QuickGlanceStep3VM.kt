/*
 * A flow step view model whose load does nothing and which keeps a private state LiveData.
 */
package com.branotec.bl.features.flows.quickGlance.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.utils.base.BaseViewModelFlow

class QuickGlanceStep3VM : BaseViewModelFlow<QuickGlancePopulate>() {

    override fun load(data: MutableLiveData<QuickGlancePopulate>) {

    }

    private val mLiveData : MutableLiveData<QuickGlanceState> = MutableLiveData()
}
