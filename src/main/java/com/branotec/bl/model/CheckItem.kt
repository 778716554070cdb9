/*
 * Display row for one check; the icon defaults to a small check drawable, and comment, date-title
 * flag and payment date can change later.
 */
package com.branotec.bl.model

import com.branotec.bl.R

data class CheckItem(
    val id: Int,
    val amount: String,
    val number: String,
    val icon: Int = R.drawable.bg_check_small,
    var comment: String? = null,
    val showBottomLine: Boolean = false,
    val showUpdateComment: Boolean = false,
    var showDepositDateTitle: Boolean = false,
    var paymentDate: String = "",
)
