/*
 * Immutable option entry whose code, title, subtitle and description are each nullable and default
 * to null.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

data class BlockMyCreditCardWhatHappenedOptionItem (
    val messageCode: Int? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val description: String? = null
)
