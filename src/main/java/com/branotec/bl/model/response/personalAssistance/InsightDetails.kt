/*
 * Holds one insight record as a plain data value: its ids, category levels, dates, template text,
 * score and attached teasers.
 */
package com.branotec.bl.model.response.personalAssistance

import java.math.BigDecimal

/**
 * Every field is a var with a default, so a no-argument construction works. Only score is
 * non-null; it starts at BigDecimal.ZERO, so a missing score compares and sums as zero.
 */
data class InsightDetails(
    var category2: String? = null,
    var lineOfBusiness: String? = null,
    var category3: String? = null,
    var highlighted: String? = null,
    var category1: String? = null,
    var businessId: String? = null,
    var insightType: String? = null,
    var selectedDate: String? = null,
    var type: String? = null,
    var teaserTemplate: String? = null,
    var score: BigDecimal = BigDecimal.ZERO,
    var messageType: String? = null,
    var useCaseId: String? = null,
    var displayDate: String? = null,
    var segment: String? = null,
    var generatedDate: String? = null,
    var teasers: List<TeasersItem>? = null,
    var id: String? = null,
    var insightId: String? = null,
    var text: String? = null,
    var presentedDate: String? = null,
    var status: String? = null)
