/*
 * Maps numeric flow, world and section codes to the ready-made side-menu items the menu screens
 * display. Each method takes a code, matches it against an ActionTypeEnum id or a small literal
 * number, and builds a new SideMenuFlowActionItem, SideMenuAllActionsItem or SideMenuWorld. The
 * titles come from StaticDataManager.getStaticText, and the icons come from drawable resources.
 * Many entries are also gated by a boolean read through StaticDataManager.getAndroidKey at call
 * time, so the same code can produce an item or nothing depending on the loaded configuration. No
 * state is kept between calls, and the methods can be called in any order.
 */
package com.branotec.bl.helpers

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem
import com.branotec.bl.model.sidemenu.SideMenuFlowActionItem
import com.branotec.bl.model.sidemenu.SideMenuWorld

/**
 * Has no fields and no constructor logic, so one instance can be shared or a new one created per
 * use. Every result depends only on the arguments and on what StaticDataManager holds when the
 * method runs. Text and flags are never cached, so an item built before StaticDataManager reloads
 * keeps the old title until it is built again.
 */
class FlowHelper {

    /**
     * Builds the compact item (icon, common title, flow type) for a single action id. A new
     * SideMenuFlowActionItem is created on every call, so callers may modify the result without
     * affecting later calls. No feature flag is consulted here, unlike getAllFlowsData. An action
     * is therefore returned even when the matching flag would hide it from the full list. For
     * example, FOREIGN_TRANSFER yields an item here whatever isForeignTransferEnabled says.
     */
    fun getFlowData(flowNumber: Int): SideMenuFlowActionItem? {
        // Starts as null so that any flowNumber not matched below is returned as null. Callers
        // must handle that case, because many ids known to getAllFlowsData have no branch here.
        var bottomItems: SideMenuFlowActionItem? = null

        // The branch conditions are enum ids read at run time, not constants, so Kotlin tests them
        // from top to bottom and takes the first one equal to flowNumber. If two ActionTypeEnum
        // entries ever shared an id, only the earlier branch would be reached.
        when (flowNumber) {
            // Static text 2627 is the common title for three different actions: this one,
            // TRANSFER_BETWEEN_MY_ACCOUNT and MY_TRANSFERS_STATUS. Those three items therefore
            // differ only in icon and flowType. Changing the title id here without changing the
            // other two would split the shared heading.
            ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_transfer_to_other_account,
                commonTitle = StaticDataManager.getStaticText(2627),
                flowType = ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT
            )
            ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_transfer_between_my_accounts,
                commonTitle = StaticDataManager.getStaticText(2627),
                flowType = ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT
            )
            // The title id differs per action, so changing one entry's text id affects only that
            // action's heading.
            ActionTypeEnum.WITHDRAWAL_MONEY.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_withdrawal_money,
                commonTitle = StaticDataManager.getStaticText(2621),
                flowType = ActionTypeEnum.WITHDRAWAL_MONEY
            )
            ActionTypeEnum.CHECK_DEPOSIT.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_check_deposits,
                commonTitle = StaticDataManager.getStaticText(2625),
                flowType = ActionTypeEnum.CHECK_DEPOSIT
            )
            // The title comes from static text 2634, which no other branch in this method uses.
            ActionTypeEnum.CHECK_ORDER.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_order_check,
                commonTitle = StaticDataManager.getStaticText(2634),
                flowType = ActionTypeEnum.CHECK_ORDER
            )
            ActionTypeEnum.ORDER_CREDIT_CARD.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_order_credit_card,
                commonTitle = StaticDataManager.getStaticText(2421),
                flowType = ActionTypeEnum.ORDER_CREDIT_CARD
            )
            ActionTypeEnum.CREDIT_CARD_ACTIVATION.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_credit_card_activation,
                commonTitle = StaticDataManager.getStaticText(2424),
                flowType = ActionTypeEnum.CREDIT_CARD_ACTIVATION
            )
            ActionTypeEnum.CANCEL_CREDIT_CARD.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_cancel_credit_card,
                commonTitle = StaticDataManager.getStaticText(2622),
                flowType = ActionTypeEnum.CANCEL_CREDIT_CARD
            )
            ActionTypeEnum.NEW_DEPOSIT.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_new_deposit,
                commonTitle = StaticDataManager.getStaticText(2626),
                flowType = ActionTypeEnum.NEW_DEPOSIT
            )
            ActionTypeEnum.DEPOSIT_WITHDRAWAL.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_deposit_withdrawal,
                commonTitle = StaticDataManager.getStaticText(2633),
                flowType = ActionTypeEnum.DEPOSIT_WITHDRAWAL
            )
            // The four peri-related ids below all share the ic_peri_actions icon and static text
            // 2624. NEW_PERI, DEPOSIT_TO_PERI and WITHDRAWAL_FROM_PERI all produce flowType
            // DEPOSIT_TO_PERI, so a caller switching on flowType cannot tell which of these three
            // ids was passed. PERI_ACTIONS keeps its own flowType.
            ActionTypeEnum.NEW_PERI.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_peri_actions,
                commonTitle = StaticDataManager.getStaticText(2624),
                flowType = ActionTypeEnum.DEPOSIT_TO_PERI
            )
            ActionTypeEnum.DEPOSIT_TO_PERI.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_peri_actions,
                commonTitle = StaticDataManager.getStaticText(2624),
                flowType = ActionTypeEnum.DEPOSIT_TO_PERI
            )
            ActionTypeEnum.WITHDRAWAL_FROM_PERI.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_peri_actions,
                commonTitle = StaticDataManager.getStaticText(2624),
                flowType = ActionTypeEnum.DEPOSIT_TO_PERI
            )
            ActionTypeEnum.PERI_ACTIONS.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_peri_actions,
                commonTitle = StaticDataManager.getStaticText(2624),
                flowType = ActionTypeEnum.PERI_ACTIONS
            )
            // ORDER_UP_CARD, UP_CARD_LOBBY and UP_CARD_DEPOSIT share the ic_up_card icon but each
            // has its own title text (2631, 2623, 2476).
            ActionTypeEnum.ORDER_UP_CARD.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_up_card,
                commonTitle = StaticDataManager.getStaticText(2631),
                flowType = ActionTypeEnum.ORDER_UP_CARD
            )
            // The returned flowType is WITHDRAWAL_FROM_UP_CARD, not UP_CARD_LOBBY. Code that acts
            // on the item's flowType will treat a lobby entry as that withdrawal flow, and
            // getAllFlowsData has no UP_CARD_LOBBY branch at all.
            ActionTypeEnum.UP_CARD_LOBBY.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_up_card,
                commonTitle = StaticDataManager.getStaticText(2623),
                flowType = ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD
            )
            ActionTypeEnum.UP_CARD_DEPOSIT.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_up_card,
                commonTitle = StaticDataManager.getStaticText(2476),
                flowType = ActionTypeEnum.UP_CARD_DEPOSIT
            )
            // Text 2479 is the common title for the new-loan entry. getAllFlowsData reuses the
            // same ic_new_loan icon for INCREASE_CARD_BUDGET.
            ActionTypeEnum.NEW_LOAN.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_new_loan,
                commonTitle = StaticDataManager.getStaticText(2479),
                flowType = ActionTypeEnum.NEW_LOAN
            )
            ActionTypeEnum.CURRENCY_EXCHANGE.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_currency_exchange,
                commonTitle = StaticDataManager.getStaticText(2629),
                flowType = ActionTypeEnum.CURRENCY_EXCHANGE
            )
            ActionTypeEnum.TERMINAL_EXCHANGE.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_terminal_exchange,
                commonTitle = StaticDataManager.getStaticText(2628),
                flowType = ActionTypeEnum.TERMINAL_EXCHANGE
            )
            // Shares both the ic_debit_permission icon and title text 2635 with
            // RETRIEVE_DEBIT_AUTHORIZATIONS further down. The two items differ only in flowType.
            ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY.id -> bottomItems =
                SideMenuFlowActionItem(
                    actionButtonsItemImage = R.drawable.ic_debit_permission,
                    commonTitle = StaticDataManager.getStaticText(2635),
                    flowType = ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY
                )
            // No flag is checked here. In getAllFlowsData the same action is shown only when
            // isCreateDirectDebitEnabled is true.
            ActionTypeEnum.DIRECT_MONEY_TRANSFER.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_direct_money_transfer,
                commonTitle = StaticDataManager.getStaticText(2636),
                flowType = ActionTypeEnum.DIRECT_MONEY_TRANSFER
            )
            // The change-password entry uses the ic_forgot_password icon here.
            // getAllFlowBottomData gives the same flowType the ic_privacy icon, so the icon
            // depends on which method built the item.
            ActionTypeEnum.CHANGE_PASSWORD.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_forgot_password,
                commonTitle = StaticDataManager.getStaticText(2385),
                flowType = ActionTypeEnum.CHANGE_PASSWORD
            )
            // Each branch from here to the end pairs one action id with its own icon and text id.
            // Apart from the sharing noted on other branches, the pattern is the same throughout.
            ActionTypeEnum.FINGERPRINT_REGISTRATION.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_fingerprint_registration,
                commonTitle = StaticDataManager.getStaticText(2391),
                flowType = ActionTypeEnum.FINGERPRINT_REGISTRATION
            )
            // No isPersonalDetailsEnabled check is made here. getAllFlowBottomData builds this
            // flowType only when that flag is true.
            ActionTypeEnum.UPDATE_PERSONAL_INFORMATION_LOBBY.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_update_personal_information_lobby,
                commonTitle = StaticDataManager.getStaticText(2433),
                flowType = ActionTypeEnum.UPDATE_PERSONAL_INFORMATION_LOBBY
            )
            ActionTypeEnum.UPDATE_PHONE_NUMBER.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_update_phone_number,
                commonTitle = StaticDataManager.getStaticText(2432),
                flowType = ActionTypeEnum.UPDATE_PHONE_NUMBER
            )
            ActionTypeEnum.UPDATE_ADDRESS.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_update_address,
                commonTitle = StaticDataManager.getStaticText(2431),
                flowType = ActionTypeEnum.UPDATE_ADDRESS
            )
            ActionTypeEnum.UPDATE_MAIL.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_update_email,
                commonTitle = StaticDataManager.getStaticText(2430),
                flowType = ActionTypeEnum.UPDATE_MAIL
            )
            // The title is static text 2429. The icon and flowType keep the action's own name.
            ActionTypeEnum.UP_CONTROL.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_up_control,
                commonTitle = StaticDataManager.getStaticText(2429),
                flowType = ActionTypeEnum.UP_CONTROL
            )
            ActionTypeEnum.QUICK_GLANCE.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_quick_glance,
                commonTitle = StaticDataManager.getStaticText(2428),
                flowType = ActionTypeEnum.QUICK_GLANCE
            )
            ActionTypeEnum.BANK_BRANCH.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_bank_branch,
                commonTitle = StaticDataManager.getStaticText(2425),
                flowType = ActionTypeEnum.BANK_BRANCH
            )
            // Returned unconditionally. getAllFlowsData also builds this action without any flag,
            // but with no icon argument.
            ActionTypeEnum.MEETING_WITH_THE_BANKER.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_schedule_meeting_with_banker,
                commonTitle = StaticDataManager.getStaticText(2426),
                flowType = ActionTypeEnum.MEETING_WITH_THE_BANKER
            )
            ActionTypeEnum.UPDATE_PERMISSIONS.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_update_permissions,
                commonTitle = StaticDataManager.getStaticText(2422),
                flowType = ActionTypeEnum.UPDATE_PERMISSIONS
            )
            // getAllFlowsData hides this action when isMailBankerEnabled is false. This method
            // ignores that flag.
            ActionTypeEnum.MESSAGE_TO_BANKER.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_message_banker,
                commonTitle = StaticDataManager.getStaticText(2419),
                flowType = ActionTypeEnum.MESSAGE_TO_BANKER
            )
            ActionTypeEnum.CONTACT_US.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_call_banker,
                commonTitle = StaticDataManager.getStaticText(2418),
                flowType = ActionTypeEnum.CONTACT_US
            )
            ActionTypeEnum.TECHNICAL_SUPPORT.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_technical_support,
                commonTitle = StaticDataManager.getStaticText(2386),
                flowType = ActionTypeEnum.TECHNICAL_SUPPORT
            )
            ActionTypeEnum.CALL_ME.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_call_me,
                commonTitle = StaticDataManager.getStaticText(2387),
                flowType = ActionTypeEnum.CALL_ME
            )
            // The enum entry name is used exactly as declared. The icon resource and text 2388
            // belong to this action alone.
            ActionTypeEnum.DOARNET_REGESTRATION.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_doarnet_registration,
                commonTitle = StaticDataManager.getStaticText(2388),
                flowType = ActionTypeEnum.DOARNET_REGESTRATION
            )
            ActionTypeEnum.MAIL_REGISTRATION.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_mail_registration,
                commonTitle = StaticDataManager.getStaticText(2390),
                flowType = ActionTypeEnum.MAIL_REGISTRATION
            )
            // Built without checking isGeneratePhoneCodeEnabled, which getAllFlowsData does check
            // for the same id.
            ActionTypeEnum.GENERATE_PHONE_CODE.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_generate_phone_code,
                commonTitle = StaticDataManager.getStaticText(2434),
                flowType = ActionTypeEnum.GENERATE_PHONE_CODE
            )
            // Reuses title text 2627 from the two transfer actions. Its ic_transfers_status icon
            // is shared with FOREIGN_TRANSFER. getAllFlowsData gives this same flowType the
            // ic_transfer_to_other_account icon instead.
            ActionTypeEnum.MY_TRANSFERS_STATUS.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_transfers_status,
                commonTitle = StaticDataManager.getStaticText(2627),
                flowType = ActionTypeEnum.MY_TRANSFERS_STATUS
            )
            ActionTypeEnum.YOUR_MESSAGE.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_my_mail,
                commonTitle = StaticDataManager.getStaticText(2417),
                flowType = ActionTypeEnum.YOUR_MESSAGE
            )
            // ATM location has an entry only in this method. getAllFlowsData returns null for
            // LOCATE_ATM.
            ActionTypeEnum.LOCATE_ATM.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_locate_atm,
                commonTitle = StaticDataManager.getStaticText(2423),
                flowType = ActionTypeEnum.LOCATE_ATM
            )
            ActionTypeEnum.BRANOTEC_MAIL.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_branotec_mail,
                commonTitle = StaticDataManager.getStaticText(2389),
                flowType = ActionTypeEnum.BRANOTEC_MAIL
            )
            // The same icon and title as CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY. Only flowType
            // tells the two apart.
            ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS.id -> bottomItems =
                SideMenuFlowActionItem(
                    actionButtonsItemImage = R.drawable.ic_debit_permission,
                    commonTitle = StaticDataManager.getStaticText(2635),
                    flowType = ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS
                )
            // Text 1564 gives this action a title outside the block of ids the other branches draw
            // from. The icon is the same one MY_TRANSFERS_STATUS uses.
            ActionTypeEnum.FOREIGN_TRANSFER.id -> bottomItems = SideMenuFlowActionItem(
                actionButtonsItemImage = R.drawable.ic_transfers_status,
                commonTitle = StaticDataManager.getStaticText(1564),
                flowType = ActionTypeEnum.FOREIGN_TRANSFER
            )
        }
        // The result is null for every id without a branch above. Examples are
        // WITHDRAWAL_MONEY_QUSTIONS, COUPONS and CHECK_CANCELLATION, which only getAllFlowsData
        // handles.
        return bottomItems
    }

    /**
     * Builds the full-list entry for one action: the flowTitle text, the flowDialogTitle text and
     * the flowMargins text (stored as newTextAppear) are all resolved through getStaticText,
     * together with a flowType and, for some actions, an icon. Many actions are built only when
     * their named flag from getAndroidKey is true. Otherwise, and for unknown ids, the method
     * returns null, so a caller cannot tell a disabled action from an unsupported one.
     */
    fun getAllFlowsData(
        flowNumber: Int,
        flowTitle: Int,
        flowDialogTitle: Int?,
        flowMargins: Int?
    ): SideMenuAllActionsItem? {
        // Stays null unless a matched branch builds an item. This covers both unknown ids and
        // flag-gated branches whose flag is false.
        var middleItems: SideMenuAllActionsItem? = null

        // As in getFlowData, the branches compare against run-time enum ids from top to bottom.
        // Each branch either assigns unconditionally or wraps the assignment in a getAndroidKey
        // check, and no branch assigns twice.
        when (flowNumber) {
            // The first three arguments are positional: a fixed true, the resolved title, and the
            // resolved dialog title. The nullable flowDialogTitle and flowMargins are passed to
            // getStaticText as they arrive, so whatever that method does for null decides those
            // two texts.
            ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT,
                    actionButtonsItemImage = R.drawable.ic_transfer_to_other_account,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.TRANSFER_BETWEEN_MY_ACCOUNT,
                    actionButtonsItemImage = R.drawable.ic_transfer_between_my_accounts,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // The icon here is ic_transfer_to_other_account. getFlowData uses ic_transfers_status
            // for the same flowType.
            ActionTypeEnum.MY_TRANSFERS_STATUS.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.MY_TRANSFERS_STATUS,
                    actionButtonsItemImage = R.drawable.ic_transfer_to_other_account,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.WITHDRAWAL_MONEY.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.WITHDRAWAL_MONEY,
                    actionButtonsItemImage = R.drawable.ic_withdrawal_money,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // Gated by isWithdrawMoneyQuestionsEnabled. For example, with that key false, a call
            // for this id skips the assignment and returns null exactly as an unknown id would.
            // getFlowData has no branch for this id either way.
            ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS.id -> {
                if (StaticDataManager.getAndroidKey("isWithdrawMoneyQuestionsEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.WITHDRAWAL_MONEY_QUSTIONS,
                        actionButtonsItemImage = R.drawable.ic_withdrawal_money,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // No flag is checked, so this status entry always appears when requested. It reuses
            // the withdrawal icon.
            ActionTypeEnum.NO_CARD_WITHDRAWAL_STATUS.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.NO_CARD_WITHDRAWAL_STATUS,
                    actionButtonsItemImage = R.drawable.ic_withdrawal_money,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // Always built. The questions variant below shares the ic_check_deposits icon but also
            // needs its flag.
            ActionTypeEnum.CHECK_DEPOSIT.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.CHECK_DEPOSIT,
                    actionButtonsItemImage = R.drawable.ic_check_deposits,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.CHECK_DEPOSIT_QUSTIONS.id -> {
                if (StaticDataManager.getAndroidKey("isCheckDepositQuestionsEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CHECK_DEPOSIT_QUSTIONS,
                        actionButtonsItemImage = R.drawable.ic_check_deposits,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // The flag name does not follow the action name, so the key must be found by reading
            // this branch rather than derived from the enum entry.
            ActionTypeEnum.CHECKS_TRANSACTION_LOBBY.id -> {
                if (StaticDataManager.getAndroidKey("isChecksTransactionsEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CHECKS_TRANSACTION_LOBBY,
                        actionButtonsItemImage = R.drawable.ic_check_deposits,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // Always built, with the order-check icon that getAllFlowTitleData also uses for
            // section 2.
            ActionTypeEnum.CHECK_ORDER.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.CHECK_ORDER,
                    actionButtonsItemImage = R.drawable.ic_order_check,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.ORDER_CREDIT_CARD.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.ORDER_CREDIT_CARD,
                    actionButtonsItemImage = R.drawable.ic_order_credit_card,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.CREDIT_CARD_ACTIVATION.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.CREDIT_CARD_ACTIVATION,
                    actionButtonsItemImage = R.drawable.ic_credit_card_activation,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.CANCEL_CREDIT_CARD.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.CANCEL_CREDIT_CARD,
                    actionButtonsItemImage = R.drawable.ic_cancel_credit_card,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // No actionButtonsItemImage is passed, so the item gets whatever default the
            // SideMenuAllActionsItem constructor declares for that parameter. Every flag-gated
            // branch from MESSAGE_TO_BANKER onward does the same.
            ActionTypeEnum.LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT.id -> {
                if (StaticDataManager.getAndroidKey("isLinkCreditCardToCurrencyAccountEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.LINK_CREDIT_CARD_TO_CURRENCY_ACCOUNT,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // The new-deposit and deposit-withdrawal entries are always built and each carries its
            // own icon.
            ActionTypeEnum.NEW_DEPOSIT.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.NEW_DEPOSIT,
                    actionButtonsItemImage = R.drawable.ic_new_deposit,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.DEPOSIT_WITHDRAWAL.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.DEPOSIT_WITHDRAWAL,
                    actionButtonsItemImage = R.drawable.ic_deposit_withdrawal,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // Unlike getFlowData, each peri id here keeps its own flowType. For example, NEW_PERI
            // yields flowType NEW_PERI in this method but DEPOSIT_TO_PERI in getFlowData.
            ActionTypeEnum.NEW_PERI.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.NEW_PERI,
                    actionButtonsItemImage = R.drawable.ic_peri_actions,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.DEPOSIT_TO_PERI.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.DEPOSIT_TO_PERI,
                    actionButtonsItemImage = R.drawable.ic_peri_actions,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.WITHDRAWAL_FROM_PERI.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.WITHDRAWAL_FROM_PERI,
                    actionButtonsItemImage = R.drawable.ic_peri_actions,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // The up-card entries share one icon. WITHDRAWAL_FROM_UP_CARD is matched directly
            // below, while UP_CARD_LOBBY has no branch in this method and yields null.
            ActionTypeEnum.ORDER_UP_CARD.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.ORDER_UP_CARD,
                    actionButtonsItemImage = R.drawable.ic_up_card,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.UP_CARD_DEPOSIT.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.UP_CARD_DEPOSIT,
                    actionButtonsItemImage = R.drawable.ic_up_card,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.WITHDRAWAL_FROM_UP_CARD,
                    actionButtonsItemImage = R.drawable.ic_up_card,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // Always built. INCREASE_CARD_BUDGET below reuses the ic_new_loan icon but needs its
            // own flag.
            ActionTypeEnum.NEW_LOAN.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.NEW_LOAN,
                    actionButtonsItemImage = R.drawable.ic_new_loan,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // Gated by isIncreaseCardBudgetEnabled. With the flag false, nothing is built even
            // though the icon and texts would be available.
            ActionTypeEnum.INCREASE_CARD_BUDGET.id -> {
                if (StaticDataManager.getAndroidKey("isIncreaseCardBudgetEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.INCREASE_CARD_BUDGET,
                        actionButtonsItemImage = R.drawable.ic_new_loan,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.CURRENCY_EXCHANGE.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.CURRENCY_EXCHANGE,
                    actionButtonsItemImage = R.drawable.ic_currency_exchange,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // The plain exchange entry is unconditional. The questions variant below shares its
            // icon and needs isTerminalExchangeQuestionsEnabled.
            ActionTypeEnum.TERMINAL_EXCHANGE.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.TERMINAL_EXCHANGE,
                    actionButtonsItemImage = R.drawable.ic_terminal_exchange,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.TERMINAL_EXCHANGE_QUSTIONS.id -> {
                if (StaticDataManager.getAndroidKey("isTerminalExchangeQuestionsEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.TERMINAL_EXCHANGE_QUSTIONS,
                        actionButtonsItemImage = R.drawable.ic_terminal_exchange,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // From this branch to the end no icon is passed, so these items all carry the
            // constructor's default image. This one is gated by isMailBankerEnabled, which
            // getFlowData ignores for the same id.
            ActionTypeEnum.MESSAGE_TO_BANKER.id -> {
                if (StaticDataManager.getAndroidKey("isMailBankerEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.MESSAGE_TO_BANKER,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // This branch and the four after it (bank branch, technical support, your message,
            // change password) are built without any flag and without an icon.
            ActionTypeEnum.MEETING_WITH_THE_BANKER.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.MEETING_WITH_THE_BANKER,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.BANK_BRANCH.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.BANK_BRANCH,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            ActionTypeEnum.TECHNICAL_SUPPORT.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.TECHNICAL_SUPPORT,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)

                )
            }
            ActionTypeEnum.YOUR_MESSAGE.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.YOUR_MESSAGE,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)

                )
            }
            // Always built here. getAllFlowBottomData builds the same flowType with the ic_privacy
            // icon, so whichever method the caller uses decides the image.
            ActionTypeEnum.CHANGE_PASSWORD.id -> {
                middleItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    StaticDataManager.getStaticText(flowDialogTitle),
                    flowType = ActionTypeEnum.CHANGE_PASSWORD,
                    newTextAppear = StaticDataManager.getStaticText(flowMargins)
                )
            }
            // Each branch from here on is gated by its own getAndroidKey flag and follows the same
            // build-or-leave-null pattern. A false or missing flag leaves the result null.
            ActionTypeEnum.COUPONS.id -> {
                if (StaticDataManager.getAndroidKey("isCreditCouponsEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.COUPONS,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.REPAYMENT_OF_LOANS.id -> {
                if (StaticDataManager.getAndroidKey("isRepaymentLoanNewEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.REPAYMENT_OF_LOANS,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.GENERATE_PHONE_CODE.id -> {
                if (StaticDataManager.getAndroidKey("isGeneratePhoneCodeEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.GENERATE_PHONE_CODE,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.DIRECT_DEBIT_ACCOUNT.id -> {
                if (StaticDataManager.getAndroidKey("isDirectDebitLobbyEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.DIRECT_DEBIT_ACCOUNT,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // This action is checked against isCreateDirectDebitEnabled, while
            // DIRECT_DEBIT_ACCOUNT above uses isDirectDebitLobbyEnabled. The two are switched on
            // independently.
            ActionTypeEnum.DIRECT_MONEY_TRANSFER.id -> {
                if (StaticDataManager.getAndroidKey("isCreateDirectDebitEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.DIRECT_MONEY_TRANSFER,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS.id -> {
                if (StaticDataManager.getAndroidKey("isAccountDebitPermissionLobbyEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.RETRIEVE_DEBIT_AUTHORIZATIONS,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // This action and RETRIEVE_DEBIT_AUTHORIZATIONS share an icon in getFlowData but have
            // separate flags here, so either can be shown without the other.
            ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY.id -> {
                if (StaticDataManager.getAndroidKey("isCreateAccountDebitPermissionEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CREATE_DEBIT_AUTHORIZATION_FROM_LOBBY,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.WRITTEN_COMMUNICATION.id -> {
                // Reads newWrittenCommunicationStates with 0 as the default value and builds the
                // item only when the value is 1, 2 or 3. For example, 2 passes both tests. 0 (also
                // what the default supplies) fails the > 0 test, and 4 fails the <= 3 test, so
                // both return null. The key is read twice, so both reads must agree for the range
                // test to be meaningful.
                if (StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) <= 3 && StaticDataManager.getAndroidKey("newWrittenCommunicationStates", 0) > 0) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.WRITTEN_COMMUNICATION,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.RESTORE_CREDIT_CARD_CODE.id -> {
                if (StaticDataManager.getAndroidKey("isCreditCardCodeRestorationEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.RESTORE_CREDIT_CARD_CODE,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.CHANGE_BILLING_DATE.id -> {
                if (StaticDataManager.getAndroidKey("isChangeBillingDateFlowEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CHANGE_BILLING_DATE,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.CANCEL_CREDIT_CARD_ACTION_FLOW.id -> {
                if (StaticDataManager.getAndroidKey("isCancelCreditCardActionsFlowEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CANCEL_CREDIT_CARD_ACTION_FLOW,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // The key string is passed exactly as written. Lookup depends on it matching the
            // configuration's key character for character.
            ActionTypeEnum.LOAN_STATUS.id -> {
                if (StaticDataManager.getAndroidKey("isLoanStatusEnables")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.LOAN_STATUS,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.LOAN_CREATE_FRAME.id -> {
                if (StaticDataManager.getAndroidKey("isLoanCreateFrameEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.LOAN_CREATE_FRAME,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.CHECK_CANCELLATION.id -> {
                if (StaticDataManager.getAndroidKey("isCanceledCheckEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CHECK_CANCELLATION,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // The same isOpenBankingSharedInformationEnabled flag also gates this flowType in
            // getAllFlowBottomData, so switching it off removes the entry from both lists.
            ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION.id -> {
                if (StaticDataManager.getAndroidKey("isOpenBankingSharedInformationEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.DEPOSIT_STATUS.id -> {
                if (StaticDataManager.getAndroidKey("isDepositStatusNewEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.DEPOSIT_STATUS,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // Gated by isForeignTransferEnabled here, while getFlowData builds FOREIGN_TRANSFER
            // with no check.
            ActionTypeEnum.FOREIGN_TRANSFER.id -> {
                if (StaticDataManager.getAndroidKey("isForeignTransferEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.FOREIGN_TRANSFER,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.SIGN_DOCUMENTS.id -> {
                if (StaticDataManager.getAndroidKey("isSignDocumentsEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.SIGN_DOCUMENTS,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.CHECKS_RESERVATION_SSO.id -> {
                if (StaticDataManager.getAndroidKey("isChequeReservationStatusEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CHECKS_RESERVATION_SSO,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // Gated like the others. The blank line inside the block does not change behaviour.
            ActionTypeEnum.GOOGLE_PAY_INTRO.id -> {
                if (StaticDataManager.getAndroidKey("isGooglePayIntroScreenEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.GOOGLE_PAY_INTRO,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )

                }
            }
            ActionTypeEnum.ADD_TO_EXIST_DEPOSIT.id -> {
                if (StaticDataManager.getAndroidKey("isAddToExistDepositEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.ADD_TO_EXIST_DEPOSIT,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            ActionTypeEnum.CREDIT_CARD_FRAMES.id -> {
                if (StaticDataManager.getAndroidKey("isCreditCardFramesEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CREDIT_CARD_FRAMES,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
            // The flag name and the enum entry name differ, so the gating key must be taken from
            // this line.
            ActionTypeEnum.CREDIT_CARD_CLEAN_FRAMES.id -> {
                if (StaticDataManager.getAndroidKey("isCreditCardClearanceEnabled")) {
                    middleItems = SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        StaticDataManager.getStaticText(flowDialogTitle),
                        flowType = ActionTypeEnum.CREDIT_CARD_CLEAN_FRAMES,
                        newTextAppear = StaticDataManager.getStaticText(flowMargins)
                    )
                }
            }
        }
        // Returns the item built by the matched branch, or null for an unknown id or a disabled
        // flag.
        return middleItems
    }

    /**
     * Turns a world number into a SideMenuWorld holding its title text and the number. This is the
     * counterpart of getWroldsKey: mapping that list through this method yields one entry per
     * position. Unlike the other builders, it never returns null. Disabled or unknown worlds come
     * back as SideMenuWorld("", -2).
     */
    fun getWorldData(worldNumber: Int): SideMenuWorld {
        // The when is used as an expression with an else branch, so every Int input maps to
        // exactly one SideMenuWorld.
        return when (worldNumber) {
            // Each world's id is stored unchanged beside its title text, so later code can read
            // the number back from the item.
            1 -> SideMenuWorld(StaticDataManager.getStaticText(26), 1)
            2 -> SideMenuWorld(StaticDataManager.getStaticText(19), 2)
            3 -> SideMenuWorld(StaticDataManager.getStaticText(28), 3)
            4 -> SideMenuWorld(StaticDataManager.getStaticText(29), 4)
            5 -> SideMenuWorld(StaticDataManager.getStaticText(30), 5)
            // Branches 9 and 10 sit between 5, 6 and 7 in the same order getWroldsKey lists them.
            // Matching on constant values does not depend on this order.
            9 -> SideMenuWorld(StaticDataManager.getStaticText(3791), 9)
            6 -> SideMenuWorld(StaticDataManager.getStaticText(31), 6)
            10 -> SideMenuWorld(StaticDataManager.getStaticText(1967), 10)
            7 -> SideMenuWorld(StaticDataManager.getStaticText(27), 7)
            // World 8 is always listed by getWroldsKey, so it is the only world switched off here
            // rather than in the key list. With isAllBalancesWorldNewEnabled false, 8 maps to the
            // same ("", -2) item as a disabled world.
            8 -> {
                if (StaticDataManager.getAndroidKey("isAllBalancesWorldNewEnabled")) {
                    SideMenuWorld(StaticDataManager.getStaticText(33), 8)
                } else {
                    // The empty title and -2 match the else branch and the placeholder used in
                    // getWroldsKey, so callers can test for -2 alone to skip the entry.
                    SideMenuWorld("", -2)
                }
            }
            else -> {
                // Catches the -2 placeholders that getWroldsKey emits as well as any number with
                // no branch. For example, -2 and 11 both produce SideMenuWorld("", -2).
                SideMenuWorld(
                    "",
                    -2
                )
            }
        }
    }

    /**
     * Returns ten world numbers in display order, built fresh on every call. The list length never
     * changes: a disabled world keeps its slot as -2 rather than being removed, so positions stay
     * fixed. For example, with isMortgageWorldEnabled false and
     * isForeignCurrencyDepositsWorldEnabled true, the list is 1,2,3,4,5,-2,6,10,7,8.
     */
    fun getWroldsKey(): ArrayList<Int> {
        // -2 stands in for a world that is switched off
        return arrayListOf(
            1,
            2,
            3,
            4,
            5,
            if (StaticDataManager.getAndroidKey("isMortgageWorldEnabled")) 9 else -2,
            6,
            if (StaticDataManager.getAndroidKey("isForeignCurrencyDepositsWorldEnabled")) 10 else -2,
            7,
            8
        )
    }

    /**
     * Builds a section heading for the full action list from a section number 1 to 9 and a title
     * text id, each with its own icon. No flowType is passed, so the constructor's default
     * applies. Section 9 needs isDirectDebitSectionNewEnabled. All other numbers, and section 9
     * with the flag off, give null.
     */
    fun getAllFlowTitleData(
        flowTitleNumber: Int,
        flowTitle: Int
    ): SideMenuAllActionsItem? {
        // Used as a statement. Every matched branch returns directly, so control leaves the when
        // only through the section-9 branch when its flag is false.
        when (flowTitleNumber) {
            // The icon is passed as the third positional argument here, whereas getAllFlowsData
            // passes a resolved dialog text in that position and names the icon.
            1 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_transfer_to_other_account
            )
            2 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_order_check
            )
            3 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_order_credit_card
            )
            4 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_new_deposit
            )
            // Section 5 uses the ic_upcard resource, which is a different resource name from the
            // ic_up_card used by the up-card actions.
            5 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_upcard
            )
            6 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_new_loan
            )
            7 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_currency_exchange
            )
            8 -> return SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_poalimwithyou
            )
            // With the flag true, this returns like the other sections. With it false, the block
            // ends without returning and execution falls through to the final return null.
            9 -> {
                if (StaticDataManager.getAndroidKey("isDirectDebitSectionNewEnabled")) {
                    return SideMenuAllActionsItem(
                        true,
                        StaticDataManager.getStaticText(flowTitle),
                        R.drawable.ic_billing_permissions_menu
                    )
                }
            }
            else -> return null
        }
        // Reached only when flowTitleNumber is 9 and isDirectDebitSectionNewEnabled is false.
        return null
    }

    /**
     * Builds one of the fixed entries shown below the action list, chosen by comparing flowBottom
     * against seven action ids in turn. Both parameters are nullable. The title is resolved
     * through getStaticText even when flowTitle is null, and two of the entries also need a flag.
     * Anything unmatched returns null.
     */
    fun getAllFlowBottomData(
        flowBottom: Int?,
        flowTitle: Int?
    ): SideMenuAllActionsItem? {
        // Null unless one branch below assigns it. This covers a null flowBottom, an unlisted id,
        // and a gated entry whose flag is false.
        var bottomItems: SideMenuAllActionsItem? = null
        // Each condition repeats the null test before comparing. A null flowBottom fails every
        // test and the method returns null. The chain stops at the first id that matches, so at
        // most one item is built.
        if (flowBottom != null && flowBottom == ActionTypeEnum.CHANGE_PASSWORD.id) {
            bottomItems = SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_privacy,
                flowType = ActionTypeEnum.CHANGE_PASSWORD
            )
        } else if (flowBottom != null && flowBottom == ActionTypeEnum.MARKET_APP.id) {
            // The market-app and open-app entries carry their own flowTypes, which none of the
            // other methods produce.
            bottomItems = SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_go_to_market_app,
                flowType = ActionTypeEnum.MARKET_APP
            )

        } else if (flowBottom != null && flowBottom == ActionTypeEnum.OPEN_APP.id) {
            bottomItems = SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_wallet,
                flowType = ActionTypeEnum.OPEN_APP
            )

        } else if (flowBottom != null && flowBottom == ActionTypeEnum.SECURITY.id) {
            bottomItems = SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_legal,
                flowType = ActionTypeEnum.SECURITY
            )

        } else if (flowBottom != null && flowBottom == ActionTypeEnum.PROFILE_REPORTS.id) {
            // Reports, security, market app and open app are built without any flag whenever their
            // id is passed.
            bottomItems = SideMenuAllActionsItem(
                true,
                StaticDataManager.getStaticText(flowTitle),
                R.drawable.ic_reports,
                flowType = ActionTypeEnum.PROFILE_REPORTS
            )

        } else if (flowBottom != null && flowBottom == ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION.id) {
            // Uses the same flag as the OPEN_BANKING_SHARED_INFORMATION branch of getAllFlowsData.
            // Here the item gets an explicit ic_open_banking_share icon, while that method leaves
            // the icon to the constructor default.
            if (StaticDataManager.getAndroidKey("isOpenBankingSharedInformationEnabled")) {
                bottomItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    R.drawable.ic_open_banking_share,
                    flowType = ActionTypeEnum.OPEN_BANKING_SHARED_INFORMATION
                )
            }

        } else if (flowBottom != null && flowBottom == ActionTypeEnum.UPDATE_PERSONAL_INFORMATION_LOBBY.id) {
            // Gated by isPersonalDetailsEnabled. getFlowData builds
            // UPDATE_PERSONAL_INFORMATION_LOBBY without this check, so the two methods can
            // disagree on whether the action exists.
            if (StaticDataManager.getAndroidKey("isPersonalDetailsEnabled")) {
                bottomItems = SideMenuAllActionsItem(
                    true,
                    StaticDataManager.getStaticText(flowTitle),
                    R.drawable.ic_personal_information,
                    flowType = ActionTypeEnum.UPDATE_PERSONAL_INFORMATION_LOBBY
                )
            }
        }
        // Returns the single built entry or null. Unlike getAllFlowTitleData, every path reaches
        // this one return.
        return bottomItems
    }

}
