/*
 * Holds nullable feature switches plus an image range string, and unlike the response models it
 * does not extend BaseResponse; each field defaults to null.
 */
package com.branotec.bl.model.staticdata.android

data class HumanAndDigital(
    val myBankerImageRange: String? = null,
    val myBranchEnable: Boolean? = null,
    val wholeProjectEnable: Boolean? = null,
    val supportSectionEnable: Boolean? = null,
    val notificationEnable: Boolean? = null,
    val myBankerEnable: Boolean? = null,
    val contactUsEnable: Boolean? = null
)
