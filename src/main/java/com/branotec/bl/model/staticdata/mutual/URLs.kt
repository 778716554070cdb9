/*
 * Groups named URL strings into one read-only value, where each entry is nullable and defaults to
 * null when missing.
 */
package com.branotec.bl.model.staticdata.mutual

/**
 * As a data class it compares and copies all twenty-two fields, so copy can replace one link while
 * keeping the rest.
 */
data class URLs(
    val benefitsAndOffers: String? = null,
    val upCardOrdering: String? = null,
    val personalInfo: String? = null,
    val talviraFingrow: String? = null,
    val branches: String? = null,
    val settingsAndPreferences: String? = null,
    val doarnet: String? = null,
    val loansAndMortgage: String? = null,
    val basesite: String? = null,
    val branchList: String? = null,
    val liveUpdates: String? = null,
    val coupons: String? = null,
    val legalLoginPassword: String? = null,
    val createMeeting: String? = null,
    val restoreCreditCard: String? = null,
    val foreignCurrencyRequestDeposit: String? = null,
    val interestMoreInfo: String? = null,
    val branotecInvestPage: String? = null,
    val studentClubPage: String? = null,
    val marriageClubPage: String? = null,
    val fbLink: String? = null,
    val fbLinkAlt: String? = null
)
