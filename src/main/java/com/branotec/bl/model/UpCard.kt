/*
 * A data class of three optional, mutable strings: title, subtitle and amount.
 */
package com.branotec.bl.model

data class UpCard(var title: String? = null, var subTitle: String? = null, var amount: String? = null)
