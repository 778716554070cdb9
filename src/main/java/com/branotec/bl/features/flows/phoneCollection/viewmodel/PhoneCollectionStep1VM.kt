/*
 * Validates the phone number entered in the first phone collection step. The outcome is posted as
 * an ErrorIsraeliPhoneValidation state on mLiveData.
 */
package com.branotec.bl.features.flows.phoneCollection.viewmodel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionState
import com.branotec.bl.model.pullpullatur.PhoneCollectionPopulate
import com.branotec.utils.ValidationUtils
import com.branotec.utils.base.BaseViewModelFlow

class PhoneCollectionStep1VM : BaseViewModelFlow<PhoneCollectionPopulate>() {

    val mLiveData = MutableLiveData<PhoneCollectionState>()

    override fun load(data: MutableLiveData<PhoneCollectionPopulate>) {

    }

    fun checkIsraeliPhoneValidations(formatted: String, unformatted: String) {
        // The checks run in order and stop at the first failure: first empty formatted text, then
        // the prefix of the unformatted digits, then the length.
        mLiveData.value = if (formatted.isEmpty()) {
            PhoneCollectionState.ErrorIsraeliPhoneValidation(StaticDataManager.getStaticText(188))
        } else if (!ValidationUtils.validatePhonePrefix(unformatted)) {
            PhoneCollectionState.ErrorIsraeliPhoneValidation(StaticDataManager.getStaticText(53))
        } else if (unformatted.length < 10) {
            PhoneCollectionState.ErrorIsraeliPhoneValidation(StaticDataManager.getStaticText(373))
        } else {
            // All checks passed, so the posted state carries a null message.
            PhoneCollectionState.ErrorIsraeliPhoneValidation(null)
        }
    }
}
