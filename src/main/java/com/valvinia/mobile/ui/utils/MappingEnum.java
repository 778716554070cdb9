/*
 * Links the app's screens to numeric page ids, and also translates a separate activity-type
 * numbering into the same constants. getPageEnum looks up a constant by its page id and toString
 * prints that id back, so the two round-trip. activityTypeToMappingEnum uses its own switch table,
 * where the same number can mean a different screen. Two activity types choose between a business
 * and a regular constant by reading the UserSessionData singleton, so their result depends on the
 * session state at call time. Any unknown number in either lookup resolves to LOGIN_ACTIVITY.
 */
package com.valvinia.mobile.ui.utils;

import com.valvinia.mobile.bl.core.UserSessionData;

public enum MappingEnum {
    MENU_OPEN_ACCOUNT (1),
    CASH_WITHDRAWAL_ACTIVITY (2),
    LOCATION_ACTIVITY (4),
    CASHBACK_NEWSLETTER_ACTIVITY (5),
    CASHBACK_NEAREST_ACTIVITY (7),
    LOGIN_ACTIVITY (10),
    CHANGE_PASSWORD_ACTIVITY (11),
    FORGOT_PASSWORD_ACTIVITY (12),

    WHAT_NEW_WORLD (20),
    ADVANCED_APPERANCE (22),
    CAPITAL_MARKET_APP (28),
    BUSSINESS_APP (29),
    ACCOUNT_SURPLESS_WORLD (30),
    CURRENT_WORLD (40),
    TRANSFER_MY_ACCOUNT_ACTIVITY (41),
    TRANSFER_TO_OTHERS_ACTIVITY (42),
    CASH_WITHDRAWAL_TO_OTHER_ACTIVITY (43),
    REGISTER_TO_FAST_BALANCE (44),
    MENU_WITHDRAWAL_ACTIVITY (45),
    BANKAT_WITHDRAWAL_ACTIVITY (46),
    TRANSFER_TO_CONTACT_ACTIVITY (47),
    TRANSFER_FROM_CONTACT_ACTIVITY (48),
    CASH_WITHDRAWAL_MYSELF_ACTIVITY (49),

    CREDIT_CARD_WORLD (50),
    STOLEN_CREDIT_CARD_ACTIVITY (51),
	TRANSFERS_STATUSES (52),
    CREATE_ACCOUNT (53),

    SETTINGS (60),

    DEPOSIT_WORLD (70),
    DEPOSIT_TO_PERI_ACTIVITY (71),
    WITHDRAWAL_FROM_PERI_ACTIVITY (72),
    WITHDRAWAL_FROM_DEPOSIT_ACTIVITY (73),
    DEPOSIT_TO_DEPOSIT_ACTIVITY (74),
    SAVE_AND_GO_REQUEST(75),
    PERI_ACTIVITY (77),

    LOANS_WORLD (80),
    INSTANCE_LOAN_ACTIVITY (81),
    /**
     * Reached from activity type 6 only when the session is a business app.
     */
    BUSINESS_INSTANCE_LOAN_ACTIVITY(3681),

    CAPITAL_MARKET_WORLD (90),
    BUY_STOCK_ACTIVITY (91),
    SELL_STOCK_ACTIVITY (92),
	
	ONE_IDENTIFIER_ACTIVITY(98),
    HOME_SCREEN (99),

    CHECKS_WORLD (100),
    CHECK_DEPOSITE_ACTIVITY (101),
    ORDER_CHECKS_ACTIVITY (102),
    /**
     * Reached from activity type 9 only when the session is a business app.
     */
    BUSINESS_ORDER_CHECKS_ACTIVITY(36102),


    UPDATE_FAST_BALANCE (103),
    FINGERPRINT_REGISTRATION_ACTIVITY (104),
    DEALS_STATUSES (105),
    MULTI_TRANSFER (107),

    SAVINGS_WORLD (110),

    DIGITAL_CHECK_CREATE_ACTIVITY (116),
    END_OF_MONTH_WORLD (120),
    EXCHANGE_CURRENCY_REQUEST (121),
    FOREIGN_EXCHANGE_ACTIVITY (122),
    FOREIGN_EXCHANGE_WORLD (123),
    BUY_FOREIGN_EXCHANGE_ACTIVITY (124),
    ISKOT_LAKOACH_WORLD (140),


    TIPS_ACTIVITY (200),
    SECURITY_ACTIVITY (201),
    SERIVCE_AND_SUPPORT (202),
    LOCATE_BRANCH_ACTIVITY (203),
    APPOINTMENTS_REQUEST(204),
    LEGAL_ACTIVITY (210),
    HOPON_ACTIVITY (301),
    UPCARD_ACTIVITY (320),
    UPCONTROL_ACTIVITY (321),
    ABOARD_APP (401),
    LOGOUT (999),

    BRANOTEC_BAMAIL(631),
    WHATS_NEW_VERSION_ACTIVITY(115),

    UPDATE_PERMISSION_ACTIVITY(600),

    WEBMAIL_ACTIVITY(605),

    FINGER_REGISTRATION(607),
    FULL_BANKAPP(5150),
    SALARIES_PAYMENTS(150),
    GROUPED_TRANSFERS(160),

    LEGAL_AND_TERMS_ACTIVITY(709),

    INSTRUCTION_MOVIES(609),
    REGISTRATION_DOARNET_ACTIVITY(610),


    BRANOTEC_BA_MAIL(611);

    /**
     * The page id that toString prints and getPageEnum matches.
     */
    private int pageId;

    private MappingEnum(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return String.valueOf(pageId);
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * Linear scan over values() in declaration order that returns the first constant with that id.
     * For example, 99 gives HOME_SCREEN, and 8, which no constant uses, gives LOGIN_ACTIVITY.
     */
    public static MappingEnum getPageEnum(int pageId) {
        for (MappingEnum mappingEnum : MappingEnum.values()) {
            if (pageId == mappingEnum.getPageId()) {
                return mappingEnum;
            }
        }
        //this is default activity
        return LOGIN_ACTIVITY;
    }

    /**
     * Activity-type codes differ from page ids: activity 2 yields CASH_WITHDRAWAL_MYSELF_ACTIVITY
     * (page 49), whereas getPageEnum(2) yields CASH_WITHDRAWAL_ACTIVITY. Codes 1 to 21 and the
     * larger codes listed are mapped; anything else, including 0 and negative values, becomes
     * LOGIN_ACTIVITY.
     */
    public static MappingEnum activityTypeToMappingEnum(int activityType) {
        MappingEnum mappingEnum;
        switch (activityType) {
            case 1:
                mappingEnum = MappingEnum.LOGIN_ACTIVITY;
                break;
            case 2:
                mappingEnum = MappingEnum.CASH_WITHDRAWAL_MYSELF_ACTIVITY;
                break;
            case 3:
                mappingEnum = MappingEnum.STOLEN_CREDIT_CARD_ACTIVITY;
                break;
            case 4:
                mappingEnum = MappingEnum.LOCATION_ACTIVITY;
                break;
            case 5:
                mappingEnum = MappingEnum.CASHBACK_NEWSLETTER_ACTIVITY;
                break;
            case 6:
                // Needs the UserSessionData singleton to be available when called. Business
                // sessions get the business loan screen (page 3681), others the regular one (page
                // 81).
                mappingEnum = (UserSessionData.getInstance().isBusinessApp())? BUSINESS_INSTANCE_LOAN_ACTIVITY: INSTANCE_LOAN_ACTIVITY;
                break;
            case 7:
                mappingEnum = MappingEnum.CASHBACK_NEAREST_ACTIVITY;
                break;
            case 8:
                mappingEnum = MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY;
                break;
            case 9:
                // The same business split for check ordering: page 36102 in a business session,
                // 102 otherwise.
                mappingEnum = (UserSessionData.getInstance().isBusinessApp())? BUSINESS_ORDER_CHECKS_ACTIVITY: ORDER_CHECKS_ACTIVITY;
                break;
            case 10:
                mappingEnum = MappingEnum.WITHDRAWAL_FROM_PERI_ACTIVITY;
                break;
            case 11:
                mappingEnum = MappingEnum.DEPOSIT_TO_PERI_ACTIVITY;
                break;
            case 12:
                mappingEnum = MappingEnum.BUY_STOCK_ACTIVITY;
                break;
            case 13:
                mappingEnum = MappingEnum.CHECK_DEPOSITE_ACTIVITY;
                break;
            case 14:
                mappingEnum = MappingEnum.SETTINGS;
                break;
            case 15:
                mappingEnum = MappingEnum.REGISTER_TO_FAST_BALANCE;
                break;
            case 16:
                mappingEnum = MappingEnum.SAVE_AND_GO_REQUEST;
                break;
            case 17:
                mappingEnum = MappingEnum.UPCONTROL_ACTIVITY;
                break;
            case 18:
                mappingEnum = MappingEnum.DEPOSIT_TO_DEPOSIT_ACTIVITY;
                break;
            case 19:
                mappingEnum = MappingEnum.SALARIES_PAYMENTS;
                break;
            case 20:
                mappingEnum = MappingEnum.INSTRUCTION_MOVIES;
                break;
            case 21:
                mappingEnum = MappingEnum.GROUPED_TRANSFERS;
                break;


            // Here the activity code equals the target constant's page id.
            case 709:
                mappingEnum = MappingEnum.LEGAL_AND_TERMS_ACTIVITY;
                break;

            case 3207: mappingEnum = MappingEnum.FOREIGN_EXCHANGE_ACTIVITY; break;
            case 3212: mappingEnum = MappingEnum.UPDATE_PERMISSION_ACTIVITY; break;
            case 3226: mappingEnum = MappingEnum.WEBMAIL_ACTIVITY; break;
            case 3227: mappingEnum = MappingEnum.REGISTRATION_DOARNET_ACTIVITY; break;


            case 3213: mappingEnum = MappingEnum.UPCARD_ACTIVITY; break;
            case 4013: mappingEnum = MappingEnum.EXCHANGE_CURRENCY_REQUEST; break;

            default:
                //this is default activity
                mappingEnum = LOGIN_ACTIVITY;
                break;
        }

        return mappingEnum;
    }

    public static MappingEnum activityTypeToMappingEnum(String activityTypeString) {
        // Integer.valueOf throws NumberFormatException for null, blank or non-numeric text, or
        // text with spaces such as " 5". The boxed result is unboxed for the int overload.
        int activityType = Integer.valueOf(activityTypeString);
        return activityTypeToMappingEnum(activityType);
    }
}
