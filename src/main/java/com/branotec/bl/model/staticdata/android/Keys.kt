package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

// Remote configuration keys (companion constants) and the flag and value settings they map to.
class Keys : BaseResponse() {

    /**
     * These are const val, so the Kotlin compiler copies each string into every call site.
     * Changing a value only takes effect where callers are rebuilt.
     */
    companion object {
        /**
         * The string is matched character for character, so its spelling, including Enabeld, is
         * the key. Correcting it here alone would make it name a different setting.
         */
        const val ACOUSTIC_IDENTITY_UNIFYING_360 = "isNewAcousticIdentityUnifyingEnabeld"
        const val ACOUSTIC_INAPP = "isNewAcousticInAppEnabled"
        const val ACOUSTIC_NOTIFICATION = "isNewAcousticNotificationEnabled"
        const val ACOUSTIC_REPORT = "isNewAcousticReportEnabled"
        const val ALL_BALANCES_NEW_WORLD = "isAllBalancesWorldNewEnabled"
        const val ANALYTICS_REPORT = "isAnalyticsReportEnabled"
        const val APP_NOTIFICATIONS = "isAppNotificationsEnabled"
        const val ATM_NEAR_YOU = "isAtmNearYouEnabled"
        const val BRANCH_DETAILS = "isBranchDetailsEnabled"
        const val CALL_TECHNICAL_SUPPORT = "callTechnicalSupportEnabled"
        const val CANCEL_CARD_NEW_ENABLED = "isNewCancelCardNewEnabled"
        const val CAPITAL_MARKET_NEW_WORLD = "isCapitalMarketWorldNewEnabled"
        const val CA_DUPLICATE_NOTIFICATION = "caDuplicateNotification"
        const val CHANGE_BILLING_DATE = "isChangeBillingDateFlowEnabled"
        /**
         * The value ends in LobbyNumberOfDays and is the name of the field
         * checksTransactionLobbyNumberOfDays, not of checkingTransactionNumberOfDays. The two
         * fields are separate nullable counts.
         */
        const val CHECKS_TRANSACTIONS_NUMBER_OF_DAYS = "checksTransactionLobbyNumberOfDays"
        /**
         * This flag works in reverse. True turns the magnetic stripe check off, and the default
         * false leaves the check on.
         */
        const val CHEQUE_MAGNETIC_STRIPE_VALIDATION_DISABLED = "isMagneticStripeValidationDisabled"
        const val CONFISCATION_MESSAGES = "isConfiscationMessagesEnabled"
        const val CREATE_DEBIT_AUTHORIZATIONS = "isCreateAccountDebitPermissionEnabled"
        const val CREDIT_CARD_CODE_RESTORATION = "isCreditCardCodeRestorationEnabled"
        const val CURRENT_CARD_EXTRA_INFO = "currentPlasticCardsExtraInformationEnable"
        const val DEFAULT_ACCOUNT_SELECTION = "isDefaultAccountSelectionEnabled"
        const val DEFERRAL_LOANS_NEW = "isDeferralLoansNewEnabled"
        /**
         * This key holds a number, not a flag. The field digitalDocsPermissions is an Int that
         * starts at 0.
         */
        const val DIGITAL_DOCS_PERMISSIONS = "digitalDocsPermissions"
        const val DIRECT_DEBIT_ACCOUNT_NEW = "isDirectDebitLobbyEnabled"
        const val DIRECT_DEBIT_SECTION_TITLE = "isDirectDebitSectionNewEnabled"
        const val DIRECT_MONEY_TRANSFERS_NEW = "isCreateDirectDebitEnabled"
        const val EXTERNAL_APP_FP = "isExternalAppFpEnabled"
        const val FACEBOOK_ANALYTICS_REPORT = "isFacebookAnalyticsReportEnabled"
        const val GENERATE_PHONE_CODE = "isGeneratePhoneCodeEnabled"
        const val GLASSBOX = "isGlassboxReportEnabled"
        const val IMMEDIATE_CREDIT = "isImmediateCreditEnabled"
        const val INDIRECT_MESSAGES = "isIndirectMessagesEnabled"
        const val INTRO_SCREEN_TERMINAL_ENABLED = "isIntroScreenTerminalEnabled"
        const val INTRO_SCREEN_WITHDRAW_MONEY_ENABLED = "isIntroScreenWithdrawMoneyEnabled"
        const val IS_ACCOUNT_CHECKING_MULTI_ACTION_ENABLED = "isAccountCheckingMultiActionEnabled"
        const val IS_ADD_TO_EXIST_DEPOSIT_ENABLED = "isAddToExistDepositEnabled"
        const val IS_ALL_BALANCES_WSO2_ENABLED = "isAllBalancesWso2ServiceEnabled"
        const val IS_APP_RATING_ENABLED = "isAppRatingEnabled"
        const val IS_APP_UPDATE_ENABLED = "isAppUpdateEnabled"
        const val IS_BUDGET_TOOL_NEW_ENABLED = "isBudgetToolNewEnabled"
        const val IS_CANCEL_CHECKS_ENABLED = "isCanceledCheckEnabled"
        const val IS_CANCEL_CREDIT_CARD_ACTIONS_ENABLED = "isCancelCreditCardActionsFlowEnabled"
        const val IS_CA_PHONE_UPDATE_ENABLE = "isCAPhoneUpdateEnable"
        const val IS_CA_ROLES_SERVICE_ENABLED = "isCaRolesServiceEnabled"
        const val IS_CHAT_FOR_NON_CONNECTED_ENABLED = "isChatForNonConnectEnabled"
        const val IS_CHECKS_RESERVATION_ADDRESS_ENABLED = "isChequeReservationAddressEnabled"
        const val IS_CHECKS_RESERVATION_STATUS_ENABLED = "isChequeReservationStatusEnabled"
        const val IS_CHECKS_TRANSACTIONS_ENABLED = "isChecksTransactionsEnabled"
        const val IS_CHECK_DEPOSIT_QUSTIONS_ENABLED = "isCheckDepositQuestionsEnabled"
        const val IS_CHEQUE_DEPOSIT_ENABLED = "isChequeDepositEnabled"
        const val IS_CLUBS_JOIN_ENABLED = "isClubsJoinEnabled"
        const val IS_COGNITIVE_ENABLED = "isNewCognitiveEnabled"
        const val IS_CONNECT_JOIN_ENABLED = "isConnectJoinEnabled"
        const val IS_CREDENTIALS_RESTORATION_LOBBY_ENABLED = "isCredentialRestorationLobbyEnabled"
        const val IS_CREDIT_CARD_CLEARANCE_ENABLED = "isCreditCardClearanceEnabled"
        const val IS_CREDIT_CARD_FRAMES_ENABLED = "isCreditCardFramesEnabled"
        const val IS_CREDIT_CARD_MULTI_ACTION_ENABLED = "isCreditCardMultiActionEnabled"
        const val IS_CREDIT_CARD_STATUS_MENU_ENABLED = "isCreditCardStatusMenuEnabled"
        const val IS_CREDIT_CARD_STATUS_WORLD_ENABLED = "isCreditCardStatusWorldEnabled"
        const val IS_CREDIT_COUPONS_ENABLED = "isCreditCouponsEnabled"
        const val IS_CREDIT_OFFER_BUNDLE_SOURCE_CAR_ENABLED = "isCreditOfferBundleSourceCarEnabled"
        const val IS_CREDIT_OFFER_BUNDLE_SOURCE_ENABLED = "isCreditOfferBundleSourceEnabled"
        /**
         * Despite the is prefix, this key names a whole number, not a flag. The matching field is
         * an Int that starts at 0.
         */
        const val IS_CRM_HUB_OPERATIONAL_MESSAGE_PERCENT = "isCrmHubOperationalMessagePercent"
        const val IS_CRM_HUB_USER_ACTIVITY_PERCENT = "isCrmHubUserActivityContextsPercent"
        const val IS_CUSTODY_CHECKS_ENABLED = "isCustodyChecksEnabled"
        const val IS_DEPOSIT_ACCOUNT_BALANCE_NDL_SERVICE_ENABLED = "isDepositAccountBalanceNDLServiceEnabled"
        const val IS_DEPOSIT_AND_DAILY_SAVING_NICKNAME_ENABLED = "isDepositAndDailySavingNicknameEnabled"
        const val IS_DEPOSIT_MULTI_ACTION_ENABLED = "isDepositMultiActionEnabled"
        const val IS_DEPOSIT_SAVINGS_NDL_SERVICE_ENABLED = "isDepositSavingsNDLServiceEnabled"
        const val IS_DEPOSIT_STATUS_INDICATION_ENABLED = "isDepositStatusIndicationEnabled"
        const val IS_DEPOSIT_STATUS_NEW_ENABLED = "isDepositStatusNewEnabled"
        const val IS_DIGITAL_WALLET_ENABLED = "isDigitalWalletEnabled"
        const val IS_DIRECT_TRANSACTIONS_ENABLED = "isDirectTransactionsEnabled"
        /**
         * The value reads Produc, not Product, and it is matched as written.
         */
        const val IS_FILE_PRODUC_FOR_RETURN = "isFileProducForReturn"
        const val IS_FINANCIAL_HOME_PAGE_ENABLES = "isFinanceHomePageEnabled"
        const val IS_FINANCIAL_TEENS_VIDEO_ENABLED = "isFinancialTeensVideoEnabled"
        const val IS_FINANCIAL_TIPS_ENABLED = "isFinancialTipsEnabled"
        const val IS_FOREIGN_ACCOUNT_CREDIT_FRAMES_POPUP_ENABLED = "isForeignAccountCreditFramesPopUpEnabled"
        const val IS_FOREIGN_CURRENCY_DEPOSITS_WORLD_ENABLED = "isForeignCurrencyDepositsWorldEnabled"
        const val IS_FOREIGN_MULTI_ACTION_ENABLED = "isForeignMultiActionEnabled"
        const val IS_FOREIGN_TRANSFER = "isForeignTransferEnabled"
        const val IS_FUTURE_TRANSACTIONS_WSO2_ENABLED = "isFutureTransactionsWso2ServiceEnabled"
        const val IS_GOOGLE_PAY_INTRO_ENABLED = "isGooglePayIntroScreenEnabled"
        const val IS_INCREASE_CARD_BUDGET_ENABLED = "isIncreaseCardBudgetEnabled"
        const val IS_INVESTMENT_ADVICE_ENABLED = "isInvestmentAdviceEnabled"
        const val IS_LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT_ENABLED = "isLinkCreditCardToCurrencyAccountEnabled"
        const val IS_LOANS_WSO2_ENABLED = "isLoansWso2ServiceEnabled"
        const val IS_LOAN_CREATE_FRAME_ENABLED = "isLoanCreateFrameEnabled"
        /**
         * The value ends in Enables, not Enabled, and the field isLoanStatusEnables carries the
         * same spelling.
         */
        const val IS_LOAN_STATUS_ENABLED = "isLoanStatusEnables"
        const val IS_LOAN_STATUS_WSO2_ENABLED = "isLoanStatusWso2ServiceEnabled"
        const val IS_MARRIAGE_CLUB_ENABLED = "isMarriageClubEnabled"
        const val IS_NATIVE_APP_RATING_ENABLED = "isNativeAppRatingEnabled"
        const val IS_NEW_CHAT_FOR_PERMITED_CUSTOMER_ENABLED = "isNewChatForPermitedCustomerEnabled"
        const val IS_NEW_MARKETING_MAIL_ENABLED = "isNewMarketingMailEnabled"
        const val IS_NEW_MENU_ENABLED = "isNewMenuEnabled"
        const val IS_NEW_STRONGER_VALIDATION_ENABLED = "isNewStrongerValidationEnabled"
        const val IS_NEW_WRITTEN_COM_BUILT_IN_FORM_ENABLED = "isWrittenComBuiltInFormEnabled"
        const val IS_NIS_ACCOUNT_CREDIT_FRAMES_POPUP_ENABLED = "isNisAccountCreditFramesPopUpEnabled"
        const val IS_NON_BANK_CARD_ADDITIONAL_INFORMATION_ENABLED = "isNonBankCardAdditionalInformationEnabled"
        const val IS_OPEN_APPLICATION_ENABLE = "isOpenApplicationEnabled"
        const val IS_OPEN_BANKING_ENABLED = "isNewOpenBankingShareInfoEnabled"
        const val IS_OPEN_BANKING_SHARED_INFORMATION_ENABLED = "isOpenBankingSharedInformationEnabled"
        const val IS_OPEN_BANKING_TRANSFER_ENABLED = "isNewOpenBankingTransferEnabled"
        const val IS_TALVIRA_NEW_LOBBY_NEW_ENABLED = "isTalviraNewLobbyNewEnabled"
        const val IS_PRO_LOGO_ENABLED = "isProLogoEnabled"
        const val IS_REDEPOSIT_CHEQUE_ENABLED = "isRedepositChequeEnable"
        const val IS_RTG_TRANSFER_VIA_WRITTEN_COMMUNICATION_ENABLED = "isRtgTransferViaWrittenCommunicationEnabled"
        /**
         * This value has no is prefix and must be used exactly as written, although the constant
         * name starts with IS_.
         */
        const val IS_SHARED_BANK_ID_ENABLED = "shareBankIdEnabled"
        const val IS_SIGN_DOCUMENTS_ENABLED = "isSignDocumentsEnabled"
        const val IS_SSO_MAIL_REGISTRATION_ENABLED = "isNewSsoMailRegistrationEnabled"
        const val IS_STUDENT_CLUB_ENABLED = "isStudentClubEnabled"
        const val IS_SURVEY_ENABLED = "isNewSurveyEnabled"
        const val IS_TERMINAL_EXCHANGE_QUSTIONS_ENABLED = "isTerminalExchangeQuestionsEnabled"
        const val IS_THIRD_PARTY_LIBRARY_ENABLED = "isThirdPartyLibraryEnabled"
        const val IS_TRANSACTION_FROM_HOME_PAGE_ENABLED = "isNewTransactionFromHomePageEnabled"
        const val IS_UPDATE_INFO_POPUP = "isUpdateInfoPopupEnabled"
        const val IS_USER_HAS_COGNITIVE_ENABLED = "isNewUserHasCognitiveEnabled"
        const val IS_USER_NAME_RESTORATION_AFTER_LOGIN_ENABLED = "isUserNameRestorationAfterLoginEnabled"
        const val IS_WITHDRAWAL_MONEY_QUSTIONS_ENABLED = "isWithdrawMoneyQuestionsEnabled"
        const val IS_WONDER_APP_ENABLED = "isWonderAppEnabled"
        const val IS_WRITTEN_COMMUNICATION_ENABLED = "isWrittenCommunicationEnabled"
        const val IS_WRITTEN_COMMUNICATION_SSO = "isWrittenCommunicationSso"
        const val MAIL_BANKER = "isMailBankerEnabled"
        const val MORTGAGE_WORLD = "isMortgageWorldEnabled"
        /**
         * The value isCaBypassNewServiceEnabled is the name of the field
         * isCaBypassNewServiceEnabled, not of newCABypassEnabled. Both fields exist, and only the
         * first one shares this string.
         */
        const val NEW_CA_BYPASS = "isCaBypassNewServiceEnabled"
        /**
         * This key holds a number, not a flag. The field newWrittenCommunicationStates is an Int
         * that starts at 0.
         */
        const val NEW_WRITTEN_COMMUNICATION_STATES = "newWrittenCommunicationStates"
        const val NONE_BANK_CARDS = "nonBankCardsEnable"
        /**
         * This key names a count, so its value is numeric rather than true or false.
         */
        const val NUMBER_OF_POLICY_CHEQUE = "numberOfPolicyCheque"
        const val ONE_CLICK = "oneClickEnabled"
        const val ONE_IDENTIFIER_ENABLED = "isOneIdentifierRegistrationEnabled"
        const val OPERATIONAL_NOTIFICATIONS = "isOperationalNotificationsEnabled"
        const val OPERATION_NOTIFICATION = "isOperationNotificationEnabled"
        const val ORDER_CHECKS_FOR_BRANCH = "isOrderChecksForBranchEnabled"
        const val OSH_TEMPORARY_FIX_ENABLED = "isOshTemporaryFixEnabled"
        /**
         * The value, not the constant name, is the key. Here the value is isCaBypassEnabeld, which
         * is the name of the field isCaBypassEnabeld further down, not of isOverrideCaEnabeld.
         * Code that looks up this constant gets the setting spelled isCaBypassEnabeld.
         */
        const val OVERRIDE_CA_ENABELD = "isCaBypassEnabeld"
        const val TALVIRA = "isTalviraEnable"
        const val PHISHING_TRANSFER_TO_OTHERS = "phishingTransferToOthers"
        const val PREVIOUS_CARD_EXTRA_INFO = "previousPlasticCardsExtraInformationEnable"
        const val PROFILE_COPY_PASTE = "isCopyPasteProfileAccountEnabled"
        const val QUICK_GLANCE = "isQuickGlanceEnabled"
        const val REPAYMENT_LOAN = "isRepaymentLoanNewEnabled"
        const val RETRIEVE_DEBIT_AUTHORIZATIONS = "isAccountDebitPermissionLobbyEnabled"
        const val RE_MARKETING = "reMarketingEnable"
        const val SHAKE_TO_LOGOUT = "shakeToLogoutEnabled"
        const val TRANSFER_OTP = "transferOtpEnable"
        const val UPDATE_ADDRESS = "isAddressUpdateEnabled"
        /**
         * This key names a day count, so its value is numeric rather than true or false.
         */
        const val UPDATE_INFO_NUMBER_DAYS_DIFF = "updateInfoNumberDaysDiff"
        const val UPDATE_MAIL = "isMailUpdateEnabled"
        const val UPDATE_PERSONAL_DETAILS = "isPersonalDetailsEnabled"
        const val UPDATE_PHONE = "isPhoneNumberUpdateEnabled"
        const val USERNAME_RESTORATION = "isUserNameRestorationEnabled"
        /**
         * This key holds a number. The field writtenCommunicationResolution is an Int that starts
         * at 0.
         */
        const val WRITTEN_COMMUNICATION_RESOLUTION = "writtenCommunicationResolution"
        const val WRITTEN_COMM_APP_VERSION = "writtenCommAppVersion"
        /**
         * This key names an item count, so its value is numeric rather than true or false.
         */
        const val WRITTEN_COM_FORMS_NUMBER_OF_ITEMS = "writtenComFormsNumberOfItems"
    }

    /**
     * Every flag below starts false, and every number starts at 0 or null. A setting that is never
     * filled therefore stays off, or empty.
     */
    private val isExternalAppFpEnabled = false
    private val shakeToLogoutEnabled = false
    private val newCABypassEnabled = false
    /**
     * Nullable with a null default, so an unset value cannot be mistaken for 0 percent.
     */
    private val scanovateOrBranotecScanPercents: Int? = null
    /**
     * Nullable with a null default. An absent value stays null rather than becoming an empty
     * string.
     */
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
     * Declared var, unlike the val fields above, so it can be reassigned after construction.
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
    /**
     * The explicit Boolean type changes nothing. It is the same default false as the other flags.
     */
    private var isGeneratePhoneCodeEnabled: Boolean = false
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
    /**
     * Reverse sense, as for its key. False keeps magnetic stripe validation active.
     */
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
     * Percent values are held as Int with a default of 0. A missing value therefore reads the same
     * as an explicit 0.
     */
    private var isCrmHubUserActivityContextsPercent = 0
    private var isCrmHubOperationalMessagePercent = 0
    private var isCancelCreditCardActionsFlowEnabled = false
    private var isCreditCardCodeRestorationEnabled = false
    private var isLoanStatusEnables = false
    private var shareBankIdEnabled = false
    private var isBudgetToolNewEnabled: Boolean = false
    private var isLoanCreateFrameEnabled: Boolean = false
    /**
     * Nullable, so an absent day count reads as null rather than 0. Callers must handle null
     * before doing arithmetic with it.
     */
    private val checkingTransactionNumberOfDays: Int? = null
    /**
     * This is a non-null Int, so a missing value reads as 0 and not as null.
     */
    private var digitalDocsPermissions: Int = 0
    private var newWrittenCommunicationStates: Int = 0
    /**
     * Declared val, so Kotlin code cannot assign it after construction. Its value stays false
     * unless it is filled from outside normal Kotlin assignment.
     */
    private val isCanceledCheckEnabled = false
    private var isNewSurveyEnabled = false
    /**
     * The value isNewOpenBankingShareInfoEnabled belongs to the next field, not this one. This
     * field matches IS_OPEN_BANKING_SHARED_INFORMATION_ENABLED.
     */
    private val isOpenBankingSharedInformationEnabled = false
    private val isNewOpenBankingShareInfoEnabled = false
    private val isNewOpenBankingTransferEnabled = false
    private var isTalviraNewLobbyNewEnabled = false
    private var isDepositStatusNewEnabled = false
    private var isAllBalancesWso2ServiceEnabled = false
    private var isLoanStatusWso2ServiceEnabled = false
    private var isLoansWso2ServiceEnabled = false
    private var isFutureTransactionsWso2ServiceEnabled = false
    private var isThirdPartyLibraryEnabled = false
    private val isConnectJoinEnabled = false
    private var isChecksTransactionsEnabled = false
    private var isForeignCurrencyDepositsWorldEnabled = false
    private var isAccountCheckingMultiActionEnabled = false
    private var isDepositMultiActionEnabled = false
    private var isCreditCardMultiActionEnabled = false
    /**
     * Same nullable rule as the other day count. Null means no value was given, which is different
     * from a count of 0.
     */
    private val checksTransactionLobbyNumberOfDays: Int? = null
    /**
     * This is a non-null Int, so a missing value reads as 0 and not as null.
     */
    private var writtenCommunicationResolution = 0
    private var isNewCognitiveEnabled = false
    private var isNewUserHasCognitiveEnabled = false
}
