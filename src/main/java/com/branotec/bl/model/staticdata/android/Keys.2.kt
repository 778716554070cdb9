package com.branotec.bl.model.staticdata.android

import com.branotec.networkmanager.base.BaseResponse

/**
 * Feature switches and limits read into a BaseResponse. Every parameter has a default except
 * isNewTransactionFromHomePageEnabled, so any direct constructor call must pass that one. Most
 * switches default to false, but isCustodyChecksEnabled and
 * isNonBankCardAdditionalInformationEnabled default to true. The numeric defaults are 60 for
 * updateInfoNumberDaysDiff, 5 for writtenComFormsNumberOfItems and 1 for numberOfPolicyCheque.
 * Private parameters still take part in the generated equals, hashCode, copy and toString, even
 * though other code cannot read them. Several properties are var, so changing one after an
 * instance is placed in a hash-based collection changes its hashCode and can make it impossible to
 * find there.
 */
data class Keys(
    val isPaymentToForeignAccountEnabled: Boolean = false,
    private val isLimitsEnabled: Boolean = false,
    private val writtenComFormsLegalityNumberOfItems: Int = 0,
    private val alternativeReceiptNumberOfSteps: Int = 0,
    private val isDMIFSRegistrationAskEnabled : Boolean = false,
    private val foreignAccount: Boolean = false,
    var isFinancialTipsEnabled : Boolean = false,
    private var isSignDocumentsEnabled : Boolean = false,
    private var isCaRolesServiceEnabled: Boolean = false,
    private var isForeignTransferEnabled: Boolean = false,
    var isForeignMultiActionEnabled: Boolean = false,
    private val isChequeReservationStatusEnabled: Boolean = false,
    var isNewStrongerValidationEnabled: Boolean = false,
    private val isUpdateInfoPopupEnabled: Boolean = false,
    private val updateInfoNumberDaysDiff: Int? = 60,
    private val isDepositStatusIndicationEnabled: Boolean = false,
    private val isNewMenuEnabled: Boolean = false,
    private val writtenComFormsNumberOfItems: Int = 5,
    private var writtenCommAppVersion: String? = "30.1.3",
    val isProLogoEnabled: Boolean = false,
    private val isChequeReservationAddressEnabled: Boolean = false,
    private val isAppUpdateEnabled: Boolean = false,
    val isIncreaseCardBudgetEnabled: Boolean = false,
    private val isWrittenComBuiltInFormEnabled: Boolean = false,
    val isGooglePayIntroScreenEnabled: Boolean = false,
    private var isCreditOfferBundleSourceEnabled: Boolean = false,
    private var isCreditOfferBundleSourceCarEnabled: Boolean = false,
    val isWonderAppEnabled: Boolean = false,
    private var isNewSsoMailRegistrationEnabled: Boolean = false,
    private val isAddToExistDepositEnabled: Boolean = false,
    private val isCAPhoneUpdateEnable : Boolean = false,
    private val isChatForNonConnectEnabled: Boolean = false,
    private val isFinancialTeensVideoEnabled: Boolean = false,
    private val isNewMarketingMailEnabled: Boolean = false,
    private val isCreditCouponsEnabled: Boolean = false,
    private val isDigitalWalletEnabled: Boolean = false,
    val isFinanceHomePageEnabled: Boolean = false,
    private val isDepositAndDailySavingNicknameEnabled: Boolean = false,
    private val isChequeDepositEnabled: Boolean = false,
    private val isNewTransactionFromHomePageEnabled: Boolean,
    private val numberOfPolicyCheque: Int = 1,
    val isNisAccountCreditFramesPopUpEnabled: Boolean = false,
    private val isForeignAccountCreditFramesPopUpEnabled: Boolean = false,
    private val isUserNameRestorationAfterLoginEnabled: Boolean = false,
    private val isInvestmentAdviceEnabled: Boolean = false,
    private val isNewChatForPermitedCustomerEnabled: Boolean = false,
    private val isCreditCardStatusWorldEnabled: Boolean = false,
    private val isCreditCardStatusMenuEnabled: Boolean = false,
    private val isCustodyChecksEnabled: Boolean = true,
    private val isRtgTransferViaWrittenCommunicationEnabled: Boolean = false,
    private val isCreditCardFramesEnabled: Boolean = false,
    val isNonBankCardAdditionalInformationEnabled: Boolean = true,
    private var isRedepositChequeEnable: Boolean = false,
    private var isFileProducForReturn : Boolean = false,
    private var isDirectTransactionsEnabled: Boolean = false,
    private var isCreditCardClearanceEnabled: Boolean = false,
    private var isClubsJoinEnabled: Boolean = false,
    private var isStudentClubEnabled: Boolean = false,
    private var isMarriageClubEnabled: Boolean = false,
    private var isDepositSavingsNDLServiceEnabled: Boolean = false,
    private var isDepositAccountBalanceNDLServiceEnabled: Boolean = false,



    ) : BaseResponse()
{
}
