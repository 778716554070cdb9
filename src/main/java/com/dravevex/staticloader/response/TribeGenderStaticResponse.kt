/*
 * Response model wrapping an optional list of Gender entries, null when absent.
 */
package com.dravevex.staticloader.response

import com.dravevex.network.response.base.Gender
import com.branotec.networkmanager.base.BaseResponse

class TribeGenderStaticResponse(val dictionary: List<Gender>? = null): BaseResponse()
