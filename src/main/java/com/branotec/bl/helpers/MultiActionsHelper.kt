/*
 * Picks which action flows from StaticDataManager's static data are shown, and turns them into
 * bottom-sheet rows or menu sections. getWorldMultiAction finds one multi action by id and runs
 * each of its flows through isFlowValid, which builds a BottomSheetItem or returns null when the
 * flow's id has no branch or its android key is off. getWorldMenuEnabledActions walks the separate
 * new-menu data and keeps the flows that isFlowEnabled accepts, using a list of always-on ids,
 * enum isEnabled flags and a few android keys. Nothing is cached between calls; every result is
 * rebuilt from StaticDataManager, so it reflects whatever data and keys are loaded at that moment.
 */
package com.branotec.bl.helpers

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.bottomTabFragments.BottomSheetItem
import com.branotec.bl.model.staticdata.mutual.MenuItem
import com.branotec.bl.model.staticdata.mutual.MultiActionItem
import com.branotec.bl.model.staticdata.mutual.WorldMultiAction
import com.branotec.bl.model.staticdata.mutual.WorldSection

/**
 * Two separate filters live here: isFlowValid feeds the bottom sheet and isFlowEnabled feeds the
 * menu. A new ActionTypeEnum entry needs its own branch in isFlowValid to show in the bottom
 * sheet, because that method returns null for any id it does not list, while isFlowEnabled falls
 * back to a generic enum lookup.
 */
class MultiActionsHelper {

    /**
     * Returns null when the multi-action data or its list is not loaded, or when no action has the
     * requested actionId. find takes the first match, so a later entry with the same actionId is
     * ignored. Otherwise the rows are built section by section, keeping sections and flows in data
     * order.
     */
    fun getWorldMultiAction(actionType: Int): WorldMultiAction? {
        val item = StaticDataManager.mMultiActionData?.multiActions?.find { it.actionId == actionType } ?: return null

        // Header rows and flow rows share this one flat list and are told apart only by isHeader.
        val multiActionBottomList = ArrayList<BottomSheetItem>()
        // A null section list gives a result with an empty row list, not a null result.
        item.section?.forEach { categoryItem ->

            if (categoryItem.sectionHeaderText > 0) {
                // A sectionHeaderText of 0 or below adds no header row. The header passes -1 in
                // the positions that flow rows fill with subtitle text and appearance style, and
                // leaves the remaining constructor arguments at their defaults.
                multiActionBottomList.add(BottomSheetItem(categoryItem.sectionHeaderText, -1, -1, isHeader = true))
            }

            // A null flows list adds nothing after the header. Each flow goes through isFlowValid,
            // and a null result drops that flow from the sheet, so a section can end up with its
            // header and no rows under it.
            categoryItem.flows?.forEach { flow ->
                isFlowValid(flow)?.let { worldItem ->
                    multiActionBottomList.add(worldItem)
                }
            }
            // Clears the bottom line on whatever row is last in the whole list so far, not only in
            // this section. Example: a header plus two shown flows clears the second flow; a
            // header whose flows are all hidden clears the header itself; a section with header 0
            // and no shown flows adds nothing, so the previous section's last row is cleared
            // again. On an empty list lastOrNull is null and nothing changes.
            multiActionBottomList.lastOrNull()?.isBottomLine = false
        }
        // worldId is the requested actionType, which equals the matched item's actionId because of
        // the find above.
        return WorldMultiAction(worldId = actionType, worldTitleText = item.actionTitleText, multiActions = multiActionBottomList)
    }

    /**
     * Reads StaticDataManager.mNewMenuData, not the multi-action data that getWorldMultiAction
     * uses, and returns an empty list, never null, when that data or its multiActions is null.
     */
    fun getWorldMenuEnabledActions(): ArrayList<MenuItem> {
        val flowList = ArrayList<MenuItem>()
        StaticDataManager.mNewMenuData?.multiActions?.forEach { section ->
            val newSection = WorldSection(actionTitleText = section.actionTitleText, actionId = section.actionId)
            // Flows keep their data order. The cast means the new section's list has to be mutable
            // at runtime; if it is not, this step throws instead of filtering.
            section.section.forEach { flow ->
                if (isFlowEnabled(flow)) {
                    (newSection.section as MutableList<MultiActionItem>).add(flow)
                }
            }
            // A section left with no enabled flows is dropped, so the menu never holds an empty
            // section. A section holding only header flows (sectionHeader == 1) with non-empty
            // titles still counts as non-empty and is kept.
            if (newSection.section.isNotEmpty()) flowList.add(newSection)
        }
        return flowList
    }

    /**
     * Checks run in a fixed order: empty title text, header flag, always-on ids, per-id flags,
     * then a generic enum lookup. The first check that returns decides, so moving an id from one
     * group to another changes which rule applies to it.
     */
    fun isFlowEnabled(flow: MultiActionItem): Boolean {
        // Runs before every other check, so even a header flow or an always-on id is hidden when
        // its title text resolves to an empty string.
        if (StaticDataManager.getStaticText(flow.flowTitleText) == "") {
            return false
        }
        // Header flows are kept whatever their flowId, as long as they passed the title check
        // above.
        if (flow.sectionHeader == 1) {
            return true
        }
        // Every id listed in this when returns true without asking its enum entry's isEnabled. The
        // when has no else branch, so an id not listed here falls through to the checks below.
        when (flow.flowId) {

            ActionTypeEnum.CREDIT_WORLD.id, ActionTypeEnum.DEPOSIT_WORLD.id,
            ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.id, ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT.id,
            ActionTypeEnum.MY_TRANSFERS_STATUS.id, ActionTypeEnum.WITHDRAWAL_MONEY.id,
            ActionTypeEnum.NO_CARD_WITHDRAWAL_STATUS.id,
            ActionTypeEnum.CHECK_DEPOSIT.id, ActionTypeEnum.CHECK_ORDER.id,
            ActionTypeEnum.ORDER_CREDIT_CARD.id,
            ActionTypeEnum.CREDIT_CARD_ACTIVATION.id, ActionTypeEnum.CANCEL_CREDIT_CARD.id,
            ActionTypeEnum.NEW_DEPOSIT.id,
            ActionTypeEnum.DEPOSIT_WITHDRAWAL.id,
            ActionTypeEnum.NEW_PERI.id, ActionTypeEnum.DEPOSIT_TO_PERI.id,
            ActionTypeEnum.WITHDRAWAL_FROM_PERI.id,
            ActionTypeEnum.ORDER_UP_CARD.id, ActionTypeEnum.UP_CARD_DEPOSIT.id,
            ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD.id, ActionTypeEnum.NEW_LOAN.id,
            ActionTypeEnum.CURRENCY_EXCHANGE.id,
            ActionTypeEnum.TERMINAL_EXCHANGE.id, ActionTypeEnum.MEETING_WITH_THE_BANKER.id,
            ActionTypeEnum.BANK_BRANCH.id, ActionTypeEnum.TECHNICAL_SUPPORT.id,
            ActionTypeEnum.YOUR_MESSAGE.id, ActionTypeEnum.CHANGE_PASSWORD.id,
            ActionTypeEnum.WHATS_NEW_WORLD.id, ActionTypeEnum.WHATS_NEW_LAST_ACTIONS.id,
            ActionTypeEnum.CURRENT_ACCOUNT_WORLD.id,
            ActionTypeEnum.CURRENT_ACCOUNT_WITH_FILTER.id, ActionTypeEnum.COMMISSION.id,
            ActionTypeEnum.TRANSFER_TO_OTHER.id,
            ActionTypeEnum.LOANS_WORLD.id,
            ActionTypeEnum.MORTGAGE_WORLD.id,
            ActionTypeEnum.FOREIGN_EXCHANGE_WORLD.id,
            ActionTypeEnum.CAPITAL_MARKET_WORLD.id,
            ActionTypeEnum.CAPITAL_MARKET_SMART_ADVICE.id,
            ActionTypeEnum.MARKET_APP.id,
            ActionTypeEnum.CONTACT_US.id,
            ActionTypeEnum.SETTINGS.id,
            ActionTypeEnum.USER_SETTINGS.id,
            ActionTypeEnum.ACCOUNT_SETTINGS.id,
            ActionTypeEnum.UPDATE_PERSONAL_INFORMATION_LOBBY.id,
            ActionTypeEnum.UPDATE_PERMISSIONS.id,
            ActionTypeEnum.PROFILE_IBAN.id,
            ActionTypeEnum.PROFILE_REPORTS.id,
            ActionTypeEnum.PROFILE_ID.id,
            ActionTypeEnum.ACCESSIBILITY_DIALOG.id,
            ActionTypeEnum.LEGAL_TERMS_DIALOG.id,
            ActionTypeEnum.SECURITY_DIALOG.id,
            ActionTypeEnum.THIRD_PARTY_DIALOG.id,
            ActionTypeEnum.NEW_WITHDRAWAL_MONEY.id,
            ActionTypeEnum.UP_CARD_LOBBY.id -> return true
        }

        // COUPONS returns true only when its flag is on. When the flag is off this check does not
        // return false; the id falls through the later checks to the generic lookup at the end.
        if (flow.flowId == ActionTypeEnum.COUPONS.id && ActionTypeEnum.COUPONS.isEnabled) {
            return true
        }
        // From here through CUSTODY_CHECKS, each check returns that entry's isEnabled result
        // directly. A matching id therefore never reaches the generic lookup at the end, whether
        // the result is true or false.
        if (flow.flowId == ActionTypeEnum.LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT.id) {
            return ActionTypeEnum.LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT.isEnabled
        }
        // isFlowValid decides this id by the isWithdrawMoneyQuestionsEnabled key rather than by
        // this enum flag, so the menu and the bottom sheet test it through different calls.
        if (flow.flowId == ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS.id) {
            return ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS.isEnabled
        }
        // In the bottom sheet this id is decided by the isCheckDepositQuestionsEnabled key instead
        // of this flag.
        if (flow.flowId == ActionTypeEnum.CHECK_DEPOSIT_QUSTIONS.id) {
            return ActionTypeEnum.CHECK_DEPOSIT_QUSTIONS.isEnabled
        }
        // isFlowValid has no branch naming QUICK_GLANCE, so the bottom sheet does not consult this
        // flag at all.
        if (flow.flowId == ActionTypeEnum.QUICK_GLANCE.id) {
            return ActionTypeEnum.QUICK_GLANCE.isEnabled
        }
        // Like QUICK_GLANCE, this entry is not named by any isFlowValid branch.
        if (flow.flowId == ActionTypeEnum.FOREIGN_CURRENCY_DEPOSITS_WORLD.id) {
            return ActionTypeEnum.FOREIGN_CURRENCY_DEPOSITS_WORLD.isEnabled
        }
        // SIGN_DOCUMENTS is also not named by any isFlowValid branch.
        if (flow.flowId == ActionTypeEnum.SIGN_DOCUMENTS.id) {
            return ActionTypeEnum.SIGN_DOCUMENTS.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.TERMINAL_EXCHANGE_QUSTIONS.id) {
            return ActionTypeEnum.TERMINAL_EXCHANGE_QUSTIONS.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.MESSAGE_TO_BANKER.id) {
            // The bottom sheet reads the isMailBankerEnabled key for this id instead of this flag.
            return ActionTypeEnum.MESSAGE_TO_BANKER.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.REPAYMENT_OF_LOANS.id) {
            return ActionTypeEnum.REPAYMENT_OF_LOANS.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.GENERATE_PHONE_CODE.id) {
            return ActionTypeEnum.GENERATE_PHONE_CODE.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.DIRECT_DEBIT_ACCOUNT.id) {
            return ActionTypeEnum.DIRECT_DEBIT_ACCOUNT.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.DIRECT_MONEY_TRANSFER.id) {
            return ActionTypeEnum.DIRECT_MONEY_TRANSFER.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY.id) {
            return ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS.id) {
            return ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.RESTORE_CREDIT_CARD_CODE.id) {
            return ActionTypeEnum.RESTORE_CREDIT_CARD_CODE.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CHANGE_BILLING_DATE.id) {
            return ActionTypeEnum.CHANGE_BILLING_DATE.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CANCEL_CREDIT_CARD_ACTION_FLOW.id) {
            return ActionTypeEnum.CANCEL_CREDIT_CARD_ACTION_FLOW.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.LOAN_STATUS.id) {
            return ActionTypeEnum.LOAN_STATUS.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.LOAN_CREATE_FRAME.id) {
            return ActionTypeEnum.LOAN_CREATE_FRAME.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CHECK_CANCELLATION.id) {
            return ActionTypeEnum.CHECK_CANCELLATION.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION.id) {
            return ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.DEPOSIT_STATUS.id) {
            return ActionTypeEnum.DEPOSIT_STATUS.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CHECKS_TRANSACTION_LOBBY.id) {
            return ActionTypeEnum.CHECKS_TRANSACTION_LOBBY.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.FOREIGN_TRANSFER.id) {
            return ActionTypeEnum.FOREIGN_TRANSFER.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CHECKS_RESERVATION_SSO.id) {
            return ActionTypeEnum.CHECKS_RESERVATION_SSO.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.DIGITAL_WALLET.id) {
            return ActionTypeEnum.DIGITAL_WALLET.isEnabled
        }
        if (flow.flowId == ActionTypeEnum.CUSTODY_CHECKS.id) {
            return ActionTypeEnum.CUSTODY_CHECKS.isEnabled
        }
        // All three balance ids share ALL_BALANCES_WORLD's flag, so turning that one entry off
        // hides the assets and liabilities entries as well. isFlowValid has no branch naming any
        // of the three.
        if (flow.flowId == ActionTypeEnum.ALL_BALANCES_WORLD.id || flow.flowId == ActionTypeEnum.ALL_BALANCES_ASSETS.id || flow.flowId == ActionTypeEnum.ALL_BALANCES_LIABILITIES.id) {
            return ActionTypeEnum.ALL_BALANCES_WORLD.isEnabled
        }
        // The raw id 6006 follows WRITTEN_COMMUNICATION's flag only while the
        // isRtgTransferViaWrittenCommunicationEnabled key is on. With the key off, 6006 skips this
        // check and is decided by the generic lookup at the end, whereas in isFlowValid the same
        // case returns null.
        if (flow.flowId == ActionTypeEnum.WRITTEN_COMMUNICATION.id || ((flow.flowId == 6006) && StaticDataManager.getAndroidKey("isRtgTransferViaWrittenCommunicationEnabled"))) {
            return ActionTypeEnum.WRITTEN_COMMUNICATION.isEnabled
        }

        // This id is gated on the "isCreditCardStatusMenuEnabled" key, the same key isFlowValid
        // uses. The enum entry's isEnabled is never asked here.
        if (flow.flowId == ActionTypeEnum.CREDIT_CARD_STATUS_TRACKER.id) {
            return StaticDataManager.getAndroidKey("isCreditCardStatusMenuEnabled")
        }

        // Any id not decided above uses its own enum entry's isEnabled; when getActionTypeById
        // returns null the flow is hidden. The trailing return only supplies false, so the line
        // behaves like ?: false.
        return ActionTypeEnum.getActionTypeById(flow.flowId)?.isEnabled ?: return false
    }

    /**
     * Builds the bottom-sheet row for one flow, or returns null to hide it. Each branch either
     * returns a row at once or first checks one android key through
     * StaticDataManager.getAndroidKey. Title text, sectionHeader and enum isEnabled flags are not
     * read here, except WRITTEN_COMMUNICATION.isEnabled.
     */
    fun isFlowValid(flow: MultiActionItem): BottomSheetItem? {

        // A statement when with no else: a gated branch whose key is off ends without returning,
        // and an id with no branch skips the when, so both reach the final return null.
        when (flow.flowId) {
            ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.id -> {
                // Unconditional rows copy title, subtitle, appearance style and flowId from the
                // flow and set isHeader false.
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.MY_TRANSFERS_STATUS.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.WITHDRAWAL_MONEY.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            // Shown only while the isWithdrawMoneyQuestionsEnabled key is true; with the key off
            // the branch ends and the method returns null.
            ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS.id -> {
                if (StaticDataManager.getAndroidKey(
                        "isWithdrawMoneyQuestionsEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            // Shown with no key check; isFlowEnabled also lists this id as always on.
            ActionTypeEnum.NO_CARD_WITHDRAWAL_STATUS.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.CHECK_DEPOSIT.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.CHECK_DEPOSIT_QUSTIONS.id -> {
                // Gated on isCheckDepositQuestionsEnabled, while the menu uses
                // CHECK_DEPOSIT_QUSTIONS.isEnabled for the same id.
                if (StaticDataManager.getAndroidKey("isCheckDepositQuestionsEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CHECK_ORDER.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.ORDER_CREDIT_CARD.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.CREDIT_CARD_ACTIVATION.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.CANCEL_CREDIT_CARD.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT.id -> {
                // Gated on isLinkCreditCardToCurrencyAccountEnabled; the menu reads
                // LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT.isEnabled instead.
                if (StaticDataManager.getAndroidKey("isLinkCreditCardToCurrencyAccountEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.NEW_DEPOSIT.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.DEPOSIT_WITHDRAWAL.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.NEW_PERI.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.DEPOSIT_TO_PERI.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.WITHDRAWAL_FROM_PERI.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.ORDER_UP_CARD.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.UP_CARD_DEPOSIT.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.NEW_LOAN.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.CURRENCY_EXCHANGE.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.TERMINAL_EXCHANGE.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.TERMINAL_EXCHANGE_QUSTIONS.id -> {
                // Gated on isTerminalExchangeQuestionsEnabled, while the plain TERMINAL_EXCHANGE
                // branch above needs no key.
                if (StaticDataManager.getAndroidKey("isTerminalExchangeQuestionsEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.MESSAGE_TO_BANKER.id -> {
                // The key here is isMailBankerEnabled; the menu decides this id by
                // MESSAGE_TO_BANKER.isEnabled.
                if (StaticDataManager.getAndroidKey("isMailBankerEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            // Shown with no key check, like the other ids that isFlowEnabled lists as always on.
            ActionTypeEnum.MEETING_WITH_THE_BANKER.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.BANK_BRANCH.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.TECHNICAL_SUPPORT.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.YOUR_MESSAGE.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            ActionTypeEnum.CHANGE_PASSWORD.id -> {
                return BottomSheetItem(flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId, isHeader = false)
            }

            // This is the only branch that passes flowIdExtra through to the item, and it is
            // shared by WRITTEN_COMMUNICATION and the raw id 6006. Both show only while
            // WRITTEN_COMMUNICATION.isEnabled is true.
            ActionTypeEnum.WRITTEN_COMMUNICATION.id, 6006 -> {
                // Entering the branch is not enough for 6006: it also needs the
                // isRtgTransferViaWrittenCommunicationEnabled key, while the WRITTEN_COMMUNICATION
                // id passes this test on its own. A failed test leaves the branch and returns
                // null.
                if(flow.flowId == ActionTypeEnum.WRITTEN_COMMUNICATION.id || (flow.flowId == 6006 && StaticDataManager.getAndroidKey("isRtgTransferViaWrittenCommunicationEnabled"))) {
                    if (ActionTypeEnum.WRITTEN_COMMUNICATION.isEnabled) {
                        return BottomSheetItem(
                            flow.flowTitleText, flow.flowSubTitleText, flow.appearanceStyle, id = flow.flowId,
                            flowIdExtra = flow.flowIdExtra, isHeader = false
                        )
                    }
                }
            }
            ActionTypeEnum.COUPONS.id -> {
                // The bottom sheet reads the isCreditCouponsEnabled key, while isFlowEnabled
                // checks COUPONS.isEnabled for this id.
                if (StaticDataManager.getAndroidKey("isCreditCouponsEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }
            ActionTypeEnum.REPAYMENT_OF_LOANS.id -> {
                // Gated on isRepaymentLoanNewEnabled; the menu uses REPAYMENT_OF_LOANS.isEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isRepaymentLoanNewEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }
            ActionTypeEnum.GENERATE_PHONE_CODE.id -> {
                // Gated on isGeneratePhoneCodeEnabled; key off returns null through the end of the
                // method.
                if (StaticDataManager.getAndroidKey(
                        "isGeneratePhoneCodeEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.DIRECT_DEBIT_ACCOUNT.id -> {
                // DIRECT_DEBIT_ACCOUNT reads isDirectDebitLobbyEnabled, a different key from the
                // one DIRECT_MONEY_TRANSFER reads below, so the two can be switched on separately.
                if (StaticDataManager.getAndroidKey(
                        "isDirectDebitLobbyEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.DIRECT_MONEY_TRANSFER.id -> {
                // DIRECT_MONEY_TRANSFER is gated on isCreateDirectDebitEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isCreateDirectDebitEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS.id -> {
                // Listing debit authorizations is gated on isAccountDebitPermissionLobbyEnabled,
                // separately from creating one below.
                if (StaticDataManager.getAndroidKey(
                        "isAccountDebitPermissionLobbyEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY.id -> {
                // Creating a debit authorization from the lobby reads its own key,
                // isCreateAccountDebitPermissionEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isCreateAccountDebitPermissionEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }
            ActionTypeEnum.RESTORE_CREDIT_CARD_CODE.id -> {
                // Gated on isCreditCardCodeRestorationEnabled; the menu uses
                // RESTORE_CREDIT_CARD_CODE.isEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isCreditCardCodeRestorationEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CHANGE_BILLING_DATE.id -> {
                // Gated on isChangeBillingDateFlowEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isChangeBillingDateFlowEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CANCEL_CREDIT_CARD_ACTION_FLOW.id -> {
                // CANCEL_CREDIT_CARD_ACTION_FLOW reads isCancelCreditCardActionsFlowEnabled, while
                // the plain CANCEL_CREDIT_CARD branch above shows with no key.
                if (StaticDataManager.getAndroidKey(
                        "isCancelCreditCardActionsFlowEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.LOAN_STATUS.id -> {
                // Gated on the key isLoanStatusEnables, spelled exactly as the lookup needs it.
                if (StaticDataManager.getAndroidKey(
                        "isLoanStatusEnables"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.LOAN_CREATE_FRAME.id -> {
                // Gated on isLoanCreateFrameEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isLoanCreateFrameEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CHECK_CANCELLATION.id -> {
                // Gated on isCanceledCheckEnabled; the menu uses CHECK_CANCELLATION.isEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isCanceledCheckEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }
            ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION.id -> {
                // Gated on isOpenBankingSharedInformationEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isOpenBankingSharedInformationEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.DEPOSIT_STATUS.id -> {
                // Gated on isDepositStatusNewEnabled; the menu uses DEPOSIT_STATUS.isEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isDepositStatusNewEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CHECKS_TRANSACTION_LOBBY.id -> {
                // Gated on isChecksTransactionsEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isChecksTransactionsEnabled"
                    )
                ) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }
            // UP_CARD_LOBBY and the raw ids 29 and 5020 share this unconditional branch, so all
            // three show whenever they appear in the data. isFlowEnabled names only UP_CARD_LOBBY
            // of the three.
            ActionTypeEnum.UP_CARD_LOBBY.id, 29, 5020 -> {
                return BottomSheetItem(
                    flow.flowTitleText,
                    flow.flowSubTitleText,
                    flow.appearanceStyle,
                    id = flow.flowId,
                    isHeader = false
                )
            }
            ActionTypeEnum.FOREIGN_TRANSFER.id -> {
                // The return follows the if without braces; with isForeignTransferEnabled off the
                // branch ends and the method returns null. The menu uses
                // FOREIGN_TRANSFER.isEnabled.
                if (StaticDataManager.getAndroidKey(
                        "isForeignTransferEnabled"
                    )
                ) return BottomSheetItem(
                    flow.flowTitleText,
                    flow.flowSubTitleText,
                    flow.appearanceStyle,
                    id = flow.flowId,
                    isHeader = false
                )
            }

            ActionTypeEnum.CHECKS_RESERVATION_SSO.id -> {
                // Gated on isChequeReservationStatusEnabled; the menu uses
                // CHECKS_RESERVATION_SSO.isEnabled.
                if (StaticDataManager.getAndroidKey("isChequeReservationStatusEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.INCREASE_CARD_BUDGET.id -> {
                // isFlowEnabled names no check for INCREASE_CARD_BUDGET, so the menu decides it
                // through the generic enum lookup while the bottom sheet reads
                // isIncreaseCardBudgetEnabled.
                if (StaticDataManager.getAndroidKey("isIncreaseCardBudgetEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.GOOGLE_PAY_INTRO.id -> {
                // Gated on isGooglePayIntroScreenEnabled; like the card-budget branch, the menu
                // decides this id only through the generic lookup.
                if (StaticDataManager.getAndroidKey("isGooglePayIntroScreenEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.ADD_TO_EXIST_DEPOSIT.id -> {
                // Gated on isAddToExistDepositEnabled; the menu has no dedicated check for this
                // id.
                if (StaticDataManager.getAndroidKey("isAddToExistDepositEnabled")) {
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.DIGITAL_WALLET.id -> {
                // Brace-less if as in the foreign-transfer branch; the key is
                // isDigitalWalletEnabled, and the menu uses DIGITAL_WALLET.isEnabled.
                if (StaticDataManager.getAndroidKey("isDigitalWalletEnabled"))
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
            }

            ActionTypeEnum.CREDIT_CARD_STATUS_TRACKER.id -> {
                if (StaticDataManager.getAndroidKey("isCreditCardStatusMenuEnabled"))
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
            }

            ActionTypeEnum.CUSTODY_CHECKS.id -> {
                // Gated on isCustodyChecksEnabled; the menu uses CUSTODY_CHECKS.isEnabled.
                if (StaticDataManager.getAndroidKey("isCustodyChecksEnabled"))
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
            }

            ActionTypeEnum.CREDIT_CARD_FRAMES.id -> {
                // Gated on isCreditCardFramesEnabled; the menu decides this id through the generic
                // enum lookup.
                if (StaticDataManager.getAndroidKey("isCreditCardFramesEnabled")){
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }

            ActionTypeEnum.CREDIT_CARD_CLEAN_FRAMES.id -> {
                // CREDIT_CARD_CLEAN_FRAMES reads isCreditCardClearanceEnabled, a separate key from
                // the frames branch above.
                if (StaticDataManager.getAndroidKey("isCreditCardClearanceEnabled")){
                    return BottomSheetItem(
                        flow.flowTitleText,
                        flow.flowSubTitleText,
                        flow.appearanceStyle,
                        id = flow.flowId,
                        isHeader = false
                    )
                }
            }
        }
        // getWorldMultiAction treats null as leaving the flow out of the bottom sheet.
        return null
    }
}
