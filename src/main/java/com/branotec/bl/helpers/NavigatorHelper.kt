/*
 * Routes an action to wherever it opens: a native flow, an SSO web session, an in-app web page, a
 * partner SDK screen, the phone dialer or another installed app. startAction switches on the
 * action type, and some branches first check the action's isEnabled flag, its howToOpen value or
 * an Android key from StaticDataManager. In branches that use "?: return", a missing value ends
 * the call with nothing opened, and unlisted action types reach an empty branch. The name and
 * gender values passed to the SDKs are read from the shared UserDataManager and StaticDataManager
 * objects.
 */
package com.branotec.bl.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.velvitra.CreditCardSDK
import com.dravevex.LoansSDK
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.openExternalApp
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.extensions.startFlow
import com.branotec.bl.extensions.startSso
import com.branotec.bl.features.flows.quickGlance.QuickGlanceFlowActivity
import com.branotec.bl.features.flows.scanChecks.ScanChecksFlowActivity
import com.branotec.bl.features.writtencommunication.helpers.WrittenComScreenLogicHelper

@Suppress("DEPRECATION")

class NavigatorHelper {
    /**
     * inLobby matters only for QUICK_GLANCE, activityResultCallback only for the web-page actions,
     * and intent only for NEW_PERI_INSTEAD_OF_EXISTING.
     */
    fun startAction(context: Context, inLobby: Boolean, action: ActionTypeEnum, activityResultCallback: ((Boolean) -> Unit)? = null, intent: Intent? = null) {
        when (action) {
            // Each of these flows starts with the intent ActionTypeEnum builds from the action's
            // id. An action with no activityClass returns without opening anything.
            ActionTypeEnum.CONNECT_JOIN,
            ActionTypeEnum.RESTORE_CREDIT_CARD_CODE,
            ActionTypeEnum.CHECK_CANCELLATION,
            ActionTypeEnum.CHECKS_TRANSACTION_LOBBY,
            ActionTypeEnum.CUSTODY_CHECKS,
            ActionTypeEnum.CREDENTIALS_RESTORATION_LOBBY,
            ActionTypeEnum.RESTORE_USER_NAME,
            ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT,
            ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT,
            ActionTypeEnum.WITHDRAWAL_MONEY,
            ActionTypeEnum.CHECK_ORDER,
            ActionTypeEnum.CREDIT_CARD_ACTIVATION,
            ActionTypeEnum.CANCEL_CREDIT_CARD,
            ActionTypeEnum.NEW_DEPOSIT,
            ActionTypeEnum.DEPOSIT_WITHDRAWAL,
            ActionTypeEnum.NEW_PERI,
            ActionTypeEnum.DEPOSIT_TO_PERI,
            ActionTypeEnum.WITHDRAWAL_FROM_PERI,
            ActionTypeEnum.UP_CARD_DEPOSIT,
            ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD,
            ActionTypeEnum.CURRENCY_EXCHANGE,
            ActionTypeEnum.TERMINAL_EXCHANGE,
            ActionTypeEnum.CHANGE_PASSWORD,
            ActionTypeEnum.SECURITY,
            ActionTypeEnum.LOGIN,
            ActionTypeEnum.MY_TRANSFERS_STATUS,
            ActionTypeEnum.NO_CARD_WITHDRAWAL_STATUS,
            ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY,
            ActionTypeEnum.DIRECT_DEBIT_ACCOUNT,
            ActionTypeEnum.DIRECT_MONEY_TRANSFER,
            ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS,
            ActionTypeEnum.CHANGE_BILLING_DATE,
            ActionTypeEnum.DEPOSIT_STATUS,
            ActionTypeEnum.SIGN_DOCUMENTS,
            ActionTypeEnum.GOOGLE_PAY_INTRO,
            ActionTypeEnum.FOREIGN_TRANSFER -> context.startFlow(action.activityClass ?: return, ActionTypeEnum.getIntentById(action.id, context))
            // Gated by a remote Android key. When it is off, the user sees the not-available
            // dialog instead of nothing, and the flow gets no id-built intent.
            ActionTypeEnum.CHECK_DEPOSIT ->
                if (StaticDataManager.getAndroidKey("isChequeDepositEnabled")) {
                    context.startFlow(action.activityClass ?: return)
                }
                else ScanChecksFlowActivity.showNotAvailableDialog(context)
            ActionTypeEnum.WRITTEN_COMMUNICATION,
            ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS -> {
                // For an enabled action, howToOpen 1 opens the native flow unless
                // checkBlockVersion returns true, 17 shows the disabled dialog, and any other
                // value opens SSO. A disabled action does nothing.
                if (action.isEnabled && action.howToOpen == 1) {
                    if (!WrittenComScreenLogicHelper().checkBlockVersion(context))
                        context.startFlow(action.activityClass ?: return)
                } else if (action.isEnabled && action.howToOpen == 17) {
                    WrittenComScreenLogicHelper().showWrittenComDisableDialog(context)
                } else if (action.isEnabled) {
                    context.startSso(action.url ?: return, action.ssoName ?: return)
                }
            }
            // The caller's intent is forwarded to the flow; the flows above start with their action's extras.
            ActionTypeEnum.NEW_PERI_INSTEAD_OF_EXISTING -> context.startFlow(action.activityClass ?: return, intent)
            // Both url and ssoName must be present, or nothing opens. There is no isEnabled check
            // on this group.
            ActionTypeEnum.ORDER_CREDIT_CARD,
            ActionTypeEnum.MESSAGE_TO_BANKER,
            ActionTypeEnum.MEETING_WITH_THE_BANKER,
            ActionTypeEnum.YOUR_MESSAGE,
            ActionTypeEnum.LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT,
            ActionTypeEnum.LOAN_CREATE_FRAME,
            ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION,
            ActionTypeEnum.CHECKS_RESERVATION_SSO -> context.startSso(action.url ?: return, action.ssoName ?: return)
            // Opens only when the action is enabled. The loans SDK builds the intent from the
            // gender flag, the nickname with account and the first name.
            ActionTypeEnum.REPAYMENT_OF_LOANS -> {
                if (action.isEnabled) {
                    context.startActivity(
                        LoansSDK.getLoanRepaymentIntent(
                            context, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount,  UserDataManager.partyFirstName))
                }
            }
            ActionTypeEnum.LOAN_STATUS -> {
                if (action.isEnabled) {
                    context.startActivity(
                        LoansSDK.getLoanStatusIntent(
                            context, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount,  UserDataManager.partyFirstName))
                }
            }
            // activityClass is not used to launch here, but a null one still cancels the call.
            // ACTION_DIAL only fills in the dialer and places no call. With no tech call-center
            // number, the dialer opens with "tel:" and an empty number.
            ActionTypeEnum.TECHNICAL_SUPPORT -> {
                if (action.activityClass == null) return
                val dialIntent = Intent(Intent.ACTION_DIAL)
                val numbers = StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter
                dialIntent.data = Uri.parse("tel:${numbers ?: ""}")
                context.startActivity(dialIntent)
            }
            // Each app is opened by its applicationName with openExternalApp's default activity
            // type.
            ActionTypeEnum.MARKET_APP,
            ActionTypeEnum.OPEN_APP,
            ActionTypeEnum.BIT_APP,
            ActionTypeEnum.BUSINESS_APP,
            ActionTypeEnum.WONDER_APP -> context.openExternalApp(action.applicationName ?: return)
            // Unlike repayment and loan status, neither loan entry checks isEnabled.
            ActionTypeEnum.NEW_LOAN -> {
                context.startActivity(
                    LoansSDK.getCreditLobbyIntent(
                        context, StaticDataManager.isMale, UserDataManager.mNickNameWithAccount,  UserDataManager.partyFirstName))
            }
            ActionTypeEnum.EXECUTING_LOAN -> {
                context.startActivity(
                    LoansSDK.getGreenCreditIntent(context, StaticDataManager.isMale, true))
            }
            // Read from shared preferences on each call and false until the user registers. For
            // example, a registered user with inLobby true and a non-null activityClass gets
            // QuickGlanceFlowActivity. With inLobby false, the same user gets the action's own
            // class.
            ActionTypeEnum.QUICK_GLANCE -> {
                val isRegisteredQuickGlance: Boolean by DelegatePrefs.preference(context, "REGISTER_TO_FAST_VIEW", false)
                if (action.activityClass != null &&  inLobby && isRegisteredQuickGlance)
                    context.startFlow(QuickGlanceFlowActivity::class.java)
                else
                    context.startFlow(action.activityClass ?: return)
            }
            // Both mortgage pages pass a static text looked up by id, plus the callback, along
            // with the action's webUrl.
            ActionTypeEnum.MORTGAGE_COUNSELOR_WEB_PAGE -> {
                context.openWebUrl(action.webUrl ?: return, StaticDataManager.getStaticText(3806), activityResultCallback)
            }
            ActionTypeEnum.MORTGAGE_REQUEST_WEB_PAGE -> {
                context.openWebUrl(action.webUrl ?: return, StaticDataManager.getStaticText(3819), activityResultCallback)
            }
            // These pages open with only the URL and the callback, which is given by its parameter
            // name because the text argument is skipped.
            ActionTypeEnum.ORDER_UP_CARD,
            ActionTypeEnum.COUPONS,
            ActionTypeEnum.BANK_BRANCH,
            ActionTypeEnum.OPEN_CURRENCY_DEPOSIT_WEB_PAGE,
            ActionTypeEnum.LOCATE_ATM,
            ActionTypeEnum.DOARNET_REGESTRATION,
            ActionTypeEnum.BRANOTEC_MAIL -> {
                context.openWebUrl(action.webUrl ?: return, function = activityResultCallback)
            }
            ActionTypeEnum.MARKET_APP_LOBBY,
            ActionTypeEnum.MARKET_APP_QUICK_LOOK -> {
                // Anything other than howToOpen 6 with an applicationName does nothing. Extras
                // [("activityType", 3)] yield 3. A first extra with a different key or a non-Int
                // value yields 0.
                if (action.howToOpen == 6 && action.applicationName != null) {
                    // The first extra, when keyed "activityType", selects how the external app is launched
                    val activityType = action.extras?.takeIf { it.isNotEmpty() && it[0].first == "activityType" }?.get(0)?.second as? Int
                        ?: 0
                    context.openExternalApp(action.applicationName ?: return, activityType)
                }
            }
            // A plain explicit activity start, not startFlow, so no flow extras are added.
            ActionTypeEnum.AUTOMATION_WORLDS_LOADER,
            ActionTypeEnum.UP_CARD_LOBBY -> {
                context.startActivity(Intent(context, action.activityClass ?: return))
            }
            // Each credit-card SDK screen is gated by its own Android key. When a key is off,
            // nothing is shown, unlike CHECK_DEPOSIT's dialog.
            ActionTypeEnum.INCREASE_CARD_BUDGET ->
                if (StaticDataManager.getAndroidKey("isIncreaseCardBudgetEnabled")) {
                    context.startActivity(CreditCardSDK.getIncreaseCreditInCard(
                        context, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale))
                }
            ActionTypeEnum.CREDIT_CARD_FRAMES ->
                if (StaticDataManager.getAndroidKey("isCreditCardFramesEnabled")) {
                    context.startActivity(CreditCardSDK.getConcentrationLimitCreditCardInCard(
                        context, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale))
                }
            ActionTypeEnum.CREDIT_CARD_CLEAN_FRAMES ->
                if (StaticDataManager.getAndroidKey("isCreditCardClearanceEnabled")) {
                    context.startActivity(CreditCardSDK.getRedemptionCreditInCard(
                        context, UserDataManager.mNickNameWithAccount, StaticDataManager.isMale))
                }
            else -> {}
        }
    }
}
