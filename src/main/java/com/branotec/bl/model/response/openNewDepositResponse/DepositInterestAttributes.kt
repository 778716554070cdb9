/*
 * Groups one Indicator per interest field of a new deposit, so that each field's visibility and
 * editability can be read on its own; every slot is null when not given.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class DepositInterestAttributes(
    var startDate: Indicator? = null,
    var endDate: Indicator? = null,
    var interestBaseDescription: Indicator? = null,
    var baseInterestRate: Indicator? = null,
    var statedAnnualInterestRate: Indicator? = null,
    var adjustedInterest: Indicator? = null,
    var interestTypeDescription: Indicator? = null,
    var spreadPercent: Indicator? = null,
    var variableInterestPercent: Indicator? = null,
    var linkagePercent: Indicator? = null,
)
