/*
 * Button label paired with a numeric id.
 */
package com.branotec.bl.model.withdrawMoneyNoCard

data class WithdrawMoneyButton(
        val buttonTitle : String,
        val id : Int
)
