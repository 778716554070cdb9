package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

/**
 * Backend switches carried as one response. Every Boolean here starts false, so a switch that is
 * never assigned leaves its feature off.
 */
class Keys : BaseResponse() {

    /*Is to show external app fp in settings*/
    val isExternalAppFpEnabled: Boolean = false

    /**
     * Members declared val, from here through phishingTransferToOthers, cannot be reassigned from
     * Kotlin after construction.
     */
    val shakeToLogoutEnabled: Boolean = false

    /*Is new CA bypass enabled*/
    val newCABypassEnabled: Boolean = false

    /**
     * This is nullable with a null default, so callers must tell an absent value apart from 0
     * before using it as a percentage.
     */
    val scanovateOrBranotecScanPercents: Int? = null

    /*Backend defined value for the last update of the agreement*/
    val lastUpdateAgreement: String? = null

    /*Backend defined value for one click login option*/
    val oneClickEnabled: Boolean = false
    val transferOtpEnable: Boolean = false

    //is the non bank card enabled?
    val nonBankCardsEnable: Boolean = false
    val callTechnicalSupportEnabled: Boolean = false

    val isTalviraEnable: Boolean = false

    val currentPlasticCardsExtraInformationEnable: Boolean = false
    val previousPlasticCardsExtraInformationEnable: Boolean = false

    /**
     * This is the last val. Everything from isImmediateCreditEnabled on is var and can be changed
     * in place after the object is built.
     */
    val phishingTransferToOthers: Boolean = false

    /*is product immediate credit enabled*/
    var isImmediateCreditEnabled: Boolean = false

    /** backend defined value for all operations pop ups*/
    var isOperationalNotificationsEnabled = false

    /** backend defined value for indirect messages pop ups*/
    var isIndirectMessagesEnabled = false

    /*Backend defined value for Analytics reports*/
    var isAnalyticsReportEnabled = false

    /*Backend defined value for FacebookAnalytics reports*/
    var isFacebookAnalyticsReportEnabled: Boolean = false

    /*Backend defined value for reMarketing reports*/
    var reMarketingEnable: Boolean = false

    /*Backend defined value to show app notifications*/
    var isAppNotificationsEnabled = false

    /*Backend defined value for ca duplicate notification*/
    var caDuplicateNotification: Boolean = false

    /*Backend defined value for new repayment loans service*/
    var isRepaymentLoanNewEnabled = false

    /*Backend defined value for operation notification service*/
    var isOperationNotificationEnabled = false

    /*glassbox reports*/
    var isGlassboxReportEnabled = false

    /**backend defined value for atm near you service*/
    var isAtmNearYouEnabled = false

    /**backend defined value for mail banker service*/
    var isMailBankerEnabled = false

    /** backend defined value for branch details operation */
    var isBranchDetailsEnabled = false

    /** backend defined value for generation of phone code operation */
    var isGeneratePhoneCodeEnabled = false
    var isUserNameRestorationEnabled = false

    /*Backend defined value for new world capital market service*/
    var isCapitalMarketWorldNewEnabled = false

    var isOrderChecksForBranchEnabled = false
    var isDeferralLoansNewEnabled = false
    var isConfiscationMessagesEnabled = false

    /*Backend defined value for new all balances world*/
    var isAllBalancesWorldNewEnabled = false

    var isDirectDebitSectionNewEnabled = false
    var isDirectDebitLobbyEnabled = false
    var isCreateDirectDebitEnabled = false
    var isAccountDebitPermissionLobbyEnabled = false
    var isCreateAccountDebitPermissionEnabled = false
    var isQuickGlanceEnabled = false

    /*Backend defined value for world mortgage*/
    var isMortgageWorldEnabled = false

    /**
     * This switch is inverted: true turns the validation off. The false default therefore keeps
     * the validation on.
     */
    var isMagneticStripeValidationDisabled = false
    var isCopyPasteProfileAccountEnabled = false

    var isOshTemporaryFixEnabled = false

    /*Backend defined value for override on CA*/
    var isOverrideCaEnabeld = false

    /**  Backend defined value for app rating popups */
    var isAppRatingEnabled = false
    /**
     * This is a separate switch from isAppRatingEnabled. Nothing here makes one depend on the
     * other.
     */
    var isNativeAppRatingEnabled = false

    var isMailUpdateEnabled = false
    var isPhoneNumberUpdateEnabled = false
    var isAddressUpdateEnabled = false
    var isPersonalDetailsEnabled = false

    //new acoustic identity unifying
    var isNewAcousticIdentityUnifyingEnabeld = false
    var isNewAcousticNotificationEnabled = false
    var isNewAcousticInAppEnabled = false
    var isNewAcousticReportEnabled = false

    //new cancel card
    var isNewCancelCardNewEnabled = false

    //register with one identifier
    var isOneIdentifierRegistrationEnabled = false

    //is bypass login enabled
    var isCaBypassEnabeld = false
    var isCaBypassNewServiceEnabled = false

    //is terminal intro screen enabled
    var isIntroScreenTerminalEnabled = false
    var isIntroScreenWithdrawMoneyEnabled = false
    var isTerminalExchangeQuestionsEnabled = false
    var isWithdrawMoneyQuestionsEnabled = false
    var isCheckDepositQuestionsEnabled = false
    var isCredentialRestorationLobbyEnabled = false
    var isWrittenCommunicationEnabled = false

    //is SSO between dashboard and written communication enabled
    var isWrittenCommunicationSso = false

    var isLinkCreditCardToCurrencyAccountEnabled = false

    //Set user default account
    var isDefaultAccountSelectionEnabled = false

    //is open application enabled
    var isOpenApplicationEnabled = false

    //is second generation enable center of account activity
    var isSecondGenerationActivityEnabled = false

    //is billing date change flow enabled
    var isChangeBillingDateFlowEnabled = false

    //privilege club
    var isPrivilegeClubActive = false

    //shat is enabled
    var isShatEnabled = false

    //BackendKeysAgent is enabled
    var isBackendKeysAgentEnabled = false

    /* Shat snackbar minimum counter */
    var shatSnackbarMinCounterBackend = 0

    //permission update - MOA
    var permissionUpdateMoaEnabled = false

    var changeDebitDateMoaEnablement = false
    var displayInstructionPaymentMoaEnablment = false

    /*is view dispute enabled*/
    var isViewDisputeEnabled: Boolean? = false

    /*is user allowed change billing cycle*/
    var isChangeBillingCycleEnabled = false

    /*is upgrade users to biometric fingerprint mode*/
    var isUpgradeBiometricEnabled: Boolean? = false

    var isOpenHiddenBudget = false

    /*is click pay enabled*/
    var isClickPayEnabled = false

    /*is app language (Arabic-English) enabled*/
    var isAppLanguageEnabled = false

    /*is using headers preference for rj integration enabeld */
    var isSaveHeadersPreferenceEnabeld = false

    /**
     * This is a separate field from isEidasUnificationEnabled further down. Nothing in this class
     * keeps the two in step, so each must be read on its own.
     */
    var eidasUnificationEnabled = false

    var isWebVerificationEnabled = false

    var isCreditCardReflectionEnabled = false

    /**
     * This starts null, unlike goMobileUrl below, so check it for null before building a request
     * or opening a page with it.
     */
    var webMortgageUrl: String? = null
    /* is goMobile enabled */
    var isGoMobileEnabled = false

    /* go mobile url */
    var goMobileUrl = ""


    /**
     * CRM Hub
     */
    var isClippingSnackbarEnabled : Boolean = false
    var isCrmHubUiUxUpdatesEnabled : Boolean = false
    var isManageBillingDateOptionEnabled : Boolean = false
    var isCrmHubEnabled = false
    /**
     * This holds an Int, not a Boolean, despite its "is" prefix, and it starts at 0.
     */
    var isCrmHubUserActivityContextsPercent = 0
    var isCurrentAccountWebToAppDeepLinkEnabled = false
    var isFixedSavingDepositWebToAppDeepLinkEnabled = false
    var isTotalQuotesWebToAppDeepLinkEnabled = false
    var isTotalAmountWebToAppDeepLinkEnabled = false
    var isUpdateCustomerAddressWebToAppDeepLinkEnabled = false
    var isUpdateCustomerPhoneWebToAppDeepLinkEnabled = false
    var isCreditCardGoalsCalculationWebToAppDeepLinkEnabled = false
    var isObligoBalanceWebToAppDeepLinkEnabled = false
    var isFirstPageLoginWebToAppDeepLinkEnabled = false
    var isAltoAppLinksEnabled = false
    var isMcpServiceBranchInfoWidgetEnabled = false
    var isAirMileEnabled = false
    var isOperationCardWidgetAmountDesignChange = false
    var isCrmHubUserWidgetEnabled = false
    var isCrmHubCreditLimitChangeRequestEnabled = false
    var isConfigurationEnabledForCurrentAccountWebView = false
    var isConfigurationEnabledForFixedSavingDepositWebView = false
    var isConfigurationEnabledForTotalQuotesWebView = false
    var isConfigurationEnabledForRepaidAmountArrearsWebView = false
    var isCrmHubLilyNewUiEnabled: Boolean = false
    var isCrmHubNewStructuredDataEnabled: Boolean = false
    var isCrmHubTermsAndConditionsEnabled = false
    var isCrmHubExampleWidgetEnabled = false
    var isCmsManagementEnabled = false
    var isNotificationCenterEnabled = false
    var isAltoAppToWebPdfDeepLinkEnabled = false
    var isCrmHubAutoFillEnabled = false
    /**
     * This is independent of eidasUnificationEnabled above; setting one does not change the other.
     */
    var isEidasUnificationEnabled = false
    var isImediatAppInstallationEnabled = false

    /**
     * CMS
     */
    var requestReviewPercent: Int? = null
    /**
     * This is a Boolean, while requestReviewPercent just above is a nullable Int that starts null.
     * Do not mix them up when reading review settings.
     */
    var requestReviewPercentToRate = false
    var modalContentTypeOptionInBreadCrumbAltoWebview = false
    var requestReviewAltoWebview = false
    var isModalContentTypeOptionEnable = false
}
