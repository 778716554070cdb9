/*
 * Acts as a two-string callback that wraps both phone numbers in one technical support request and
 * posts it through the fragment's view model.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import com.branotec.bl.model.request.contactAfterLogin.TechnicalSupportRequest

internal class PhoneNumbersSender(private val fragment: ContactAfterLoginFragment) : (String, String) -> Unit {
    override fun invoke(phone1: String, phone2: String) {
        fragment.mViewModel.postPhoneNumber(
                TechnicalSupportRequest(phone1, phone2)
        )
    }
}
