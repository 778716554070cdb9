/*
 * Response wrapper holding the gender dictionary list, which may be null.
 */
package com.velvitra.staticloader.response

import androidx.annotation.Keep
import com.branotec.networkmanager.base.BaseResponse

@Keep
class CreditTribeGender(val dictionary: List<Gender>? = null) : BaseResponse()
