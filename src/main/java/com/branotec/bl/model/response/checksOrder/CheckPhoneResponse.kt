/*
 * Response listing mobile phones, which may hold null entries and defaults to an empty list.
 */
package com.branotec.bl.model.response.checksOrder

import com.branotec.bl.model.PersonalMobilePhone
import com.branotec.networkmanager.base.BaseResponse

data class CheckPhoneResponse (
    val mobilePhones: List<PersonalMobilePhone?> = mutableListOf(),
    ) : BaseResponse()
