/*
 * Pairs optional left and right bottom-button configs, either may be null.
 */
package com.velvitra.base.flow.configs

data class CreditCardBottomConfig(
        var mLeftConfigCreditCard: CreditCardBottomButtonConfig? = null,
        var mRightConfigCreditCard: CreditCardBottomButtonConfig? = null)
