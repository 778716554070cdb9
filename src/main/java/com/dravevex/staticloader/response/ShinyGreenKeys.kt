/*
 * Response model with two optional Boolean flags; a missing flag stays null.
 */
package com.dravevex.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

data class ShinyGreenKeys(val momentLoanKey: Boolean? = null,
                          val multiChannelLoanKey: Boolean? = null): BaseResponse()
