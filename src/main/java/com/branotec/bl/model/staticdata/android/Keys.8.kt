package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

/**
 * Response model of feature flags and settings, where every constructor parameter has a default:
 * Keys() has every flag false, both CRM hub percents, digitalDocsPermissions and
 * newWrittenCommunicationStates at 0, and the three nullable values null. Because equals is
 * written by hand, the data class does not generate one, but hashCode, toString, copy and the
 * componentN functions are still generated from the constructor parameters only. Every constructor
 * parameter is compared in equals, so two instances that are equal here always get the same
 * generated hashCode. A new constructor parameter needs its own check in equals, or two instances
 * that differ only in that parameter would compare equal while their hash codes differ.
 */
data class Keys(
    private val isExternalAppFpEnabled: Boolean = false,
    private val shakeToLogoutEnabled: Boolean = false,
    private val newCABypassEnabled: Boolean = false,
    private val scanovateOrBranotecScanPercents: Int? = null,
    private val lastUpdateAgreement: String? = null,
    private val oneClickEnabled: Boolean = false,
    private val transferOtpEnable: Boolean = false,
    private val nonBankCardsEnable: Boolean = false,
    private val callTechnicalSupportEnabled: Boolean = false,
    private val isTalviraEnable: Boolean = false,
    private val currentPlasticCardsExtraInformationEnable: Boolean = false,
    private val previousPlasticCardsExtraInformationEnable: Boolean = false,
    private val phishingTransferToOthers: Boolean = false,
    private var isImmediateCreditEnabled: Boolean = false,
    private var isOperationalNotificationsEnabled: Boolean = false,
    private var isIndirectMessagesEnabled: Boolean = false,
    private var isAnalyticsReportEnabled: Boolean = false,
    private var isFacebookAnalyticsReportEnabled: Boolean = false,
    private var reMarketingEnable: Boolean = false,
    private var isAppNotificationsEnabled: Boolean = false,
    private var caDuplicateNotification: Boolean = false,
    private var isRepaymentLoanNewEnabled: Boolean = false,
    private var isOperationNotificationEnabled: Boolean = false,
    private var isGlassboxReportEnabled: Boolean = false,
    private var isAtmNearYouEnabled: Boolean = false,
    private var isMailBankerEnabled: Boolean = false,
    private var isBranchDetailsEnabled: Boolean = false,
    private var isGeneratePhoneCodeEnabled: Boolean = false,
    private var isUserNameRestorationEnabled: Boolean = false,
    private var isCapitalMarketWorldNewEnabled: Boolean = false,
    private var isOrderChecksForBranchEnabled: Boolean = false,
    private var isDeferralLoansNewEnabled: Boolean = false,
    private var isConfiscationMessagesEnabled: Boolean = false,
    private var isAllBalancesWorldNewEnabled: Boolean = false,
    private var isDirectDebitSectionNewEnabled: Boolean = false,
    private var isDirectDebitLobbyEnabled: Boolean = false,
    private var isCreateDirectDebitEnabled: Boolean = false,
    private var isAccountDebitPermissionLobbyEnabled: Boolean = false,
    private var isCreateAccountDebitPermissionEnabled: Boolean = false,
    private var isQuickGlanceEnabled: Boolean = false,
    private var isMortgageWorldEnabled: Boolean = false,
    private var isMagneticStripeValidationDisabled: Boolean = false,
    private var isCopyPasteProfileAccountEnabled: Boolean = false,
    private var isOshTemporaryFixEnabled: Boolean = false,
    private var isOverrideCaEnabeld: Boolean = false,
    private var isAppRatingEnabled: Boolean = false,
    private var isNativeAppRatingEnabled: Boolean = false,
    private var isMailUpdateEnabled: Boolean = false,
    private var isPhoneNumberUpdateEnabled: Boolean = false,
    private var isAddressUpdateEnabled: Boolean = false,
    private var isPersonalDetailsEnabled: Boolean = false,
    private var isNewAcousticIdentityUnifyingEnabeld: Boolean = false,
    private var isNewAcousticNotificationEnabled: Boolean = false,
    private var isNewAcousticInAppEnabled: Boolean = false,
    private var isNewAcousticReportEnabled: Boolean = false,
    private var isNewCancelCardNewEnabled: Boolean = false,
    private var isOneIdentifierRegistrationEnabled: Boolean = false,
    private var isCaBypassEnabeld: Boolean = false,
    private var isCaBypassNewServiceEnabled: Boolean = false,
    private var isIntroScreenTerminalEnabled: Boolean = false,
    private var isIntroScreenWithdrawMoneyEnabled: Boolean = false,
    private var isTerminalExchangeQuestionsEnabled: Boolean = false,
    private var isWithdrawMoneyQuestionsEnabled: Boolean = false,
    private var isCheckDepositQuestionsEnabled: Boolean = false,
    private var isCredentialRestorationLobbyEnabled: Boolean = false,
    private var isWrittenCommunicationEnabled: Boolean = false,
    private var isWrittenCommunicationSso: Boolean = false,
    private var isLinkCreditCardToCurrencyAccountEnabled: Boolean = false,
    private var isDefaultAccountSelectionEnabled: Boolean = false,
    private var isOpenApplicationEnabled: Boolean = false,
    private var isChangeBillingDateFlowEnabled: Boolean = false,
    private var isCrmHubUserActivityContextsPercent: Int = 0,
    private var isCrmHubOperationalMessagePercent: Int = 0,
    private var isCancelCreditCardActionsFlowEnabled: Boolean = false,
    private var isCreditCardCodeRestorationEnabled: Boolean = false,
    private var isLoanStatusEnables: Boolean = false,
    private var shareBankIdEnabled: Boolean = false,
    private var isBudgetToolNewEnabled: Boolean = false,
    private var isLoanCreateFrameEnabled: Boolean = false,
    private val checkingTransactionNumberOfDays: Int? = null,
    private var digitalDocsPermissions: Int = 0,
    private var newWrittenCommunicationStates: Int = 0,
    private val isCanceledCheckEnabled: Boolean = false,
    private var isNewSurveyEnabled: Boolean = false,
    private val isOpenBankingSharedInformationEnabled: Boolean = false,
    private val isNewOpenBankingShareInfoEnabled: Boolean = false,
    private val isNewOpenBankingTransferEnabled: Boolean = false,
    private var isTalviraNewLobbyNewEnabled: Boolean = false,
    private var isDepositStatusNewEnabled: Boolean = false,
    private var isAllBalancesWso2ServiceEnabled: Boolean = false,
    private var isLoanStatusWso2ServiceEnabled: Boolean = false,
    private var isLoansWso2ServiceEnabled: Boolean = false,
    private var isFutureTransactionsWso2ServiceEnabled: Boolean = false,
    private val isConnectJoinEnabled: Boolean = false
) : BaseResponse() {

    // Compares every feature flag and setting with the same field of the other instance.
    override fun equals(other: Any?): Boolean {
        // Same reference means every field matches, so the field checks below are skipped. After
        // this, the checks run in declaration order and the first mismatch returns false. The
        // order only changes how soon a difference is found, never the result.
        if (this === other) return true

        // This also rejects null. A data class is final, so the check accepts exactly Keys and
        // equality stays symmetric. The check also smart-casts other, which lets the private
        // fields of that be read below.
        if (other !is Keys) {
            return false
        }

        // This is only a named alias for the smart-cast other. No copy is made.
        val that: Keys = other

        if (this.isExternalAppFpEnabled != that.isExternalAppFpEnabled) {
            return false
        }

        if (this.shakeToLogoutEnabled != that.shakeToLogoutEnabled) {
            return false
        }

        if (this.newCABypassEnabled != that.newCABypassEnabled) {
            return false
        }

        // The nullable Int is compared by value through equals. Two nulls are equal, but null and
        // 0 are not, so an absent percent is never treated as 0 here.
        if (this.scanovateOrBranotecScanPercents != that.scanovateOrBranotecScanPercents) {
            return false
        }

        // String content is compared, not identity, and two null agreements count as equal.
        if (this.lastUpdateAgreement != that.lastUpdateAgreement) {
            return false
        }

        if (this.oneClickEnabled != that.oneClickEnabled) {
            return false
        }

        if (this.transferOtpEnable != that.transferOtpEnable) {
            return false
        }

        if (this.nonBankCardsEnable != that.nonBankCardsEnable) {
            return false
        }

        if (this.callTechnicalSupportEnabled != that.callTechnicalSupportEnabled) {
            return false
        }

        if (this.isTalviraEnable != that.isTalviraEnable) {
            return false
        }

        if (this.currentPlasticCardsExtraInformationEnable != that.currentPlasticCardsExtraInformationEnable) {
            return false
        }

        if (this.previousPlasticCardsExtraInformationEnable != that.previousPlasticCardsExtraInformationEnable) {
            return false
        }

        if (this.phishingTransferToOthers != that.phishingTransferToOthers) {
            return false
        }

        // From here on most properties are var, so the result can change after construction if a
        // field is reassigned.
        if (this.isImmediateCreditEnabled != that.isImmediateCreditEnabled) {
            return false
        }

        if (this.isOperationalNotificationsEnabled != that.isOperationalNotificationsEnabled) {
            return false
        }

        if (this.isIndirectMessagesEnabled != that.isIndirectMessagesEnabled) {
            return false
        }

        if (this.isAnalyticsReportEnabled != that.isAnalyticsReportEnabled) {
            return false
        }

        if (this.isFacebookAnalyticsReportEnabled != that.isFacebookAnalyticsReportEnabled) {
            return false
        }

        if (this.reMarketingEnable != that.reMarketingEnable) {
            return false
        }

        if (this.isAppNotificationsEnabled != that.isAppNotificationsEnabled) {
            return false
        }

        if (this.caDuplicateNotification != that.caDuplicateNotification) {
            return false
        }

        if (this.isRepaymentLoanNewEnabled != that.isRepaymentLoanNewEnabled) {
            return false
        }

        if (this.isOperationNotificationEnabled != that.isOperationNotificationEnabled) {
            return false
        }

        if (this.isGlassboxReportEnabled != that.isGlassboxReportEnabled) {
            return false
        }

        if (this.isAtmNearYouEnabled != that.isAtmNearYouEnabled) {
            return false
        }

        if (this.isMailBankerEnabled != that.isMailBankerEnabled) {
            return false
        }

        if (this.isBranchDetailsEnabled != that.isBranchDetailsEnabled) {
            return false
        }

        if (this.isGeneratePhoneCodeEnabled != that.isGeneratePhoneCodeEnabled) {
            return false
        }

        if (this.isUserNameRestorationEnabled != that.isUserNameRestorationEnabled) {
            return false
        }

        if (this.isCapitalMarketWorldNewEnabled != that.isCapitalMarketWorldNewEnabled) {
            return false
        }

        if (this.isOrderChecksForBranchEnabled != that.isOrderChecksForBranchEnabled) {
            return false
        }

        if (this.isDeferralLoansNewEnabled != that.isDeferralLoansNewEnabled) {
            return false
        }

        if (this.isConfiscationMessagesEnabled != that.isConfiscationMessagesEnabled) {
            return false
        }

        if (this.isAllBalancesWorldNewEnabled != that.isAllBalancesWorldNewEnabled) {
            return false
        }

        if (this.isDirectDebitSectionNewEnabled != that.isDirectDebitSectionNewEnabled) {
            return false
        }

        if (this.isDirectDebitLobbyEnabled != that.isDirectDebitLobbyEnabled) {
            return false
        }

        if (this.isCreateDirectDebitEnabled != that.isCreateDirectDebitEnabled) {
            return false
        }

        if (this.isAccountDebitPermissionLobbyEnabled != that.isAccountDebitPermissionLobbyEnabled) {
            return false
        }

        if (this.isCreateAccountDebitPermissionEnabled != that.isCreateAccountDebitPermissionEnabled) {
            return false
        }

        if (this.isQuickGlanceEnabled != that.isQuickGlanceEnabled) {
            return false
        }

        if (this.isMortgageWorldEnabled != that.isMortgageWorldEnabled) {
            return false
        }

        if (this.isMagneticStripeValidationDisabled != that.isMagneticStripeValidationDisabled) {
            return false
        }

        if (this.isCopyPasteProfileAccountEnabled != that.isCopyPasteProfileAccountEnabled) {
            return false
        }

        if (this.isOshTemporaryFixEnabled != that.isOshTemporaryFixEnabled) {
            return false
        }

        if (this.isOverrideCaEnabeld != that.isOverrideCaEnabeld) {
            return false
        }

        if (this.isAppRatingEnabled != that.isAppRatingEnabled) {
            return false
        }

        if (this.isNativeAppRatingEnabled != that.isNativeAppRatingEnabled) {
            return false
        }

        if (this.isMailUpdateEnabled != that.isMailUpdateEnabled) {
            return false
        }

        if (this.isPhoneNumberUpdateEnabled != that.isPhoneNumberUpdateEnabled) {
            return false
        }

        if (this.isAddressUpdateEnabled != that.isAddressUpdateEnabled) {
            return false
        }

        if (this.isPersonalDetailsEnabled != that.isPersonalDetailsEnabled) {
            return false
        }

        if (this.isNewAcousticIdentityUnifyingEnabeld != that.isNewAcousticIdentityUnifyingEnabeld) {
            return false
        }

        if (this.isNewAcousticNotificationEnabled != that.isNewAcousticNotificationEnabled) {
            return false
        }

        if (this.isNewAcousticInAppEnabled != that.isNewAcousticInAppEnabled) {
            return false
        }

        if (this.isNewAcousticReportEnabled != that.isNewAcousticReportEnabled) {
            return false
        }

        if (this.isNewCancelCardNewEnabled != that.isNewCancelCardNewEnabled) {
            return false
        }

        if (this.isOneIdentifierRegistrationEnabled != that.isOneIdentifierRegistrationEnabled) {
            return false
        }

        if (this.isCaBypassEnabeld != that.isCaBypassEnabeld) {
            return false
        }

        if (this.isCaBypassNewServiceEnabled != that.isCaBypassNewServiceEnabled) {
            return false
        }

        if (this.isIntroScreenTerminalEnabled != that.isIntroScreenTerminalEnabled) {
            return false
        }

        if (this.isIntroScreenWithdrawMoneyEnabled != that.isIntroScreenWithdrawMoneyEnabled) {
            return false
        }

        if (this.isTerminalExchangeQuestionsEnabled != that.isTerminalExchangeQuestionsEnabled) {
            return false
        }

        if (this.isWithdrawMoneyQuestionsEnabled != that.isWithdrawMoneyQuestionsEnabled) {
            return false
        }

        if (this.isCheckDepositQuestionsEnabled != that.isCheckDepositQuestionsEnabled) {
            return false
        }

        if (this.isCredentialRestorationLobbyEnabled != that.isCredentialRestorationLobbyEnabled) {
            return false
        }

        if (this.isWrittenCommunicationEnabled != that.isWrittenCommunicationEnabled) {
            return false
        }

        if (this.isWrittenCommunicationSso != that.isWrittenCommunicationSso) {
            return false
        }

        if (this.isLinkCreditCardToCurrencyAccountEnabled != that.isLinkCreditCardToCurrencyAccountEnabled) {
            return false
        }

        if (this.isDefaultAccountSelectionEnabled != that.isDefaultAccountSelectionEnabled) {
            return false
        }

        if (this.isOpenApplicationEnabled != that.isOpenApplicationEnabled) {
            return false
        }

        if (this.isChangeBillingDateFlowEnabled != that.isChangeBillingDateFlowEnabled) {
            return false
        }

        // Despite the "is" prefix, these two are Int percentages and must match exactly. For
        // example, 50 against 49 makes the instances unequal.
        if (this.isCrmHubUserActivityContextsPercent != that.isCrmHubUserActivityContextsPercent) {
            return false
        }

        if (this.isCrmHubOperationalMessagePercent != that.isCrmHubOperationalMessagePercent) {
            return false
        }

        if (this.isCancelCreditCardActionsFlowEnabled != that.isCancelCreditCardActionsFlowEnabled) {
            return false
        }

        if (this.isCreditCardCodeRestorationEnabled != that.isCreditCardCodeRestorationEnabled) {
            return false
        }

        if (this.isLoanStatusEnables != that.isLoanStatusEnables) {
            return false
        }

        if (this.shareBankIdEnabled != that.shareBankIdEnabled) {
            return false
        }

        if (this.isBudgetToolNewEnabled != that.isBudgetToolNewEnabled) {
            return false
        }

        if (this.isLoanCreateFrameEnabled != that.isLoanCreateFrameEnabled) {
            return false
        }

        // This is a nullable Int like scanovateOrBranotecScanPercents. Null on both sides matches,
        // but null against 30 does not.
        if (this.checkingTransactionNumberOfDays != that.checkingTransactionNumberOfDays) {
            return false
        }

        // This is an Int compared as a whole number. Two values that differ in any way make the
        // instances unequal.
        if (this.digitalDocsPermissions != that.digitalDocsPermissions) {
            return false
        }

        // This is an Int compared by exact value, the same as digitalDocsPermissions.
        if (this.newWrittenCommunicationStates != that.newWrittenCommunicationStates) {
            return false
        }

        if (this.isCanceledCheckEnabled != that.isCanceledCheckEnabled) {
            return false
        }

        if (this.isNewSurveyEnabled != that.isNewSurveyEnabled) {
            return false
        }

        if (this.isOpenBankingSharedInformationEnabled != that.isOpenBankingSharedInformationEnabled) {
            return false
        }

        if (this.isNewOpenBankingShareInfoEnabled != that.isNewOpenBankingShareInfoEnabled) {
            return false
        }

        if (this.isNewOpenBankingTransferEnabled != that.isNewOpenBankingTransferEnabled) {
            return false
        }

        if (this.isTalviraNewLobbyNewEnabled != that.isTalviraNewLobbyNewEnabled) {
            return false
        }

        if (this.isDepositStatusNewEnabled != that.isDepositStatusNewEnabled) {
            return false
        }

        if (this.isAllBalancesWso2ServiceEnabled != that.isAllBalancesWso2ServiceEnabled) {
            return false
        }

        if (this.isLoanStatusWso2ServiceEnabled != that.isLoanStatusWso2ServiceEnabled) {
            return false
        }

        if (this.isLoansWso2ServiceEnabled != that.isLoansWso2ServiceEnabled) {
            return false
        }

        if (this.isFutureTransactionsWso2ServiceEnabled != that.isFutureTransactionsWso2ServiceEnabled) {
            return false
        }

        // This property is not among the constructor parameters. It still takes part in equality,
        // although the generated hashCode and copy do not cover it.
        if (this.isThirdPartyLibraryEnabled != that.isThirdPartyLibraryEnabled) {
            return false
        }

        // This is the last constructor parameter. Every check that follows compares a property
        // that is not a constructor parameter.
        if (this.isConnectJoinEnabled != that.isConnectJoinEnabled) {
            return false
        }

        if (this.isChecksTransactionsEnabled != that.isChecksTransactionsEnabled) {
            return false
        }

        if (this.isForeignCurrencyDepositsWorldEnabled != that.isForeignCurrencyDepositsWorldEnabled) {
            return false
        }

        if (this.isAccountCheckingMultiActionEnabled != that.isAccountCheckingMultiActionEnabled) {
            return false
        }

        if (this.isDepositMultiActionEnabled != that.isDepositMultiActionEnabled) {
            return false
        }

        if (this.isCreditCardMultiActionEnabled != that.isCreditCardMultiActionEnabled) {
            return false
        }

        // This day count is compared by exact value, the same as checkingTransactionNumberOfDays,
        // but it is not a constructor parameter.
        if (this.checksTransactionLobbyNumberOfDays != that.checksTransactionLobbyNumberOfDays) {
            return false
        }

        // This value is compared with !=, so for a reference type it relies on that type's own
        // equals.
        if (this.writtenCommunicationResolution != that.writtenCommunicationResolution) {
            return false
        }

        if (this.isNewCognitiveEnabled != that.isNewCognitiveEnabled) {
            return false
        }

        if (this.isNewUserHasCognitiveEnabled != that.isNewUserHasCognitiveEnabled) {
            return false
        }

        if (this.isFinancialTipsEnabled != that.isFinancialTipsEnabled) {
            return false
        }

        if (this.isSignDocumentsEnabled != that.isSignDocumentsEnabled) {
            return false
        }

        if (this.isCaRolesServiceEnabled != that.isCaRolesServiceEnabled) {
            return false
        }

        if (this.isForeignTransferEnabled != that.isForeignTransferEnabled) {
            return false
        }

        if (this.isForeignMultiActionEnabled != that.isForeignMultiActionEnabled) {
            return false
        }

        if (this.isChequeReservationStatusEnabled != that.isChequeReservationStatusEnabled) {
            return false
        }

        if (this.isNewStrongerValidationEnabled != that.isNewStrongerValidationEnabled) {
            return false
        }

        if (this.isUpdateInfoPopupEnabled != that.isUpdateInfoPopupEnabled) {
            return false
        }

        // This numeric threshold must match exactly. A difference of a single day makes the
        // instances unequal.
        if (this.updateInfoNumberDaysDiff != that.updateInfoNumberDaysDiff) {
            return false
        }

        if (this.isDepositStatusIndicationEnabled != that.isDepositStatusIndicationEnabled) {
            return false
        }

        if (this.isNewMenuEnabled != that.isNewMenuEnabled) {
            return false
        }

        // The item count and the app version below are each compared by exact value.
        if (this.writtenComFormsNumberOfItems != that.writtenComFormsNumberOfItems) {
            return false
        }

        if (this.writtenCommAppVersion != that.writtenCommAppVersion) {
            return false
        }

        if (this.isProLogoEnabled != that.isProLogoEnabled) {
            return false
        }

        if (this.isChequeReservationAddressEnabled != that.isChequeReservationAddressEnabled) {
            return false
        }

        if (this.isAppUpdateEnabled != that.isAppUpdateEnabled) {
            return false
        }

        if (this.isIncreaseCardBudgetEnabled != that.isIncreaseCardBudgetEnabled) {
            return false
        }

        if (this.isWrittenComBuiltInFormEnabled != that.isWrittenComBuiltInFormEnabled) {
            return false
        }

        if (this.isGooglePayIntroScreenEnabled != that.isGooglePayIntroScreenEnabled) {
            return false
        }

        if (this.isCreditOfferBundleSourceEnabled != that.isCreditOfferBundleSourceEnabled) {
            return false
        }

        if (this.isCreditOfferBundleSourceCarEnabled != that.isCreditOfferBundleSourceCarEnabled) {
            return false
        }

        if (this.isWonderAppEnabled != that.isWonderAppEnabled) {
            return false
        }

        if (this.isNewSsoMailRegistrationEnabled != that.isNewSsoMailRegistrationEnabled) {
            return false
        }

        if (this.isAddToExistDepositEnabled != that.isAddToExistDepositEnabled) {
            return false
        }

        if (this.isCAPhoneUpdateEnable != that.isCAPhoneUpdateEnable) {
            return false
        }

        if (this.isChatForNonConnectEnabled != that.isChatForNonConnectEnabled) {
            return false
        }

        if (this.isFinancialTeensVideoEnabled != that.isFinancialTeensVideoEnabled) {
            return false
        }

        if (this.isNewMarketingMailEnabled != that.isNewMarketingMailEnabled) {
            return false
        }

        if (this.isCreditCouponsEnabled != that.isCreditCouponsEnabled) {
            return false
        }

        if (this.isDigitalWalletEnabled != that.isDigitalWalletEnabled) {
            return false
        }

        if (this.isFinanceHomePageEnabled != that.isFinanceHomePageEnabled) {
            return false
        }

        if (this.isDepositAndDailySavingNicknameEnabled != that.isDepositAndDailySavingNicknameEnabled) {
            return false
        }

        if (this.isChequeDepositEnabled != that.isChequeDepositEnabled) {
            return false
        }

        if (this.isNewTransactionFromHomePageEnabled != that.isNewTransactionFromHomePageEnabled) {
            return false
        }

        // The cheque policy count is compared by exact value, like the other numeric settings.
        if (this.numberOfPolicyCheque != that.numberOfPolicyCheque) {
            return false
        }

        if (this.isNisAccountCreditFramesPopUpEnabled != that.isNisAccountCreditFramesPopUpEnabled) {
            return false
        }

        if (this.isForeignAccountCreditFramesPopUpEnabled != that.isForeignAccountCreditFramesPopUpEnabled) {
            return false
        }

        if (this.isUserNameRestorationAfterLoginEnabled != that.isUserNameRestorationAfterLoginEnabled) {
            return false
        }

        if (this.isInvestmentAdviceEnabled != that.isInvestmentAdviceEnabled) {
            return false
        }

        if (this.isNewChatForPermitedCustomerEnabled != that.isNewChatForPermitedCustomerEnabled) {
            return false
        }

        if (this.isCreditCardStatusWorldEnabled != that.isCreditCardStatusWorldEnabled) {
            return false
        }

        if (this.isCreditCardStatusMenuEnabled != that.isCreditCardStatusMenuEnabled) {
            return false
        }

        if (this.isCustodyChecksEnabled != that.isCustodyChecksEnabled) {
            return false
        }

        if (this.isRtgTransferViaWrittenCommunicationEnabled != that.isRtgTransferViaWrittenCommunicationEnabled) {
            return false
        }

        if (this.isCreditCardFramesEnabled != that.isCreditCardFramesEnabled) {
            return false
        }

        if (this.isNonBankCardAdditionalInformationEnabled != that.isNonBankCardAdditionalInformationEnabled) {
            return false
        }

        if (this.isRedepositChequeEnable != that.isRedepositChequeEnable) {
            return false
        }

        if (this.isFileProducForReturn != that.isFileProducForReturn) {
            return false
        }

        if (this.isDirectTransactionsEnabled != that.isDirectTransactionsEnabled) {
            return false
        }

        if (this.isCreditCardClearanceEnabled != that.isCreditCardClearanceEnabled) {
            return false
        }

        if (this.isClubsJoinEnabled != that.isClubsJoinEnabled) {
            return false
        }

        if (this.isStudentClubEnabled != that.isStudentClubEnabled) {
            return false
        }

        if (this.isMarriageClubEnabled != that.isMarriageClubEnabled) {
            return false
        }

        if (this.isDepositSavingsNDLServiceEnabled != that.isDepositSavingsNDLServiceEnabled) {
            return false
        }

        if (this.isDepositAccountBalanceNDLServiceEnabled != that.isDepositAccountBalanceNDLServiceEnabled) {
            return false
        }

        // This is reached only when every compared property matches. For example, two instances
        // built with Keys() and no changes to any property are equal.
        return true
    }

}
