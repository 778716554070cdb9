package com.branotec.bl.helpers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.flows.cancelChecks.CancelChecksLobbyActivity
import com.branotec.bl.features.flows.cancelCreditCard.CancelCreditCardPreIntroActivity
import com.branotec.bl.features.flows.cancelCreditCardActions.CancelCreditCardActionsFlowActivity
import com.branotec.bl.features.flows.changeBillingDate.ChangeBillingDateFlowActivity
import com.branotec.bl.features.flows.chargeMyAccount.ChargeMyAccountFlowActivity
import com.branotec.bl.features.flows.chargeMyAccount.DebitAuthorizationLobby
import com.branotec.bl.features.flows.checksOrder.ChecksOrderActivity
import com.branotec.bl.features.flows.checksTransactions.ChecksTransactionsLobbyActivity
import com.branotec.bl.features.flows.connectJoin.ConnectJoinIntroActivity
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginMyBranchActivity
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginTechnicalSupportActivity
import com.branotec.bl.features.flows.creditCardActivation.CreditCardIntoActivity
import com.branotec.bl.features.flows.currencyExchange.CurrencyExchangeActivity
import com.branotec.bl.features.flows.custodyChecks.CustodyChecksLobbyActivity
import com.branotec.bl.features.flows.depositStatus.DepositStatusLobbyActivity
import com.branotec.bl.features.flows.depositWithdrawal.DepositWithdrawalLobbyActivity
import com.branotec.bl.features.flows.digitalWallet.DigitalWalletLobbyActivity
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.fingerPrintRegistration.FingerPrintRegistrationIntroActivity
import com.branotec.bl.features.flows.foreignTransfer.ForeignTransferLobbyActivity
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.generatePhoneNumberCode.GeneratePhoneNumberCodeActivity
import com.branotec.bl.features.flows.googlePay.GooglePayIntroActivity
import com.branotec.bl.features.flows.mailRegistration.MailRegistrationActivity
import com.branotec.bl.features.flows.openNewDeposit.NewDepositLobbyActivity
import com.branotec.bl.features.flows.peri.PeriDepositActivity
import com.branotec.bl.features.flows.peri.PeriLobbyActivity
import com.branotec.bl.features.flows.quickGlance.QuickGlanceIntroActivity
import com.branotec.bl.features.flows.restoreCreditCardCode.RestoreCreditCardCodeLobbyActivity
import com.branotec.bl.features.flows.restoreLogin.RestoreUserLoginLobbyActivity
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity
import com.branotec.bl.features.flows.scanChecks.ScanChecksFlowActivity
import com.branotec.bl.features.flows.signDocuments.SignDocumentsFlowActivity
import com.branotec.bl.features.flows.terminalexchange.TerminalExchangeIntroActivity
import com.branotec.bl.features.flows.transfers.TransfersFlow
import com.branotec.bl.features.flows.transfers.TransfersFlowActivity
import com.branotec.bl.features.flows.transfers.TransfersLobbyActivity2
import com.branotec.bl.features.flows.upCard.UpCardChargeFlowActivity
import com.branotec.bl.features.flows.upControl.UpControlIntroActivity
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.UpdatePersonalInformationEmailFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.UpdatePersonalInformationPhoneFlowActivity
import com.branotec.bl.features.flows.withdrawMoneyNoCard.WithdrawMoneyLobbyActivity
import com.branotec.bl.features.settings.changePassword.ChangePasswordActivity
import com.branotec.bl.features.settings.quickRecognition.QuickRecognitionIntroActivity
import com.branotec.bl.features.writtencommunication.WrittenComLobbyActivity
import com.branotec.bl.features.writtencommunication.WrittenComStatusActivity
import com.branotec.bl.managers.staticloader.STATIC_CHECK_DEPOSIT_FAQ
import com.branotec.bl.managers.staticloader.STATIC_TERMINAL_FAQ
import com.branotec.bl.managers.staticloader.STATIC_WITHDRAWAL_MONEY_FAQ
import com.branotec.bl.model.staticdata.mutual.URLs
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity

/**
 * The app's actions (menu items, deep links, home-screen links) and how each one opens. id is the
 * number the static data (menu actions, multi actions) and the deep links name it by; the ids that
 * the code itself names (worlds 20..130, 2007, 4032, 5022..5024, 5070, 6002, 6008, 6016..6023) keep them,
 * the others are numbered from 3001 in this list.
 *
 * howToOpen: 1 an app screen, 2 the peri deposit screen, 3 a loans SDK screen, 4 through
 * NavigatorHelper (a web page of the bank's site (url, ssoName) or a card SDK screen), 5 a page in
 * the browser (webUrl, from the static data's URLs), 6 another application (applicationName),
 * 8 a tab of the home screen, 9 a world of the home screen, 10 an information page in a dialog,
 * 11 questions and answers (url is their file), 14 a phone call, 18 the clubs.
 *
 * activityClass is the action's screen, null for an action that opens no screen of the app; an action
 * on a deposit or a card opens the screen where the user picks it, as the app's other ways in do.
 * extras are what that screen reads (a mode), put on its intent by getIntentById.
 * enabledKey names the static data's switch of the action; without one it is on.
 */
enum class ActionTypeEnum(
    val id: Int,
    val hebrewName: String,
    val howToOpen: Int,
    val activityClass: Class<*>? = null,
    val url: String? = null,
    val ssoName: String? = null,
    private val webPage: ((URLs) -> String?)? = null,
    val applicationName: ApplicationsName? = null,
    val extras: List<Pair<String, Any>>? = null,
    val isFromBottomTab: Boolean = false,
    val isBeforeLogin: Boolean = false,
    private val enabledKey: String? = null,
    private val path: String? = null
) {
    CONNECT_JOIN(3001, "Connect join", 1, activityClass = ConnectJoinIntroActivity::class.java, enabledKey = "isConnectJoinEnabled"),
    RESTORE_CREDIT_CARD_CODE(3002, "Restore credit card code", 1, activityClass = RestoreCreditCardCodeLobbyActivity::class.java, enabledKey = "isCreditCardCodeRestorationEnabled"),
    CHECK_CANCELLATION(3003, "Check cancellation", 1, activityClass = CancelChecksLobbyActivity::class.java, enabledKey = "isCanceledCheckEnabled"),
    CHECKS_TRANSACTION_LOBBY(3004, "Checks transaction lobby", 1, activityClass = ChecksTransactionsLobbyActivity::class.java, enabledKey = "isChecksTransactionsEnabled"),
    CREDENTIALS_RESTORATION_LOBBY(3005, "Credentials restoration lobby", 1, activityClass = RestoreUserLoginLobbyActivity::class.java, enabledKey = "isCredentialRestorationLobbyEnabled", isBeforeLogin = true),
    RESTORE_USER_NAME(3006, "Restore user name", 1, activityClass = RestoreUserNameFlowActivity::class.java, enabledKey = "isUserNameRestorationEnabled", isBeforeLogin = true),
    FORGOT_PASSWORD(3007, "Forgot password", 1, activityClass = ForgotMyPasswordFlowActivity::class.java, isBeforeLogin = true),
    LOGIN(3008, "Login", 1, activityClass = LoginIntroActivity::class.java, isBeforeLogin = true),
    TRANSFER_TO_OTHER_ACCOUNT(3009, "Transfer to other account", 1, activityClass = TransfersFlowActivity::class.java),
    TRANSFER_BETWEEN_MY_ACCOUNT(3010, "Transfer between my account", 1, activityClass = TransfersFlowActivity::class.java, extras = listOf("transfers_state" to TransfersFlow.BETWEEN_TRANSFERS.flow)),
    TRANSFER_TO_OTHER(3011, "Transfer to other", 1, activityClass = TransfersLobbyActivity2::class.java),
    MY_TRANSFERS_STATUS(3012, "My transfers status", 1, activityClass = TransfersLobbyActivity2::class.java),
    WITHDRAWAL_MONEY(3013, "Withdrawal money", 1, activityClass = WithdrawMoneyLobbyActivity::class.java),
    NEW_WITHDRAWAL_MONEY(3014, "New withdrawal money", 1, activityClass = WithdrawMoneyLobbyActivity::class.java),
    NO_CARD_WITHDRAWAL_STATUS(3015, "No card withdrawal status", 1, activityClass = WithdrawMoneyLobbyActivity::class.java),
    CHECK_ORDER(3016, "Check order", 1, activityClass = ChecksOrderActivity::class.java),
    CHECK_DEPOSIT(3017, "Check deposit", 1, activityClass = ScanChecksFlowActivity::class.java),
    CUSTODY_CHECKS(3018, "Custody checks", 1, activityClass = CustodyChecksLobbyActivity::class.java, enabledKey = "isCustodyChecksEnabled"),
    CREDIT_CARD_ACTIVATION(6002, "Credit card activation", 1, activityClass = CreditCardIntoActivity::class.java),
    CANCEL_CREDIT_CARD(3019, "Cancel credit card", 1, activityClass = CancelCreditCardPreIntroActivity::class.java),
    CANCEL_CREDIT_CARD_ACTION_FLOW(3020, "Cancel credit card action flow", 1, activityClass = CancelCreditCardActionsFlowActivity::class.java, enabledKey = "isCancelCreditCardActionsFlowEnabled"),
    CHANGE_BILLING_DATE(3021, "Change billing date", 1, activityClass = ChangeBillingDateFlowActivity::class.java, enabledKey = "isChangeBillingDateFlowEnabled"),
    NEW_DEPOSIT(3022, "New deposit", 1, activityClass = NewDepositLobbyActivity::class.java),
    ADD_TO_EXIST_DEPOSIT(3023, "Add to exist deposit", 1, activityClass = DepositWithdrawalLobbyActivity::class.java, enabledKey = "isAddToExistDepositEnabled"),
    DEPOSIT_WITHDRAWAL(3024, "Deposit withdrawal", 1, activityClass = DepositWithdrawalLobbyActivity::class.java),
    DEPOSIT_STATUS(3025, "Deposit status", 1, activityClass = DepositStatusLobbyActivity::class.java, enabledKey = "isDepositStatusNewEnabled"),
    NEW_PERI(3026, "New peri", 1, activityClass = PeriLobbyActivity::class.java),
    PERI_ACTIONS(3027, "Peri actions", 1, activityClass = PeriLobbyActivity::class.java),
    DEPOSIT_TO_PERI(3028, "Deposit to peri", 2, activityClass = PeriDepositActivity::class.java, extras = listOf("bundle" to Bundle(), "back_button" to false)),
    NEW_PERI_INSTEAD_OF_EXISTING(3029, "New peri instead of existing", 1, activityClass = PeriLobbyActivity::class.java),
    WITHDRAWAL_FROM_PERI(3030, "Withdrawal from peri", 1, activityClass = PeriLobbyActivity::class.java),
    UP_CARD_DEPOSIT(3031, "Up card deposit", 1, activityClass = UpCardChargeFlowActivity::class.java),
    WITHDRAWAL_FROM_UP_CARD(3032, "Withdrawal from up card", 1, activityClass = UpCardChargeFlowActivity::class.java),
    UP_CARD_LOBBY(3033, "Up card lobby", 1, activityClass = UpCardChargeFlowActivity::class.java),
    UP_CONTROL(3034, "Up control", 1, activityClass = UpControlIntroActivity::class.java),
    CURRENCY_EXCHANGE(3035, "Currency exchange", 1, activityClass = CurrencyExchangeActivity::class.java),
    TERMINAL_EXCHANGE(3036, "Terminal exchange", 1, activityClass = TerminalExchangeIntroActivity::class.java),
    FOREIGN_TRANSFER(3037, "Foreign transfer", 1, activityClass = ForeignTransferLobbyActivity::class.java, enabledKey = "isForeignTransferEnabled"),
    CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY(3038, "Create debit authorization from lobby", 1, activityClass = ChargeMyAccountFlowActivity::class.java, enabledKey = "isCreateAccountDebitPermissionEnabled"),
    DIRECT_DEBIT_ACCOUNT(3039, "Direct debit account", 1, activityClass = DirectDebitLobbyActivity::class.java, enabledKey = "isDirectDebitLobbyEnabled"),
    DIRECT_MONEY_TRANSFER(3040, "Direct money transfer", 1, activityClass = DirectDebitLobbyActivity::class.java, extras = listOf("lobbyFlow" to 1), enabledKey = "isDirectTransactionsEnabled"),
    RETRIEVE_DEBIT_AUTHORIZATIONS(3041, "Retrieve debit authorizations", 1, activityClass = DebitAuthorizationLobby::class.java, enabledKey = "isAccountDebitPermissionLobbyEnabled"),
    SIGN_DOCUMENTS(3042, "Sign documents", 1, activityClass = SignDocumentsFlowActivity::class.java, enabledKey = "isSignDocumentsEnabled"),
    GOOGLE_PAY_INTRO(3043, "Google pay intro", 1, activityClass = GooglePayIntroActivity::class.java, enabledKey = "isGooglePayIntroScreenEnabled"),
    DIGITAL_WALLET(3044, "Digital wallet", 1, activityClass = DigitalWalletLobbyActivity::class.java, enabledKey = "isDigitalWalletEnabled"),
    QUICK_GLANCE(3045, "Quick glance", 1, activityClass = QuickGlanceIntroActivity::class.java, enabledKey = "isQuickGlanceEnabled"),
    FINGERPRINT_REGISTRATION(3046, "Fingerprint registration", 1, activityClass = FingerPrintRegistrationIntroActivity::class.java),
    GENERATE_PHONE_CODE(3047, "Generate phone code", 1, activityClass = GeneratePhoneNumberCodeActivity::class.java, enabledKey = "isGeneratePhoneCodeEnabled"),
    MAIL_REGISTRATION(3048, "Mail registration", 1, activityClass = MailRegistrationActivity::class.java, enabledKey = "isNewSsoMailRegistrationEnabled"),
    UPDATE_PERSONAL_INFORMATION_LOBBY(3049, "Update personal information lobby", 1, activityClass = UpdateInfoIntroActivity::class.java, enabledKey = "isPersonalDetailsEnabled"),
    UPDATE_ADDRESS(4032, "Update address", 1, activityClass = UpdatePersonalInformationAddressFlowActivity::class.java, enabledKey = "isAddressUpdateEnabled"),
    UPDATE_MAIL(3050, "Update mail", 1, activityClass = UpdatePersonalInformationEmailFlowActivity::class.java, enabledKey = "isMailUpdateEnabled"),
    UPDATE_PHONE_NUMBER(3051, "Update phone number", 1, activityClass = UpdatePersonalInformationPhoneFlowActivity::class.java, enabledKey = "isPhoneNumberUpdateEnabled"),
    UPDATE_PERMISSIONS(3052, "Update permissions", 1, activityClass = UpdatePermissionFlowActivity::class.java),
    CHANGE_PASSWORD(3053, "Change password", 1, activityClass = ChangePasswordActivity::class.java),
    SECURITY(3054, "Security", 1, activityClass = QuickRecognitionIntroActivity::class.java),
    CONTACT_US_TECH_DAIL(3055, "Contact us tech dail", 14),
    CONTACT_US_BANKER_DAIL(3056, "Contact us banker dail", 14),
    TECHNICAL_SUPPORT(3057, "Technical support", 4, activityClass = ContactAfterLoginTechnicalSupportActivity::class.java, extras = listOf("etma" to "1"), enabledKey = "callTechnicalSupportEnabled"),
    CALL_ME(3058, "Call me", 1, activityClass = ContactAfterLoginMyBranchActivity::class.java),
    WRITTEN_COMMUNICATION(3059, "Written communication", 1, activityClass = WrittenComLobbyActivity::class.java, url = "ng-portals-embed/rb/he/written-communication", ssoName = "written-communication", enabledKey = "isWrittenCommunicationEnabled"),
    WRITTEN_REQUEST(6008, "Written request", 1, activityClass = WrittenComLobbyActivity::class.java, enabledKey = "isWrittenCommunicationEnabled"),
    WRITTEN_COMMUNICATION_STATUS(3060, "Written communication status", 1, activityClass = WrittenComStatusActivity::class.java, url = "ng-portals-embed/rb/he/mails/sent", ssoName = "mails", enabledKey = "isWrittenCommunicationEnabled"),
    ORDER_CREDIT_CARD(3061, "Order credit card", 4, url = "ng-portals-embed/rb/he/plastic-cards/order", ssoName = "plastic-cards"),
    MESSAGE_TO_BANKER(3062, "Message to banker", 4, url = "ng-portals-embed/rb/he/mails", ssoName = "mails", enabledKey = "isMailBankerEnabled"),
    YOUR_MESSAGE(3063, "Your message", 4, url = "ng-portals-embed/rb/he/mails/sent", ssoName = "mails"),
    MEETING_WITH_THE_BANKER(2007, "Meeting with the banker", 4, url = "ng-portals-embed/rb/he/create-meeting", ssoName = "create-meeting"),
    LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT(3064, "Link credit card to currency account", 4, url = "ng-portals-embed/rb/he/plastic-cards/order", ssoName = "plastic-cards", enabledKey = "isLinkCreditCardToCurrencyAccountEnabled"),
    LOAN_CREATE_FRAME(3065, "Loan create frame", 4, url = "ng-portals-embed/rb/he/credit-and-mortgage/request", ssoName = "credit-and-mortgage", enabledKey = "isLoanCreateFrameEnabled"),
    OPEN_BANKING_SHARED_INFORMATION(3066, "Open banking shared information", 4, url = "ng-portals-embed/obs/he/consents/", ssoName = "consents", enabledKey = "isOpenBankingSharedInformationEnabled"),
    CHECKS_RESERVATION_SSO(3067, "Checks reservation sso", 4, url = "ng-portals-embed/rb/he/current-account/my-transactions-per-month", ssoName = "current-account", enabledKey = "isChequeReservationStatusEnabled"),
    COMMISSION(3068, "Commission", 4, url = "ng-portals-embed/rb/he/plastic-cards/card-fees", ssoName = "card-fees"),
    INCREASE_CARD_BUDGET(3069, "Increase card budget", 4, enabledKey = "isIncreaseCardBudgetEnabled"),
    CREDIT_CARD_FRAMES(3070, "Credit card frames", 4, enabledKey = "isCreditCardFramesEnabled"),
    CREDIT_CARD_CLEAN_FRAMES(3071, "Credit card clean frames", 4, enabledKey = "isCreditCardClearanceEnabled"),
    CREDIT_CARD_STATUS_TRACKER(3072, "Credit card status tracker", 4, enabledKey = "isCreditCardStatusMenuEnabled"),
    NEW_LOAN(3073, "New loan", 3, path = "loans"),
    EXECUTING_LOAN(3074, "Executing loan", 3, enabledKey = "isImmediateCreditEnabled"),
    REPAYMENT_OF_LOANS(3075, "Repayment of loans", 3, enabledKey = "isRepaymentLoanNewEnabled"),
    LOAN_STATUS(3076, "Loan status", 3, enabledKey = "isLoanStatusEnables"),
    CREDIT_OFFER_BUNDLE_SOURCE(3077, "Credit offer bundle source", 3, path = "loans/offerbundlesource", enabledKey = "isCreditOfferBundleSourceEnabled"),
    CREDIT_OFFER_BUNDLE_SOURCE_CAR(3078, "Credit offer bundle source car", 3, path = "loans/offerbundlesourcecar", enabledKey = "isCreditOfferBundleSourceCarEnabled"),
    ORDER_UP_CARD(3079, "Order up card", 5, webPage = { it.upCardOrdering }),
    COUPONS(3080, "Coupons", 5, webPage = { it.coupons }, enabledKey = "isCreditCouponsEnabled"),
    BANK_BRANCH(3081, "Bank branch", 5, webPage = { it.branchList }, enabledKey = "isBranchDetailsEnabled"),
    LOCATE_ATM(3082, "Locate atm", 5, webPage = { it.branches }, enabledKey = "isAtmNearYouEnabled"),
    OPEN_CURRENCY_DEPOSIT_WEB_PAGE(3083, "Open currency deposit web page", 5, webPage = { it.foreignCurrencyRequestDeposit }),
    DOARNET_REGESTRATION(3084, "Doarnet regestration", 5, webPage = { it.doarnet }),
    BRANOTEC_MAIL(3085, "Branotec mail", 5, webPage = { it.basesite }),
    MORTGAGE_COUNSELOR_WEB_PAGE(3086, "Mortgage counselor web page", 5, webPage = { it.loansAndMortgage }),
    MORTGAGE_REQUEST_WEB_PAGE(3087, "Mortgage request web page", 5, webPage = { it.loansAndMortgage }),
    CAPITAL_MARKET_SMART_ADVICE(3088, "Capital market smart advice", 5, webPage = { it.branotecInvestPage }, enabledKey = "isInvestmentAdviceEnabled"),
    MARKET_APP(3089, "Market app", 6, applicationName = ApplicationsName.Market),
    MARKET_APP_LOBBY(3090, "Market app lobby", 6, applicationName = ApplicationsName.Market),
    MARKET_APP_QUICK_LOOK(3091, "Market app quick look", 6, applicationName = ApplicationsName.Market),
    OPEN_APP(3092, "Open app", 6, applicationName = ApplicationsName.OpenAccount, enabledKey = "isOpenApplicationEnabled"),
    BIT_APP(3093, "Bit app", 6, applicationName = ApplicationsName.Bit),
    BUSINESS_APP(3094, "Business app", 6, applicationName = ApplicationsName.Business),
    WONDER_APP(3095, "Wonder app", 6, applicationName = ApplicationsName.Wonder, enabledKey = "isWonderAppEnabled"),
    MENU(3096, "Menu", 8, isFromBottomTab = true),
    SETTINGS(3097, "Settings", 8, isFromBottomTab = true),
    USER_SETTINGS(3098, "User settings", 8, isFromBottomTab = true),
    ACCOUNT_SETTINGS(3099, "Account settings", 8, isFromBottomTab = true),
    PROFILE_IBAN(3100, "Profile iban", 8, isFromBottomTab = true),
    PROFILE_REPORTS(3101, "Profile reports", 8, isFromBottomTab = true),
    PROFILE_ID(3102, "Profile id", 8, isFromBottomTab = true),
    CONTACT_US(3103, "Contact us", 8, isFromBottomTab = true),
    CONTACT_US_PAGE(3104, "Contact us page", 8, isFromBottomTab = true),
    WHATS_NEW_LAST_ACTIONS(3105, "Whats new last actions", 8, isFromBottomTab = true),
    CURRENT_ACCOUNT_WITH_FILTER(3106, "Current account with filter", 8, isFromBottomTab = true),
    ALL_BALANCES_ASSETS(3107, "All balances assets", 8, isFromBottomTab = true, enabledKey = "isAllBalancesWorldNewEnabled"),
    ALL_BALANCES_LIABILITIES(3108, "All balances liabilities", 8, isFromBottomTab = true, enabledKey = "isAllBalancesWorldNewEnabled"),
    PERSONAL_LOBBY(3109, "Personal lobby", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_CATEGORIES(3110, "Personal lobby open categories", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_ENTERTAINMENT(6016, "Personal lobby open entertainment", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_SHOPPING(6017, "Personal lobby open shopping", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_TRANSPORTATION(6018, "Personal lobby open transportation", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_HOUSE_KEEPING(6019, "Personal lobby open house keeping", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_WITHDRAWAL_MONEY(6020, "Personal lobby open withdrawal money", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_RESTAURANTS(6021, "Personal lobby open restaurants", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_VACATION(6022, "Personal lobby open vacation", 8, isFromBottomTab = true),
    PERSONAL_LOBBY_OPEN_CARE(6023, "Personal lobby open care", 8, isFromBottomTab = true),
    ALL_BALANCES_WORLD(20, "All balances world", 9, enabledKey = "isAllBalancesWorldNewEnabled"),
    WHATS_NEW_WORLD(30, "Whats new world", 9),
    CURRENT_ACCOUNT_WORLD(40, "Current account world", 9),
    CREDIT_WORLD(50, "Credit world", 9),
    MORTGAGE_WORLD(60, "Mortgage world", 9, enabledKey = "isMortgageWorldEnabled"),
    DEPOSIT_WORLD(70, "Deposit world", 9),
    LOANS_WORLD(80, "Loans world", 9),
    CAPITAL_MARKET_WORLD(90, "Capital market world", 9),
    FOREIGN_EXCHANGE_WORLD(120, "Foreign exchange world", 9),
    FOREIGN_CURRENCY_DEPOSITS_WORLD(130, "Foreign currency deposits world", 9, enabledKey = "isForeignCurrencyDepositsWorldEnabled"),
    ACCESSIBILITY_DIALOG(5022, "Accessibility dialog", 10),
    LEGAL_TERMS_DIALOG(5023, "Legal terms dialog", 10),
    SECURITY_DIALOG(5024, "Security dialog", 10),
    THIRD_PARTY_DIALOG(5070, "Third party dialog", 10, enabledKey = "isThirdPartyLibraryEnabled"),
    CHECK_DEPOSIT_QUSTIONS(3111, "Check deposit qustions", 11, url = STATIC_CHECK_DEPOSIT_FAQ, enabledKey = "isCheckDepositQuestionsEnabled"),
    WITHDRAWAL_MONEY_QUSTIONS(3112, "Withdrawal money qustions", 11, url = STATIC_WITHDRAWAL_MONEY_FAQ, enabledKey = "isWithdrawMoneyQuestionsEnabled"),
    TERMINAL_EXCHANGE_QUSTIONS(3113, "Terminal exchange qustions", 11, url = STATIC_TERMINAL_FAQ, enabledKey = "isTerminalExchangeQuestionsEnabled"),
    STUDENT_CLUB(3114, "Student club", 18, enabledKey = "isStudentClubEnabled"),
    MARRIAGE_CLUBS(3115, "Marriage clubs", 18, enabledKey = "isMarriageClubEnabled"),
    AUTOMATION_WORLDS_LOADER(3116, "Automation worlds loader", 1);

    val isEnabled: Boolean
        get() = enabledKey?.let { StaticDataManager.getAndroidKey(it) } ?: true

    val webUrl: String?
        get() = StaticDataManager.mutualStaticData?.URLs?.let { urls -> webPage?.invoke(urls) }

    companion object {

        fun getActionTypeById(id: Int): ActionTypeEnum? = values().firstOrNull { it.id == id }

        fun getActionTypeByName(name: CharSequence): ActionTypeEnum? =
            values().firstOrNull { it.hebrewName == name.toString() }

        fun getAllActiontoArray(): Array<ActionTypeEnum> = values()

        /**
         * -1 for an id that names no action.
         */
        fun getHowToOpen(id: Int): Int = getActionTypeById(id)?.howToOpen ?: -1

        /**
         * The intent of the action's screen, with the action's extras, or of the bank site's page (url,
         * ssoName) as startSso opens it; null when the action opens neither.
         */
        fun getIntentById(id: Int, context: Context): Intent? = getActionTypeById(id)?.let { action ->
            action.activityClass?.let { Intent(context, it).putExtras(bundleOf(*action.extras.orEmpty().toTypedArray())) }
                ?: action.ssoName?.let { Intent(context, SsoWebViewActivity::class.java).putExtra("my_sso_url", action.url).putExtra("my_sso_name", it) }
        }

        fun isEnabled(id: Int): Boolean = getActionTypeById(id)?.isEnabled ?: false

        fun isBeforeLogin(id: Int): Boolean = getActionTypeById(id)?.isBeforeLogin ?: false

        /**
         * The action code (as the deep link's activityType) of a links path: its own path, or the
         * number of an action.
         */
        fun getValueOfPath(path: String): String? =
            (values().firstOrNull { it.path == path } ?: path.toIntOrNull()?.let { getActionTypeById(it) })?.id?.toString()

        /**
         * The action code of a login link's code: the number of an action.
         */
        fun getValueOfLoginLinks(code: String): String? = code.toIntOrNull()?.let { getActionTypeById(it) }?.id?.toString()
    }
}
