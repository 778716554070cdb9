/*
 * Lists MobilePhone entries. It defaults to an empty list, not null, when built without arguments.
 */
package com.branotec.bl.model.response.upControl

import com.branotec.bl.model.MobilePhone
import com.branotec.networkmanager.base.BaseResponse

data class PhonesResponse(val phoneNumbers: List<MobilePhone> = arrayListOf()) : BaseResponse()
