/*
 * Implements the flow's load hook as a no-op, so nothing is fetched, the populate data is not
 * read, and no state is posted.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.base.BaseViewModelFlow

class UpdatePersonalInformationPhoneStep0VM : BaseViewModelFlow<UpdatePersonalInformationPopulate>() {
    override fun load(data: MutableLiveData<UpdatePersonalInformationPopulate>) {

    }
}
