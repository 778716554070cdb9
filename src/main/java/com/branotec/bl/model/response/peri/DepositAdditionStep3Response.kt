/*
 * Carries the result of one deposit-addition flow step as a single value that extends
 * BaseFlowResponse. Amounts, dates and rates are held as nullable strings; only minDepositAmount
 * and interestRateGapSwitch are integers. Three properties are declared var, so the daily revalued
 * amount, the FullDisclosure data and the gap switch can be set after construction. The other
 * properties cannot be reassigned. As a data class, its equality, hashing, copy and toString cover
 * every constructor property.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.response.transfers.Message

/**
 * The first eight and the last six parameters have defaults, but principalAmount through
 * endExitDate do not, so a call that skips any leading default must pass the required values as
 * named arguments. interestRatesMessages defaults to a new empty MutableList for each instance, so
 * entries can be added even though the reference is val. depositInterestDataList defaults to null
 * rather than an empty list, so readers must handle both cases.
 */
data class DepositAdditionStep3Response(val depositingAmount:String? = null,
                                        val validityDate:String? = null,
                                        val formattedValidityTime:String? = null,
                                        val validityTime:String? = null,
                                        val executingDate:String? = null,
                                        val paymentDate:String? = null,
                                        val fixedInterestRate:String? = null,
                                        val productFreeText:String? = null,
                                        val principalAmount:String?,
                                        val minDepositAmount:Int,
                                        val depositSerialId:String?,
                                        val revaluedTotalAmount:String?,
                                        val productNumber:String?,
                                        val shortProductName:String?,
                                        val interestBaseCode:String?,
                                        val interestBaseDescription:String?,
                                        val baseInterestRate:String?,
                                        val spreadPercent:String?,
                                        val statedAnnualInterestRate:String?,
                                        val adjustedInterest:String?,
                                        val interestTypeCode:String?,
                                        val interestTypeDescription:String?,
                                        val basicIndexValue:String?,
                                        val lastIndexRate:String?,
                                        val basicCurrencyRate:String?,
                                        val actualCurrencyRate:String?,
                                        val maxAmount:String?,
                                        val formattedPaymentDate:String?,
                                        val formattedEndExitDate:String?,
                                        val formattedValidityDate:String?,
                                        val variableInterestPercent:String?,
                                        val periodUntilNextEvent:String?,
                                        val endExitDate:String?,
                                        val message:Message?=null,
                                        var dailyInterestDepositRevaluedAmount:String? = null,
                                        var fullDisclosureData: FullDisclosure? = null,
                                        var interestRateGapSwitch:Int = 0,
                                        val interestRatesMessages: MutableList<DepositInterestGapMessage> = mutableListOf(),
                                        val depositInterestDataList : List<DepositInterestDataList>? = null) : BaseFlowResponse()
