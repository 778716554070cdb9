/*
 * Phone reply: a phone list, empty by default, plus a mutable, nullable full number.
 */
package com.branotec.bl.model.response.general

import com.branotec.bl.model.PersonalMobilePhone
import com.branotec.networkmanager.base.BaseResponse

data class GeneralPhoneResponse(val phoneList: List<PersonalMobilePhone> = ArrayList(), var fullPhoneNumber: String? = null) : BaseResponse()
