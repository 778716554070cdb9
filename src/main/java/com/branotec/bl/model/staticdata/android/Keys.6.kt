package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

/**
 * Flag set returned as a BaseResponse. Every constructor parameter is a property, so the generated
 * equals, hashCode, toString, copy and componentN functions cover all of them, private ones
 * included. Two instances are equal only when every flag and number matches. Because the var
 * properties are private, only code inside this class can reassign them, yet a reassigned value
 * changes equality and hashCode. Only three parameters have defaults. If a Kotlin call leaves them
 * out, scanovateOrBranotecScanPercents becomes 0, while lastUpdateAgreement and
 * checkingTransactionNumberOfDays become null. Every other parameter has to be passed. The Int
 * fields named with Percent(s) get no range check here, so values such as -5 or 150 are kept as
 * given. Adding, removing or reordering parameters shifts the componentN numbering and the
 * positional order that copy and constructor calls rely on.
 */
data class Keys(

	private val isExternalAppFpEnabled: Boolean,
	private val shakeToLogoutEnabled: Boolean,
	private val newCABypassEnabled: Boolean,
	private val scanovateOrBranotecScanPercents: Int? = 0,
    private val lastUpdateAgreement: String? = null,
    private val oneClickEnabled: Boolean,
    private val transferOtpEnable: Boolean,
    private val nonBankCardsEnable: Boolean,
    private val callTechnicalSupportEnabled: Boolean,
    private val isTalviraEnable: Boolean,
    private val currentPlasticCardsExtraInformationEnable: Boolean,
    private val previousPlasticCardsExtraInformationEnable: Boolean,
    private val phishingTransferToOthers: Boolean,
    private var isImmediateCreditEnabled: Boolean,
    private var isOperationalNotificationsEnabled: Boolean,
    private var isIndirectMessagesEnabled: Boolean,
    private var isAnalyticsReportEnabled: Boolean,
    private var isFacebookAnalyticsReportEnabled: Boolean,
    private var reMarketingEnable: Boolean,
    private var isAppNotificationsEnabled: Boolean,
    private var caDuplicateNotification: Boolean,
    private var isRepaymentLoanNewEnabled: Boolean,
    private var isOperationNotificationEnabled: Boolean,
    private var isGlassboxReportEnabled: Boolean,
    private var isAtmNearYouEnabled: Boolean,
    private var isMailBankerEnabled: Boolean,
    private var isBranchDetailsEnabled: Boolean,
    private var isGeneratePhoneCodeEnabled: Boolean,
    private var isUserNameRestorationEnabled: Boolean,
    private var isCapitalMarketWorldNewEnabled: Boolean,
    private var isOrderChecksForBranchEnabled: Boolean,
    private var isDeferralLoansNewEnabled: Boolean,
    private var isConfiscationMessagesEnabled: Boolean,
    private var isAllBalancesWorldNewEnabled: Boolean,
    private var isDirectDebitSectionNewEnabled: Boolean,
    private var isDirectDebitLobbyEnabled: Boolean,
    private var isCreateDirectDebitEnabled: Boolean,
    private var isAccountDebitPermissionLobbyEnabled: Boolean,
    private var isCreateAccountDebitPermissionEnabled: Boolean,
    private var isQuickGlanceEnabled: Boolean,
    private var isMortgageWorldEnabled: Boolean,
    private var isMagneticStripeValidationDisabled: Boolean,
    private var isCopyPasteProfileAccountEnabled: Boolean,
    private var isOshTemporaryFixEnabled: Boolean,
    private var isOverrideCaEnabeld: Boolean,
    private var isAppRatingEnabled: Boolean,
    private var isNativeAppRatingEnabled: Boolean,
    private var isMailUpdateEnabled:Boolean,
    private var isPhoneNumberUpdateEnabled:Boolean,
    private var isAddressUpdateEnabled:Boolean,
    private var isPersonalDetailsEnabled:Boolean,
    private var isNewAcousticIdentityUnifyingEnabeld:Boolean,
    private var isNewAcousticNotificationEnabled: Boolean,
    private var isNewAcousticInAppEnabled: Boolean,
    private var isNewAcousticReportEnabled: Boolean,
    private var isNewCancelCardNewEnabled: Boolean,
    private var isOneIdentifierRegistrationEnabled: Boolean,
    private var isCaBypassEnabeld: Boolean,
    private var isCaBypassNewServiceEnabled: Boolean,
    private var isIntroScreenTerminalEnabled: Boolean,
    private var isIntroScreenWithdrawMoneyEnabled: Boolean,
    private var isTerminalExchangeQuestionsEnabled: Boolean,
    private var isWithdrawMoneyQuestionsEnabled: Boolean,
    private var isCheckDepositQuestionsEnabled: Boolean,
    private var isCredentialRestorationLobbyEnabled: Boolean,
    private var isWrittenCommunicationEnabled: Boolean,
    private var isWrittenCommunicationSso: Boolean,
    private var isLinkCreditCardToCurrencyAccountEnabled: Boolean,
    private var isDefaultAccountSelectionEnabled: Boolean,
    private var isOpenApplicationEnabled: Boolean,
    private var isChangeBillingDateFlowEnabled: Boolean,
    private var isCrmHubUserActivityContextsPercent: Int,
    private var isCrmHubOperationalMessagePercent: Int,
    private var isCancelCreditCardActionsFlowEnabled: Boolean,
    private var isCreditCardCodeRestorationEnabled: Boolean,
    private var isLoanStatusEnables: Boolean,
    private var shareBankIdEnabled: Boolean,
    private var isBudgetToolNewEnabled: Boolean,
    private var isLoanCreateFrameEnabled: Boolean,


    private val checkingTransactionNumberOfDays: Int? = null,
    private var digitalDocsPermissions: Int,
    private var newWrittenCommunicationStates: Int,
    private val isCanceledCheckEnabled: Boolean,
    private var isNewSurveyEnabled: Boolean,
    private val isOpenBankingSharedInformationEnabled: Boolean,
    private val isNewOpenBankingShareInfoEnabled: Boolean,
    private val isNewOpenBankingTransferEnabled: Boolean,
    private var isTalviraNewLobbyNewEnabled: Boolean,
    private var isDepositStatusNewEnabled: Boolean,
    private var isAllBalancesWso2ServiceEnabled: Boolean,
    private var isLoanStatusWso2ServiceEnabled: Boolean,
    private var isLoansWso2ServiceEnabled: Boolean,
    private var isFutureTransactionsWso2ServiceEnabled: Boolean,
    private val isConnectJoinEnabled: Boolean

) : BaseResponse()
