/*
 * Holds an activation request body and a step-two amount error text, both nullable and initially
 * null.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.creditCard.CreditCardActivationBody
import com.branotec.utils.base.BasePopulate

data class CardActivationPopulate(
    var body: CreditCardActivationBody? = null,
    var step2AmountError: String? = null
                                 ) : BasePopulate()
