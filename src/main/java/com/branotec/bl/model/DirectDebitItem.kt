/*
 * Immutable holder of display strings for one direct debit entry, with every field optional and
 * the DirectDebit response kept alongside.
 */
package com.branotec.bl.model

import com.branotec.bl.model.response.directDebit.DirectDebit

data class DirectDebitItem(
    val comment: String? = null,
    val isCommentGrey: Boolean? = null,
    val title: String? = null,
    val info: String? = null,
    val dateSubTitle: String? = null,
    val amount: String? = null,
    val buttonLeft: String? = null,
    val buttonRight: String? = null,

    val data : DirectDebit? = null
)
