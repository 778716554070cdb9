/*
 * Groups many unrelated pieces of static configuration (menu bars, month names, popups, URLs,
 * phone numbers, tips and more) into one response object that extends BaseResponse. Every property
 * is nullable and defaults to null, so the object can be built with any subset of values. Readers
 * must null-check each property before use.
 */
package com.branotec.bl.model.staticdata.mutual

import com.branotec.networkmanager.base.BaseResponse
import com.branotec.utils.model.BottomLottieMenuBar

/**
 * As a data class, equality, hashing and copy cover all constructor properties. upCardMaxAmount
 * and operationalMessagesDaysOfExpiry are Strings, so callers must parse them and handle null or
 * non-numeric text.
 */
data class MutualStaticData(
        val creditCardsPlasticCardImagesAccountManagement: CreditCardsPlasticCardImagesAccountManagement? = null,
        val currencyExchange: CurrencyExchangeMutual? = null,
        val bottomLottieMenuBar: List<BottomLottieMenuBar>? = null,
        val hebrewMonthsNames: List<String>? = null,
        val hebrewShortMonthsNames: List<String>? = null,
        val popupInformation: List<PopupInformationItem>? = null,
        val initialTransactionNumbers: InitialTransactionNumbers? = null,
        val htmls: Htmls? = null,
        val securityAttributes: SecurityAttributes? = null,
        val menuRecommendedActions: ArrayList<Int>? = null,
        val depositChecks: DepositChecks? = null,
        val phoneNumbers: PhoneNumbers? = null,
        val techSupportCallCenterSchedule: TechSupportCallCenterSchedule? = null,
        val openAccount: OpenAccount? = null,
        val URLs: URLs? = null,
        val upCardMaxAmount: String? = null,
        val operationalMessagesDaysOfExpiry: String? = null,
        val partnerFinancialSolutions: ArrayList<PartnerFinancialSolutions>? = null,
        val insightsToIgnoreTalvira : ArrayList<String>? = null,
        val budgetManagmentLobbyTips : ArrayList<BudgetManagmentLobbyTips>? = null,
        val personalAssistantTeensFinancialViedo : ArrayList<TeenVideoTableViewCellModel>? = null,
        val budgetManagmentTeensLobbyTips : ArrayList<BudgetManagmentLobbyTips>? = null,
        val packagesName: PackagesName? = null,

        ) : BaseResponse()
