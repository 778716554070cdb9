package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

// Response holding feature flags and settings.
class Keys: BaseResponse() {
    /**
     * Every Boolean here defaults to false and every non-null Int to 0, except
     * writtenComFormsNumberOfItems, so a setting that is never set reads as off or zero.
     */
    var isCrmHubOperationalMessagePercent: Int = 0
    var isCancelCreditCardActionsFlowEnabled: Boolean = false
    var isCreditCardCodeRestorationEnabled: Boolean = false
    var isLoanStatusEnables: Boolean = false
    var shareBankIdEnabled: Boolean = false
    var isBudgetToolNewEnabled: Boolean = false
    var isLoanCreateFrameEnabled: Boolean = false
    /**
     * Null means no day count was supplied, so each reader has to pick its own fallback number of
     * days.
     */
    val checkingTransactionNumberOfDays: Int? = null
    var digitalDocsPermissions:Int = 0
    var newWrittenCommunicationStates:Int = 0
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
    var isThirdPartyLibraryEnabled: Boolean = false
    /**
     * The type is inferred as Boolean from the false initializer. As a val it has no Kotlin
     * setter, unlike the var flags.
     */
    val isConnectJoinEnabled = false
    var isChecksTransactionsEnabled: Boolean = false
    var isForeignCurrencyDepositsWorldEnabled: Boolean = false
    var isAccountCheckingMultiActionEnabled: Boolean = false
    var isDepositMultiActionEnabled: Boolean = false
    var isCreditCardMultiActionEnabled: Boolean = false
    /**
     * Like checkingTransactionNumberOfDays, this is nullable, so callers must handle null before
     * using it as a day count.
     */
    val checksTransactionLobbyNumberOfDays: Int? = null
    var writtenCommunicationResolution: Int = 0
    var isNewCognitiveEnabled: Boolean = false
    var isNewUserHasCognitiveEnabled: Boolean = false
    var isFinancialTipsEnabled: Boolean = false
    var isSignDocumentsEnabled: Boolean = false
    var isCaRolesServiceEnabled: Boolean = false
    var isForeignTransferEnabled: Boolean = false
    var isForeignMultiActionEnabled: Boolean = false
    val isChequeReservationStatusEnabled: Boolean =  false
    var isNewStrongerValidationEnabled: Boolean = false
    val isUpdateInfoPopupEnabled: Boolean = false
    /**
     * Null is distinct from zero here: null means no difference was supplied, while 0 is a real
     * value of zero days.
     */
    val updateInfoNumberDaysDiff: Int? = null
    val isDepositStatusIndicationEnabled: Boolean = false
    val isNewMenuEnabled: Boolean = false
    /**
     * This is the only count with a non-zero default, so 3 items are used unless the value is set.
     */
    val writtenComFormsNumberOfItems: Int = 3
    /**
     * Null means no version was supplied.
     */
    var writtenCommAppVersion: String? = null
    val isProLogoEnabled: Boolean = false
    val isChequeReservationAddressEnabled: Boolean = false
    val isAppUpdateEnabled: Boolean = false
    val isIncreaseCardBudgetEnabled: Boolean = false
    val isWrittenComBuiltInFormEnabled: Boolean = false
    val isGooglePayIntroScreenEnabled: Boolean = false
    var isCreditOfferBundleSourceEnabled: Boolean = false
    var isCreditOfferBundleSourceCarEnabled: Boolean = false
    val isWonderAppEnabled: Boolean = false
    var isNewSsoMailRegistrationEnabled: Boolean = false
    val isAddToExistDepositEnabled: Boolean = false
    val isCAPhoneUpdateEnable: Boolean = false
    val isChatForNonConnectEnabled: Boolean = false
    val isFinancialTeensVideoEnabled: Boolean = false
    val isNewMarketingMailEnabled: Boolean = false
    val isCreditCouponsEnabled: Boolean = false
    val isDigitalWalletEnabled: Boolean = false
    val isFinanceHomePageEnabled: Boolean = false
    val isDepositAndDailySavingNicknameEnabled: Boolean = false
    val isChequeDepositEnabled: Boolean = false
    val isNewTransactionFromHomePageEnabled: Boolean = false
    val numberOfPolicyCheque: Int = 0
    val isNisAccountCreditFramesPopUpEnabled: Boolean = false
    val isForeignAccountCreditFramesPopUpEnabled: Boolean = false
    val isUserNameRestorationAfterLoginEnabled: Boolean = false
    val isInvestmentAdviceEnabled: Boolean = false
    val isNewChatForPermitedCustomerEnabled: Boolean = false
    val isCreditCardStatusWorldEnabled: Boolean = false
    val isCreditCardStatusMenuEnabled: Boolean = false
    val isCustodyChecksEnabled: Boolean = false
    val isRtgTransferViaWrittenCommunicationEnabled: Boolean = false
    val isCreditCardFramesEnabled: Boolean = false
    val isNonBankCardAdditionalInformationEnabled: Boolean = false
    var isRedepositChequeEnable: Boolean = false
    var isFileProducForReturn: Boolean = false
    var isDirectTransactionsEnabled: Boolean = false
    var isCreditCardClearanceEnabled: Boolean = false
    var isClubsJoinEnabled: Boolean = false
    var isStudentClubEnabled: Boolean = false
    var isMarriageClubEnabled: Boolean = false
    var isDepositSavingsNDLServiceEnabled: Boolean = false
    var isDepositAccountBalanceNDLServiceEnabled: Boolean = false
}
