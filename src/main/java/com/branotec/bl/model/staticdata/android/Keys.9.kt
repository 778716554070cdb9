package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

// Settings the app reads from the server, mostly feature-switch flags and
// percentage or count values.
class Keys : BaseResponse() {

    /***
     * App flows configuration fields
     ***/

    val isExternalAppFpEnabled: Boolean = false

    val shakeToLogoutEnabled: Boolean = false

    val newCABypassEnabled: Boolean = false

    /**
     * Starts as null rather than 0, so readers must supply their own fallback when the value is
     * missing. In hashCode, null and 0 both add 0.
     */
    val scanovateOrBranotecScanPercents: Int? = null

    /**
     * Text setting that stays null until set. In hashCode, null adds 0 and any text adds its
     * String.hashCode.
     */
    val lastUpdateAgreement: String? = null

    /**
     * Starts true, unlike almost every other flag here, so a freshly built instance has this
     * feature on.
     */
    val oneClickEnabled: Boolean = true

    val transferOtpEnable: Boolean = false

    val nonBankCardsEnable: Boolean = false

    val callTechnicalSupportEnabled: Boolean = false

    val isTalviraEnable: Boolean = false

    val currentPlasticCardsExtraInformationEnable: Boolean = false

    val previousPlasticCardsExtraInformationEnable: Boolean = false

    val phishingTransferToOthers: Boolean = false

    /**
     * From here on most fields are var, so code can change them after the object is built. The val
     * fields above cannot be reassigned from Kotlin code.
     */
    var isImmediateCreditEnabled: Boolean = false

    var isOperationalNotificationsEnabled: Boolean = false

    var isIndirectMessagesEnabled: Boolean = false

    var isAnalyticsReportEnabled: Boolean = false

    var isFacebookAnalyticsReportEnabled: Boolean = false

    var reMarketingEnable: Boolean = false

    /***
     * Notifications configuration fields
     ***/

    var isAppNotificationsEnabled: Boolean = false

    var caDuplicateNotification = false

    var isRepaymentLoanNewEnabled: Boolean = false

    var isOperationNotificationEnabled = false

    var isGlassboxReportEnabled = false

    var isAtmNearYouEnabled: Boolean = false

    var isMailBankerEnabled: Boolean = false

    var isBranchDetailsEnabled: Boolean = false

    /***
     * Credential restoration fields
     ***/

    var isGeneratePhoneCodeEnabled: Boolean = false

    var isUserNameRestorationEnabled: Boolean = false

    /**
     * Also starts true, like oneClickEnabled, so a freshly built instance has it on.
     */
    var isCapitalMarketWorldNewEnabled: Boolean = true

    /***
     * Feature flags fields
     ***/

    var isOrderChecksForBranchEnabled: Boolean = false

    var isDeferralLoansNewEnabled: Boolean = false

    var isConfiscationMessagesEnabled: Boolean = false

    var isAllBalancesWorldNewEnabled: Boolean = false

    var isDirectDebitSectionNewEnabled: Boolean = false

    var isDirectDebitLobbyEnabled: Boolean = false

    var isCreateDirectDebitEnabled: Boolean = false

    var isAccountDebitPermissionLobbyEnabled: Boolean = false

    var isCreateAccountDebitPermissionEnabled: Boolean = false

    var isQuickGlanceEnabled: Boolean = false

    var isMortgageWorldEnabled: Boolean = false

    var isMagneticStripeValidationDisabled: Boolean = false

    var isCopyPasteProfileAccountEnabled: Boolean = false

    var isOshTemporaryFixEnabled: Boolean = false

    var isOverrideCaEnabeld: Boolean = false

    var isAppRatingEnabled: Boolean = false

    var isNativeAppRatingEnabled: Boolean = false

    var isMailUpdateEnabled: Boolean = false

    var isPhoneNumberUpdateEnabled: Boolean = false

    var isAddressUpdateEnabled: Boolean = false

    var isPersonalDetailsEnabled: Boolean = false

    var isNewAcousticIdentityUnifyingEnabeld: Boolean = false

    var isNewAcousticNotificationEnabled: Boolean = false

    var isNewAcousticInAppEnabled: Boolean = false

    var isNewAcousticReportEnabled: Boolean = false

    var isNewCancelCardNewEnabled: Boolean = false

    var isOneIdentifierRegistrationEnabled: Boolean = false

    var isCaBypassEnabeld: Boolean = false

    var isCaBypassNewServiceEnabled: Boolean = false

    var isIntroScreenTerminalEnabled: Boolean = false

    var isIntroScreenWithdrawMoneyEnabled: Boolean = false

    var isTerminalExchangeQuestionsEnabled: Boolean = false

    var isWithdrawMoneyQuestionsEnabled: Boolean = false

    var isCheckDepositQuestionsEnabled: Boolean = false

    var isCredentialRestorationLobbyEnabled: Boolean = false

    var isWrittenCommunicationEnabled: Boolean = false

    var isWrittenCommunicationSso: Boolean = false

    var isLinkCreditCardToCurrencyAccountEnabled: Boolean = false

    var isDefaultAccountSelectionEnabled: Boolean = false

    var isOpenApplicationEnabled: Boolean = false

    var isChangeBillingDateFlowEnabled: Boolean = false

    /**
     * An Int starting at 0, not a Boolean. It enters the hash as its raw value rather than as 0 or
     * 1.
     */
    var isCrmHubUserActivityContextsPercent = 0

    var isCrmHubOperationalMessagePercent = 0

    var isCancelCreditCardActionsFlowEnabled: Boolean = false

    var isCreditCardCodeRestorationEnabled: Boolean = false

    var isLoanStatusEnables: Boolean = false

    var shareBankIdEnabled: Boolean = false

    var isBudgetToolNewEnabled: Boolean = false

    var isLoanCreateFrameEnabled: Boolean = false

    /**
     * Nullable day count: null means no value, which is different from 0 for readers even though
     * both hash the same.
     */
    val checkingTransactionNumberOfDays: Int? = null

    /**
     * Plain Int starting at 0, so readers cannot tell an unset value from an explicit 0.
     */
    var digitalDocsPermissions = 0

    var newWrittenCommunicationStates = 0

    val isCanceledCheckEnabled: Boolean = false

    var isNewSurveyEnabled: Boolean = false

    val isOpenBankingSharedInformationEnabled: Boolean = false

    val isNewOpenBankingShareInfoEnabled: Boolean = false

    val isNewOpenBankingTransferEnabled: Boolean = false

    var isTalviraNewLobbyNewEnabled: Boolean = false

    var isDepositStatusNewEnabled: Boolean = false

    var isAllBalancesWso2ServiceEnabled: Boolean = false

    var isLoanStatusWso2ServiceEnabled: Boolean = false

    var isLoansWso2ServiceEnabled: Boolean = false

    var isFutureTransactionsWso2ServiceEnabled: Boolean = false

    val isConnectJoinEnabled: Boolean = false

    // Hash over all settings; flags count as 1 or 0, missing numbers and texts as 0.
    override fun hashCode(): Int {
        // The seed is the first flag alone, 0 or 1. Every later line multiplies by 31 before
        // adding, so moving, inserting or removing a field changes the hash of every instance,
        // even ones whose values are identical.
        var result = if (isExternalAppFpEnabled) 1 else 0
        // Worked example: with the first three flags true, false, true the running value is 1,
        // then 1*31+0 = 31, then 31*31+1 = 962.
        result = result * 31 + (if (shakeToLogoutEnabled) 1 else 0)
        result = result * 31 + (if (newCABypassEnabled) 1 else 0)
        // Int.hashCode returns the value itself, so a missing percentage and an explicit 0 both
        // add 0 here and the hash cannot tell them apart.
        result = result * 31 + (scanovateOrBranotecScanPercents?.hashCode() ?: 0)
        // String.hashCode depends only on the characters, so two instances with equal text agree
        // on this term.
        result = result * 31 + (lastUpdateAgreement?.hashCode() ?: 0)
        result = result * 31 + (if (oneClickEnabled) 1 else 0)
        result = result * 31 + (if (transferOtpEnable) 1 else 0)
        result = result * 31 + (if (nonBankCardsEnable) 1 else 0)
        result = result * 31 + (if (callTechnicalSupportEnabled) 1 else 0)
        result = result * 31 + (if (isTalviraEnable) 1 else 0)
        result = result * 31 + (if (currentPlasticCardsExtraInformationEnable) 1 else 0)
        result = result * 31 + (if (previousPlasticCardsExtraInformationEnable) 1 else 0)
        result = result * 31 + (if (phishingTransferToOthers) 1 else 0)
        result = result * 31 + (if (isImmediateCreditEnabled) 1 else 0)
        result = result * 31 + (if (isOperationalNotificationsEnabled) 1 else 0)
        result = result * 31 + (if (isIndirectMessagesEnabled) 1 else 0)
        result = result * 31 + (if (isAnalyticsReportEnabled) 1 else 0)
        result = result * 31 + (if (isFacebookAnalyticsReportEnabled) 1 else 0)
        result = result * 31 + (if (reMarketingEnable) 1 else 0)
        result = result * 31 + (if (isAppNotificationsEnabled) 1 else 0)
        result = result * 31 + (if (caDuplicateNotification) 1 else 0)
        result = result * 31 + (if (isRepaymentLoanNewEnabled) 1 else 0)
        result = result * 31 + (if (isOperationNotificationEnabled) 1 else 0)
        result = result * 31 + (if (isGlassboxReportEnabled) 1 else 0)
        result = result * 31 + (if (isAtmNearYouEnabled) 1 else 0)
        result = result * 31 + (if (isMailBankerEnabled) 1 else 0)
        result = result * 31 + (if (isBranchDetailsEnabled) 1 else 0)
        result = result * 31 + (if (isGeneratePhoneCodeEnabled) 1 else 0)
        result = result * 31 + (if (isUserNameRestorationEnabled) 1 else 0)
        result = result * 31 + (if (isCapitalMarketWorldNewEnabled) 1 else 0)
        result = result * 31 + (if (isOrderChecksForBranchEnabled) 1 else 0)
        result = result * 31 + (if (isDeferralLoansNewEnabled) 1 else 0)
        result = result * 31 + (if (isConfiscationMessagesEnabled) 1 else 0)
        result = result * 31 + (if (isAllBalancesWorldNewEnabled) 1 else 0)
        result = result * 31 + (if (isDirectDebitSectionNewEnabled) 1 else 0)
        result = result * 31 + (if (isDirectDebitLobbyEnabled) 1 else 0)
        result = result * 31 + (if (isCreateDirectDebitEnabled) 1 else 0)
        result = result * 31 + (if (isAccountDebitPermissionLobbyEnabled) 1 else 0)
        result = result * 31 + (if (isCreateAccountDebitPermissionEnabled) 1 else 0)
        result = result * 31 + (if (isQuickGlanceEnabled) 1 else 0)
        result = result * 31 + (if (isMortgageWorldEnabled) 1 else 0)
        result = result * 31 + (if (isMagneticStripeValidationDisabled) 1 else 0)
        result = result * 31 + (if (isCopyPasteProfileAccountEnabled) 1 else 0)
        result = result * 31 + (if (isOshTemporaryFixEnabled) 1 else 0)
        result = result * 31 + (if (isOverrideCaEnabeld) 1 else 0)
        result = result * 31 + (if (isAppRatingEnabled) 1 else 0)
        result = result * 31 + (if (isNativeAppRatingEnabled) 1 else 0)
        result = result * 31 + (if (isMailUpdateEnabled) 1 else 0)
        result = result * 31 + (if (isPhoneNumberUpdateEnabled) 1 else 0)
        result = result * 31 + (if (isAddressUpdateEnabled) 1 else 0)
        result = result * 31 + (if (isPersonalDetailsEnabled) 1 else 0)
        result = result * 31 + (if (isNewAcousticIdentityUnifyingEnabeld) 1 else 0)
        result = result * 31 + (if (isNewAcousticNotificationEnabled) 1 else 0)
        result = result * 31 + (if (isNewAcousticInAppEnabled) 1 else 0)
        result = result * 31 + (if (isNewAcousticReportEnabled) 1 else 0)
        result = result * 31 + (if (isNewCancelCardNewEnabled) 1 else 0)
        result = result * 31 + (if (isOneIdentifierRegistrationEnabled) 1 else 0)
        result = result * 31 + (if (isCaBypassEnabeld) 1 else 0)
        result = result * 31 + (if (isCaBypassNewServiceEnabled) 1 else 0)
        result = result * 31 + (if (isIntroScreenTerminalEnabled) 1 else 0)
        result = result * 31 + (if (isIntroScreenWithdrawMoneyEnabled) 1 else 0)
        result = result * 31 + (if (isTerminalExchangeQuestionsEnabled) 1 else 0)
        result = result * 31 + (if (isWithdrawMoneyQuestionsEnabled) 1 else 0)
        result = result * 31 + (if (isCheckDepositQuestionsEnabled) 1 else 0)
        result = result * 31 + (if (isCredentialRestorationLobbyEnabled) 1 else 0)
        result = result * 31 + (if (isWrittenCommunicationEnabled) 1 else 0)
        result = result * 31 + (if (isWrittenCommunicationSso) 1 else 0)
        result = result * 31 + (if (isLinkCreditCardToCurrencyAccountEnabled) 1 else 0)
        result = result * 31 + (if (isDefaultAccountSelectionEnabled) 1 else 0)
        result = result * 31 + (if (isOpenApplicationEnabled) 1 else 0)
        result = result * 31 + (if (isChangeBillingDateFlowEnabled) 1 else 0)
        // Int settings are added as raw values rather than 0 or 1. One setting can therefore shift
        // the hash by any amount, negative values included. A value of 50 adds 50 after the
        // multiply.
        result = result * 31 + isCrmHubUserActivityContextsPercent
        result = result * 31 + isCrmHubOperationalMessagePercent
        result = result * 31 + (if (isCancelCreditCardActionsFlowEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardCodeRestorationEnabled) 1 else 0)
        result = result * 31 + (if (isLoanStatusEnables) 1 else 0)
        result = result * 31 + (if (shareBankIdEnabled) 1 else 0)
        result = result * 31 + (if (isBudgetToolNewEnabled) 1 else 0)
        result = result * 31 + (if (isLoanCreateFrameEnabled) 1 else 0)
        // Same collapse as the other nullable Int: null and 0 add the same 0.
        result = result * 31 + (checkingTransactionNumberOfDays?.hashCode() ?: 0)
        result = result * 31 + digitalDocsPermissions
        result = result * 31 + newWrittenCommunicationStates
        result = result * 31 + (if (isCanceledCheckEnabled) 1 else 0)
        result = result * 31 + (if (isNewSurveyEnabled) 1 else 0)
        result = result * 31 + (if (isOpenBankingSharedInformationEnabled) 1 else 0)
        result = result * 31 + (if (isNewOpenBankingShareInfoEnabled) 1 else 0)
        result = result * 31 + (if (isNewOpenBankingTransferEnabled) 1 else 0)
        result = result * 31 + (if (isTalviraNewLobbyNewEnabled) 1 else 0)
        result = result * 31 + (if (isDepositStatusNewEnabled) 1 else 0)
        result = result * 31 + (if (isAllBalancesWso2ServiceEnabled) 1 else 0)
        result = result * 31 + (if (isLoanStatusWso2ServiceEnabled) 1 else 0)
        result = result * 31 + (if (isLoansWso2ServiceEnabled) 1 else 0)
        result = result * 31 + (if (isFutureTransactionsWso2ServiceEnabled) 1 else 0)
        result = result * 31 + (if (isThirdPartyLibraryEnabled) 1 else 0)
        result = result * 31 + (if (isConnectJoinEnabled) 1 else 0)
        result = result * 31 + (if (isChecksTransactionsEnabled) 1 else 0)
        result = result * 31 + (if (isForeignCurrencyDepositsWorldEnabled) 1 else 0)
        result = result * 31 + (if (isAccountCheckingMultiActionEnabled) 1 else 0)
        result = result * 31 + (if (isDepositMultiActionEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardMultiActionEnabled) 1 else 0)
        // Nullable Int again, so null and 0 give the same term.
        result = result * 31 + (checksTransactionLobbyNumberOfDays?.hashCode() ?: 0)
        result = result * 31 + writtenCommunicationResolution
        result = result * 31 + (if (isNewCognitiveEnabled) 1 else 0)
        result = result * 31 + (if (isNewUserHasCognitiveEnabled) 1 else 0)
        result = result * 31 + (if (isFinancialTipsEnabled) 1 else 0)
        result = result * 31 + (if (isSignDocumentsEnabled) 1 else 0)
        result = result * 31 + (if (isCaRolesServiceEnabled) 1 else 0)
        result = result * 31 + (if (isForeignTransferEnabled) 1 else 0)
        result = result * 31 + (if (isForeignMultiActionEnabled) 1 else 0)
        result = result * 31 + (if (isChequeReservationStatusEnabled) 1 else 0)
        result = result * 31 + (if (isNewStrongerValidationEnabled) 1 else 0)
        result = result * 31 + (if (isUpdateInfoPopupEnabled) 1 else 0)
        // Nullable Int: null and 0 contribute alike.
        result = result * 31 + (updateInfoNumberDaysDiff?.hashCode() ?: 0)
        result = result * 31 + (if (isDepositStatusIndicationEnabled) 1 else 0)
        result = result * 31 + (if (isNewMenuEnabled) 1 else 0)
        result = result * 31 + writtenComFormsNumberOfItems
        // Null adds 0, and any other value adds its own hashCode.
        result = result * 31 + (writtenCommAppVersion?.hashCode() ?: 0)
        result = result * 31 + (if (isProLogoEnabled) 1 else 0)
        result = result * 31 + (if (isChequeReservationAddressEnabled) 1 else 0)
        result = result * 31 + (if (isAppUpdateEnabled) 1 else 0)
        result = result * 31 + (if (isIncreaseCardBudgetEnabled) 1 else 0)
        result = result * 31 + (if (isWrittenComBuiltInFormEnabled) 1 else 0)
        result = result * 31 + (if (isGooglePayIntroScreenEnabled) 1 else 0)
        result = result * 31 + (if (isCreditOfferBundleSourceEnabled) 1 else 0)
        result = result * 31 + (if (isCreditOfferBundleSourceCarEnabled) 1 else 0)
        result = result * 31 + (if (isWonderAppEnabled) 1 else 0)
        result = result * 31 + (if (isNewSsoMailRegistrationEnabled) 1 else 0)
        result = result * 31 + (if (isAddToExistDepositEnabled) 1 else 0)
        result = result * 31 + (if (isCAPhoneUpdateEnable) 1 else 0)
        result = result * 31 + (if (isChatForNonConnectEnabled) 1 else 0)
        result = result * 31 + (if (isFinancialTeensVideoEnabled) 1 else 0)
        result = result * 31 + (if (isNewMarketingMailEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCouponsEnabled) 1 else 0)
        result = result * 31 + (if (isDigitalWalletEnabled) 1 else 0)
        result = result * 31 + (if (isFinanceHomePageEnabled) 1 else 0)
        result = result * 31 + (if (isDepositAndDailySavingNicknameEnabled) 1 else 0)
        result = result * 31 + (if (isChequeDepositEnabled) 1 else 0)
        result = result * 31 + (if (isNewTransactionFromHomePageEnabled) 1 else 0)
        result = result * 31 + numberOfPolicyCheque
        result = result * 31 + (if (isNisAccountCreditFramesPopUpEnabled) 1 else 0)
        result = result * 31 + (if (isForeignAccountCreditFramesPopUpEnabled) 1 else 0)
        result = result * 31 + (if (isUserNameRestorationAfterLoginEnabled) 1 else 0)
        result = result * 31 + (if (isInvestmentAdviceEnabled) 1 else 0)
        result = result * 31 + (if (isNewChatForPermitedCustomerEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardStatusWorldEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardStatusMenuEnabled) 1 else 0)
        result = result * 31 + (if (isCustodyChecksEnabled) 1 else 0)
        result = result * 31 + (if (isRtgTransferViaWrittenCommunicationEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardFramesEnabled) 1 else 0)
        result = result * 31 + (if (isNonBankCardAdditionalInformationEnabled) 1 else 0)
        result = result * 31 + (if (isRedepositChequeEnable) 1 else 0)
        result = result * 31 + (if (isFileProducForReturn) 1 else 0)
        result = result * 31 + (if (isDirectTransactionsEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardClearanceEnabled) 1 else 0)
        result = result * 31 + (if (isClubsJoinEnabled) 1 else 0)
        result = result * 31 + (if (isStudentClubEnabled) 1 else 0)
        result = result * 31 + (if (isMarriageClubEnabled) 1 else 0)
        result = result * 31 + (if (isDepositSavingsNDLServiceEnabled) 1 else 0)
        result = result * 31 + (if (isDepositAccountBalanceNDLServiceEnabled) 1 else 0)
        // Int arithmetic wraps silently. 31^7 is already about 27.5 billion, beyond Int's limit of
        // about 2.1 billion, so with well over a hundred terms the result wraps many times and may
        // be negative. Only equality of hashes is meaningful, not their sign or size.
        return result
    }
}
