/*
 * Maps each raw entry name to a fixed int identifier, one public static final field per entry. The
 * class holds no state or methods; callers read a field by name and pass the number to whatever
 * lookup expects it. Every value is a compile-time constant, so the compiler copies it into each
 * class that reads it, and a changed value only takes effect in callers that are recompiled.
 */
package com.branotec.bl;

/**
 * Final with only static members, so it is never subclassed and there is no reason to create an
 * instance.
 */
public final class R$raw {
    /**
     * The values rise in declaration order and no two fields share one, so each name picks out
     * exactly one entry. Some neighbours have gaps between them, such as 2131886082 to 2131886084
     * below, and no field here holds the numbers in those gaps.
     */
    public static final int abandonments_animation = 2131886080;
    public static final int abandonments_animation_woman = 2131886081;
    public static final int add_documents = 2131886082;
    public static final int antena_pop_up = 2131886084;
    public static final int asakim_down_arrow = 2131886086;
    public static final int asakim_side_arrow = 2131886087;
    public static final int balloon_budget_intro = 2131886088;
    public static final int balloon_budget_intro_teens = 2131886089;
    public static final int bird_exclamation_mark = 2131886098;
    public static final int bit_down_arrow = 2131886099;
    public static final int bit_side_arrow = 2131886100;
    public static final int bubble_icon_error = 2131886103;
    public static final int bubble_icons_v = 2131886104;
    public static final int budget_category_bags = 2131886105;
    public static final int budget_category_car = 2131886106;
    public static final int budget_category_car_grey = 2131886107;
    public static final int budget_category_care_beauty = 2131886108;
    public static final int budget_category_cash = 2131886109;
    public static final int budget_category_masks = 2131886110;
    public static final int budget_category_plate = 2131886111;
    public static final int budget_category_shopping_cart = 2131886112;
    public static final int budget_category_vacation_travel = 2131886113;
    public static final int card_credit_icon = 2131886121;
    public static final int card_home_icon = 2131886122;
    public static final int card_loan_icon = 2131886123;
    public static final int card_matah_icon = 2131886124;
    public static final int card_matah_loan_icon = 2131886125;
    public static final int card_matah_savings_icon = 2131886126;
    public static final int card_savings_icon = 2131886127;
    public static final int card_stock_icon = 2131886128;
    public static final int checks_photo = 2131886132;
    public static final int cheques_flying_into_postbox = 2131886133;
    public static final int duplicate_page = 2131886144;
    /**
     * The name empty is only a label: its value 2131886145 is nonzero and distinct like every
     * other field, so it cannot serve as a no-entry marker.
     */
    public static final int empty = 2131886145;
    public static final int exclamation_mark = 2131886146;
    public static final int exclamation_mark_anim = 2131886147;
    public static final int final_shikshuk = 2131886149;
    public static final int finish_exclamation_mark = 2131886153;
    public static final int flat_tire_bicycle = 2131886154;
    public static final int fp_loader_capital_market = 2131886157;
    public static final int fp_loader_wonder = 2131886158;
    public static final int google_wallet_down_arrow = 2131886162;
    public static final int google_wallet_side_arrow = 2131886163;
    public static final int loading_arrow = 2131886179;
    public static final int loading_arrow_no_border = 2131886180;
    public static final int log_in_again = 2131886183;
    public static final int matach_transfer = 2131886201;
    /**
     * The twelve menu entries run consecutively from 2131886202 to 2131886213, but nothing here
     * guarantees that pattern, so each should be read by name rather than by an offset from the
     * first.
     */
    public static final int menu_lottie_balance = 2131886202;
    public static final int menu_lottie_checks = 2131886203;
    public static final int menu_lottie_credit_card = 2131886204;
    public static final int menu_lottie_debit = 2131886205;
    public static final int menu_lottie_deposits = 2131886206;
    public static final int menu_lottie_foreign = 2131886207;
    public static final int menu_lottie_loans = 2131886208;
    public static final int menu_lottie_main = 2131886209;
    public static final int menu_lottie_mortage = 2131886210;
    public static final int menu_lottie_osh = 2131886211;
    public static final int menu_lottie_stock = 2131886212;
    public static final int menu_lottie_transfer = 2131886213;
    public static final int mother_and_child = 2131886214;
    public static final int move_to_web_icon = 2131886216;
    public static final int moving_desktop_computer = 2131886217;
    public static final int moving_mobile_phone = 2131886218;
    public static final int no_permission_checks_photo = 2131886220;
    public static final int open_down_arrow = 2131886223;
    public static final int open_side_arrow = 2131886224;
    public static final int phone_and_leaves_pink = 2131886231;
    public static final int photo_documents = 2131886232;
    public static final int branotec_loader = 2131886236;
    public static final int racket_animation = 2131886243;
    /**
     * Stepping by one from the euro entry, 2131886248, lands on 2131886249, which no field holds,
     * so these coin constants do not form a sequence.
     */
    public static final int rolling_coin_dollar = 2131886247;
    public static final int rolling_coin_euro = 2131886248;
    public static final int rolling_coin_pound = 2131886250;
    public static final int saving_box_with_coin = 2131886253;
    public static final int saving_money_frames = 2131886254;
    /**
     * savings_plant_1 to savings_plant_4 hold 2131886255 to 2131886258. Picking one from a number
     * n in 1..4 has to map n to the matching field, since the class offers no array or lookup.
     */
    public static final int savings_plant_1 = 2131886255;
    public static final int savings_plant_2 = 2131886256;
    public static final int savings_plant_3 = 2131886257;
    public static final int savings_plant_4 = 2131886258;
    public static final int shuk_hahon_down_arrow = 2131886267;
    public static final int shuk_hahon_side_arrow = 2131886268;
    public static final int stars_rate = 2131886270;
    public static final int touch_id = 2131886273;
    public static final int transfers_lobby_0_status = 2131886274;
    public static final int wallet = 2131886277;
    public static final int wonder_down_arrow = 2131886296;
    public static final int wonder_side_arrow = 2131886297;
    /**
     * The zero_status values jump from 2131886300 to 2131886302, so these too must be referenced
     * individually.
     */
    public static final int zero_status_capital_market_animation = 2131886298;
    public static final int zero_status_hand_with_phone_and_bubble = 2131886299;
    public static final int zero_status_machine = 2131886300;
    public static final int zero_status_mortgage_animation = 2131886302;
    public static final int zero_status_passport_animation = 2131886303;
    public static final int zero_status_plant_animation = 2131886304;
    public static final int zero_status_present_animation = 2131886305;
}
