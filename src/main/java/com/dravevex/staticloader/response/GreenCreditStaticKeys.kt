/*
 * Response model holding two optional key groups, each null when absent.
 */
package com.dravevex.staticloader.response

import com.branotec.networkmanager.base.BaseResponse

data class GreenCreditStaticKeys(val keys: ShinyGreenKeys? = null, val android: AndroidKeys? = null): BaseResponse()
