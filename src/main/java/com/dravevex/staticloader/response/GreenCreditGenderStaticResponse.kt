/*
 * Wraps an optional dictionary list of gendered string entries.
 */
package com.dravevex.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

class GreenCreditGenderStaticResponse(val dictionary: List<GreenCreditStaticGender>? = null) : BaseResponse()
