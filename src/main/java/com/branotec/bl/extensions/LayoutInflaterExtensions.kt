/*
 * Picks the transfer-amount layout, using the _biz variant only for one matching application id.
 */
package com.branotec.bl.extensions

import com.branotec.bl.R

fun getTextTransferAmountLayout():Int {
    return if (getApplicationId() == "com.valvinia.businessapp") {
        R.layout.text_transfer_amount_biz
    } else {
        R.layout.text_transfer_amount
    }
}
