package com.branotec.bl.model.staticdata.android

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.branotec.networkmanager.base.BaseResponse

/**
 * Field values come from Gson reflection, not from this constructor. No property has a non-null
 * default for every parameter, so Gson allocates the object without running Kotlin defaults or
 * null checks. The "= false" defaults therefore only apply when Kotlin code calls the constructor
 * directly.
 */
data class Keys(

    @Expose @SerializedName(value = "isExternalAppFpEnabled")
    private val isExternalAppFpEnabled: Boolean,

    @Expose @SerializedName(value = "isLogoutShakeEnabled")
    private val shakeToLogoutEnabled: Boolean,

    @Expose @SerializedName(value = "isNewCABypassEnabled")
    private val newCABypassEnabled: Boolean = false,

    @Expose @SerializedName(value = "scanovatePercents")
    private val scanovateOrBranotecScanPercents: Int?,

    @Expose @SerializedName(value = "lsgAgreementsUpdatePoupupDate")
    private val lastUpdateAgreement: String?,

    @Expose @SerializedName(value = "oneClickBuy")
    private val oneClickEnabled: Boolean = false,

    @Expose @SerializedName(value = "fTransferOTP")
    private val transferOtpEnable: Boolean = false,

    @Expose @SerializedName(value = "isForeignExchangeStageOneActive")
    private val nonBankCardsEnable: Boolean = false,

    @Expose @SerializedName(value = "callTechnicalSupportDisabled")
    private val callTechnicalSupportEnabled: Boolean,

    @Expose @SerializedName(value = "isTalviraEnable")
    private val isTalviraEnable: Boolean,

    @Expose @SerializedName(value = "isFExchangeEnable")
    private val currentPlasticCardsExtraInformationEnable: Boolean,

    @Expose @SerializedName(value = "isCoExchEnable")
    private val previousPlasticCardsExtraInformationEnable: Boolean,

    @Expose @SerializedName(value = "FPTransferToOther")
    private val phishingTransferToOthers: Boolean,

    @Expose @SerializedName(value = "fImmediateCredit")
    private var isImmediateCreditEnabled: Boolean,

    @Expose @SerializedName(value = "operationalMessagesEnabled")
    private var isOperationalNotificationsEnabled: Boolean,

    @Expose @SerializedName(value = "indirectMessages")
    private var isIndirectMessagesEnabled: Boolean,

    @Expose @SerializedName(value = "isAnalyticsReportEnabled")
    private var isAnalyticsReportEnabled: Boolean,

    @Expose @SerializedName(value = "isFacebookAnalyticsReportEnabled")
    private var isFacebookAnalyticsReportEnabled: Boolean,

    @Expose @SerializedName(value = "reMarketingEnable")
    private var reMarketingEnable: Boolean,

    @Expose @SerializedName(value = "pushNotificationEnabled")
    private var isAppNotificationsEnabled: Boolean,

    @Expose @SerializedName(value = "poluteScreenService")
    private var caDuplicateNotification: Boolean,

    @Expose @SerializedName(value = "isRepaymentLoanNew")
    private var isRepaymentLoanNewEnabled: Boolean,

    @Expose @SerializedName(value = "fOperationalNotifications")
    private var isOperationNotificationEnabled: Boolean,

    @Expose @SerializedName(value = "glassboxReportEnabled")
    private var isGlassboxReportEnabled: Boolean,

    @Expose @SerializedName(value = "fBranchAtmMap")
    private var isAtmNearYouEnabled: Boolean,

    @Expose @SerializedName(value = "fGmail")
    private var isMailBankerEnabled: Boolean,

    @Expose @SerializedName(value = "fGpsSearch")
    private var isBranchDetailsEnabled: Boolean,

    @Expose @SerializedName(value = "isGeneratePhoneCode")
    private var isGeneratePhoneCodeEnabled: Boolean,

    @Expose @SerializedName(value = "usernameRestorationEnabled")
    private var isUserNameRestorationEnabled: Boolean,

    @Expose @SerializedName(value = "isCapitalMarketWorldNewEnabled")
    private var isCapitalMarketWorldNewEnabled: Boolean,

    @Expose @SerializedName(value = "fOrderChecksForBranches")
    private var isOrderChecksForBranchEnabled: Boolean,

    @Expose @SerializedName(value = "isDeferralLoansNewEnabled")
    private var isDeferralLoansNewEnabled: Boolean,

    @Expose @SerializedName(value = "fConfiscationMessages")
    private var isConfiscationMessagesEnabled: Boolean,

    @Expose @SerializedName(value = "isAllBalancesWorldNewEnabled")
    private var isAllBalancesWorldNewEnabled: Boolean,

    @Expose @SerializedName(value = "fDirectDebitSectionNewEnabled")
    private var isDirectDebitSectionNewEnabled: Boolean,

    @Expose @SerializedName(value = "fDirectDebitLobby")
    private var isDirectDebitLobbyEnabled: Boolean,

    @Expose @SerializedName(value = "fCreateDirectDebit")
    private var isCreateDirectDebitEnabled: Boolean,

    @Expose @SerializedName(value = "isAccountDebitPermissionLobbyEnabled")
    private var isAccountDebitPermissionLobbyEnabled: Boolean,

    @Expose @SerializedName(value = "isCreateAccountDebitPermissionEnabled")
    private var isCreateAccountDebitPermissionEnabled: Boolean,

    @Expose @SerializedName(value = "isQuickGlanceEnabled")
    private var isQuickGlanceEnabled: Boolean,

    @Expose @SerializedName(value = "isMortgageWorldEnabled")
    private var isMortgageWorldEnabled: Boolean,

    @Expose @SerializedName(value = "isMagneticStripeValidationDisabled")
    private var isMagneticStripeValidationDisabled: Boolean,

    @Expose @SerializedName(value = "isProfileCopyPasteAccount")
    private var isCopyPasteProfileAccountEnabled: Boolean,

    @Expose @SerializedName(value = "isHsmTemporaryFixMWSFlag")
    private var isOshTemporaryFixEnabled: Boolean,

    @Expose @SerializedName(value = "overrideCAEnabled")
    private var isOverrideCaEnabeld: Boolean,

    @Expose @SerializedName(value = "isAppRatingActive")
    private var isAppRatingEnabled: Boolean,

    @Expose @SerializedName(value = "isNativeAppRating")
    private var isNativeAppRatingEnabled: Boolean,

    @Expose @SerializedName(value = "fMailUpdate")
    private var isMailUpdateEnabled: Boolean,

    @Expose @SerializedName(value = "fCPhoneUpdate")
    private var isPhoneNumberUpdateEnabled: Boolean,

    @Expose @SerializedName(value = "fACUpdate")
    private var isAddressUpdateEnabled: Boolean,

    @Expose @SerializedName(value = "fPTUpdate")
    private var isPersonalDetailsEnabled: Boolean,

    @Expose @SerializedName(value = "isIdentityUnifyingEnabled")
    private var isNewAcousticIdentityUnifyingEnabeld: Boolean,

    @Expose @SerializedName(value = "isAcousticPushEnabled")
    private var isNewAcousticNotificationEnabled: Boolean,

    @Expose @SerializedName(value = "isInAppNotificationEnabled")
    private var isNewAcousticInAppEnabled: Boolean,

    @Expose @SerializedName(value = "isAcousticAnalyticsEnable")
    private var isNewAcousticReportEnabled: Boolean,

    @Expose @SerializedName(value = "isNewCancelCardActive")
    private var isNewCancelCardNewEnabled: Boolean,

    @Expose @SerializedName(value = "isOneIdentifierRegistration")
    private var isOneIdentifierRegistrationEnabled: Boolean,

    @Expose @SerializedName(value = "isCABypassEnabled")
    private var isCaBypassEnabeld: Boolean,

    @Expose @SerializedName(value = "isCABypassCallProd")
    private var isCaBypassNewServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isCurrencyExchangeMachineIntro")
    private var isIntroScreenTerminalEnabled: Boolean,

    @Expose @SerializedName(value = "isCashWithdrawMachineIntro")
    private var isIntroScreenWithdrawMoneyEnabled: Boolean,

    @Expose @SerializedName(value = "isCurrencyExchangeMachine")
    private var isTerminalExchangeQuestionsEnabled: Boolean,

    @Expose @SerializedName(value = "isCashWithdrawMachine")
    private var isWithdrawMoneyQuestionsEnabled: Boolean,

    @Expose @SerializedName(value = "isCheckHardDeposit")
    private var isCheckDepositQuestionsEnabled: Boolean,

    @Expose @SerializedName(value = "isCredentialRestorationEnabled")
    private var isCredentialRestorationLobbyEnabled: Boolean,

    @Expose @SerializedName(value = "isWrittenCommunicationActive")
    private var isWrittenCommunicationEnabled: Boolean,

    @Expose @SerializedName(value = "fWCMainPageIntegration")
    private var isWrittenCommunicationSso: Boolean,

    @Expose @SerializedName(value = "isLinkCreditCardToFAccountEnabled")
    private var isLinkCreditCardToCurrencyAccountEnabled: Boolean,

    @Expose @SerializedName(value = "fDefaultAccountSelectionEnabled")
    private var isDefaultAccountSelectionEnabled: Boolean,

    @Expose @SerializedName(value = "fOpenAppForAllEnabled")
    private var isOpenApplicationEnabled: Boolean,

    @Expose @SerializedName(value = "fChangeBillingDateFlow")
    private var isChangeBillingDateFlowEnabled: Boolean,

    @Expose @SerializedName(value = "fReportPercent")
    private var isCrmHubUserActivityContextsPercent: Int,

    @Expose @SerializedName(value = "fRecommenderPercent")
    private var isCrmHubOperationalMessagePercent: Int,

    @Expose @SerializedName(value = "isCancelCreditCardActionsFlowEnabled")
    private var isCancelCreditCardActionsFlowEnabled: Boolean,

    @Expose @SerializedName(value = "fSendCodeByNewSystem")
    private var isCreditCardCodeRestorationEnabled: Boolean,

    @Expose @SerializedName(value = "fLoanTrace")
    private var isLoanStatusEnables: Boolean,

    @Expose @SerializedName(value = "shareBankIdEnabled")
    private var shareBankIdEnabled: Boolean,

    @Expose @SerializedName(value = "fBudgetToolNew")
    private var isBudgetToolNewEnabled: Boolean,

    @Expose @SerializedName(value = "isLoanCreateFrameEnabled")
    private var isLoanCreateFrameEnabled: Boolean,

    @Expose @SerializedName(value = "checkingTransactionsNumberOfDays")
    private val checkingTransactionNumberOfDays: Int?,

    @Expose @SerializedName(value = "digitalDocuments")
    private var digitalDocsPermissions: Int,

    @Expose @SerializedName(value = "writtenCommunicationHebActive")
    private var newWrittenCommunicationStates: Int,

    @Expose @SerializedName(value = "isCanceledCheckEnabled")
    private val isCanceledCheckEnabled: Boolean,

    @Expose @SerializedName(value = "isSalesOpinionsSurveyEnabled")
    private var isNewSurveyEnabled: Boolean,

    @Expose @SerializedName(value = "isOpenBankingSharedInformationEnabled")
    private val isOpenBankingSharedInformationEnabled: Boolean,

    @Expose @SerializedName(value = "isCauNewOpenBankingShareInfoEnabled")
    private val isNewOpenBankingShareInfoEnabled: Boolean,

    @Expose @SerializedName(value = "isCAUNewOpenBankingTransfer")
    private val isNewOpenBankingTransferEnabled: Boolean,

    @Expose @SerializedName(value = "isTalviraNewLobbyNewEnabled")
    private var isTalviraNewLobbyNewEnabled: Boolean,

    @Expose @SerializedName(value = "DepositStatusViaMenu")
    private var isDepositStatusNewEnabled: Boolean,

    @Expose @SerializedName(value = "isAllBalancesWso2ServiceEnabled")
    private var isAllBalancesWso2ServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isLoanStatusWso2ServiceEnabled")
    private var isLoanStatusWso2ServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isLoansWso2ServiceEnabled")
    private var isLoansWso2ServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isFutureTransactionsWso2ServiceEnabled")
    private var isFutureTransactionsWso2ServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isThirdPartyLibraryEnabled")
    private var isThirdPartyLibraryEnabled: Boolean,

    @Expose @SerializedName(value = "fChatConnectJoin")
    private val isConnectJoinEnabled: Boolean,

    @Expose @SerializedName(value = "isChecksTransactionsEnabled")
    private var isChecksTransactionsEnabled: Boolean,

    @Expose @SerializedName(value = "fForeignCurrencyDepositsWorld")
    private var isForeignCurrencyDepositsWorldEnabled: Boolean,

    @Expose @SerializedName(value = "fPopUpsMultiTrxAccount")
    private var isAccountCheckingMultiActionEnabled: Boolean,

    @Expose @SerializedName(value = "fPopUpsMultiTrxCorpFF")
    private var isDepositMultiActionEnabled: Boolean,

    @Expose @SerializedName(value = "fPopUpsMultiTrxCC")
    private var isCreditCardMultiActionEnabled: Boolean,

    @Expose @SerializedName(value = "transactionsLobbyNumberOfDays")
    private val checksTransactionLobbyNumberOfDays: Int?,

    @Expose @SerializedName(value = "fMailMServletNew")
    private var writtenCommunicationResolution: Int,

    @Expose @SerializedName(value = "isCognitiveEnabled")
    private var isNewCognitiveEnabled: Boolean,

    @Expose @SerializedName(value = "isUserHasCognitiveEnabled")
    private var isNewUserHasCognitiveEnabled: Boolean,

    @Expose @SerializedName(value = "isShowMessages")
    private var isFinancialTipsEnabled: Boolean,

    @Expose @SerializedName(value = "isSignGenericAgreementEnabled")
    private var isSignDocumentsEnabled: Boolean,

    @Expose @SerializedName(value = "fIdentityServerIntegration")
    private var isCaRolesServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isForeignTransferWorldEnabled")
    private var isForeignTransferEnabled: Boolean,

    @Expose @SerializedName(value = "isPopUpsMultiTrxForeignCurrencyEnabled")
    private var isForeignMultiActionEnabled: Boolean,

    @Expose @SerializedName(value = "isChequeReservationStatusEnabled")
    private var isChequeReservationStatusEnabled: Boolean,

    @Expose @SerializedName(value = "isNewStrongerValidation")
    private var isNewStrongerValidationEnabled: Boolean,

    @Expose @SerializedName(value = "fTalviraInfoValidationLogin")
    private var isUpdateInfoPopupEnabled: Boolean,

    @Expose @SerializedName(value = "isTalviraInfoLastDate")
    private var updateInfoNumberDaysDiff: Int?,

    @Expose @SerializedName(value = "fShowRecentlyDepositsDetails")
    private var isDepositStatusIndicationEnabled: Boolean,

    @Expose @SerializedName(value = "feature/newMenuIsActive")
    private var isNewMenuEnabled: Boolean,

    @Expose @SerializedName(value = "writtenCommunicationNumberOfOptions")
    private var writtenComFormsNumberOfItems: Int,

    @Expose @SerializedName(value = "WrittenCommunicationHebServlet")
    private var writtenCommAppVersion: String?,

    @Expose @SerializedName(value = "fVersionServlet")
    private var isProLogoEnabled: Boolean,

    @Expose @SerializedName(value = "isChequeReservationKeepAddressEnabled")
    private var isChequeReservationAddressEnabled: Boolean,

    @Expose @SerializedName(value = "fCheckAppUpdate")
    private var isAppUpdateEnabled: Boolean,

    @Expose @SerializedName(value = "fIncreaseCardBudget")
    private var isIncreaseCardBudgetEnabled: Boolean,

    @Expose @SerializedName(value = "fWritten Form")
    private var isWrittenComBuiltInFormEnabled: Boolean,

    @Expose @SerializedName(value = "GooglePayIntro")
    private var isGooglePayIntroScreenEnabled: Boolean,

    @Expose @SerializedName(value = "isCreditOfferBundleSourceEnabled")
    private var isCreditOfferBundleSourceEnabled: Boolean,

    @Expose @SerializedName(value = "isCreditOfferBundleSourceCarEnabled")
    private var isCreditOfferBundleSourceCarEnabled: Boolean,

    @Expose @SerializedName(value = "isWonderAppEnabled")
    private var isWonderAppEnabled: Boolean,

    @Expose @SerializedName(value = "isNewSsoMailRegistrationEnabled")
    private var isNewSsoMailRegistrationEnabled: Boolean,

    @Expose @SerializedName(value = "fAddFundsViaGooglePay")
    private var isAddToExistDepositEnabled: Boolean,

    @Expose @SerializedName(value = "isCAPhoneUpdateEnable")
    private var isCAPhoneUpdateEnable: Boolean,

    @Expose @SerializedName(value = "fChatPublicState")
    private var isChatForNonConnectEnabled: Boolean,

    @Expose @SerializedName(value = "isFinacialVideos")
    private var isFinancialTeensVideoEnabled: Boolean,

    @Expose @SerializedName(value = "im")
    private var isNewMarketingMailEnabled: Boolean,

    @Expose @SerializedName(value = "isCreditCrdEnabled")
    private var isCreditCouponsEnabled: Boolean,

    @Expose @SerializedName(value = "fDigitalWalletEnabled")
    private var isDigitalWalletEnabled: Boolean,

    @Expose @SerializedName(value = "fHomePageBenefitsTabs")
    private var isFinanceHomePageEnabled: Boolean,

    @Expose @SerializedName(value = "fDepositNickname")
    private var isDepositAndDailySavingNicknameEnabled: Boolean,

    @Expose @SerializedName(value = "isActiveCheckDeposit", alternate = ["isChequeDepositEnabled"])
    private var isChequeDepositEnabled: Boolean,

    @Expose @SerializedName(value = "fTransactionOverview")
    private var isNewTransactionFromHomePageEnabled: Boolean,

    @Expose @SerializedName(value = "numberOfPolicyCheque")
    private var numberOfPolicyCheque: Int,

    @Expose @SerializedName(value = "fShowPopUpOfAccountQueryAgreement")
    private var isNisAccountCreditFramesPopUpEnabled: Boolean,

    @Expose @SerializedName(value = "showPopUpOfAccountQueryAgreement")
    private var isForeignAccountCreditFramesPopUpEnabled: Boolean,

    @Expose @SerializedName(value = "usernameRestorationAfterLoginEnabled")
    private var isUserNameRestorationAfterLoginEnabled: Boolean,

    @Expose @SerializedName(value = "investmentAdvice")
    private var isInvestmentAdviceEnabled: Boolean,

    @Expose @SerializedName(value = "fChatPermitedCst")
    private var isNewChatForPermitedCustomerEnabled: Boolean,

    @Expose @SerializedName(value = "isCreditCardSummaryEnabled", alternate = ["fCardBillInMainPage"])
    private var isCreditCardStatusWorldEnabled: Boolean,

    @Expose @SerializedName(value = "fCardSummaryLobby")
    private var isCreditCardStatusMenuEnabled: Boolean,

    @Expose @SerializedName(value = "isChecksInCustodyEnabled")
    private var isCustodyChecksEnabled: Boolean,

    @Expose @SerializedName(value = "rtgTransferViaWrittenCommunicationEnabled")
    private var isRtgTransferViaWrittenCommunicationEnabled: Boolean,

    @Expose @SerializedName(value = "isPopUpsMultiActionCreditCard")
    private var isCreditCardFramesEnabled: Boolean,

    @Expose @SerializedName(value = "isNonBankCardAdditionalInformationEnabled")
    private var isNonBankCardAdditionalInformationEnabled: Boolean,

    @Expose @SerializedName(value = "isRedepositChequeEnable")
    private var isRedepositChequeEnable: Boolean,

    @Expose @SerializedName(value = "isFileProducForReturn")
    private var isFileProducForReturn: Boolean,

    @Expose @SerializedName(value = "isDirectTransactionsEnabled")
    private var isDirectTransactionsEnabled: Boolean,

    @Expose @SerializedName(value = "fClearanceCachingCC")
    private var isCreditCardClearanceEnabled: Boolean,

    @Expose @SerializedName(value = "fClubs")
    private var isClubsJoinEnabled: Boolean,

    @Expose @SerializedName(value = "fstudentClub")
    private var isStudentClubEnabled: Boolean,

    @Expose @SerializedName(value = "fMarriageClub")
    private var isMarriageClubEnabled: Boolean,

    @Expose @SerializedName(value = "isDepositSavingsEnabled")
    private var isDepositSavingsNDLServiceEnabled: Boolean,

    @Expose @SerializedName(value = "isDepositAccountBalanceEnabled")
    private var isDepositAccountBalanceNDLServiceEnabled: Boolean
) : BaseResponse()
