/*
 * Holds the app's remote feature switches and numeric settings as one Gson-mapped object. Gson
 * builds an instance through the no-argument constructor, so every initializer below runs first.
 * It then overwrites the backing field of each annotated property whose JSON key it finds, and val
 * properties are written too. The companion constants give code a fixed text for each property's
 * Kotlin name, which is often not the JSON key. equals, hashCode and toString all walk the same
 * list, the properties carrying @SerializedName in declaration order, and they ignore every
 * unannotated property and anything held by BaseResponse.
 */
package com.branotec.bl.model.staticdata.android

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.branotec.networkmanager.base.BaseResponse

/**
 * The android feature switches and settings (android.json), read by StaticDataManager: the key
 * names as constants, and one property per setting. Gson fills the properties by their
 * serialized names; a setting the file leaves out keeps its default here (flags off, counts 0 or
 * null, except the defaults written below).
 */
class Keys : BaseResponse() {

    /**
     * Compile-time texts, one per property: each string equals the Kotlin name of a property
     * declared below, which is not always the key Gson reads. SHAKE_TO_LOGOUT holds
     * shakeToLogoutEnabled, but the JSON supplies that flag as isLogoutShakeEnabled, so searching
     * the raw JSON for these texts misses keys like that one. Because they are const, callers get
     * the text inlined at compile time. Renaming a property therefore means editing its constant
     * here and recompiling every module that uses it.
     */
    companion object {
        /**
         * The text keeps the property's spelling exactly, Enabeld included, so it still equals the
         * name isNewAcousticIdentityUnifyingEnabeld. Gson fills that flag from the unrelated key
         * isIdentityUnifyingEnabled.
         */
        const val ACOUSTIC_IDENTITY_UNIFYING_360 = "isNewAcousticIdentityUnifyingEnabeld"
        const val ACOUSTIC_INAPP = "isNewAcousticInAppEnabled"
        const val ACOUSTIC_NOTIFICATION = "isNewAcousticNotificationEnabled"
        const val ACOUSTIC_REPORT = "isNewAcousticReportEnabled"
        /**
         * Names the all-balances world flag. IS_ALL_BALANCES_WSO2_ENABLED names a separate
         * property with its own key, and neither value is derived from the other.
         */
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
         * Two day counts live in this class. This constant names
         * checksTransactionLobbyNumberOfDays, filled from transactionsLobbyNumberOfDays. The
         * similar checkingTransactionNumberOfDays, filled from checkingTransactionsNumberOfDays,
         * is matched by no text in this block.
         */
        const val CHECKS_TRANSACTIONS_NUMBER_OF_DAYS = "checksTransactionLobbyNumberOfDays"
        const val CHEQUE_MAGNETIC_STRIPE_VALIDATION_DISABLED = "isMagneticStripeValidationDisabled"
        const val CONFISCATION_MESSAGES = "isConfiscationMessagesEnabled"
        const val CREATE_DEBIT_AUTHORIZATIONS = "isCreateAccountDebitPermissionEnabled"
        const val CREDIT_CARD_CODE_RESTORATION = "isCreditCardCodeRestorationEnabled"
        const val CURRENT_CARD_EXTRA_INFO = "currentPlasticCardsExtraInformationEnable"
        const val DEFAULT_ACCOUNT_SELECTION = "isDefaultAccountSelectionEnabled"
        const val DEFERRAL_LOANS_NEW = "isDeferralLoansNewEnabled"
        /**
         * Not every constant names a flag: digitalDocsPermissions is an Int that Gson fills from
         * digitalDocuments, and it stays 0 when the key is missing.
         * NEW_WRITTEN_COMMUNICATION_STATES, NUMBER_OF_POLICY_CHEQUE,
         * WRITTEN_COMMUNICATION_RESOLUTION and WRITTEN_COM_FORMS_NUMBER_OF_ITEMS also name Ints.
         * UPDATE_INFO_NUMBER_DAYS_DIFF names an Int? and WRITTEN_COMM_APP_VERSION a String?.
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
        /**
         * Names the val isCanceledCheckEnabled, whose JSON key is spelled the same, so for this
         * flag the constant text and the key agree.
         */
        const val IS_CANCEL_CHECKS_ENABLED = "isCanceledCheckEnabled"
        const val IS_CANCEL_CREDIT_CARD_ACTIONS_ENABLED = "isCancelCreditCardActionsFlowEnabled"
        const val IS_CA_PHONE_UPDATE_ENABLE = "isCAPhoneUpdateEnable"
        const val IS_CA_ROLES_SERVICE_ENABLED = "isCaRolesServiceEnabled"
        const val IS_CHAT_FOR_NON_CONNECTED_ENABLED = "isChatForNonConnectEnabled"
        const val IS_CHECKS_RESERVATION_ADDRESS_ENABLED = "isChequeReservationAddressEnabled"
        const val IS_CHECKS_RESERVATION_STATUS_ENABLED = "isChequeReservationStatusEnabled"
        const val IS_CHECKS_TRANSACTIONS_ENABLED = "isChecksTransactionsEnabled"
        const val IS_CHECK_DEPOSIT_QUSTIONS_ENABLED = "isCheckDepositQuestionsEnabled"
        /**
         * Names the one property that Gson fills from either of two keys, isActiveCheckDeposit or
         * isChequeDepositEnabled. Only the second of those equals this text.
         */
        const val IS_CHEQUE_DEPOSIT_ENABLED = "isChequeDepositEnabled"
        const val IS_CLUBS_JOIN_ENABLED = "isClubsJoinEnabled"
        const val IS_COGNITIVE_ENABLED = "isNewCognitiveEnabled"
        const val IS_CONNECT_JOIN_ENABLED = "isConnectJoinEnabled"
        const val IS_CREDENTIALS_RESTORATION_LOBBY_ENABLED = "isCredentialRestorationLobbyEnabled"
        const val IS_CREDIT_CARD_CLEARANCE_ENABLED = "isCreditCardClearanceEnabled"
        const val IS_CREDIT_CARD_FRAMES_ENABLED = "isCreditCardFramesEnabled"
        const val IS_CREDIT_CARD_MULTI_ACTION_ENABLED = "isCreditCardMultiActionEnabled"
        const val IS_CREDIT_CARD_STATUS_MENU_ENABLED = "isCreditCardStatusMenuEnabled"
        /**
         * Names the credit card summary flag, which also accepts two keys:
         * isCreditCardSummaryEnabled and fCardBillInMainPage. IS_CREDIT_CARD_STATUS_MENU_ENABLED
         * names a separate flag read from fCardSummaryLobby.
         */
        const val IS_CREDIT_CARD_STATUS_WORLD_ENABLED = "isCreditCardStatusWorldEnabled"
        const val IS_CREDIT_COUPONS_ENABLED = "isCreditCouponsEnabled"
        const val IS_CREDIT_OFFER_BUNDLE_SOURCE_CAR_ENABLED = "isCreditOfferBundleSourceCarEnabled"
        const val IS_CREDIT_OFFER_BUNDLE_SOURCE_ENABLED = "isCreditOfferBundleSourceEnabled"
        /**
         * Despite the is prefix, both CRM hub constants name Int properties.
         * isCrmHubOperationalMessagePercent comes from fRecommenderPercent and
         * isCrmHubUserActivityContextsPercent from fReportPercent, and each is 0 when its key is
         * absent.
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
         * The text ends in Enables because the property isLoanStatusEnables does. Gson reads that
         * flag from fLoanTrace, and the separate isLoanStatusWso2ServiceEnabled is not touched by
         * it.
         */
        const val IS_LOAN_STATUS_ENABLED = "isLoanStatusEnables"
        const val IS_LOAN_STATUS_WSO2_ENABLED = "isLoanStatusWso2ServiceEnabled"
        const val IS_MARRIAGE_CLUB_ENABLED = "isMarriageClubEnabled"
        const val IS_NATIVE_APP_RATING_ENABLED = "isNativeAppRatingEnabled"
        const val IS_NEW_CHAT_FOR_PERMITED_CUSTOMER_ENABLED = "isNewChatForPermitedCustomerEnabled"
        const val IS_NEW_MARKETING_MAIL_ENABLED = "isNewMarketingMailEnabled"
        const val IS_NEW_MENU_ENABLED = "isNewMenuEnabled"
        const val IS_NEW_STRONGER_VALIDATION_ENABLED = "isNewStrongerValidationEnabled"
        /**
         * The constant's name carries NEW but its text, isWrittenComBuiltInFormEnabled, does not.
         * The text is what must keep matching the property.
         */
        const val IS_NEW_WRITTEN_COM_BUILT_IN_FORM_ENABLED = "isWrittenComBuiltInFormEnabled"
        const val IS_NIS_ACCOUNT_CREDIT_FRAMES_POPUP_ENABLED = "isNisAccountCreditFramesPopUpEnabled"
        const val IS_NON_BANK_CARD_ADDITIONAL_INFORMATION_ENABLED = "isNonBankCardAdditionalInformationEnabled"
        const val IS_OPEN_APPLICATION_ENABLE = "isOpenApplicationEnabled"
        /**
         * Three open banking constants point at three separate properties. IS_OPEN_BANKING_ENABLED
         * names isNewOpenBankingShareInfoEnabled (key isCauNewOpenBankingShareInfoEnabled). The
         * next one names isOpenBankingSharedInformationEnabled, whose key equals its name. The
         * third names isNewOpenBankingTransferEnabled (key isCAUNewOpenBankingTransfer).
         */
        const val IS_OPEN_BANKING_ENABLED = "isNewOpenBankingShareInfoEnabled"
        const val IS_OPEN_BANKING_SHARED_INFORMATION_ENABLED = "isOpenBankingSharedInformationEnabled"
        const val IS_OPEN_BANKING_TRANSFER_ENABLED = "isNewOpenBankingTransferEnabled"
        const val IS_TALVIRA_NEW_LOBBY_NEW_ENABLED = "isTalviraNewLobbyNewEnabled"
        const val IS_PRO_LOGO_ENABLED = "isProLogoEnabled"
        const val IS_REDEPOSIT_CHEQUE_ENABLED = "isRedepositChequeEnable"
        const val IS_RTG_TRANSFER_VIA_WRITTEN_COMMUNICATION_ENABLED = "isRtgTransferViaWrittenCommunicationEnabled"
        /**
         * Here the constant text, the property and the JSON key all read shareBankIdEnabled, even
         * though the constant's own name says SHARED.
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
        /**
         * Names isWrittenCommunicationSso, which Gson fills from fWCMainPageIntegration. It is a
         * separate flag from isWrittenCommunicationEnabled, and neither sets the other.
         */
        const val IS_WRITTEN_COMMUNICATION_SSO = "isWrittenCommunicationSso"
        const val MAIL_BANKER = "isMailBankerEnabled"
        const val MORTGAGE_WORLD = "isMortgageWorldEnabled"
        /**
         * NEW_CA_BYPASS names isCaBypassNewServiceEnabled, read from isCABypassCallProd. It does
         * not name the property newCABypassEnabled, which is read from isNewCABypassEnabled and
         * matched by no text here.
         */
        const val NEW_CA_BYPASS = "isCaBypassNewServiceEnabled"
        const val NEW_WRITTEN_COMMUNICATION_STATES = "newWrittenCommunicationStates"
        const val NONE_BANK_CARDS = "nonBankCardsEnable"
        const val NUMBER_OF_POLICY_CHEQUE = "numberOfPolicyCheque"
        const val ONE_CLICK = "oneClickEnabled"
        const val ONE_IDENTIFIER_ENABLED = "isOneIdentifierRegistrationEnabled"
        /**
         * OPERATIONAL_NOTIFICATIONS and the next constant differ by a few letters but name
         * different properties. isOperationalNotificationsEnabled comes from
         * operationalMessagesEnabled, and isOperationNotificationEnabled comes from
         * fOperationalNotifications.
         */
        const val OPERATIONAL_NOTIFICATIONS = "isOperationalNotificationsEnabled"
        const val OPERATION_NOTIFICATION = "isOperationNotificationEnabled"
        const val ORDER_CHECKS_FOR_BRANCH = "isOrderChecksForBranchEnabled"
        const val OSH_TEMPORARY_FIX_ENABLED = "isOshTemporaryFixEnabled"
        /**
         * This text names isCaBypassEnabeld, read from isCABypassEnabled. The property
         * isOverrideCaEnabeld is a separate flag fed by overrideCAEnabled.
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
         * Names updateInfoNumberDaysDiff, which Gson reads from isTalviraInfoLastDate. That key
         * shares no wording with this text, so the constant cannot be used to find the value in
         * the file.
         */
        const val UPDATE_INFO_NUMBER_DAYS_DIFF = "updateInfoNumberDaysDiff"
        const val UPDATE_MAIL = "isMailUpdateEnabled"
        const val UPDATE_PERSONAL_DETAILS = "isPersonalDetailsEnabled"
        const val UPDATE_PHONE = "isPhoneNumberUpdateEnabled"
        const val USERNAME_RESTORATION = "isUserNameRestorationEnabled"
        const val WRITTEN_COMMUNICATION_RESOLUTION = "writtenCommunicationResolution"
        /**
         * Names writtenCommAppVersion, a String? read from WrittenCommunicationHebServlet, a key
         * with a capital first letter.
         */
        const val WRITTEN_COMM_APP_VERSION = "writtenCommAppVersion"
        /**
         * Names writtenComFormsNumberOfItems, an Int read from
         * writtenCommunicationNumberOfOptions, not from a key matching this text.
         */
        const val WRITTEN_COM_FORMS_NUMBER_OF_ITEMS = "writtenComFormsNumberOfItems"
    }

    /**
     * A val, so Kotlin code cannot reassign it, but Gson writes the backing field by reflection
     * and the JSON value still lands here. It is first in the equality list, so it also seeds
     * hashCode: true starts the hash at 1, false at 0.
     */
    @Expose @SerializedName(value = "isExternalAppFpEnabled")
    val isExternalAppFpEnabled: Boolean = false

    /**
     * The JSON key isLogoutShakeEnabled differs from the property name. Gson matches keys exactly
     * and case-sensitively, so a file carrying shakeToLogoutEnabled would leave this false.
     */
    @Expose @SerializedName(value = "isLogoutShakeEnabled")
    val shakeToLogoutEnabled: Boolean = false

    /*Is new CA bypass enabled*/
    @Expose @SerializedName(value = "isNewCABypassEnabled")
    val newCABypassEnabled: Boolean = false

    /**
     * Nullable: an absent key or a JSON null gives null. hashCode maps null to 0, the same as a
     * real 0, but equals still tells null and 0 apart, so the two only share a hash bucket.
     */
    @Expose @SerializedName(value = "scanovatePercents")
    val scanovateOrBranotecScanPercents: Int? = null

    /**
     * Kept as the raw text of lsgAgreementsUpdatePoupupDate. Nothing in this class parses it, so
     * whatever format the file uses reaches callers unchanged, and equality compares the
     * characters.
     */
    @Expose @SerializedName(value = "lsgAgreementsUpdatePoupupDate")
    val lastUpdateAgreement: String? = null

    /*Backend defined value for one click login option*/
    @Expose @SerializedName(value = "oneClickBuy")
    val oneClickEnabled: Boolean = false

    /**
     * For a Boolean, Gson also accepts a JSON string and runs it through Boolean.parseBoolean, so
     * "TRUE" gives true and "yes" gives false. A JSON number such as 1 makes the whole read fail
     * with JsonSyntaxException.
     */
    @Expose @SerializedName(value = "fTransferOTP")
    val transferOtpEnable: Boolean = false

    //is the non bank card enabled?
    @Expose @SerializedName(value = "isForeignExchangeStageOneActive")
    val nonBankCardsEnable: Boolean = false

    @Expose @SerializedName(value = "callTechnicalSupportDisabled")
    val callTechnicalSupportEnabled: Boolean = false

    /**
     * Key, property and the TALVIRA constant all read isTalviraEnable, so for this flag the
     * constant also finds the value in the raw JSON.
     */
    @Expose @SerializedName(value = "isTalviraEnable")
    val isTalviraEnable: Boolean = false

    @Expose @SerializedName(value = "isFExchangeEnable")
    val currentPlasticCardsExtraInformationEnable: Boolean = false

    @Expose @SerializedName(value = "isCoExchEnable")
    val previousPlasticCardsExtraInformationEnable: Boolean = false

    @Expose @SerializedName(value = "FPTransferToOther")
    val phishingTransferToOthers: Boolean = false

    /**
     * From here on most properties are var, so code may change a flag after loading. Each
     * annotated var feeds equals and hashCode. If one changes while the instance sits in a HashSet
     * or serves as a HashMap key, the entry stays under its old hash and lookups no longer find
     * it.
     */
    @Expose @SerializedName(value = "fImmediateCredit")
    var isImmediateCreditEnabled: Boolean = false

    /** backend defined value for all operations pop ups*/
    @Expose @SerializedName(value = "operationalMessagesEnabled")
    var isOperationalNotificationsEnabled: Boolean = false

    /** backend defined value for indirect messages pop ups*/
    @Expose @SerializedName(value = "indirectMessages")
    var isIndirectMessagesEnabled: Boolean = false

    /*Backend defined value for Analytics reports*/
    @Expose @SerializedName(value = "isAnalyticsReportEnabled")
    var isAnalyticsReportEnabled: Boolean = false

    /*Backend defined value for FacebookAnalytics reports*/
    @Expose @SerializedName(value = "isFacebookAnalyticsReportEnabled")
    var isFacebookAnalyticsReportEnabled: Boolean = false

    /*Backend defined value for reMarketing reports*/
    @Expose @SerializedName(value = "reMarketingEnable")
    var reMarketingEnable: Boolean = false

    /*Backend defined value to show app notifications*/
    @Expose @SerializedName(value = "pushNotificationEnabled")
    var isAppNotificationsEnabled: Boolean = false

    /*Backend defined value for ca duplicate notification*/
    @Expose @SerializedName(value = "poluteScreenService")
    var caDuplicateNotification: Boolean = false

    /*Backend defined value for new repayment loans service*/
    @Expose @SerializedName(value = "isRepaymentLoanNew")
    var isRepaymentLoanNewEnabled: Boolean = false

    /*Backend defined value for operation notification service*/
    @Expose @SerializedName(value = "fOperationalNotifications")
    var isOperationNotificationEnabled: Boolean = false

    /*glassbox reports*/
    @Expose @SerializedName(value = "glassboxReportEnabled")
    var isGlassboxReportEnabled: Boolean = false

    /**backend defined value for atm near you service*/
    @Expose @SerializedName(value = "fBranchAtmMap")
    var isAtmNearYouEnabled: Boolean = false

    /**backend defined value for mail banker service*/
    @Expose @SerializedName(value = "fGmail")
    var isMailBankerEnabled: Boolean = false

    /** backend defined value for branch details operation */
    @Expose @SerializedName(value = "fGpsSearch")
    var isBranchDetailsEnabled: Boolean = false

    @Expose @SerializedName(value = "isGeneratePhoneCode")
    var isGeneratePhoneCodeEnabled: Boolean = false

    @Expose @SerializedName(value = "usernameRestorationEnabled")
    var isUserNameRestorationEnabled: Boolean = false

    /*Backend defined value for new world capital market service*/
    @Expose @SerializedName(value = "isCapitalMarketWorldNewEnabled")
    var isCapitalMarketWorldNewEnabled: Boolean = false

    /***
     * Feature flags fields
     ***/
    @Expose @SerializedName(value = "fOrderChecksForBranches")
    var isOrderChecksForBranchEnabled: Boolean = false

    @Expose @SerializedName(value = "isDeferralLoansNewEnabled")
    var isDeferralLoansNewEnabled: Boolean = false

    @Expose @SerializedName(value = "fConfiscationMessages")
    var isConfiscationMessagesEnabled: Boolean = false

    /*Backend defined value for new all balances world*/
    @Expose @SerializedName(value = "isAllBalancesWorldNewEnabled")
    var isAllBalancesWorldNewEnabled: Boolean = false

    /**
     * The three direct debit flags have different names in each layer. DIRECT_DEBIT_SECTION_TITLE
     * names this one, DIRECT_DEBIT_ACCOUNT_NEW names isDirectDebitLobbyEnabled and
     * DIRECT_MONEY_TRANSFERS_NEW names isCreateDirectDebitEnabled. Each reads its own f-prefixed
     * key, so none sets another.
     */
    @Expose @SerializedName(value = "fDirectDebitSectionNewEnabled")
    var isDirectDebitSectionNewEnabled: Boolean = false

    @Expose @SerializedName(value = "fDirectDebitLobby")
    var isDirectDebitLobbyEnabled: Boolean = false

    @Expose @SerializedName(value = "fCreateDirectDebit")
    var isCreateDirectDebitEnabled: Boolean = false

    /**
     * Both debit permission flags use JSON keys equal to their names.
     * RETRIEVE_DEBIT_AUTHORIZATIONS names this lobby flag and CREATE_DEBIT_AUTHORIZATIONS the
     * create flag below.
     */
    @Expose @SerializedName(value = "isAccountDebitPermissionLobbyEnabled")
    var isAccountDebitPermissionLobbyEnabled: Boolean = false

    @Expose @SerializedName(value = "isCreateAccountDebitPermissionEnabled")
    var isCreateAccountDebitPermissionEnabled: Boolean = false

    @Expose @SerializedName(value = "isQuickGlanceEnabled")
    var isQuickGlanceEnabled: Boolean = false

    /*Backend defined value for world mortgage*/
    @Expose @SerializedName(value = "isMortgageWorldEnabled")
    var isMortgageWorldEnabled: Boolean = false

    @Expose @SerializedName(value = "isMagneticStripeValidationDisabled")
    var isMagneticStripeValidationDisabled: Boolean = false

    @Expose @SerializedName(value = "isProfileCopyPasteAccount")
    var isCopyPasteProfileAccountEnabled: Boolean = false

    @Expose @SerializedName(value = "isHsmTemporaryFixMWSFlag")
    var isOshTemporaryFixEnabled: Boolean = false

    /*Backend defined value for override on CA*/
    @Expose @SerializedName(value = "overrideCAEnabled")
    var isOverrideCaEnabeld: Boolean = false

    /**  Backend defined value for app rating popups */
    @Expose @SerializedName(value = "isAppRatingActive")
    var isAppRatingEnabled: Boolean = false

    /**
     * Read from isNativeAppRating, a separate key from isAppRatingActive above. The two rating
     * flags are set independently, and nothing here makes one imply the other.
     */
    @Expose @SerializedName(value = "isNativeAppRating")
    var isNativeAppRatingEnabled: Boolean = false

    @Expose @SerializedName(value = "fMailUpdate")
    var isMailUpdateEnabled: Boolean = false

    /**
     * The four profile update flags are read from short keys: fMailUpdate above, fCPhoneUpdate
     * here, and fACUpdate and fPTUpdate below. UPDATE_MAIL, UPDATE_PHONE, UPDATE_ADDRESS and
     * UPDATE_PERSONAL_DETAILS name them in that order.
     */
    @Expose @SerializedName(value = "fCPhoneUpdate")
    var isPhoneNumberUpdateEnabled: Boolean = false

    @Expose @SerializedName(value = "fACUpdate")
    var isAddressUpdateEnabled: Boolean = false

    @Expose @SerializedName(value = "fPTUpdate")
    var isPersonalDetailsEnabled: Boolean = false

    //new acoustic identity unifying
    @Expose @SerializedName(value = "isIdentityUnifyingEnabled")
    var isNewAcousticIdentityUnifyingEnabeld: Boolean = false

    /**
     * The acoustic flags' keys drop the New that the property names carry. isAcousticPushEnabled
     * feeds this one, and isInAppNotificationEnabled and isAcousticAnalyticsEnable feed the next
     * two.
     */
    @Expose @SerializedName(value = "isAcousticPushEnabled")
    var isNewAcousticNotificationEnabled: Boolean = false

    @Expose @SerializedName(value = "isInAppNotificationEnabled")
    var isNewAcousticInAppEnabled: Boolean = false

    @Expose @SerializedName(value = "isAcousticAnalyticsEnable")
    var isNewAcousticReportEnabled: Boolean = false

    //new cancel card
    @Expose @SerializedName(value = "isNewCancelCardActive")
    var isNewCancelCardNewEnabled: Boolean = false

    //register with one identifier
    @Expose @SerializedName(value = "isOneIdentifierRegistration")
    var isOneIdentifierRegistrationEnabled: Boolean = false

    //is bypass login enabled
    @Expose @SerializedName(value = "isCABypassEnabled")
    var isCaBypassEnabeld: Boolean = false

    @Expose @SerializedName(value = "isCABypassCallProd")
    var isCaBypassNewServiceEnabled: Boolean = false

    //is terminal intro screen enabled
    @Expose @SerializedName(value = "isCurrencyExchangeMachineIntro")
    var isIntroScreenTerminalEnabled: Boolean = false

    /**
     * The intro and question flags for the two machines differ only by the Intro ending of their
     * keys. isCashWithdrawMachineIntro sets this one and isCashWithdrawMachine sets
     * isWithdrawMoneyQuestionsEnabled below; isCurrencyExchangeMachineIntro and
     * isCurrencyExchangeMachine pair the same way.
     */
    @Expose @SerializedName(value = "isCashWithdrawMachineIntro")
    var isIntroScreenWithdrawMoneyEnabled: Boolean = false

    @Expose @SerializedName(value = "isCurrencyExchangeMachine")
    var isTerminalExchangeQuestionsEnabled: Boolean = false

    @Expose @SerializedName(value = "isCashWithdrawMachine")
    var isWithdrawMoneyQuestionsEnabled: Boolean = false

    /**
     * Fed by isCheckHardDeposit, a key separate from isActiveCheckDeposit and
     * isChequeDepositEnabled, which both set isChequeDepositEnabled. The two flags are
     * independent.
     */
    @Expose @SerializedName(value = "isCheckHardDeposit")
    var isCheckDepositQuestionsEnabled: Boolean = false

    @Expose @SerializedName(value = "isCredentialRestorationEnabled")
    var isCredentialRestorationLobbyEnabled: Boolean = false

    @Expose @SerializedName(value = "isWrittenCommunicationActive")
    var isWrittenCommunicationEnabled: Boolean = false

    //is SSO between dashboard and written communication enabled
    @Expose @SerializedName(value = "fWCMainPageIntegration")
    var isWrittenCommunicationSso: Boolean = false

    @Expose @SerializedName(value = "isLinkCreditCardToFAccountEnabled")
    var isLinkCreditCardToCurrencyAccountEnabled: Boolean = false

    //Set user default account
    @Expose @SerializedName(value = "fDefaultAccountSelectionEnabled")
    var isDefaultAccountSelectionEnabled: Boolean = false

    //is open application enabled
    @Expose @SerializedName(value = "fOpenAppForAllEnabled")
    var isOpenApplicationEnabled: Boolean = false

    //is billing date change flow enabled
    @Expose @SerializedName(value = "fChangeBillingDateFlow")
    var isChangeBillingDateFlowEnabled: Boolean = false

    /**
     * A plain Int compiles to a primitive field, so a JSON null leaves 0 here instead of failing.
     * A value Gson cannot read as an int, such as 12.5 or true, makes reading throw
     * JsonSyntaxException, and that ends the whole read, not just this property.
     */
    @Expose @SerializedName(value = "fReportPercent")
    var isCrmHubUserActivityContextsPercent: Int = 0

    @Expose @SerializedName(value = "fRecommenderPercent")
    var isCrmHubOperationalMessagePercent: Int = 0

    @Expose @SerializedName(value = "isCancelCreditCardActionsFlowEnabled")
    var isCancelCreditCardActionsFlowEnabled: Boolean = false

    @Expose @SerializedName(value = "fSendCodeByNewSystem")
    var isCreditCardCodeRestorationEnabled: Boolean = false

    @Expose @SerializedName(value = "fLoanTrace")
    var isLoanStatusEnables: Boolean = false

    @Expose @SerializedName(value = "shareBankIdEnabled")
    var shareBankIdEnabled: Boolean = false

    @Expose @SerializedName(value = "fBudgetToolNew")
    var isBudgetToolNewEnabled: Boolean = false

    @Expose @SerializedName(value = "isLoanCreateFrameEnabled")
    var isLoanCreateFrameEnabled: Boolean = false

    /**
     * A val Int? that stays null when checkingTransactionsNumberOfDays is missing, so code reading
     * it has to handle null. A JSON 0 arrives as 0 and compares unequal to null.
     */
    @Expose @SerializedName(value = "checkingTransactionsNumberOfDays")
    val checkingTransactionNumberOfDays: Int? = null

    @Expose @SerializedName(value = "digitalDocuments")
    var digitalDocsPermissions: Int = 0

    /**
     * An Int read from writtenCommunicationHebActive. A JSON number such as 2 arrives as 2, but a
     * JSON true or false cannot be read as an int and makes reading fail with JsonSyntaxException.
     */
    @Expose @SerializedName(value = "writtenCommunicationHebActive")
    var newWrittenCommunicationStates: Int = 0

    @Expose @SerializedName(value = "isCanceledCheckEnabled")
    val isCanceledCheckEnabled: Boolean = false

    @Expose @SerializedName(value = "isSalesOpinionsSurveyEnabled")
    var isNewSurveyEnabled: Boolean = false

    /**
     * These three open banking flags are val, so only deserialization sets them. Each reads its
     * own key, and none is derived from another.
     */
    @Expose @SerializedName(value = "isOpenBankingSharedInformationEnabled")
    val isOpenBankingSharedInformationEnabled: Boolean = false

    @Expose @SerializedName(value = "isCauNewOpenBankingShareInfoEnabled")
    val isNewOpenBankingShareInfoEnabled: Boolean = false

    @Expose @SerializedName(value = "isCAUNewOpenBankingTransfer")
    val isNewOpenBankingTransferEnabled: Boolean = false

    @Expose @SerializedName(value = "isTalviraNewLobbyNewEnabled")
    var isTalviraNewLobbyNewEnabled: Boolean = false

    /**
     * The key DepositStatusViaMenu begins with a capital letter, and Gson matches it only in that
     * exact form.
     */
    @Expose @SerializedName(value = "DepositStatusViaMenu")
    var isDepositStatusNewEnabled: Boolean = false

    /**
     * The four Wso2 service flags use keys equal to their property names. They are independent of
     * the similar non-Wso2 flags such as isLoanStatusEnables or isAllBalancesWorldNewEnabled.
     */
    @Expose @SerializedName(value = "isAllBalancesWso2ServiceEnabled")
    var isAllBalancesWso2ServiceEnabled: Boolean = false

    @Expose @SerializedName(value = "isLoanStatusWso2ServiceEnabled")
    var isLoanStatusWso2ServiceEnabled: Boolean = false

    @Expose @SerializedName(value = "isLoansWso2ServiceEnabled")
    var isLoansWso2ServiceEnabled: Boolean = false

    @Expose @SerializedName(value = "isFutureTransactionsWso2ServiceEnabled")
    var isFutureTransactionsWso2ServiceEnabled: Boolean = false

    @Expose @SerializedName(value = "isThirdPartyLibraryEnabled")
    var isThirdPartyLibraryEnabled: Boolean = false

    @Expose @SerializedName(value = "fChatConnectJoin")
    val isConnectJoinEnabled: Boolean = false

    @Expose @SerializedName(value = "isChecksTransactionsEnabled")
    var isChecksTransactionsEnabled: Boolean = false

    @Expose @SerializedName(value = "fForeignCurrencyDepositsWorld")
    var isForeignCurrencyDepositsWorldEnabled: Boolean = false

    /**
     * The three multi action flags come from fPopUpsMultiTrx keys ending in Account, CorpFF and
     * CC. The foreign currency variant further down reads isPopUpsMultiTrxForeignCurrencyEnabled
     * instead.
     */
    @Expose @SerializedName(value = "fPopUpsMultiTrxAccount")
    var isAccountCheckingMultiActionEnabled: Boolean = false

    @Expose @SerializedName(value = "fPopUpsMultiTrxCorpFF")
    var isDepositMultiActionEnabled: Boolean = false

    @Expose @SerializedName(value = "fPopUpsMultiTrxCC")
    var isCreditCardMultiActionEnabled: Boolean = false

    /**
     * Nullable like checkingTransactionNumberOfDays: an absent key or a JSON null leaves null, and
     * equals treats null and any number as different.
     */
    @Expose @SerializedName(value = "transactionsLobbyNumberOfDays")
    val checksTransactionLobbyNumberOfDays: Int? = null

    @Expose @SerializedName(value = "fMailMServletNew")
    var writtenCommunicationResolution: Int = 0

    @Expose @SerializedName(value = "isCognitiveEnabled")
    var isNewCognitiveEnabled: Boolean = false

    @Expose @SerializedName(value = "isUserHasCognitiveEnabled")
    var isNewUserHasCognitiveEnabled: Boolean = false

    val isPaymentToForeignAccountEnabled: Boolean = false

    val isLimitsEnabled: Boolean = false

    val writtenComFormsLegalityNumberOfItems: Int = 0

    val alternativeReceiptNumberOfSteps: Int = 0

    val isDMIFSRegistrationAskEnabled: Boolean = false

    val foreignAccount: Boolean = false

    @Expose @SerializedName(value = "isShowMessages")
    var isFinancialTipsEnabled: Boolean = false

    @Expose @SerializedName(value = "isSignGenericAgreementEnabled")
    var isSignDocumentsEnabled: Boolean = false

    @Expose @SerializedName(value = "fIdentityServerIntegration")
    var isCaRolesServiceEnabled: Boolean = false

    @Expose @SerializedName(value = "isForeignTransferWorldEnabled")
    var isForeignTransferEnabled: Boolean = false

    @Expose @SerializedName(value = "isPopUpsMultiTrxForeignCurrencyEnabled")
    var isForeignMultiActionEnabled: Boolean = false

    @Expose @SerializedName(value = "isChequeReservationStatusEnabled")
    var isChequeReservationStatusEnabled: Boolean = false

    @Expose @SerializedName(value = "isNewStrongerValidation")
    var isNewStrongerValidationEnabled: Boolean = false

    /**
     * Read from fTalviraInfoValidationLogin. The day count below comes from a separate key, and
     * nothing in this class ties the two together.
     */
    @Expose @SerializedName(value = "fTalviraInfoValidationLogin")
    var isUpdateInfoPopupEnabled: Boolean = false

    /**
     * An Int? with an initializer, so there are three outcomes. A missing key keeps 60, a number
     * such as 30 replaces it, and an explicit JSON null sets null because the field is boxed.
     * hashCode then adds 60, 30 or 0 respectively.
     */
    @Expose @SerializedName(value = "isTalviraInfoLastDate")
    var updateInfoNumberDaysDiff: Int? = 60

    @Expose @SerializedName(value = "fShowRecentlyDepositsDetails")
    var isDepositStatusIndicationEnabled: Boolean = false

    /**
     * The key contains a slash. Gson treats feature/newMenuIsActive as one flat member name, not
     * as a path into a nested object.
     */
    @Expose @SerializedName(value = "feature/newMenuIsActive")
    var isNewMenuEnabled: Boolean = false

    /**
     * Starts at 5. It is a plain Int, so a missing key or a JSON null both leave 5, while 0 in the
     * file replaces it with 0.
     */
    @Expose @SerializedName(value = "writtenCommunicationNumberOfOptions")
    var writtenComFormsNumberOfItems: Int = 5

    /**
     * Starts with the text written here. A missing key keeps it, an explicit JSON null replaces it
     * with null, and equals compares the text by content.
     */
    @Expose @SerializedName(value = "WrittenCommunicationHebServlet")
    var writtenCommAppVersion: String? = "30.1.3"

    @Expose @SerializedName(value = "fVersionServlet")
    var isProLogoEnabled: Boolean = false

    @Expose @SerializedName(value = "isChequeReservationKeepAddressEnabled")
    var isChequeReservationAddressEnabled: Boolean = false

    @Expose @SerializedName(value = "fCheckAppUpdate")
    var isAppUpdateEnabled: Boolean = false

    @Expose @SerializedName(value = "fIncreaseCardBudget")
    var isIncreaseCardBudgetEnabled: Boolean = false

    /**
     * The key fWritten Form contains a space, and Gson needs the JSON member name to match it
     * character for character, space included.
     */
    @Expose @SerializedName(value = "fWritten Form")
    var isWrittenComBuiltInFormEnabled: Boolean = false

    @Expose @SerializedName(value = "GooglePayIntro")
    var isGooglePayIntroScreenEnabled: Boolean = false

    @Expose @SerializedName(value = "isCreditOfferBundleSourceEnabled")
    var isCreditOfferBundleSourceEnabled: Boolean = false

    @Expose @SerializedName(value = "isCreditOfferBundleSourceCarEnabled")
    var isCreditOfferBundleSourceCarEnabled: Boolean = false

    @Expose @SerializedName(value = "isWonderAppEnabled")
    var isWonderAppEnabled: Boolean = false

    @Expose @SerializedName(value = "isNewSsoMailRegistrationEnabled")
    var isNewSsoMailRegistrationEnabled: Boolean = false

    @Expose @SerializedName(value = "fAddFundsViaGooglePay")
    var isAddToExistDepositEnabled: Boolean = false

    /**
     * Read from isCAPhoneUpdateEnable. It is separate from isPhoneNumberUpdateEnabled, which comes
     * from fCPhoneUpdate, so the file can enable one without the other.
     */
    @Expose @SerializedName(value = "isCAPhoneUpdateEnable")
    var isCAPhoneUpdateEnable: Boolean = false

    /**
     * One of two chat flags with unrelated keys: fChatPublicState here and fChatPermitedCst
     * further down. Neither depends on isConnectJoinEnabled, which reads fChatConnectJoin.
     */
    @Expose @SerializedName(value = "fChatPublicState")
    var isChatForNonConnectEnabled: Boolean = false

    @Expose @SerializedName(value = "isFinacialVideos")
    var isFinancialTeensVideoEnabled: Boolean = false

    @Expose @SerializedName(value = "im")
    var isNewMarketingMailEnabled: Boolean = false

    @Expose @SerializedName(value = "isCreditCrdEnabled")
    var isCreditCouponsEnabled: Boolean = false

    @Expose @SerializedName(value = "fDigitalWalletEnabled")
    var isDigitalWalletEnabled: Boolean = false

    @Expose @SerializedName(value = "fHomePageBenefitsTabs")
    var isFinanceHomePageEnabled: Boolean = false

    @Expose @SerializedName(value = "fDepositNickname")
    var isDepositAndDailySavingNicknameEnabled: Boolean = false

    /**
     * Gson accepts either isActiveCheckDeposit or isChequeDepositEnabled for this flag. If both
     * appear, the one read last in the JSON sets the value, so the order in the file decides a
     * conflict.
     */
    @Expose @SerializedName(value = "isActiveCheckDeposit", alternate = ["isChequeDepositEnabled"])
    var isChequeDepositEnabled: Boolean = false

    @Expose @SerializedName(value = "fTransactionOverview")
    var isNewTransactionFromHomePageEnabled: Boolean = false

    /**
     * Starts at 1, not 0. As a primitive Int it keeps 1 on a missing key or a JSON null, and
     * hashCode adds it directly, so the default contributes 1.
     */
    @Expose @SerializedName(value = "numberOfPolicyCheque")
    var numberOfPolicyCheque: Int = 1

    /**
     * This key and the one below differ only by the leading f: fShowPopUpOfAccountQueryAgreement
     * sets this flag, and showPopUpOfAccountQueryAgreement sets the foreign account one.
     */
    @Expose @SerializedName(value = "fShowPopUpOfAccountQueryAgreement")
    var isNisAccountCreditFramesPopUpEnabled: Boolean = false

    @Expose @SerializedName(value = "showPopUpOfAccountQueryAgreement")
    var isForeignAccountCreditFramesPopUpEnabled: Boolean = false

    @Expose @SerializedName(value = "usernameRestorationAfterLoginEnabled")
    var isUserNameRestorationAfterLoginEnabled: Boolean = false

    @Expose @SerializedName(value = "investmentAdvice")
    var isInvestmentAdviceEnabled: Boolean = false

    @Expose @SerializedName(value = "fChatPermitedCst")
    var isNewChatForPermitedCustomerEnabled: Boolean = false

    /**
     * Read from isCreditCardSummaryEnabled or from fCardBillInMainPage, and with both present the
     * later one in the file wins. fCardSummaryLobby, below, feeds a separate flag.
     */
    @Expose @SerializedName(value = "isCreditCardSummaryEnabled", alternate = ["fCardBillInMainPage"])
    var isCreditCardStatusWorldEnabled: Boolean = false

    @Expose @SerializedName(value = "fCardSummaryLobby")
    var isCreditCardStatusMenuEnabled: Boolean = false

    /**
     * One of two flags that start true. A missing key or a JSON null keeps true, because Gson
     * skips null for primitive fields, so only an explicit false turns it off.
     */
    @Expose @SerializedName(value = "isChecksInCustodyEnabled")
    var isCustodyChecksEnabled: Boolean = true

    @Expose @SerializedName(value = "rtgTransferViaWrittenCommunicationEnabled")
    var isRtgTransferViaWrittenCommunicationEnabled: Boolean = false

    @Expose @SerializedName(value = "isPopUpsMultiActionCreditCard")
    var isCreditCardFramesEnabled: Boolean = false

    /**
     * Also starts true, with the same rule: only false in the file clears it.
     */
    @Expose @SerializedName(value = "isNonBankCardAdditionalInformationEnabled")
    var isNonBankCardAdditionalInformationEnabled: Boolean = true

    @Expose @SerializedName(value = "isRedepositChequeEnable")
    var isRedepositChequeEnable: Boolean = false

    @Expose @SerializedName(value = "isFileProducForReturn")
    var isFileProducForReturn: Boolean = false

    @Expose @SerializedName(value = "isDirectTransactionsEnabled")
    var isDirectTransactionsEnabled: Boolean = false

    @Expose @SerializedName(value = "fClearanceCachingCC")
    var isCreditCardClearanceEnabled: Boolean = false

    @Expose @SerializedName(value = "fClubs")
    var isClubsJoinEnabled: Boolean = false

    @Expose @SerializedName(value = "fstudentClub")
    var isStudentClubEnabled: Boolean = false

    @Expose @SerializedName(value = "fMarriageClub")
    var isMarriageClubEnabled: Boolean = false

    /**
     * The two NDL flags read isDepositSavingsEnabled and isDepositAccountBalanceEnabled. They are
     * the last two properties in the equality list, so hashCode folds them in last.
     */
    @Expose @SerializedName(value = "isDepositSavingsEnabled")
    var isDepositSavingsNDLServiceEnabled: Boolean = false

    @Expose @SerializedName(value = "isDepositAccountBalanceEnabled")
    var isDepositAccountBalanceNDLServiceEnabled: Boolean = false

    //is second generation enable center of account activity
    var isSecondGenerationActivityEnabled: Boolean = false

    //privilege club
    var isPrivilegeClubActive: Boolean = false

    //shat is enabled
    var isShatEnabled: Boolean = false

    //BackendKeysAgent is enabled
    var isBackendKeysAgentEnabled: Boolean = false

    /* Shat snackbar minimum counter */
    var shatSnackbarMinCounterBackend: Int = 0

    //permission update - MOA
    var permissionUpdateMoaEnabled: Boolean = false

    var changeDebitDateMoaEnablement: Boolean = false

    var displayInstructionPaymentMoaEnablment: Boolean = false

    /*is view dispute enabled*/
    var isViewDisputeEnabled: Boolean? = false

    /*is user allowed change billing cycle*/
    var isChangeBillingCycleEnabled: Boolean = false

    /*is upgrade users to biometric fingerprint mode*/
    var isUpgradeBiometricEnabled: Boolean? = false

    var isOpenHiddenBudget: Boolean = false

    /*is click pay enabled*/
    var isClickPayEnabled: Boolean = false

    /*is app language (Arabic-English) enabled*/
    var isAppLanguageEnabled: Boolean = false

    /*is using headers preference for rj integration enabeld */
    var isSaveHeadersPreferenceEnabeld: Boolean = false

    /**
     * If Gson fills unannotated fields, a JSON eidasUnificationEnabled sets only this property,
     * and isEidasUnificationEnabled sets only the one further down.
     */
    var eidasUnificationEnabled: Boolean = false

    var isWebVerificationEnabled: Boolean = false

    var isCreditCardReflectionEnabled: Boolean = false

    /**
     * Starts as null and has no annotation to fill it from the file, so code reading it has to
     * handle null.
     */
    var webMortgageUrl: String? = null

    /* is goMobile enabled */
    var isGoMobileEnabled: Boolean = false

    /* go mobile url */
    var goMobileUrl: String = ""

    /**
     * CRM Hub
     */
    var isClippingSnackbarEnabled: Boolean = false

    /**
     * The CRM hub switches here and below are plain booleans, all false by default. Unlike the two
     * CRM hub percent Ints earlier, they are neither serialized by annotation nor compared.
     */
    var isCrmHubUiUxUpdatesEnabled: Boolean = false

    var isManageBillingDateOptionEnabled: Boolean = false

    var isCrmHubEnabled: Boolean = false

    var isCurrentAccountWebToAppDeepLinkEnabled: Boolean = false

    var isFixedSavingDepositWebToAppDeepLinkEnabled: Boolean = false

    var isTotalQuotesWebToAppDeepLinkEnabled: Boolean = false

    var isTotalAmountWebToAppDeepLinkEnabled: Boolean = false

    var isUpdateCustomerAddressWebToAppDeepLinkEnabled: Boolean = false

    var isUpdateCustomerPhoneWebToAppDeepLinkEnabled: Boolean = false

    var isCreditCardGoalsCalculationWebToAppDeepLinkEnabled: Boolean = false

    var isObligoBalanceWebToAppDeepLinkEnabled: Boolean = false

    var isFirstPageLoginWebToAppDeepLinkEnabled: Boolean = false

    var isAltoAppLinksEnabled: Boolean = false

    var isMcpServiceBranchInfoWidgetEnabled: Boolean = false

    var isAirMileEnabled: Boolean = false

    var isOperationCardWidgetAmountDesignChange: Boolean = false

    var isCrmHubUserWidgetEnabled: Boolean = false

    var isCrmHubCreditLimitChangeRequestEnabled: Boolean = false

    var isConfigurationEnabledForCurrentAccountWebView: Boolean = false

    var isConfigurationEnabledForFixedSavingDepositWebView: Boolean = false

    var isConfigurationEnabledForTotalQuotesWebView: Boolean = false

    var isConfigurationEnabledForRepaidAmountArrearsWebView: Boolean = false

    var isCrmHubLilyNewUiEnabled: Boolean = false

    var isCrmHubNewStructuredDataEnabled: Boolean = false

    var isCrmHubTermsAndConditionsEnabled: Boolean = false

    var isCrmHubExampleWidgetEnabled: Boolean = false

    var isCmsManagementEnabled: Boolean = false

    var isNotificationCenterEnabled: Boolean = false

    var isAltoAppToWebPdfDeepLinkEnabled: Boolean = false

    var isCrmHubAutoFillEnabled: Boolean = false

    /**
     * This is independent of eidasUnificationEnabled above; setting one does not change the other.
     * Both would have the JVM setter setEidasUnificationEnabled, so this one's is renamed.
     */
    @set:JvmName("setIsEidasUnificationEnabled")
    var isEidasUnificationEnabled: Boolean = false

    var isImediatAppInstallationEnabled: Boolean = false

    /**
     * CMS
     */
    var requestReviewPercent: Int? = null

    /**
     * Despite its name this is a Boolean. The percentage itself is the nullable Int just above,
     * which starts as null.
     */
    var requestReviewPercentToRate: Boolean = false

    var modalContentTypeOptionInBreadCrumbAltoWebview: Boolean = false

    var requestReviewAltoWebview: Boolean = false

    var isModalContentTypeOptionEnable: Boolean = false

    // Compares every feature flag and setting with the same field of the other instance.
    override fun equals(other: Any?): Boolean {
        // Same-reference short cut: an instance equals itself without walking the comparisons.
        if (this === other) return true

        // This also rejects null. Keys is final, so the check accepts exactly Keys and
        // equality stays symmetric. The check also smart-casts other, which lets the private
        // fields of that be read below.
        if (other !is Keys) {
            return false
        }

        // A second name for the smart-cast other. No copy is made, and every read goes to the same
        // object.
        val that: Keys = other

        // Each check returns false at the first differing property, in declaration order, and the
        // end is reached only if all of them match. Kotlin's != calls equals and handles null, so
        // Booleans and Ints compare by value and Strings by content.
        if (this.isExternalAppFpEnabled != that.isExternalAppFpEnabled) {
            return false
        }

        if (this.shakeToLogoutEnabled != that.shakeToLogoutEnabled) {
            return false
        }

        if (this.newCABypassEnabled != that.newCABypassEnabled) {
            return false
        }

        if (this.scanovateOrBranotecScanPercents != that.scanovateOrBranotecScanPercents) {
            return false
        }

        // Compared by content, not by reference: two separately parsed copies of the same
        // agreement text count as equal, and null equals only null.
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

        // The percent Ints compare by exact value, so 0 and 10 differ. Both are primitives, so
        // neither can be null here.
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

        if (this.digitalDocsPermissions != that.digitalDocsPermissions) {
            return false
        }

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

        if (this.isThirdPartyLibraryEnabled != that.isThirdPartyLibraryEnabled) {
            return false
        }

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

        // This day count is compared by exact value, the same as checkingTransactionNumberOfDays.
        if (this.checksTransactionLobbyNumberOfDays != that.checksTransactionLobbyNumberOfDays) {
            return false
        }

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

        // An instance that kept the default 60 equals one whose file sent 60 explicitly, because
        // only values are compared, not where they came from.
        if (this.updateInfoNumberDaysDiff != that.updateInfoNumberDaysDiff) {
            return false
        }

        if (this.isDepositStatusIndicationEnabled != that.isDepositStatusIndicationEnabled) {
            return false
        }

        if (this.isNewMenuEnabled != that.isNewMenuEnabled) {
            return false
        }

        if (this.writtenComFormsNumberOfItems != that.writtenComFormsNumberOfItems) {
            return false
        }

        // An instance that kept the initial version text equals one whose file sent the same text.
        // One whose file sent null does not.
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

        // Only the resulting flag is compared. A file using isActiveCheckDeposit and one using
        // isChequeDepositEnabled with the same value produce equal instances.
        if (this.isChequeDepositEnabled != that.isChequeDepositEnabled) {
            return false
        }

        if (this.isNewTransactionFromHomePageEnabled != that.isNewTransactionFromHomePageEnabled) {
            return false
        }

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

        // Two instances built from files without isChecksInCustodyEnabled both hold the shared
        // default true, so they match here.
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

        // Reached only when every compared property matches. BaseResponse is not consulted and the
        // unannotated properties are skipped, so those may differ between equal instances.
        return true
    }

    // Hash over all settings; flags count as 1 or 0, missing numbers and texts as 0.
    override fun hashCode(): Int {
        // Seeds the usual multiply-by-31 fold. With isExternalAppFpEnabled true,
        // shakeToLogoutEnabled false and newCABypassEnabled true, the first three steps give 1,
        // then 1 × 31 + 0 = 31, then 31 × 31 + 1 = 962. Int arithmetic wraps silently on overflow
        // after a few dozen steps, which leaves the result deterministic.
        var result = if (isExternalAppFpEnabled) 1 else 0
        result = result * 31 + (if (shakeToLogoutEnabled) 1 else 0)
        result = result * 31 + (if (newCABypassEnabled) 1 else 0)
        // Null maps to 0, and a non-null Int hashes to its own value, so 40 adds 40. Null and 0
        // therefore hash alike, which the hash contract allows because equals still separates
        // them.
        result = result * 31 + (scanovateOrBranotecScanPercents?.hashCode() ?: 0)
        // String.hashCode works over the characters, so equal texts from different parses give the
        // same hash, as equals requires.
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
        // Plain Ints are added as they are, which gives the same number their hashCode would.
        result = result * 31 + isCrmHubUserActivityContextsPercent
        result = result * 31 + isCrmHubOperationalMessagePercent
        result = result * 31 + (if (isCancelCreditCardActionsFlowEnabled) 1 else 0)
        result = result * 31 + (if (isCreditCardCodeRestorationEnabled) 1 else 0)
        result = result * 31 + (if (isLoanStatusEnables) 1 else 0)
        result = result * 31 + (if (shareBankIdEnabled) 1 else 0)
        result = result * 31 + (if (isBudgetToolNewEnabled) 1 else 0)
        result = result * 31 + (if (isLoanCreateFrameEnabled) 1 else 0)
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
        // With the default 60 this step adds 60, and with null it adds 0.
        result = result * 31 + (updateInfoNumberDaysDiff?.hashCode() ?: 0)
        result = result * 31 + (if (isDepositStatusIndicationEnabled) 1 else 0)
        result = result * 31 + (if (isNewMenuEnabled) 1 else 0)
        result = result * 31 + writtenComFormsNumberOfItems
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
        // isCustodyChecksEnabled and isNonBankCardAdditionalInformationEnabled start true, so a
        // default instance adds 1 at both of these steps instead of 0.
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
        // Uses the same properties in the same order as equals. Adding a property to this hash but
        // not to equals would let equal instances hash differently and break HashMap and HashSet
        // lookups; adding one only to equals keeps the contract.
        return result
    }

    /**
     * Lists the same properties as equals, in the same order, as name=value pairs, with nulls
     * printed as null. Unannotated properties and BaseResponse content do not appear, so a logged
     * instance shows nothing of isCrmHubEnabled, for example.
     */
    override fun toString(): String {
        // Well over a hundred pairs are concatenated on every call. Passing the result to a logger
        // that discards it still pays the full cost of building the text.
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
}
