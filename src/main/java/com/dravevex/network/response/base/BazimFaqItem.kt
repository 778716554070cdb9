/*
 * Response model with a nullable list of FAQ questions and untyped messages.
 */
package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse

class BazimFaqItem(
        val FAQquestions: List<FAQquestions>? = null,
        val messages: Any? = null
) : BaseResponse()
