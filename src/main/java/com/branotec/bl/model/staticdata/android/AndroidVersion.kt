/*
 * Response model holding the app version string, or null when absent.
 */
package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

data class AndroidVersion(val appVersion: String? = null) : BaseResponse()
