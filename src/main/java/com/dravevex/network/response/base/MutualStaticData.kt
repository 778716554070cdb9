/*
 * Groups shared static data into one response type extending BaseResponse: nested groups such as
 * phone numbers, account-opening links and URLs, alongside month name lists, menu entries and
 * plain string settings.
 */
package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse
import com.branotec.utils.model.BottomLottieMenuBar

/**
 * Each property is nullable with a null default, so callers must null-check every group; the max
 * amount and expiry days are held as strings.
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
    val operationalMessagesDaysOfExpiry: String? = null
) : BaseResponse()
