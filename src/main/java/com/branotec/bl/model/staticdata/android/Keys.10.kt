package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

/**
 * Every property starts at false, 0 or null, and no code in this class assigns another value. An
 * instance whose fields are never filled therefore reports every feature as off and every count as
 * zero or absent.
 */
class Keys : BaseResponse() {
    /**
     * Declared val, unlike the var flags further down, so no Kotlin code can reassign it after
     * construction.
     */
    private val isExternalAppFpEnabled = false

    private val shakeToLogoutEnabled = false

    private val newCABypassEnabled = false

    /**
     * Nullable rather than defaulting to 0, so a caller can tell an absent percentage from an
     * explicit 0. Unwrapping it with !! throws while it is still null.
     */
    private val scanovateOrBranotecScanPercents: Int? = null

    private val lastUpdateAgreement: String? = null

    private val oneClickEnabled = false

    private val transferOtpEnable = false

    private val nonBankCardsEnable = false

    private val callTechnicalSupportEnabled = false

    private val isTalviraEnable = false

    private val currentPlasticCardsExtraInformationEnable = false

    private val previousPlasticCardsExtraInformationEnable = false

    private val phishingTransferToOthers = false

    /**
     * From here most flags are var, which code inside this class may reassign. val and var are
     * mixed further down (isCanceledCheckEnabled and the open-banking flags are val), so check the
     * keyword before writing to one.
     */
    private var isImmediateCreditEnabled = false

    private var isOperationalNotificationsEnabled = false

    private var isIndirectMessagesEnabled = false

    private var isAnalyticsReportEnabled = false

    private var isFacebookAnalyticsReportEnabled = false

    private var reMarketingEnable = false

    private var isAppNotificationsEnabled = false

    private var caDuplicateNotification = false

    private var isRepaymentLoanNewEnabled = false

    private var isOperationNotificationEnabled = false

    private var isGlassboxReportEnabled = false

    private var isAtmNearYouEnabled = false

    private var isMailBankerEnabled = false

    private var isBranchDetailsEnabled = false

    private var isGeneratePhoneCodeEnabled = false

    private var isUserNameRestorationEnabled = false

    private var isCapitalMarketWorldNewEnabled = false

    private var isOrderChecksForBranchEnabled = false

    private var isDeferralLoansNewEnabled = false

    private var isConfiscationMessagesEnabled = false

    private var isAllBalancesWorldNewEnabled = false

    private var isDirectDebitSectionNewEnabled = false

    private var isDirectDebitLobbyEnabled = false

    private var isCreateDirectDebitEnabled = false

    private var isAccountDebitPermissionLobbyEnabled = false

    private var isCreateAccountDebitPermissionEnabled = false

    private var isQuickGlanceEnabled = false

    private var isMortgageWorldEnabled = false

    private var isMagneticStripeValidationDisabled = false

    private var isCopyPasteProfileAccountEnabled = false

    private var isOshTemporaryFixEnabled = false

    private var isOverrideCaEnabeld = false

    private var isAppRatingEnabled = false

    private var isNativeAppRatingEnabled = false

    private var isMailUpdateEnabled = false

    private var isPhoneNumberUpdateEnabled = false

    private var isAddressUpdateEnabled = false

    private var isPersonalDetailsEnabled = false

    private var isNewAcousticIdentityUnifyingEnabeld = false

    private var isNewAcousticNotificationEnabled = false

    private var isNewAcousticInAppEnabled = false

    private var isNewAcousticReportEnabled = false

    private var isNewCancelCardNewEnabled = false

    private var isOneIdentifierRegistrationEnabled = false

    private var isCaBypassEnabeld = false

    private var isCaBypassNewServiceEnabled = false

    private var isIntroScreenTerminalEnabled = false

    private var isIntroScreenWithdrawMoneyEnabled = false

    private var isTerminalExchangeQuestionsEnabled = false

    private var isWithdrawMoneyQuestionsEnabled = false

    private var isCheckDepositQuestionsEnabled = false

    private var isCredentialRestorationLobbyEnabled = false

    private var isWrittenCommunicationEnabled = false

    private var isWrittenCommunicationSso = false

    private var isLinkCreditCardToCurrencyAccountEnabled = false

    private var isDefaultAccountSelectionEnabled = false

    private var isOpenApplicationEnabled = false

    private var isChangeBillingDateFlowEnabled = false

    /**
     * Despite the "is" prefix this is an Int that defaults to 0, not a Boolean. It must be
     * compared as a number, and a test such as == true will not compile.
     */
    private var isCrmHubUserActivityContextsPercent = 0

    /**
     * Same shape as the field above: an Int with an "is" prefix, defaulting to 0.
     */
    private var isCrmHubOperationalMessagePercent = 0

    private var isCancelCreditCardActionsFlowEnabled = false

    private var isCreditCardCodeRestorationEnabled = false

    private var isLoanStatusEnables = false

    private var shareBankIdEnabled = false

    private var isBudgetToolNewEnabled = false

    private var isLoanCreateFrameEnabled = false

    /**
     * Nullable like scanovateOrBranotecScanPercents, so null means no day count was supplied and
     * stays distinct from 0.
     */
    private val checkingTransactionNumberOfDays: Int? = null

    /**
     * Plain Int, not a flag. Here 0 is both the default and a possible real value, so unlike the
     * nullable Ints it cannot signal that nothing was supplied.
     */
    private var digitalDocsPermissions = 0

    /**
     * Same as digitalDocsPermissions: a non-null Int where 0 doubles as the unset value.
     */
    private var newWrittenCommunicationStates = 0

    private val isCanceledCheckEnabled = false

    private var isNewSurveyEnabled = false

    private val isOpenBankingSharedInformationEnabled = false

    private val isNewOpenBankingShareInfoEnabled = false

    private val isNewOpenBankingTransferEnabled = false

    private var isTalviraNewLobbyNewEnabled = false

    private var isDepositStatusNewEnabled = false

    private var isAllBalancesWso2ServiceEnabled = false

    private var isLoanStatusWso2ServiceEnabled = false

    private var isLoansWso2ServiceEnabled = false

    private var isFutureTransactionsWso2ServiceEnabled = false

    private val isConnectJoinEnabled = false

    /**
     * Each label in this string is typed by hand rather than taken from the property, so renaming
     * a field leaves the old label behind unless the text is edited too. That includes misspelt
     * names such as isOverrideCaEnabeld and isCaBypassEnabeld. Nullable Ints print as "null", so
     * an unset day count shows as "checkingTransactionNumberOfDays=null", which is distinct from
     * 0. Whatever text lastUpdateAgreement holds is copied verbatim into the returned string.
     */
    override fun toString(): String {
        return "Keys(isExternalAppFpEnabled=$isExternalAppFpEnabled, " +
                "shakeToLogoutEnabled=$shakeToLogoutEnabled, " +
                "newCABypassEnabled=$newCABypassEnabled, " +
                "scanovateOrBranotecScanPercents=$scanovateOrBranotecScanPercents, " +
                "lastUpdateAgreement=$lastUpdateAgreement, " +
                "oneClickEnabled=$oneClickEnabled, " +
                "transferOtpEnable=$transferOtpEnable, " +
                "nonBankCardsEnable=$nonBankCardsEnable, " +
                "callTechnicalSupportEnabled=$callTechnicalSupportEnabled, " +
                "isTalviraEnable=$isTalviraEnable, " +
                "currentPlasticCardsExtraInformationEnable=$currentPlasticCardsExtraInformationEnable, " +
                "previousPlasticCardsExtraInformationEnable=$previousPlasticCardsExtraInformationEnable, " +
                "phishingTransferToOthers=$phishingTransferToOthers, " +
                "isImmediateCreditEnabled=$isImmediateCreditEnabled, " +
                "isOperationalNotificationsEnabled=$isOperationalNotificationsEnabled, " +
                "isIndirectMessagesEnabled=$isIndirectMessagesEnabled, " +
                "isAnalyticsReportEnabled=$isAnalyticsReportEnabled, " +
                "isFacebookAnalyticsReportEnabled=$isFacebookAnalyticsReportEnabled, " +
                "reMarketingEnable=$reMarketingEnable, " +
                "isAppNotificationsEnabled=$isAppNotificationsEnabled, " +
                "caDuplicateNotification=$caDuplicateNotification, " +
                "isRepaymentLoanNewEnabled=$isRepaymentLoanNewEnabled, " +
                "isOperationNotificationEnabled=$isOperationNotificationEnabled, " +
                "isGlassboxReportEnabled=$isGlassboxReportEnabled, " +
                "isAtmNearYouEnabled=$isAtmNearYouEnabled, " +
                "isMailBankerEnabled=$isMailBankerEnabled, " +
                "isBranchDetailsEnabled=$isBranchDetailsEnabled, " +
                "isGeneratePhoneCodeEnabled=$isGeneratePhoneCodeEnabled, " +
                "isUserNameRestorationEnabled=$isUserNameRestorationEnabled, " +
                "isCapitalMarketWorldNewEnabled=$isCapitalMarketWorldNewEnabled, " +
                "isOrderChecksForBranchEnabled=$isOrderChecksForBranchEnabled, " +
                "isDeferralLoansNewEnabled=$isDeferralLoansNewEnabled, " +
                "isConfiscationMessagesEnabled=$isConfiscationMessagesEnabled, " +
                "isAllBalancesWorldNewEnabled=$isAllBalancesWorldNewEnabled, " +
                "isDirectDebitSectionNewEnabled=$isDirectDebitSectionNewEnabled, " +
                "isDirectDebitLobbyEnabled=$isDirectDebitLobbyEnabled, " +
                "isCreateDirectDebitEnabled=$isCreateDirectDebitEnabled, " +
                "isAccountDebitPermissionLobbyEnabled=$isAccountDebitPermissionLobbyEnabled, " +
                "isCreateAccountDebitPermissionEnabled=$isCreateAccountDebitPermissionEnabled, " +
                "isQuickGlanceEnabled=$isQuickGlanceEnabled, " +
                "isMortgageWorldEnabled=$isMortgageWorldEnabled, " +
                "isMagneticStripeValidationDisabled=$isMagneticStripeValidationDisabled, " +
                "isCopyPasteProfileAccountEnabled=$isCopyPasteProfileAccountEnabled, " +
                "isOshTemporaryFixEnabled=$isOshTemporaryFixEnabled, " +
                "isOverrideCaEnabeld=$isOverrideCaEnabeld, " +
                "isAppRatingEnabled=$isAppRatingEnabled, " +
                "isNativeAppRatingEnabled=$isNativeAppRatingEnabled, " +
                "isMailUpdateEnabled=$isMailUpdateEnabled, " +
                "isPhoneNumberUpdateEnabled=$isPhoneNumberUpdateEnabled, " +
                "isAddressUpdateEnabled=$isAddressUpdateEnabled, " +
                "isPersonalDetailsEnabled=$isPersonalDetailsEnabled, " +
                "isNewAcousticIdentityUnifyingEnabeld=$isNewAcousticIdentityUnifyingEnabeld, " +
                "isNewAcousticNotificationEnabled=$isNewAcousticNotificationEnabled, " +
                "isNewAcousticInAppEnabled=$isNewAcousticInAppEnabled, " +
                "isNewAcousticReportEnabled=$isNewAcousticReportEnabled, " +
                "isNewCancelCardNewEnabled=$isNewCancelCardNewEnabled, " +
                "isOneIdentifierRegistrationEnabled=$isOneIdentifierRegistrationEnabled, " +
                "isCaBypassEnabeld=$isCaBypassEnabeld, " +
                "isCaBypassNewServiceEnabled=$isCaBypassNewServiceEnabled, " +
                "isIntroScreenTerminalEnabled=$isIntroScreenTerminalEnabled, " +
                "isIntroScreenWithdrawMoneyEnabled=$isIntroScreenWithdrawMoneyEnabled, " +
                "isTerminalExchangeQuestionsEnabled=$isTerminalExchangeQuestionsEnabled, " +
                "isWithdrawMoneyQuestionsEnabled=$isWithdrawMoneyQuestionsEnabled, " +
                "isCheckDepositQuestionsEnabled=$isCheckDepositQuestionsEnabled, " +
                "isCredentialRestorationLobbyEnabled=$isCredentialRestorationLobbyEnabled, " +
                "isWrittenCommunicationEnabled=$isWrittenCommunicationEnabled, " +
                "isWrittenCommunicationSso=$isWrittenCommunicationSso, " +
                "isLinkCreditCardToCurrencyAccountEnabled=$isLinkCreditCardToCurrencyAccountEnabled, " +
                "isDefaultAccountSelectionEnabled=$isDefaultAccountSelectionEnabled, " +
                "isOpenApplicationEnabled=$isOpenApplicationEnabled, " +
                "isChangeBillingDateFlowEnabled=$isChangeBillingDateFlowEnabled, " +
                "isCrmHubUserActivityContextsPercent=$isCrmHubUserActivityContextsPercent, " +
                "isCrmHubOperationalMessagePercent=$isCrmHubOperationalMessagePercent, " +
                "isCancelCreditCardActionsFlowEnabled=$isCancelCreditCardActionsFlowEnabled, " +
                "isCreditCardCodeRestorationEnabled=$isCreditCardCodeRestorationEnabled, " +
                "isLoanStatusEnables=$isLoanStatusEnables, " +
                "shareBankIdEnabled=$shareBankIdEnabled, " +
                "isBudgetToolNewEnabled=$isBudgetToolNewEnabled, " +
                "isLoanCreateFrameEnabled=$isLoanCreateFrameEnabled, " +
                "checkingTransactionNumberOfDays=$checkingTransactionNumberOfDays, " +
                "digitalDocsPermissions=$digitalDocsPermissions, " +
                "newWrittenCommunicationStates=$newWrittenCommunicationStates, " +
                "isCanceledCheckEnabled=$isCanceledCheckEnabled, " +
                "isNewSurveyEnabled=$isNewSurveyEnabled, " +
                "isOpenBankingSharedInformationEnabled=$isOpenBankingSharedInformationEnabled, " +
                "isNewOpenBankingShareInfoEnabled=$isNewOpenBankingShareInfoEnabled, " +
                "isNewOpenBankingTransferEnabled=$isNewOpenBankingTransferEnabled, " +
                "isTalviraNewLobbyNewEnabled=$isTalviraNewLobbyNewEnabled, " +
                "isDepositStatusNewEnabled=$isDepositStatusNewEnabled, " +
                "isAllBalancesWso2ServiceEnabled=$isAllBalancesWso2ServiceEnabled, " +
                "isLoanStatusWso2ServiceEnabled=$isLoanStatusWso2ServiceEnabled, " +
                "isLoansWso2ServiceEnabled=$isLoansWso2ServiceEnabled, " +
                "isFutureTransactionsWso2ServiceEnabled=$isFutureTransactionsWso2ServiceEnabled, " +
                "isThirdPartyLibraryEnabled=$isThirdPartyLibraryEnabled, " +
                "isConnectJoinEnabled=$isConnectJoinEnabled, " +
                "isChecksTransactionsEnabled=$isChecksTransactionsEnabled, " +
                "isForeignCurrencyDepositsWorldEnabled=$isForeignCurrencyDepositsWorldEnabled, " +
                "isAccountCheckingMultiActionEnabled=$isAccountCheckingMultiActionEnabled, " +
                "isDepositMultiActionEnabled=$isDepositMultiActionEnabled, " +
                "isCreditCardMultiActionEnabled=$isCreditCardMultiActionEnabled, " +
                "checksTransactionLobbyNumberOfDays=$checksTransactionLobbyNumberOfDays, " +
                "writtenCommunicationResolution=$writtenCommunicationResolution, " +
                "isNewCognitiveEnabled=$isNewCognitiveEnabled, " +
                "isNewUserHasCognitiveEnabled=$isNewUserHasCognitiveEnabled, " +
                "isFinancialTipsEnabled=$isFinancialTipsEnabled, " +
                "isSignDocumentsEnabled=$isSignDocumentsEnabled, " +
                "isCaRolesServiceEnabled=$isCaRolesServiceEnabled, " +
                "isForeignTransferEnabled=$isForeignTransferEnabled, " +
                "isForeignMultiActionEnabled=$isForeignMultiActionEnabled, " +
                "isChequeReservationStatusEnabled=$isChequeReservationStatusEnabled, " +
                "isNewStrongerValidationEnabled=$isNewStrongerValidationEnabled, " +
                "isUpdateInfoPopupEnabled=$isUpdateInfoPopupEnabled, " +
                "updateInfoNumberDaysDiff=$updateInfoNumberDaysDiff, " +
                "isDepositStatusIndicationEnabled=$isDepositStatusIndicationEnabled, " +
                "isNewMenuEnabled=$isNewMenuEnabled, " +
                "writtenComFormsNumberOfItems=$writtenComFormsNumberOfItems, " +
                "writtenCommAppVersion=$writtenCommAppVersion, " +
                "isProLogoEnabled=$isProLogoEnabled, " +
                "isChequeReservationAddressEnabled=$isChequeReservationAddressEnabled, " +
                "isAppUpdateEnabled=$isAppUpdateEnabled, " +
                "isIncreaseCardBudgetEnabled=$isIncreaseCardBudgetEnabled, " +
                "isWrittenComBuiltInFormEnabled=$isWrittenComBuiltInFormEnabled, " +
                "isGooglePayIntroScreenEnabled=$isGooglePayIntroScreenEnabled, " +
                "isCreditOfferBundleSourceEnabled=$isCreditOfferBundleSourceEnabled, " +
                "isCreditOfferBundleSourceCarEnabled=$isCreditOfferBundleSourceCarEnabled, " +
                "isWonderAppEnabled=$isWonderAppEnabled, " +
                "isNewSsoMailRegistrationEnabled=$isNewSsoMailRegistrationEnabled, " +
                "isAddToExistDepositEnabled=$isAddToExistDepositEnabled, " +
                "isCAPhoneUpdateEnable=$isCAPhoneUpdateEnable, " +
                "isChatForNonConnectEnabled=$isChatForNonConnectEnabled, " +
                "isFinancialTeensVideoEnabled=$isFinancialTeensVideoEnabled, " +
                "isNewMarketingMailEnabled=$isNewMarketingMailEnabled, " +
                "isCreditCouponsEnabled=$isCreditCouponsEnabled, " +
                "isDigitalWalletEnabled=$isDigitalWalletEnabled, " +
                "isFinanceHomePageEnabled=$isFinanceHomePageEnabled, " +
                "isDepositAndDailySavingNicknameEnabled=$isDepositAndDailySavingNicknameEnabled, " +
                "isChequeDepositEnabled=$isChequeDepositEnabled, " +
                "isNewTransactionFromHomePageEnabled=$isNewTransactionFromHomePageEnabled, " +
                "numberOfPolicyCheque=$numberOfPolicyCheque, " +
                "isNisAccountCreditFramesPopUpEnabled=$isNisAccountCreditFramesPopUpEnabled, " +
                "isForeignAccountCreditFramesPopUpEnabled=$isForeignAccountCreditFramesPopUpEnabled, " +
                "isUserNameRestorationAfterLoginEnabled=$isUserNameRestorationAfterLoginEnabled, " +
                "isInvestmentAdviceEnabled=$isInvestmentAdviceEnabled, " +
                "isNewChatForPermitedCustomerEnabled=$isNewChatForPermitedCustomerEnabled, " +
                "isCreditCardStatusWorldEnabled=$isCreditCardStatusWorldEnabled, " +
                "isCreditCardStatusMenuEnabled=$isCreditCardStatusMenuEnabled, " +
                "isCustodyChecksEnabled=$isCustodyChecksEnabled, " +
                "isRtgTransferViaWrittenCommunicationEnabled=$isRtgTransferViaWrittenCommunicationEnabled, " +
                "isCreditCardFramesEnabled=$isCreditCardFramesEnabled, " +
                "isNonBankCardAdditionalInformationEnabled=$isNonBankCardAdditionalInformationEnabled, " +
                "isRedepositChequeEnable=$isRedepositChequeEnable, " +
                "isFileProducForReturn=$isFileProducForReturn, " +
                "isDirectTransactionsEnabled=$isDirectTransactionsEnabled, " +
                "isCreditCardClearanceEnabled=$isCreditCardClearanceEnabled, " +
                "isClubsJoinEnabled=$isClubsJoinEnabled, " +
                "isStudentClubEnabled=$isStudentClubEnabled, " +
                "isMarriageClubEnabled=$isMarriageClubEnabled, " +
                "isDepositSavingsNDLServiceEnabled=$isDepositSavingsNDLServiceEnabled, " +
                "isDepositAccountBalanceNDLServiceEnabled=$isDepositAccountBalanceNDLServiceEnabled)"
    }

    /**
     * An empty companion still lets other code declare extension members on Keys.Companion,
     * callable as Keys.name(...). Removing it would break any such extensions.
     */
    companion object
}
