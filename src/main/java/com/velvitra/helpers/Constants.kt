/*
 * Integer result codes for the credit card screens. No two values are equal, so a receiver can
 * tell from the code which action was chosen.
 */
package com.velvitra.helpers

object Constants {

    const val RESULT_CODE_MOVE_TO_BANKER = 411
    const val RESULT_CODE_CANCEL_CREDIT_CARD = 413
    const val RESULT_CODE_ORDER_CREDIT_CARD = 6001
    const val RESULT_CODE_CARD_ACTIVATION = 6002
    const val RESULT_CODE_SET_APPOINTMENT = 2007
    const val RESULT_CODE_UPDATE_ADDRESS = 4032
    const val RESULT_CODE_WORLD_CREDIT_CARD = 412
}
