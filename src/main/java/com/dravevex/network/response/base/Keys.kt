/*
 * Bundles feature switches and a few settings into one data class that extends BaseResponse. Most
 * fields are nullable Booleans that default to null, so "not provided" stays distinct from false.
 * The var fields can be changed in place after construction, while the val fields are fixed.
 */
package com.dravevex.network.response.base

import com.branotec.networkmanager.base.BaseResponse

/**
 * Callers must choose how to treat a null flag. The non-null flags always have a value, and
 * several default to true. Because this is a data class, equals, hashCode and copy cover every
 * constructor property, so changing a var flag changes the hashCode. An instance used as a map key
 * or set element should therefore not be changed.
 */
data class Keys(

        val shakeToLogoutEnabled: Boolean? = null,
        val newCABypassEnabled: Boolean? = null,
        val scanovateOrBranotecScanPercents: Int? = null,
        val lastUpdateAgreement: String? = "1.1.1970",
        val openAccountEnable: Boolean? = null,
        val oneClickEnabled: Boolean? = null,
        val otpPartBEnable: Boolean? = null,
        val transferOtpEnable: Boolean? = null,
        val nonBankCardsEnable: Boolean? = null,
        val callTechnicalSupportEnabled: Boolean? = null,
        val isTalviraEnable: Boolean? = null,
        val currentPlasticCardsExtraInformationEnable: Boolean? = null,
        val previousPlasticCardsExtraInformationEnable: Boolean? = null,
        val phishingTransferToOthers: Boolean? = null,
        var isImmediateCreditEnabled: Boolean? = null,
        var isOperationalNotificationsEnabled: Boolean? = null,
        var isIndirectMessagesEnabled: Boolean? = null,
        var isAnalyticsReportEnabled: Boolean? = null,
        var reMarketingEnable: Boolean? = null,
        var isAppNotificationsEnabled: Boolean? = null,
        var caDuplicateNotification: Boolean? = false,
        var isRepaymentLoanEnabled: Boolean = false,
        var isOperationNotificationEnabled: Boolean = false,
        var isGlassboxEnabled: Boolean = true,
        var isChatBankerEnabled: Boolean = true,
        var isAtmNearYouEnabled: Boolean = false,
        var isMailBankerEnabled: Boolean = true,
        var isBranchDetailsEnabled: Boolean = true,
        var isGeneratePhoneCodeEnabled: Boolean = false,
        var isUserNameRestorationEnabled: Boolean = false,
        var isCapitalMarketWorldEnabled: Boolean = false,
        var isOrderChecksForBranchEnabled: Boolean = true,
) : BaseResponse()
