/*
 * Holds one deposit response as a plain value object that extends BaseFlowResponse, so it can be
 * passed wherever that base type is expected. Nearly all amounts, rates and dates are kept as
 * nullable strings rather than numbers or dates, so any arithmetic or date handling has to parse
 * them first. Most properties are fixed at construction, but three are vars that can be filled in
 * afterwards.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.response.transfers.Message

/**
 * Because this is a data class, equals, hashCode, copy and toString cover every constructor
 * property, including the three vars, so changing one after the object is stored in a set or used
 * as a map key breaks lookups. minDepositAmount is a non-null Int with no default, so it must
 * always be supplied. interestRatesMessages defaults to an empty list and is never null, while
 * depositInterestDataList defaults to null, so callers must check it for null before iterating.
 */
data class DepositAdditionStep2Response(val principalAmount: String?,
                                        val depositingAmount: String?,
                                        val validityDate: String?,
                                        val minDepositAmount: Int,
                                        val productFreeText: String?,
                                        val depositSerialId: String?,
                                        val paymentDate: String?,
                                        val revaluedTotalAmount: String?,
                                        val productNumber: String?,
                                        val shortProductName: String?,
                                        val interestBaseCode: String?,
                                        val interestBaseDescription: String?,
                                        val baseInterestRate: String?,
                                        val spreadPercent: String?,
                                        val statedAnnualInterestRate: String?,
                                        val adjustedInterest: String?,
                                        val interestTypeCode: String?,
                                        val interestTypeDescription: String?,
                                        val basicIndexValue: String?,
                                        val lastIndexRate: String?,
                                        val basicCurrencyRate: String?,
                                        val actualCurrencyRate: String?,
                                        val maxAmount: String?,
                                        val formattedPaymentDate: String?,
                                        val formattedEndExitDate: String?,
                                        val formattedValidityDate: String?,
                                        val fixedInterestRate: String?,
                                        val variableInterestPercent: String?,
                                        val periodUntilNextEvent: String?,
                                        val endExitDate: String?,
                                        val message: Message? = null,
                                        var dailyInterestDepositRevaluedAmount: String? = null,
                                        var fullDisclosureData: FullDisclosure? = null,
                                        var interestRateGapSwitch: Int = 0,
                                        val interestRatesMessages: List<DepositInterestGapMessage> = mutableListOf(),
                                        val depositInterestDataList: List<DepositInterestDataList>? = null) : BaseFlowResponse()
