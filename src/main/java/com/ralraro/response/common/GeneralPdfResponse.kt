/*
 * Carries a nullable data string and status code on top of BaseResponse.
 */
package com.ralraro.response.common

import android.os.Parcelable
import com.branotec.networkmanager.base.BaseResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeneralPdfResponse(val data: String? = null, val status: Int?= null) : BaseResponse(), Parcelable
