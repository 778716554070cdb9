/*
 * Defines a view model for the approval step; its load override is empty, so it posts no data or
 * state.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.catalogForm

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.features.writtencommunication.viewmodel.WrittenComPopulate
import com.branotec.utils.base.BaseViewModelFlow

class Step2FormApproveVM : BaseViewModelFlow<WrittenComPopulate>() {
    override fun load(data: MutableLiveData<WrittenComPopulate>) {
    }
}
