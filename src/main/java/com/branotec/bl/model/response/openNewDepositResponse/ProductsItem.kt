/*
 * Holds one deposit product's details; every text field is a nullable String defaulting to null,
 * so amounts like minDepositAmount stay text for callers to parse.
 */
package com.branotec.bl.model.response.openNewDepositResponse

/**
 * lottie is the only mutable field, defaulting to -1; as a data-class property it counts in equals
 * and hashCode.
 */
data class ProductsItem(
    val withdrawalOption: String? = null,
    val productId: String? = null,
    val periodRangeCode: String? = null,
    val fullProductName: String? = null,
    val productNumber: String? = null,
    val pdfLink: String? = null,
    val productsGroupCode: String? = null,
    val nextProcessCode: String? = null,
    val pdfLinkMobile: String? = null,
    val subscriptionDate: String? = null,
    val productsGroupDescription: String? = null,
    val systemCode: String? = null,
    val minDepositAmount: String? = null,
    val depositingMethodDescription: String? = null,
    val productExplanation: String? = null,
    val periodRangeDescription: String? = null,
    val monthCampaignProductCode: String? = null,
    val depositShortDescription: String? = null,
    val interestTypeDescription: String? = null,
    var lottie : Int = -1
)
