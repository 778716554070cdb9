/*
 * Holds named integer constants, one per drawable name, that other code reads instead of raw
 * numbers. The class has no methods and no state beyond these static final fields. Each field is a
 * compile-time constant, so javac copies its value into every class that references it, and a
 * changed number only reaches those classes after they are recompiled. The values rise strictly in
 * declaration order and all of them are distinct, which places a few names, such as
 * ic_branotec_mail and branotec, by their number rather than alphabetically.
 */
package com.branotec.bl;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would hold nothing because every member is static. Callers read
 * fields as R$drawable.name, and because each field is a constant variable it can also serve as a
 * case label in a switch statement.
 */
public final class R$drawable {
  /**
   * This is the smallest value in the class, 2131230867, or 0x7F080093 in hexadecimal. Every later
   * constant here is larger, up to 2131232165 (0x7F0805A5) in yav, so all of them share the high
   * sixteen bits 0x7F08.
   */
  public static final int arabs = 2131230867;
  
  public static final int arava = 2131230868;
  
  /**
   * arrow_down and arrow_up differ by exactly one (2131230871 and 2131230872). The pairing exists
   * only in the names and numbers, because the class defines no lookup between them.
   */
  public static final int arrow_down = 2131230871;
  
  public static final int arrow_up = 2131230872;
  
  public static final int bank_default_placeholder = 2131230879;
  
  public static final int bg_check_empty = 2131230887;
  
  public static final int bg_check_small = 2131230888;
  
  /**
   * bg_checks_1, bg_checks_2, bg_checks_3 and bg_checks_more take the four consecutive values
   * 2131230889 to 2131230892. Adding n to 2131230889 for n from 0 to 3 visits them in that order,
   * but nothing in the code enforces that adjacency.
   */
  public static final int bg_checks_1 = 2131230889;
  
  public static final int bg_checks_2 = 2131230890;
  
  public static final int bg_checks_3 = 2131230891;
  
  public static final int bg_checks_more = 2131230892;
  
  public static final int bg_disable_button = 2131230898;
  
  public static final int bg_flow_navigation = 2131230901;
  
  public static final int bg_red_cursor = 2131230919;
  
  public static final int bg_white_button = 2131230942;
  
  public static final int binleomi = 2131230955;
  
  /**
   * Every selected/unselected pair whose names otherwise match has the selected value exactly one
   * below the unselected one. Examples are 2131230958 and 2131230959 here, 2131231116 and
   * 2131231117 for ic_all_coins, and 2131232108 and 2131232109 for tag. A third name with a longer
   * suffix, such as blue_circle_unselected_billing_date at 2131230960, can follow directly after a
   * pair.
   */
  public static final int blue_circle_selected = 2131230958;
  
  public static final int blue_circle_unselected = 2131230959;
  
  public static final int blue_circle_unselected_billing_date = 2131230960;
  
  public static final int btn_flow_previous_enabled = 2131230970;
  
  public static final int btn_gradient_red = 2131230974;
  
  public static final int cards_arrow_d = 2131230996;
  
  public static final int cards_arrow_u = 2131230997;
  
  public static final int citi = 2131231005;
  
  public static final int credit_world_multi_ic = 2131231050;
  
  public static final int currency_circle = 2131231051;
  
  public static final int current_world_multi_ic = 2131231054;
  
  public static final int deposit_world_multi_ic = 2131231061;
  
  public static final int dexia = 2131231068;
  
  public static final int digital_bank = 2131231070;
  
  public static final int diskont = 2131231072;
  
  public static final int emek_izrael = 2131231078;
  
  public static final int empty_cheque = 2131231080;
  
  public static final int grey_circle_disabled = 2131231086;
  
  public static final int hsbc = 2131231092;
  
  /**
   * ic_1 through ic__51 are twelve consecutive values, 2131231094 to 2131231105. They are ordered
   * by character-wise sorting of their names, so ic_10 and ic_11 come between ic_1 and ic_2, and
   * ic__51 comes after ic_8 because '_' sorts after the digits. The number in a name therefore
   * does not predict its value.
   */
  public static final int ic_1 = 2131231094;
  
  public static final int ic_10 = 2131231095;
  
  public static final int ic_11 = 2131231096;
  
  public static final int ic_2 = 2131231097;
  
  public static final int ic_20 = 2131231098;
  
  public static final int ic_3 = 2131231099;
  
  public static final int ic_30 = 2131231100;
  
  public static final int ic_4 = 2131231101;
  
  public static final int ic_5 = 2131231102;
  
  public static final int ic_6 = 2131231103;
  
  public static final int ic_8 = 2131231104;
  
  public static final int ic__51 = 2131231105;
  
  /**
   * Man and woman variants have no fixed offset between them. ic_account_man_blank (2131231107)
   * and ic_account_woman_blank (2131231109) are two apart, ic_all_savings_man_side and
   * ic_all_savings_woman_side are one apart, and img_quick_glance_female (2131231954) is one below
   * img_quick_glance_male.
   */
  public static final int ic_account_man_blank = 2131231107;
  
  public static final int ic_account_woman_blank = 2131231109;
  
  public static final int ic_all_coins_selected = 2131231116;
  
  public static final int ic_all_coins_unselected = 2131231117;
  
  public static final int ic_all_savings_man_side = 2131231119;
  
  public static final int ic_all_savings_woman_side = 2131231120;
  
  public static final int ic_amex = 2131231121;
  
  public static final int ic_app_open = 2131231122;
  
  public static final int ic_app_wonder = 2131231123;
  
  public static final int ic_aquarius = 2131231125;
  
  public static final int ic_aries = 2131231126;
  
  public static final int ic_arrow_left = 2131231131;
  
  public static final int ic_artboard = 2131231134;
  
  public static final int ic_asterix = 2131231135;
  
  public static final int ic_atm = 2131231136;
  
  public static final int ic_automation = 2131231139;
  
  public static final int ic_avatar = 2131231140;
  
  public static final int ic_award = 2131231141;
  
  public static final int ic_backtoschool = 2131231144;
  
  public static final int ic_bank = 2131231147;
  
  public static final int ic_bank_branch = 2131231148;
  
  public static final int ic_billing_permissions_menu = 2131231158;
  
  public static final int ic_bills = 2131231159;
  
  public static final int ic_block = 2131231165;
  
  public static final int ic_button_other_selected = 2131231184;
  
  public static final int ic_button_other_unselected = 2131231185;
  
  public static final int ic_buzz = 2131231188;
  
  public static final int ic_call_banker = 2131231196;
  
  public static final int ic_call_me = 2131231197;
  
  public static final int ic_call_technical_center = 2131231198;
  
  public static final int ic_cancel_check_step1 = 2131231201;
  
  public static final int ic_cancel_credit_card = 2131231203;
  
  public static final int ic_cancer = 2131231204;
  
  public static final int ic_capital_market = 2131231205;
  
  public static final int ic_capricorn = 2131231206;
  
  public static final int ic_card_expiration = 2131231214;
  
  /**
   * The nine ic_card_world_* names, from amex to visa, occupy the consecutive values 2131231230 to
   * 2131231238 in name order. ic_cart follows at 2131231239.
   */
  public static final int ic_card_world_amex = 2131231230;
  
  public static final int ic_card_world_cal = 2131231231;
  
  public static final int ic_card_world_diners = 2131231232;
  
  public static final int ic_card_world_direct = 2131231233;
  
  public static final int ic_card_world_isracard = 2131231234;
  
  public static final int ic_card_world_mastercard = 2131231235;
  
  public static final int ic_card_world_max = 2131231236;
  
  public static final int ic_card_world_upcard = 2131231237;
  
  public static final int ic_card_world_visa = 2131231238;
  
  public static final int ic_cart = 2131231239;
  
  public static final int ic_cash = 2131231240;
  
  /**
   * The sixteen ic_category_* names fill 2131231241 to 2131231256 in name order, and the red
   * variants sort into the middle. A plain name and its red counterpart therefore sit at no common
   * distance: care_beauty is 2131231241 and its red version 2131231246, a step of +5, while
   * shopping is 2131231254 and its red version 2131231251, a step of −3.
   */
  public static final int ic_category_care_beauty = 2131231241;
  
  public static final int ic_category_cash_withdrawal = 2131231242;
  
  public static final int ic_category_eating_out = 2131231243;
  
  public static final int ic_category_entertainment = 2131231244;
  
  public static final int ic_category_groceries = 2131231245;
  
  public static final int ic_category_red_care_beauty = 2131231246;
  
  public static final int ic_category_red_cash_withdrawal = 2131231247;
  
  public static final int ic_category_red_eating_out = 2131231248;
  
  public static final int ic_category_red_entertaiment = 2131231249;
  
  public static final int ic_category_red_groceries = 2131231250;
  
  public static final int ic_category_red_shopping = 2131231251;
  
  public static final int ic_category_red_transportation = 2131231252;
  
  public static final int ic_category_red_vacation_travel = 2131231253;
  
  public static final int ic_category_shopping = 2131231254;
  
  public static final int ic_category_transportation = 2131231255;
  
  public static final int ic_category_vacation_travel = 2131231256;
  
  public static final int ic_chat_banker_new = 2131231259;
  
  public static final int ic_check_circle = 2131231264;
  
  public static final int ic_check_deposits = 2131231265;
  
  public static final int ic_cheques = 2131231269;
  
  public static final int ic_close_dark = 2131231279;
  
  public static final int ic_code_branotec_phone = 2131231290;
  
  public static final int ic_commission = 2131231293;
  
  public static final int ic_copy = 2131231299;
  
  public static final int ic_credit_card_activation = 2131231303;
  
  public static final int ic_currency_button_eur_selected = 2131231334;
  
  public static final int ic_currency_button_eur_unselected = 2131231335;
  
  public static final int ic_currency_button_usd_selected = 2131231336;
  
  public static final int ic_currency_button_usd_unselected = 2131231337;
  
  public static final int ic_currency_defualt_unselected_flow = 2131231361;
  
  public static final int ic_currency_exchange = 2131231377;
  
  /**
   * ic_currency_ils_disabled (2131231398) and the next field, ic_debit_permission (2131231503),
   * are 105 apart. That is the widest step between neighbouring fields in this class.
   */
  public static final int ic_currency_ils_disabled = 2131231398;
  
  public static final int ic_debit_permission = 2131231503;
  
  public static final int ic_deposit_withdrawal = 2131231511;
  
  public static final int ic_direct = 2131231515;
  
  public static final int ic_direct_money_transfer = 2131231516;
  
  public static final int ic_doarnet_registration = 2131231517;
  
  public static final int ic_ellipse_red = 2131231524;
  
  public static final int ic_error_icon = 2131231528;
  
  public static final int ic_expand_credit = 2131231533;
  
  public static final int ic_fail_2 = 2131231535;
  
  public static final int ic_family = 2131231536;
  
  public static final int ic_financial_partner_frame = 2131231543;
  
  /**
   * The four ic_financial_solution_course_* names take the consecutive values 2131231548 to
   * 2131231551, ordered by name.
   */
  public static final int ic_financial_solution_course_apartment_investing = 2131231548;
  
  public static final int ic_financial_solution_course_book = 2131231549;
  
  public static final int ic_financial_solution_course_deposit = 2131231550;
  
  public static final int ic_financial_solution_course_first_investment = 2131231551;
  
  public static final int ic_fingerprint_registration = 2131231556;
  
  public static final int ic_fitness = 2131231557;
  
  public static final int ic_flights = 2131231558;
  
  public static final int ic_foreign_default = 2131231559;
  
  public static final int ic_forgot_password = 2131231561;
  
  /**
   * The five ic_fp_* names, from dirty to partial, run consecutively from 2131231562 to
   * 2131231566.
   */
  public static final int ic_fp_dirty = 2131231562;
  
  public static final int ic_fp_exclamation = 2131231563;
  
  public static final int ic_fp_fade = 2131231564;
  
  public static final int ic_fp_main = 2131231565;
  
  public static final int ic_fp_partial = 2131231566;
  
  public static final int ic_gemini = 2131231570;
  
  public static final int ic_generate_phone_code = 2131231573;
  
  public static final int ic_go_to_market_app = 2131231575;
  
  public static final int ic_graph = 2131231579;
  
  public static final int ic_green_check = 2131231581;
  
  public static final int ic_grey_circle = 2131231584;
  
  public static final int ic_help_button = 2131231593;
  
  public static final int ic_icon_credit_cards = 2131231596;
  
  public static final int ic_icon_default = 2131231597;
  
  /**
   * The five ic_icon_move_to_* names take 2131231603 to 2131231607 in name order.
   */
  public static final int ic_icon_move_to_amex = 2131231603;
  
  public static final int ic_icon_move_to_cal = 2131231604;
  
  public static final int ic_icon_move_to_diners = 2131231605;
  
  public static final int ic_icon_move_to_isracard = 2131231606;
  
  public static final int ic_icon_move_to_max = 2131231607;
  
  public static final int ic_icons_doc_grey = 2131231619;
  
  public static final int ic_icons_jpg_tiff_png = 2131231623;
  
  public static final int ic_icons_pdf = 2131231624;
  
  public static final int ic_icons_word = 2131231627;
  
  public static final int ic_icons_xls = 2131231628;
  
  /**
   * ic_illustrate_1 to ic_illustrate_3 map to 2131231631, 2131231632 and 2131231633, so each
   * suffix increase of one adds one to the value.
   */
  public static final int ic_illustrate_1 = 2131231631;
  
  public static final int ic_illustrate_2 = 2131231632;
  
  public static final int ic_illustrate_3 = 2131231633;
  
  public static final int ic_info = 2131231638;
  
  public static final int ic_info_50 = 2131231639;
  
  public static final int ic_info_icon = 2131231641;
  
  public static final int ic_insurance = 2131231643;
  
  public static final int ic_interest_female = 2131231644;
  
  public static final int ic_interest_male = 2131231646;
  
  public static final int ic_investment_advisor = 2131231650;
  
  public static final int ic_invoice = 2131231651;
  
  public static final int ic_isracard = 2131231653;
  
  public static final int ic_legal = 2131231658;
  
  public static final int ic_leo = 2131231661;
  
  public static final int ic_libra = 2131231662;
  
  public static final int ic_little_blue_circle = 2131231664;
  
  public static final int ic_locate_atm = 2131231669;
  
  public static final int ic_loction = 2131231672;
  
  public static final int ic_mail_registration = 2131231676;
  
  public static final int ic_man = 2131231679;
  
  public static final int ic_man_border = 2131231681;
  
  public static final int ic_mark_v = 2131231686;
  
  public static final int ic_market = 2131231690;
  
  public static final int ic_marriage_club = 2131231691;
  
  public static final int ic_master_card = 2131231693;
  
  public static final int ic_meeting_banker = 2131231698;
  
  public static final int ic_message = 2131231705;
  
  public static final int ic_message_banker = 2131231706;
  
  public static final int ic_messages_banker = 2131231707;
  
  public static final int ic_my_mail = 2131231721;
  
  public static final int ic_new_deposit = 2131231735;
  
  public static final int ic_new_loan = 2131231736;
  
  public static final int ic_new_transfer = 2131231738;
  
  public static final int ic_no_credit_card = 2131231739;
  
  public static final int ic_note_asterix = 2131231742;
  
  public static final int ic_open_banking_share = 2131231746;
  
  public static final int ic_order_check = 2131231752;
  
  public static final int ic_order_credit_card = 2131231753;
  
  public static final int ic_other_selected = 2131231757;
  
  public static final int ic_other_unselected = 2131231758;
  
  public static final int ic_pencil_icon = 2131231766;
  
  public static final int ic_peri_actions = 2131231768;
  
  public static final int ic_personal_information = 2131231769;
  
  public static final int ic_phone = 2131231770;
  
  public static final int ic_phone_baker = 2131231771;
  
  public static final int ic_phone_call_me = 2131231772;
  
  public static final int ic_pisces = 2131231776;
  
  /**
   * This value, 2131231783, lies between ic_pisces (2131231776) and ic_poalimwithyou (2131231785),
   * which keeps the numeric order rising. A listing sorted by name would move this field well up,
   * so value order and name order disagree here.
   */
  public static final int ic_branotec_mail = 2131231783;
  
  public static final int ic_poalimwithyou = 2131231785;
  
  public static final int ic_postpone = 2131231788;
  
  public static final int ic_privacy = 2131231789;
  
  public static final int ic_question = 2131231792;
  
  public static final int ic_question_mark = 2131231793;
  
  public static final int ic_quick_glance = 2131231798;
  
  public static final int ic_reciev_money = 2131231799;
  
  public static final int ic_refund = 2131231804;
  
  public static final int ic_reports = 2131231808;
  
  public static final int ic_sagittarius = 2131231814;
  
  public static final int ic_salary_2 = 2131231816;
  
  public static final int ic_saving_opportunities = 2131231820;
  
  public static final int ic_scale = 2131231821;
  
  public static final int ic_schedule_meeting_with_banker = 2131231823;
  
  public static final int ic_scorpio = 2131231826;
  
  public static final int ic_shop = 2131231832;
  
  public static final int ic_shopping_bag = 2131231833;
  
  public static final int ic_small_round_error_red = 2131231836;
  
  public static final int ic_small_round_v_green = 2131231837;
  
  public static final int ic_sofa = 2131231842;
  
  public static final int ic_student_club = 2131231848;
  
  public static final int ic_taurus = 2131231851;
  
  public static final int ic_taxes = 2131231852;
  
  public static final int ic_technical_support = 2131231853;
  
  public static final int ic_terminal_exchange = 2131231855;
  
  public static final int ic_think_green = 2131231856;
  
  public static final int ic_transfer_between_my_accounts = 2131231863;
  
  public static final int ic_transfer_dollar = 2131231866;
  
  public static final int ic_transfer_euro = 2131231867;
  
  public static final int ic_transfer_pound = 2131231868;
  
  public static final int ic_transfer_to_other_account = 2131231869;
  
  public static final int ic_transference_2 = 2131231872;
  
  public static final int ic_transfers_status = 2131231873;
  
  public static final int ic_traveling = 2131231875;
  
  public static final int ic_up_card = 2131231879;
  
  public static final int ic_up_control = 2131231880;
  
  public static final int ic_upcard = 2131231881;
  
  public static final int ic_update_address = 2131231882;
  
  public static final int ic_update_email = 2131231883;
  
  public static final int ic_update_permissions = 2131231885;
  
  public static final int ic_update_personal_information_lobby = 2131231886;
  
  public static final int ic_update_phone_number = 2131231887;
  
  public static final int ic_virgo = 2131231895;
  
  public static final int ic_visa = 2131231896;
  
  /**
   * ic_waiting4money, ic_waiting4payment, ic_waiting4payment_1 and ic_waiting4payment_2 are
   * consecutive from 2131231897 to 2131231900, and ic_wallet continues at 2131231901.
   */
  public static final int ic_waiting4money = 2131231897;
  
  public static final int ic_waiting4payment = 2131231898;
  
  public static final int ic_waiting4payment_1 = 2131231899;
  
  public static final int ic_waiting4payment_2 = 2131231900;
  
  public static final int ic_wallet = 2131231901;
  
  public static final int ic_withdrawal_money = 2131231905;
  
  public static final int ic_woman = 2131231937;
  
  public static final int ic_woman_border = 2131231938;
  
  public static final int ic_world_card_default = 2131231943;
  
  public static final int icon_check_off = 2131231949;
  
  public static final int igud = 2131231950;
  
  public static final int img_quick_glance_female = 2131231954;
  
  public static final int img_quick_glance_male = 2131231955;
  
  public static final int israel = 2131231959;
  
  public static final int israel_post = 2131231960;
  
  public static final int jerus = 2131231962;
  
  public static final int leomi = 2131231963;
  
  public static final int logo_account = 2131231967;
  
  public static final int masad = 2131231970;
  
  public static final int mercantil = 2131231981;
  
  public static final int mizraci = 2131231991;
  
  public static final int open_welcome_man = 2131232039;
  
  public static final int open_welcome_woman = 2131232040;
  
  public static final int ozar_h = 2131232042;
  
  public static final int pagi = 2131232043;
  
  public static final int periferia = 2131232044;
  
  /**
   * branotec (2131232046) sits between periferia (2131232044) and radio_on_copy (2131232051). It
   * follows the numeric sequence rather than the alphabetical one, as ic_branotec_mail does.
   */
  public static final int branotec = 2131232046;
  
  public static final int radio_on_copy = 2131232051;
  
  public static final int red_dot = 2131232053;
  
  public static final int sbi = 2131232058;
  
  public static final int selector_otp_line = 2131232073;
  
  public static final int selector_switch_toggle = 2131232080;
  
  public static final int tag_disabled_selected = 2131232106;
  
  public static final int tag_disabled_unselected = 2131232107;
  
  public static final int tag_selected = 2131232108;
  
  public static final int tag_unselected = 2131232109;
  
  public static final int tlv = 2131232111;
  
  public static final int ubank = 2131232117;
  
  /**
   * v_1_full, v_2, v_sign_register and v_unsign_unregister are four consecutive values, 2131232118
   * to 2131232121.
   */
  public static final int v_1_full = 2131232118;
  
  public static final int v_2 = 2131232119;
  
  public static final int v_sign_register = 2131232120;
  
  public static final int v_unsign_unregister = 2131232121;
  
  /**
   * The seven wonder_* names run without a break from 2131232156 to 2131232162 in name order.
   */
  public static final int wonder_balloon = 2131232156;
  
  public static final int wonder_bubble = 2131232157;
  
  public static final int wonder_guitar = 2131232158;
  
  public static final int wonder_ice_cream = 2131232159;
  
  public static final int wonder_plush_elephant = 2131232160;
  
  public static final int wonder_popcorn = 2131232161;
  
  public static final int wonder_present = 2131232162;
  
  /**
   * This is the largest value here, 2131232165. It leaves 16251482 below Integer.MAX_VALUE
   * (2147483647), so every constant is a positive int, and the whole class spans 2131232165 −
   * 2131230867 = 1298.
   */
  public static final int yav = 2131232165;
}
