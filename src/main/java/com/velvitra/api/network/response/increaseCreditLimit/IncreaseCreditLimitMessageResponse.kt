/*
 * Reuses CreditCardMessagesResponse unchanged under its own name and declares no members of its
 * own.
 */
package com.velvitra.api.network.response.increaseCreditLimit

import com.velvitra.api.network.response.CreditCardMessagesResponse

class IncreaseCreditLimitMessageResponse : CreditCardMessagesResponse()
