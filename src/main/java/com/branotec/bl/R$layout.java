/*
 * Gives 692 names fixed int values and does nothing more: there are no methods, no instance fields
 * and nothing that changes, so no call order or shared state needs care. Every field is a public
 * static final int set from a literal, which makes it a constant variable, so code that names one
 * may use it as a switch case label. The values rise from 2131623965 at the top to 2131625198 at
 * the bottom, so no two names share a number. The names fall into runs by prefix such as
 * activity_, dialog_, fragment_, item_ and view_.
 */
package com.branotec.bl;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java adds a public
 * no-argument one and instances can be created, yet they hold nothing because every field is
 * static; read the fields through the class name.
 */
public final class R$layout {

    /**
     * Smallest value in the class. The largest, whats_new_header_info_layout at the bottom, is
     * 2131625198, which is 1233 above this one. That span holds 1234 ints but only 692 are named
     * here, so 542 numbers inside the range match no constant, and a reverse lookup by number can
     * fail even for a value between the two ends.
     */
    public static final int acoustic_messages_template = 2131623965;

    /**
     * One above acoustic_messages_template, 2131623966 against 2131623965. Neighbouring constants
     * often differ by exactly 1, but not always, as the next pair shows.
     */
    public static final int activity_accessibility_and_legal_terms = 2131623966;

    public static final int activity_account_transaction_details = 2131623967;

    /**
     * 2131623968 is skipped: activity_account_transaction_details holds 2131623967 and this one
     * holds 2131623969. Adding 1 to a constant therefore does not reliably give the next name's
     * value, and 2131623968 resolves to no name in this class.
     */
    public static final int activity_bit_intro = 2131623969;

    /**
     * The four activity_budget_management_ constants run 2131623970, 2131623971, 2131623972 and
     * 2131623973 with no holes, so their order by value matches their order in the file.
     */
    public static final int activity_budget_management_flow1 = 2131623970;

    public static final int activity_budget_management_flow3_categories = 2131623971;

    public static final int activity_budget_management_flow3_edit_category = 2131623972;

    public static final int activity_budget_management_lobby_flow1 = 2131623973;

    /**
     * The cancel-checks pair is adjacent: the flow is 2131623974 and the lobby is 2131623975. Both
     * are plain int, so passing one where the other is meant still compiles; the type system
     * cannot tell any two of these constants apart, and a mix-up only shows at run time.
     */
    public static final int activity_cancel_checks_flow = 2131623974;

    public static final int activity_cancel_checks_lobby = 2131623975;

    /**
     * Five activity_cancel_credit_card constants follow back to back, from 2131623976 here to
     * 2131623980 for the _pre_intro_item entry, four steps on.
     */
    public static final int activity_cancel_credit_card = 2131623976;

    public static final int activity_cancel_credit_card_actions = 2131623977;

    public static final int activity_cancel_credit_card_intro = 2131623978;

    public static final int activity_cancel_credit_card_pre_intro = 2131623979;

    public static final int activity_cancel_credit_card_pre_intro_item = 2131623980;

    public static final int activity_cancel_debit_permission = 2131623981;

    public static final int activity_card_world_transaction = 2131623982;

    /**
     * Jumps by 2 from activity_card_world_transaction, from 2131623982 to 2131623984, leaving
     * 2131623983 without a name.
     */
    public static final int activity_change_billing_date_flow = 2131623984;

    public static final int activity_change_password = 2131623985;

    public static final int activity_charge_my_account = 2131623986;

    public static final int activity_checks_order_flow = 2131623987;

    public static final int activity_checks_transactions_lobby = 2131623988;

    public static final int activity_checks_viewer = 2131623989;

    public static final int activity_clubs_flow = 2131623990;

    public static final int activity_clubs_lobby = 2131623991;

    public static final int activity_connect_join_intro = 2131623992;

    public static final int activity_contact_after_login_my_branch = 2131623993;

    public static final int activity_contact_after_login_technical_support = 2131623994;

    public static final int activity_contact_before_login = 2131623995;

    /**
     * Holds 2131623996, which is distinct from container_layout (2131624135) and dialog_container
     * (2131624251). The three similar names are three different numbers, so choose by exact name,
     * not by likeness.
     */
    public static final int activity_container = 2131623996;

    public static final int activity_credit_card_activation_flow = 2131623997;

    /**
     * activity_credit_card_activation_flow is 2131623997 and this near-twin is 2131623999, with
     * 2131623998 unnamed between them. Both are ints, so using one for the other raises no compile
     * error.
     */
    public static final int activity_creditcard_activation = 2131623999;

    public static final int activity_currency_exchange_flow = 2131624000;

    public static final int activity_custody_checks_lobby = 2131624001;

    public static final int activity_debit_authorization_lobby = 2131624002;

    public static final int activity_deposit_addition = 2131624003;

    public static final int activity_deposit_withdrawal_flow = 2131624004;

    /**
     * Leaves 2131624005 unnamed after activity_deposit_withdrawal_flow at 2131624004.
     */
    public static final int activity_digital_wallet_lobby = 2131624006;

    public static final int activity_direct_debit = 2131624007;

    public static final int activity_direct_debit_lobby = 2131624008;

    /**
     * 2131624009 is skipped between activity_direct_debit_lobby (2131624008) and this constant's
     * 2131624010.
     */
    public static final int activity_financial_partner_extra_info_flow = 2131624010;

    public static final int activity_financial_partner_flow = 2131624011;

    public static final int activity_finger_print_flow = 2131624012;

    public static final int activity_finger_print_registration_intro = 2131624013;

    public static final int activity_foreign_transfer_intro = 2131624014;

    public static final int activity_foreign_transfer_wizard = 2131624015;

    public static final int activity_forex_temp_container = 2131624016;

    public static final int activity_forgot_my_password_flow = 2131624017;

    public static final int activity_generate_phone_number_code = 2131624018;

    public static final int activity_google_pay_intro = 2131624019;

    /**
     * A gap of 7 from the previous constant, from 2131624019 to 2131624026. The six numbers
     * 2131624020 through 2131624025 have no name in this class.
     */
    public static final int activity_log_off = 2131624026;

    /**
     * Three numbers, 2131624027 to 2131624029, sit unnamed between activity_log_off and this
     * constant.
     */
    public static final int activity_marketing_mail_registartion_wizard = 2131624030;

    public static final int activity_marriage_club_intro = 2131624031;

    public static final int activity_new_deposit_intro = 2131624032;

    public static final int activity_new_deposit_layout = 2131624033;

    public static final int activity_new_deposit_lobby = 2131624034;

    public static final int activity_notification_registration_intro = 2131624035;

    public static final int activity_one_identifier_registration_flow = 2131624036;

    public static final int activity_one_identifier_registration_intro = 2131624037;

    public static final int activity_open_account_issue = 2131624038;

    /**
     * After activity_open_account_issue at 2131624038, the numbers 2131624039, 2131624040 and
     * 2131624041 are unnamed before this 2131624042.
     */
    public static final int activity_peri_deposit = 2131624042;

    public static final int activity_peri_lobby = 2131624043;

    public static final int activity_peri_withdrawal = 2131624044;

    public static final int activity_persenal_regerstration_intro = 2131624045;

    public static final int activity_personal_assistante_start_budget_management_tool = 2131624046;

    public static final int activity_personal_assistent_video_player = 2131624047;

    public static final int activity_personal_registration_flow = 2131624048;

    public static final int activity_phone_collection_flow = 2131624049;

    /**
     * Five numbers, 2131624050 through 2131624054, lie unnamed between
     * activity_phone_collection_flow (2131624049) and this constant.
     */
    public static final int activity_quick_glance_flow = 2131624055;

    public static final int activity_quick_glance_intro = 2131624056;

    public static final int activity_quick_recognition_intro = 2131624057;

    public static final int activity_rescan_check_flow = 2131624058;

    public static final int activity_restore_credit_card_code_lobby = 2131624059;

    public static final int activity_restore_credit_card_code_sms_flow = 2131624060;

    public static final int activity_restore_credit_card_isracard_flow = 2131624061;

    public static final int activity_restore_credit_card_web_site = 2131624062;

    public static final int activity_restore_user_login_lobby = 2131624063;

    public static final int activity_restore_user_name_after_login = 2131624064;

    public static final int activity_restore_user_name_flow = 2131624065;

    public static final int activity_scan_check_camera = 2131624066;

    public static final int activity_scan_check_intro = 2131624067;

    /**
     * 2131624068 is skipped after activity_scan_check_intro.
     */
    public static final int activity_side_menu_all_actions = 2131624069;

    public static final int activity_sign_documents_flow = 2131624070;

    public static final int activity_signing_forms = 2131624071;

    public static final int activity_splash_move_to_app = 2131624072;

    public static final int activity_student_club_from_deep_link = 2131624073;

    public static final int activity_terminal_exchange_flow = 2131624074;

    public static final int activity_terminal_exchange_intro = 2131624075;

    public static final int activity_transfer_open_banking_flow = 2131624076;

    public static final int activity_transfers_flow = 2131624077;

    public static final int activity_transfers_intro = 2131624078;

    /**
     * 2131624079 and 2131624080 are skipped after activity_transfers_intro (2131624078).
     */
    public static final int activity_up_control_flow = 2131624081;

    public static final int activity_up_control_intro = 2131624082;

    /**
     * One unnamed number, 2131624083, comes before this constant, even though the up_control pair
     * just above is consecutive at 2131624081 and 2131624082.
     */
    public static final int activity_upcard_flow = 2131624084;

    public static final int activity_update_info_intro = 2131624085;

    public static final int activity_update_permission_flow = 2131624086;

    /**
     * The address, email and phone update constants take 2131624087, 2131624088 and 2131624089 in
     * the order they are listed, with no holes.
     */
    public static final int activity_update_personal_information_address = 2131624087;

    public static final int activity_update_personal_information_email = 2131624088;

    public static final int activity_update_personal_information_phone = 2131624089;

    /**
     * Like every field here, this is a constant variable. A class that reads it keeps 2131624090
     * built into its own compiled code, so changing the number here reaches that class only when
     * it is recompiled.
     */
    public static final int activity_welcome = 2131624090;

    /**
     * 2131624091 is skipped after activity_welcome.
     */
    public static final int activity_withdraw_money_new_no_card_flow = 2131624092;

    public static final int activity_withdraw_money_no_card_intro = 2131624093;

    public static final int activity_withdraw_money_no_card_lobby = 2131624094;

    public static final int activity_worlds_empty_state = 2131624095;

    public static final int activity_written_com_correspondence_flow = 2131624096;

    public static final int activity_written_com_intro = 2131624097;

    public static final int activity_written_com_lobby = 2131624098;

    /**
     * The status constant (2131624099) and its _item companion (2131624100) are consecutive, so
     * the suffix adds no gap here.
     */
    public static final int activity_written_com_status = 2131624099;

    public static final int activity_written_com_status_item = 2131624100;

    public static final int activity_written_com_step_deeplink_not_found = 2131624101;

    public static final int activity_written_communication_catagory = 2131624102;

    public static final int activity_written_communication_flow = 2131624103;

    /**
     * Jumps 13 from activity_written_communication_flow at 2131624103. Twelve numbers, 2131624104
     * to 2131624115, have no name here, and no activity_-prefixed constant lies above 2131624103.
     */
    public static final int ativity_new_deposit_flow_activity = 2131624116;

    /**
     * Four unnamed numbers, 2131624117 to 2131624120, precede this one. Its value is unrelated to
     * dialof_default_account_selection (2131624232) and dialog_default_account_selected_details
     * (2131624253), despite the shared words.
     */
    public static final int cell_defaul_account_selection = 2131624121;

    public static final int change_default_account_button_cell = 2131624122;

    public static final int chatbot_webview = 2131624124;

    public static final int checks_dialog_loader = 2131624125;

    public static final int club_item = 2131624126;

    public static final int clubs_intro_activity = 2131624127;

    public static final int contact_after_login_item = 2131624133;

    public static final int contact_after_login_shimmer_item = 2131624134;

    public static final int container_layout = 2131624135;

    public static final int couple_account_issue_layout = 2131624136;

    /**
     * A gap of 72 from couple_account_issue_layout (2131624136): the 71 numbers 2131624137 through
     * 2131624207 match no constant. The three custody_checks_ entries then run from 2131624208 to
     * 2131624210 without a break.
     */
    public static final int custody_checks_header_item = 2131624208;

    public static final int custody_checks_list_item = 2131624209;

    public static final int custody_checks_year_item = 2131624210;

    /**
     * Sits five above custody_checks_year_item, leaving 2131624211 to 2131624214 unnamed, and
     * deposit_status_item follows directly at 2131624216.
     */
    public static final int date_picker_user_manual = 2131624215;

    public static final int deposit_status_item = 2131624216;

    /**
     * Fifteen unnamed numbers, 2131624217 to 2131624231, precede this one. This constant and the
     * dialog_ constants below fill 57 of the 86 numbers from 2131624232 to 2131624317.
     */
    public static final int dialof_default_account_selection = 2131624232;

    public static final int dialog_account_pick_quick_glance = 2131624233;

    public static final int dialog_application_rating = 2131624234;

    /**
     * Holes appear early in the dialog run: 2131624235 is unnamed before this constant, and
     * 2131624237 is unnamed after it.
     */
    public static final int dialog_base_operations_alert = 2131624236;

    public static final int dialog_base_with_title_and_list = 2131624238;

    public static final int dialog_block_version = 2131624239;

    /**
     * Two numbers, 2131624240 and 2131624241, go unnamed before dialog_cancel_card_parties.
     */
    public static final int dialog_cancel_card_parties = 2131624242;

    public static final int dialog_cancel_credit_card_action = 2131624243;

    public static final int dialog_chat_bot_loader_with_error = 2131624244;

    public static final int dialog_check_landscape = 2131624245;

    public static final int dialog_checking_account_filter = 2131624246;

    public static final int dialog_checks_in_custody_placeholder = 2131624247;

    public static final int dialog_checks_info_placeholder = 2131624248;

    public static final int dialog_checks_placeholder = 2131624249;

    public static final int dialog_common_operation = 2131624250;

    public static final int dialog_container = 2131624251;

    public static final int dialog_debit_authorization_details_placeholder = 2131624252;

    public static final int dialog_default_account_selected_details = 2131624253;

    public static final int dialog_enter_phone_number = 2131624254;

    public static final int dialog_finger_print_authentication = 2131624255;

    public static final int dialog_full_screen__check_info = 2131624256;

    public static final int dialog_general_details = 2131624257;

    public static final int dialog_general_details_asterisk_data = 2131624258;

    public static final int dialog_general_details_sections = 2131624259;

    public static final int dialog_general_details_sections_data = 2131624260;

    public static final int dialog_general_details_sections_separator = 2131624261;

    public static final int dialog_general_edit_text = 2131624262;

    /**
     * 2131624263 and 2131624264 are unnamed between dialog_general_edit_text (2131624262) and this
     * constant.
     */
    public static final int dialog_general_faq = 2131624265;

    public static final int dialog_general_filter_transactions = 2131624266;

    /**
     * 2131624267 and 2131624268 are unnamed before this one. dialog_item_picker, further down at
     * 2131624287, is a separate number despite the similar name.
     */
    public static final int dialog_general_picker = 2131624269;

    public static final int dialog_general_same_transaction = 2131624270;

    public static final int dialog_general_search = 2131624271;

    public static final int dialog_general_search_with_service = 2131624272;

    /**
     * Three numbers, 2131624273 to 2131624275, are unnamed before this constant.
     */
    public static final int dialog_info_bullet_full_screen = 2131624276;

    public static final int dialog_info_deposits_world = 2131624277;

    public static final int dialog_info_placeholder = 2131624278;

    /**
     * The seven dialog_interest_ constants run without holes from 2131624279 to 2131624285, so
     * each is the first plus its position counted from 0. The last is 2131624279 + 6 = 2131624285.
     */
    public static final int dialog_interest_asterisk_data_item = 2131624279;

    public static final int dialog_interest_dialog_data_item = 2131624280;

    public static final int dialog_interest_dialog_exception_item = 2131624281;

    public static final int dialog_interest_dialog_header_data_item = 2131624282;

    public static final int dialog_interest_dialog_space_item = 2131624283;

    public static final int dialog_interest_dialog_upper_gray_item = 2131624284;

    public static final int dialog_interest_dialog_vertical_data_item = 2131624285;

    public static final int dialog_item_picker = 2131624287;

    /**
     * Six unnamed numbers, 2131624288 through 2131624293, lie between dialog_item_picker and this
     * constant.
     */
    public static final int dialog_mortgage_operation_placeholder = 2131624294;

    public static final int dialog_mortgage_previous_payments = 2131624295;

    /**
     * Five unnamed numbers, 2131624296 to 2131624300, precede this one. Its value differs from
     * view_otp_layout (2131625161) and fragment_otp_validation (2131624524).
     */
    public static final int dialog_otp_container = 2131624301;

    public static final int dialog_pdf_view = 2131624302;

    public static final int dialog_pdf_view_open_app = 2131624303;

    public static final int dialog_permissions = 2131624305;

    public static final int dialog_restore_username_password = 2131624306;

    public static final int dialog_terminal_exchange_pick_currency = 2131624307;

    public static final int dialog_update_info = 2131624308;

    /**
     * 2131624309 and 2131624310 are unnamed before this constant.
     */
    public static final int dialog_with_lottie_header = 2131624311;

    /**
     * Three unnamed numbers, 2131624312 to 2131624314, precede this one.
     */
    public static final int dialog_withdraw_money_how_to_withdraw = 2131624315;

    public static final int dialog_written_digital_empowerment = 2131624316;

    public static final int dialog_written_files = 2131624317;

    /**
     * The dialog run ends at 2131624317, and the two direct_transaction_ entries take 2131624318
     * and 2131624319 directly after it.
     */
    public static final int direct_transaction_header_item = 2131624318;

    public static final int direct_transaction_share_item = 2131624319;

    /**
     * Seven numbers, 2131624320 to 2131624326, go unnamed before the foreign_ group. Its four
     * entries then run from 2131624327 to 2131624330.
     */
    public static final int foreign_item_text_layout = 2131624327;

    public static final int foreign_transfer_separator = 2131624328;

    public static final int foreign_transfer_summary_item = 2131624329;

    public static final int foreign_view_commission = 2131624330;

    /**
     * The fragment_ run starts here at 2131624331, straight after foreign_view_commission. It ends
     * with fragment_written_com_stqp1_attach_files at 2131624645 further down.
     */
    public static final int fragment_all_balances_world = 2131624331;

    /**
     * Here the final-step constant is the smallest of its group: 2131624338, against 2131624339
     * for step1 and 2131624340 for step2. Code that takes the largest value as the last step would
     * land on step2.
     */
    public static final int fragment_budget_managment_flow1_final_step = 2131624338;

    public static final int fragment_budget_managment_flow1_step1 = 2131624339;

    public static final int fragment_budget_managment_flow1_step2 = 2131624340;

    /**
     * Comes right after flow1_step2. The numbers 2131624342 and 2131624343 are then unnamed before
     * the cancel constants.
     */
    public static final int fragment_budget_managment_flow3_edit_final_step = 2131624341;

    public static final int fragment_cancel_cerdit_card_action_step_1 = 2131624344;

    /**
     * Five cancel_checks steps take 2131624345 to 2131624349, so step N is 2131624344 + N; for
     * step 3 that gives 2131624347. 2131624344 itself belongs to the constant above, not to a step
     * 0.
     */
    public static final int fragment_cancel_checks_step1 = 2131624345;

    public static final int fragment_cancel_checks_step2 = 2131624346;

    public static final int fragment_cancel_checks_step3 = 2131624347;

    public static final int fragment_cancel_checks_step4 = 2131624348;

    public static final int fragment_cancel_checks_step5 = 2131624349;

    /**
     * Three cancel_credit_card steps take 2131624350 to 2131624352, followed by
     * fragment_cancel_debit_permission_step1 at 2131624353.
     */
    public static final int fragment_cancel_credit_card_step1 = 2131624350;

    public static final int fragment_cancel_credit_card_step2 = 2131624351;

    public static final int fragment_cancel_credit_card_step3 = 2131624352;

    public static final int fragment_cancel_debit_permission_step1 = 2131624353;

    /**
     * The final step is one below step1, 2131624354 against 2131624355, the same order as in the
     * budget and password groups.
     */
    public static final int fragment_cancel_direct_debit_final_step = 2131624354;

    public static final int fragment_cancel_direct_debit_step1 = 2131624355;

    public static final int fragment_capital_market_world = 2131624356;

    /**
     * 2131624358 and 2131624359 are skipped between this zero-state constant and the
     * change-billing-date steps.
     */
    public static final int fragment_capital_market_world_zero_state = 2131624357;

    /**
     * The change_billing_date steps step_1 to step_4 run from 2131624360 to 2131624363 without
     * holes.
     */
    public static final int fragment_change_billing_date_step_1 = 2131624360;

    public static final int fragment_change_billing_date_step_2 = 2131624361;

    public static final int fragment_change_billing_date_step_3 = 2131624362;

    public static final int fragment_change_billing_date_step_4 = 2131624363;

    /**
     * As with the budget flow, the password final step (2131624364) sorts below step1
     * (2131624365).
     */
    public static final int fragment_change_password_final_step = 2131624364;

    public static final int fragment_change_password_step1 = 2131624365;

    /**
     * The five charge_my_account steps are 2131624366 to 2131624370. Counting on past step5 does
     * not reach a sixth step: 2131624366 + 5 = 2131624371 is
     * fragment_charge_my_account_update_step1, whose own steps run to 2131624373.
     */
    public static final int fragment_charge_my_account_step1 = 2131624366;

    public static final int fragment_charge_my_account_step2 = 2131624367;

    public static final int fragment_charge_my_account_step3 = 2131624368;

    public static final int fragment_charge_my_account_step4 = 2131624369;

    public static final int fragment_charge_my_account_step5 = 2131624370;

    public static final int fragment_charge_my_account_update_step1 = 2131624371;

    public static final int fragment_charge_my_account_update_step2 = 2131624372;

    public static final int fragment_charge_my_account_update_step3 = 2131624373;

    /**
     * The check_order steps 1 to 4 occupy 2131624374 to 2131624377.
     */
    public static final int fragment_check_order_step1 = 2131624374;

    public static final int fragment_check_order_step2 = 2131624375;

    public static final int fragment_check_order_step3 = 2131624376;

    public static final int fragment_check_order_step4 = 2131624377;

    public static final int fragment_checking_account = 2131624378;

    /**
     * 2131624379 is unnamed between fragment_checking_account (2131624378) and this constant.
     */
    public static final int fragment_contact_after_login = 2131624380;

    /**
     * Two numbers, 2131624381 and 2131624382, precede this one. Two more, 2131624384 and
     * 2131624385, follow before the activation steps at 2131624386 and 2131624387.
     */
    public static final int fragment_credit_card_world = 2131624383;

    public static final int fragment_creditcard_activation_step1 = 2131624386;

    public static final int fragment_creditcard_activation_step2 = 2131624387;

    /**
     * The currency-exchange steps start at step0 (2131624388), so step N is 2131624388 + N only up
     * to step3 at 2131624391. The extra step3_1 takes 2131624392, and the run breaks after it.
     */
    public static final int fragment_currency_exchange_step0 = 2131624388;

    public static final int fragment_currency_exchange_step1 = 2131624389;

    public static final int fragment_currency_exchange_step2 = 2131624390;

    public static final int fragment_currency_exchange_step3 = 2131624391;

    public static final int fragment_currency_exchange_step3_1 = 2131624392;

    /**
     * step4 is 2131624397, six above step3 (2131624391), with 2131624393 to 2131624396 unnamed.
     * step5 then jumps a further 3 to 2131624400, so neither can be derived from step0 by adding
     * the step number.
     */
    public static final int fragment_currency_exchange_step4 = 2131624397;

    public static final int fragment_currency_exchange_step5 = 2131624400;

    public static final int fragment_delete_debit_premission_step2 = 2131624402;

    /**
     * The deposit_addition steps 1 to 3 take 2131624403 to 2131624405. The deposit status,
     * withdrawal lobby, withdrawal steps and deposit world that follow continue the count without
     * a hole to 2131624411.
     */
    public static final int fragment_deposit_addition_step1 = 2131624403;

    public static final int fragment_deposit_addition_step2 = 2131624404;

    public static final int fragment_deposit_addition_step3 = 2131624405;

    public static final int fragment_deposit_status = 2131624406;

    public static final int fragment_deposit_withdrawal_lobby = 2131624407;

    public static final int fragment_deposit_withdrawal_step1 = 2131624408;

    public static final int fragment_deposit_withdrawal_step2 = 2131624409;

    public static final int fragment_deposit_withdrawal_step3 = 2131624410;

    public static final int fragment_deposit_world = 2131624411;

    /**
     * Six direct_debit steps take 2131624412 to 2131624417, so step_N is 2131624411 + N; for
     * step_4 that gives 2131624415. 2131624411 is fragment_deposit_world, not a step.
     */
    public static final int fragment_direct_debit_step_1 = 2131624412;

    public static final int fragment_direct_debit_step_2 = 2131624413;

    public static final int fragment_direct_debit_step_3 = 2131624414;

    public static final int fragment_direct_debit_step_4 = 2131624415;

    public static final int fragment_direct_debit_step_5 = 2131624416;

    public static final int fragment_direct_debit_step_6 = 2131624417;

    /**
     * In this trio the value order ignores step numbers: extra_info_flow_step1 is 2131624418,
     * flow_step2 is 2131624419 and plain step1 is 2131624420. So a step2 sits below one of the
     * step1 constants.
     */
    public static final int fragment_financial_partner_extra_info_flow_step1 = 2131624418;

    public static final int fragment_financial_partner_flow_step2 = 2131624419;

    public static final int fragment_financial_partner_step1 = 2131624420;

    /**
     * The three finger_print constants take 2131624421 to 2131624423, with final_step between
     * conditions_step1 and login.
     */
    public static final int fragment_finger_print_conditions_step1 = 2131624421;

    public static final int fragment_finger_print_final_step = 2131624422;

    public static final int fragment_finger_print_login = 2131624423;

    public static final int fragment_foreign_currency_deposits_world = 2131624424;

    public static final int fragment_foreign_transfer_lobby = 2131624425;

    /**
     * The foreign_transfer steps step1 to step6 take 2131624426 to 2131624431, just after the
     * lobby at 2131624425, so step N is 2131624425 + N.
     */
    public static final int fragment_foreign_transfer_step1 = 2131624426;

    public static final int fragment_foreign_transfer_step2 = 2131624427;

    public static final int fragment_foreign_transfer_step3 = 2131624428;

    public static final int fragment_foreign_transfer_step4 = 2131624429;

    public static final int fragment_foreign_transfer_step5 = 2131624430;

    public static final int fragment_foreign_transfer_step6 = 2131624431;

    public static final int fragment_forex_list = 2131624432;

    /**
     * The forgot_my_password steps take 2131624433 to 2131624435 without holes.
     */
    public static final int fragment_forgot_my_password_step1 = 2131624433;

    public static final int fragment_forgot_my_password_step2 = 2131624434;

    public static final int fragment_forgot_my_password_step3 = 2131624435;

    /**
     * A gap of 14 from the forgot_my_password step3 value: the 13 numbers 2131624436 to 2131624448
     * have no name here.
     */
    public static final int fragment_home_page_before_registration = 2131624449;

    /**
     * A gap of 34 from fragment_home_page_before_registration (2131624449), leaving 33 numbers,
     * 2131624450 to 2131624482, unnamed. 2131624484 is also unnamed before the marketing-mail
     * trio.
     */
    public static final int fragment_loans_world = 2131624483;

    /**
     * The marketing-mail trio (2131624485 to 2131624487) and the marriage-club steps (2131624488
     * to 2131624490) are contiguous.
     */
    public static final int fragment_marketing_mail_registration_agreement = 2131624485;

    public static final int fragment_marketing_mail_registration_init = 2131624486;

    public static final int fragment_marketing_mail_registration_summery = 2131624487;

    public static final int fragment_marriage_club_step1 = 2131624488;

    public static final int fragment_marriage_club_step2 = 2131624489;

    public static final int fragment_marriage_club_step3 = 2131624490;

    /**
     * Five numbers, 2131624491 to 2131624495, go unnamed after the marriage-club steps.
     */
    public static final int fragment_mortgage_world = 2131624496;

    public static final int fragment_my_account_v2 = 2131624497;

    /**
     * The seven new_deposit_flow_card steps run from 2131624498 to 2131624504, and the plain
     * new_deposit steps carry straight on from 2131624505. So card step1 + 7 = 2131624505 is
     * new_deposit_step1, not an eighth card step.
     */
    public static final int fragment_new_deposit_flow_card_step1 = 2131624498;

    public static final int fragment_new_deposit_flow_card_step2 = 2131624499;

    public static final int fragment_new_deposit_flow_card_step3 = 2131624500;

    public static final int fragment_new_deposit_flow_card_step4 = 2131624501;

    public static final int fragment_new_deposit_flow_card_step5 = 2131624502;

    public static final int fragment_new_deposit_flow_card_step6 = 2131624503;

    public static final int fragment_new_deposit_flow_card_step7 = 2131624504;

    public static final int fragment_new_deposit_step1 = 2131624505;

    public static final int fragment_new_deposit_step2 = 2131624506;

    public static final int fragment_new_deposit_step3 = 2131624507;

    public static final int fragment_new_deposit_step4 = 2131624508;

    public static final int fragment_no_checks = 2131624509;

    /**
     * The three one_identifier constants take 2131624510 to 2131624512. The ten numbers 2131624513
     * to 2131624522 after them are unnamed.
     */
    public static final int fragment_one_identifier_conditions = 2131624510;

    public static final int fragment_one_identifier_final = 2131624511;

    public static final int fragment_one_identifier_login = 2131624512;

    /**
     * The six-digit OTP constant (2131624523) sits one below the plain OTP one (2131624524).
     * 2131624525 to 2131624527 then follow unnamed before the pdf step.
     */
    public static final int fragment_otp_six_numbers_validation = 2131624523;

    public static final int fragment_otp_validation = 2131624524;

    public static final int fragment_pdf_step_in_flow = 2131624528;

    /**
     * 2131624529 is unnamed before the peri deposit steps (2131624530 to 2131624532). 2131624533
     * is unnamed before the withdrawal steps (2131624534 to 2131624536).
     */
    public static final int fragment_peri_deposit_step1 = 2131624530;

    public static final int fragment_peri_deposit_step2 = 2131624531;

    public static final int fragment_peri_deposit_step3 = 2131624532;

    public static final int fragment_peri_withdrawal_step1 = 2131624534;

    public static final int fragment_peri_withdrawal_step2 = 2131624535;

    public static final int fragment_peri_withdrawal_step3 = 2131624536;

    /**
     * 2131624537 is unnamed, and the phone_collection steps take 2131624538 and 2131624539.
     */
    public static final int fragment_phone_collection_step1 = 2131624538;

    public static final int fragment_phone_collection_step2 = 2131624539;

    /**
     * Six unnamed numbers, 2131624540 to 2131624545, precede this one, and fragment_profile
     * follows at 2131624547.
     */
    public static final int fragment_pr_finish = 2131624546;

    public static final int fragment_profile = 2131624547;

    /**
     * The four quick_glance constants are consecutive from 2131624548, with the step3m entry at
     * 2131624550 between step2 and step4.
     */
    public static final int fragment_quick_glance_step1 = 2131624548;

    public static final int fragment_quick_glance_step2 = 2131624549;

    public static final int fragment_quick_glance_step3m = 2131624550;

    public static final int fragment_quick_glance_step4 = 2131624551;

    public static final int fragment_quick_recognition = 2131624552;

    /**
     * Ten numbers, 2131624553 to 2131624562, are unnamed after fragment_quick_recognition. The
     * rescan pair then takes 2131624563 and 2131624564.
     */
    public static final int fragment_rescan_check_step_1 = 2131624563;

    public static final int fragment_rescan_check_step_2 = 2131624564;

    /**
     * The six fragment_restore_credit_card_ constants run from 2131624565 to 2131624570. Within
     * the code_sms group, the final step (2131624565) again comes below step1 (2131624567), with
     * pick_number between them.
     */
    public static final int fragment_restore_credit_card_code_sms_final_step = 2131624565;

    public static final int fragment_restore_credit_card_code_sms_pick_number = 2131624566;

    public static final int fragment_restore_credit_card_code_sms_step1 = 2131624567;

    public static final int fragment_restore_credit_card_isracard_before = 2131624568;

    public static final int fragment_restore_credit_card_isracard_code = 2131624569;

    public static final int fragment_restore_credit_card_isracard_otp = 2131624570;

    public static final int fragment_restore_user_name_step1 = 2131624571;

    public static final int fragment_restore_user_name_step2 = 2131624572;

    /**
     * The scan_checks steps 1 to 4 take 2131624573 to 2131624576, directly after the
     * restore_user_name pair at 2131624571 and 2131624572.
     */
    public static final int fragment_scan_checks_step1 = 2131624573;

    public static final int fragment_scan_checks_step2 = 2131624574;

    public static final int fragment_scan_checks_step3 = 2131624575;

    public static final int fragment_scan_checks_step4 = 2131624576;

    /**
     * Each _new variant here is one above its base. side_menu_action is 2131624577 and its _new
     * variant is 2131624578; stronger_validation is 2131624581 and its _new variant is 2131624582.
     */
    public static final int fragment_side_menu_action = 2131624577;

    public static final int fragment_side_menu_action_new = 2131624578;

    public static final int fragment_sign_documents_step1 = 2131624579;

    public static final int fragment_sign_documents_step2 = 2131624580;

    public static final int fragment_stronger_validation = 2131624581;

    public static final int fragment_stronger_validation_new = 2131624582;

    /**
     * The student_club steps step_1 to step_4 take 2131624583 to 2131624586. The terminal steps 1
     * to 6 follow at 2131624587 to 2131624592.
     */
    public static final int fragment_student_club_step_1 = 2131624583;

    public static final int fragment_student_club_step_2 = 2131624584;

    public static final int fragment_student_club_step_3 = 2131624585;

    public static final int fragment_student_club_step_4 = 2131624586;

    public static final int fragment_terminal_step1 = 2131624587;

    public static final int fragment_terminal_step2 = 2131624588;

    public static final int fragment_terminal_step3 = 2131624589;

    public static final int fragment_terminal_step4 = 2131624590;

    public static final int fragment_terminal_step5 = 2131624591;

    public static final int fragment_terminal_step6 = 2131624592;

    /**
     * Three numbers, 2131624593 to 2131624595, go unnamed before the open-banking pair at
     * 2131624596 and 2131624597.
     */
    public static final int fragment_transfer_open_banking_step1 = 2131624596;

    public static final int fragment_transfer_open_banking_step2 = 2131624597;

    /**
     * Comes one before transfers_step1 (2131624599). The transfers steps 1 to 4 then run to
     * 2131624602, and step_clone takes 2131624603 right after step4.
     */
    public static final int fragment_transfers_between_step1 = 2131624598;

    public static final int fragment_transfers_step1 = 2131624599;

    public static final int fragment_transfers_step2 = 2131624600;

    public static final int fragment_transfers_step3 = 2131624601;

    public static final int fragment_transfers_step4 = 2131624602;

    public static final int fragment_transfers_step_clone = 2131624603;

    /**
     * The up_card charge steps (2131624604 to 2131624606) and the up_card lobby (2131624607) are
     * contiguous.
     */
    public static final int fragment_up_card_charge_step1_layout = 2131624604;

    public static final int fragment_up_card_charge_step2_layout = 2131624605;

    public static final int fragment_up_card_charge_step3_layout = 2131624606;

    public static final int fragment_up_card_lobby = 2131624607;

    public static final int fragment_up_control_agreement = 2131624608;

    /**
     * 2131624609 is unnamed between fragment_up_control_agreement and this constant.
     */
    public static final int fragment_up_control_finish_flow = 2131624610;

    public static final int fragment_up_control_otp_validation = 2131624611;

    public static final int fragment_up_control_phone_validation = 2131624612;

    public static final int fragment_update_direct_debit_step_1 = 2131624613;

    public static final int fragment_update_info_intro_step1 = 2131624614;

    public static final int fragment_update_permission_step1 = 2131624615;

    public static final int fragment_update_permission_step2 = 2131624616;

    public static final int fragment_update_personal_information_address_step1 = 2131624617;

    public static final int fragment_update_personal_information_address_step2 = 2131624618;

    public static final int fragment_update_personal_information_email_step1 = 2131624619;

    public static final int fragment_update_personal_information_email_step2 = 2131624620;

    /**
     * The personal-information phone group starts at step0 (2131624621), so step N is 2131624621 +
     * N for N from 0 to 2. The address and email pairs above use only step1 and step2, at
     * 2131624617 to 2131624620.
     */
    public static final int fragment_update_personal_information_phone_step0 = 2131624621;

    public static final int fragment_update_personal_information_phone_step1 = 2131624622;

    public static final int fragment_update_personal_information_phone_step2 = 2131624623;

    public static final int fragment_upgrade_alert = 2131624624;

    /**
     * The whats_new row constants skip 2131624627 and 2131624630: the main_card row is 2131624628
     * and layout2 is 2131624631.
     */
    public static final int fragment_whats_new_header_bottom_cards_widget_row = 2131624625;

    public static final int fragment_whats_new_header_cards_list_row = 2131624626;

    public static final int fragment_whats_new_header_main_card_row = 2131624628;

    public static final int fragment_whats_new_headers_operaion_alert_row = 2131624629;

    public static final int fragment_whats_new_layout2 = 2131624631;

    /**
     * After 2131624632 is skipped, the five withdraw_money_new steps run from 2131624633 to
     * 2131624637, so step N is 2131624632 + N.
     */
    public static final int fragment_withdraw_money_new_step1 = 2131624633;

    public static final int fragment_withdraw_money_new_step2 = 2131624634;

    public static final int fragment_withdraw_money_new_step3 = 2131624635;

    public static final int fragment_withdraw_money_new_step4 = 2131624636;

    public static final int fragment_withdraw_money_new_step5 = 2131624637;

    /**
     * 2131624639 is unnamed between this correspondence step and the catalog-form step. The
     * written_com constants then run without holes to 2131624645, where the fragment_ run ends.
     */
    public static final int fragment_written_com_correspondence_step1 = 2131624638;

    public static final int fragment_written_com_step1_catalog_form = 2131624640;

    public static final int fragment_written_com_step2_form_approve = 2131624641;

    public static final int fragment_written_com_step2_upload_files = 2131624642;

    public static final int fragment_written_com_step3_finish = 2131624643;

    public static final int fragment_written_com_step_system_name2 = 2131624644;

    public static final int fragment_written_com_stqp1_attach_files = 2131624645;

    /**
     * Six unnamed numbers, 2131624646 to 2131624651, separate the last fragment_ constant from
     * this one.
     */
    public static final int how_to_id_number_dialog = 2131624652;

    /**
     * 2131624653 and 2131624654 are unnamed before this constant.
     */
    public static final int inapp_messages_custom_text = 2131624655;

    public static final int indirect_messages_webview = 2131624656;

    /**
     * The item_ run starts here after seven unnamed numbers (2131624657 to 2131624663) and ends
     * with item_written_files at 2131624961. Its 228 entries cover 298 numbers, so 70 inside that
     * span are unnamed.
     */
    public static final int item_account_transaction_detail_card = 2131624664;

    /**
     * 2131624665 is unnamed. The four all_balances_world entries then take 2131624666 to
     * 2131624669.
     */
    public static final int item_all_balances_world = 2131624666;

    public static final int item_all_balances_world_mini_title = 2131624667;

    public static final int item_all_balances_world_shimmer = 2131624668;

    public static final int item_all_balances_world_title = 2131624669;

    public static final int item_amount_value = 2131624670;

    public static final int item_attach_file = 2131624671;

    /**
     * Two numbers, 2131624672 and 2131624673, are unnamed before this one, and three more,
     * 2131624675 to 2131624677, after it.
     */
    public static final int item_benificiary_selection = 2131624674;

    public static final int item_blue_title = 2131624678;

    /**
     * This entry (2131624679) and its _header companion (2131624680) are adjacent.
     */
    public static final int item_bottom_sheet = 2131624679;

    public static final int item_bottom_sheet_header = 2131624680;

    public static final int item_branch_opening_hours = 2131624681;

    public static final int item_budget_management_flow3_budget_finished_category = 2131624682;

    public static final int item_budget_management_flow3_category = 2131624683;

    public static final int item_budget_management_lobby_category = 2131624684;

    public static final int item_budget_management_lobby_category_shimmer = 2131624685;

    public static final int item_budget_management_tool_intro = 2131624686;

    public static final int item_bullets_restore_login = 2131624687;

    /**
     * 2131624688 is unnamed before this intro item.
     */
    public static final int item_cancel_card_intro_card = 2131624689;

    public static final int item_cancel_checks = 2131624690;

    public static final int item_cancel_checks_shimmer = 2131624691;

    public static final int item_cancel_credit_card_action_active = 2131624692;

    public static final int item_cancel_credit_card_action_inactive = 2131624693;

    public static final int item_capital_market = 2131624694;

    public static final int item_capital_market_shimmer = 2131624695;

    public static final int item_card_world_prev_month_error = 2131624696;

    /**
     * After item_card_world_prev_month_error at 2131624696, the numbers 2131624697 and 2131624698
     * are unnamed before this one.
     */
    public static final int item_card_world_transaction = 2131624699;

    public static final int item_card_world_transaction_not_direct = 2131624700;

    public static final int item_card_world_transaction_shimmer = 2131624701;

    public static final int item_card_world_transactions_limitation = 2131624702;

    public static final int item_carousel_interest_route = 2131624703;

    public static final int item_change_billing_date_card = 2131624704;

    public static final int item_check = 2131624705;

    public static final int item_check_image = 2131624707;

    public static final int item_checking_account_shimmering = 2131624710;

    public static final int item_checks_number = 2131624711;

    public static final int item_circular_number = 2131624712;

    /**
     * Three numbers, 2131624713 to 2131624715, are unnamed before this one. 2131624717 sits
     * unnamed between it and its shimmering entry at 2131624718.
     */
    public static final int item_credit_card = 2131624716;

    public static final int item_credit_card_shimmering = 2131624718;

    /**
     * The credit_card_world entries and item_credit_category_title run from 2131624719 to
     * 2131624724 without holes. The four currency entries continue to 2131624728.
     */
    public static final int item_credit_card_world = 2131624719;

    public static final int item_credit_card_world_non_bank = 2131624720;

    public static final int item_credit_card_world_shimmering = 2131624721;

    public static final int item_credit_card_world_titles = 2131624722;

    public static final int item_credit_card_world_up_card = 2131624723;

    public static final int item_credit_category_title = 2131624724;

    public static final int item_currency = 2131624725;

    public static final int item_currency_btn = 2131624726;

    public static final int item_currency_edit_text = 2131624727;

    public static final int item_currency_selection = 2131624728;

    public static final int item_date_and_amount_line = 2131624729;

    public static final int item_debit_authorization_lobby_list = 2131624730;

    /**
     * The deposit entries from item_deposit_header (2131624731) run without holes to 2131624737.
     * They skip 2131624738 and 2131624739 and resume at item_deposit_world (2131624740).
     */
    public static final int item_deposit_header = 2131624731;

    public static final int item_deposit_lobby_card = 2131624732;

    public static final int item_deposit_period = 2131624733;

    public static final int item_deposit_profile_error = 2131624734;

    public static final int item_deposit_status_year = 2131624735;

    public static final int item_deposit_terms_layout = 2131624736;

    public static final int item_deposit_text_layout = 2131624737;

    public static final int item_deposit_world = 2131624740;

    public static final int item_deposit_world_error = 2131624741;

    public static final int item_deposit_world_status_title = 2131624743;

    public static final int item_deposit_world_title = 2131624744;

    public static final int item_deposit_world_title_shimmering = 2131624745;

    public static final int item_deposit_world_with_shadow = 2131624746;

    public static final int item_direct_debit_lobby = 2131624748;

    public static final int item_docs = 2131624749;

    public static final int item_edit_text = 2131624750;

    public static final int item_edit_text_date = 2131624751;

    public static final int item_empty_view = 2131624752;

    public static final int item_financial_partner_extra_info = 2131624753;

    public static final int item_financial_partner_solutions = 2131624754;

    public static final int item_financial_partner_solutions_shimmer = 2131624755;

    public static final int item_foreign_currency_deposit_world_currency_card = 2131624757;

    public static final int item_foreign_currency_deposit_world_deposit = 2131624759;

    public static final int item_foreign_currency_deposit_world_deposit_type = 2131624760;

    public static final int item_foreign_transfer_account_item = 2131624761;

    public static final int item_foreign_transfer_footer = 2131624762;

    public static final int item_foreign_transfer_header = 2131624763;

    /**
     * 2131624764 is unnamed before this one, and 2131624768 is unnamed before
     * item_general_error_text.
     */
    public static final int item_general_account = 2131624765;

    public static final int item_general_balances = 2131624766;

    public static final int item_general_blue_circle = 2131624767;

    public static final int item_general_error_text = 2131624769;

    public static final int item_general_faq = 2131624770;

    public static final int item_general_faq_title = 2131624771;

    public static final int item_general_info_text_item = 2131624772;

    public static final int item_general_party = 2131624773;

    public static final int item_general_simple = 2131624774;

    public static final int item_general_text_and_v_sign = 2131624775;

    public static final int item_general_text_switch_item = 2131624776;

    public static final int item_general_text_with_bolt = 2131624777;

    public static final int item_general_text_with_bolt_for_expendable = 2131624778;

    /**
     * The item_general_transaction_ group runs from 2131624779 to 2131624789: ten names over
     * eleven numbers. Its only hole is 2131624783, between the plain item entry and the load-more
     * entry.
     */
    public static final int item_general_transaction_blue_divider = 2131624779;

    public static final int item_general_transaction_empty_state = 2131624780;

    public static final int item_general_transaction_info_item = 2131624781;

    public static final int item_general_transaction_item = 2131624782;

    public static final int item_general_transaction_load_more_item = 2131624784;

    public static final int item_general_transaction_pending_item = 2131624785;

    public static final int item_general_transaction_shimmer = 2131624786;

    public static final int item_general_transaction_switch_item = 2131624787;

    public static final int item_general_transaction_title_item = 2131624788;

    public static final int item_general_transaction_year_item = 2131624789;

    public static final int item_general_with_drawable = 2131624790;

    public static final int item_general_with_drawable_extra_list = 2131624791;

    public static final int item_grey_header = 2131624792;

    /**
     * 2131624793 is unnamed before this one. Within the home-page group, 2131624797 and 2131624802
     * are also unnamed.
     */
    public static final int item_home_page_card = 2131624794;

    public static final int item_home_page_card_extra_data_content = 2131624795;

    public static final int item_home_page_card_extra_data_title = 2131624796;

    public static final int item_home_page_credit_card = 2131624798;

    public static final int item_home_page_credit_cards_adapter_header = 2131624799;

    public static final int item_home_page_credit_cards_adapter_item = 2131624800;

    public static final int item_home_page_foreign_currency_deposit = 2131624801;

    public static final int item_home_page_simple_card = 2131624803;

    /**
     * Two numbers, 2131624804 and 2131624805, go unnamed before this one. After it, eight item_
     * entries run without holes to 2131624814.
     */
    public static final int item_interest_dialog = 2131624806;

    public static final int item_key_value = 2131624807;

    public static final int item_key_value_comment = 2131624808;

    public static final int item_line = 2131624809;

    public static final int item_linkage_method_selection = 2131624810;

    public static final int item_list_card_world = 2131624811;

    public static final int item_list_interest_route = 2131624812;

    public static final int item_loader_data = 2131624813;

    public static final int item_loader_transactions_data = 2131624814;

    /**
     * 2131624815 and 2131624816 are unnamed before this one, and 2131624818 to 2131624820 after
     * it.
     */
    public static final int item_loans_world_loan_card = 2131624817;

    public static final int item_minion_key = 2131624821;

    public static final int item_month_picker = 2131624822;

    public static final int item_mortgage_payment = 2131624823;

    public static final int item_mortgage_world_message = 2131624824;

    public static final int item_mortgage_world_mortgage = 2131624825;

    public static final int item_mortgage_world_mortgage_route = 2131624827;

    public static final int item_new_deposit_card = 2131624828;

    public static final int item_new_deposit_lobby_card = 2131624829;

    public static final int item_new_deposit_radio_button = 2131624831;

    public static final int item_operational_notification = 2131624833;

    public static final int item_original_currency = 2131624837;

    public static final int item_other_account_selection = 2131624838;

    public static final int item_otp_operation = 2131624839;

    public static final int item_owner_selection = 2131624840;

    public static final int item_peri_lobby_card = 2131624842;

    public static final int item_peri_lobby_upper = 2131624843;

    public static final int item_pick_account = 2131624844;

    public static final int item_picker = 2131624846;

    public static final int item_picker_for_list = 2131624847;

    /**
     * The item_profile_ group takes 2131624848 to 2131624860 with no holes, 13 names for 13
     * numbers. So item_profile_title is this value plus 12.
     */
    public static final int item_profile = 2131624848;

    public static final int item_profile_btn_option = 2131624849;

    public static final int item_profile_contact = 2131624850;

    public static final int item_profile_default_account = 2131624851;

    public static final int item_profile_gender = 2131624852;

    public static final int item_profile_header = 2131624853;

    public static final int item_profile_notification = 2131624854;

    public static final int item_profile_operation = 2131624855;

    public static final int item_profile_password = 2131624856;

    public static final int item_profile_separator = 2131624857;

    public static final int item_profile_shimmer = 2131624858;

    public static final int item_profile_shimmering = 2131624859;

    public static final int item_profile_title = 2131624860;

    /**
     * 2131624861 is unnamed, and the four quick_glance items take 2131624862 to 2131624865.
     */
    public static final int item_quick_glance_account = 2131624862;

    public static final int item_quick_glance_login = 2131624863;

    public static final int item_quick_glance_login_bird = 2131624864;

    public static final int item_quick_glance_login_bird_unavailable = 2131624865;

    public static final int item_quick_recognition = 2131624867;

    public static final int item_radio_button = 2131624868;

    /**
     * Four numbers, 2131624869 to 2131624872, are unnamed after item_radio_button.
     */
    public static final int item_related_savings_recycler_view = 2131624873;

    public static final int item_related_savings_title = 2131624874;

    public static final int item_restore_credit_card = 2131624875;

    public static final int item_restore_credit_card_code_sms_pick_number = 2131624876;

    public static final int item_restore_credit_card_navigator_shimmer = 2131624877;

    public static final int item_scan_check_step3_check = 2131624879;

    public static final int item_scan_checks_step3_line = 2131624880;

    public static final int item_scan_checks_step3_shimmer_check = 2131624881;

    public static final int item_scan_checks_step3_shimmer_title = 2131624882;

    /**
     * Two numbers, 2131624883 and 2131624884, precede the side-menu items. Within them, 2131624894
     * to 2131624896 are unnamed, between item_side_menu_title and item_side_menu_upper_view.
     */
    public static final int item_side_menu_actions_shimmering = 2131624885;

    public static final int item_side_menu_all_action_title = 2131624886;

    public static final int item_side_menu_bottom_all_action = 2131624887;

    public static final int item_side_menu_button = 2131624888;

    public static final int item_side_menu_flows_selction_button = 2131624889;

    public static final int item_side_menu_quick_glance = 2131624890;

    public static final int item_side_menu_service_enter_to_bankapp = 2131624891;

    public static final int item_side_menu_services = 2131624892;

    public static final int item_side_menu_title = 2131624893;

    public static final int item_side_menu_upper_view = 2131624897;

    public static final int item_side_menu_world = 2131624898;

    public static final int item_side_menu_world_buttons = 2131624899;

    public static final int item_signing_forms = 2131624900;

    public static final int item_simple_string = 2131624901;

    public static final int item_small_year = 2131624902;

    public static final int item_summary_flow = 2131624903;

    public static final int item_summary_flow_shimmering = 2131624904;

    public static final int item_tab_layout = 2131624906;

    /**
     * Three numbers, 2131624907 to 2131624909, are unnamed before the four terminal items at
     * 2131624910 to 2131624913.
     */
    public static final int item_terminal_account = 2131624910;

    public static final int item_terminal_currency = 2131624911;

    public static final int item_terminal_currency_account = 2131624912;

    public static final int item_terminal_pick_currency = 2131624913;

    /**
     * Four numbers, 2131624914 to 2131624917, are unnamed before this one.
     */
    public static final int item_text_foreign_interest = 2131624918;

    public static final int item_text_grey_header = 2131624919;

    public static final int item_text_layout = 2131624920;

    public static final int item_text_layout_update_permission = 2131624922;

    public static final int item_text_number_list = 2131624923;

    public static final int item_text_simple = 2131624924;

    public static final int item_timeline_days = 2131624927;

    public static final int item_title_content_bubble = 2131624928;

    public static final int item_transfer_data = 2131624930;

    public static final int item_transfer_top_header = 2131624931;

    public static final int item_up_card_charging_summary = 2131624932;

    public static final int item_up_card_intro_loading = 2131624933;

    public static final int item_up_card_intro_view = 2131624934;

    /**
     * 2131624935 is unnamed. From here the item_update_info_ and item_update_information_ entries
     * together run from 2131624936 to 2131624943 with no holes.
     */
    public static final int item_update_info_account = 2131624936;

    public static final int item_update_info_header = 2131624937;

    public static final int item_update_info_intro = 2131624938;

    public static final int item_update_info_intro_shimmering = 2131624939;

    public static final int item_update_information_email = 2131624940;

    public static final int item_update_information_phone = 2131624941;

    public static final int item_update_information_phone_step2 = 2131624942;

    public static final int item_update_information_shimmer = 2131624943;

    public static final int item_withdraw_money_no_money_data = 2131624944;

    public static final int item_withdraw_money_no_money_shimmer = 2131624945;

    public static final int item_withdraw_money_no_money_title = 2131624946;

    public static final int item_withdraw_money_no_money_title_shimmer = 2131624947;

    /**
     * 2131624948 is unnamed before the written_com items. Within them, only 2131624954 is unnamed,
     * between item_written_com_inner and item_written_com_loading.
     */
    public static final int item_written_com_correspondence = 2131624949;

    public static final int item_written_com_correspondence_shimmer = 2131624950;

    public static final int item_written_com_files = 2131624951;

    public static final int item_written_com_header = 2131624952;

    public static final int item_written_com_inner = 2131624953;

    public static final int item_written_com_loading = 2131624955;

    public static final int item_written_com_shimmer = 2131624956;

    public static final int item_written_com_status = 2131624957;

    public static final int item_written_com_step1 = 2131624958;

    public static final int item_written_com_text = 2131624959;

    public static final int item_written_deeplink = 2131624960;

    public static final int item_written_files = 2131624961;

    /**
     * A gap of 53 after item_written_files (2131624961): the 52 numbers 2131624962 to 2131625013
     * match no constant here.
     */
    public static final int non_banking_card_dialog = 2131625014;

    /**
     * Seventeen numbers, 2131625015 to 2131625031, are unnamed before the three partner_lobby_
     * entries at 2131625032 to 2131625034.
     */
    public static final int partner_lobby_item_load_more_button = 2131625032;

    public static final int partner_lobby_item_title = 2131625033;

    public static final int partner_lobby_top_item = 2131625034;

    /**
     * 2131625035 and 2131625037 are unnamed. From personal_assistance_new_lobby_fragment at
     * 2131625038, twenty entries run without holes to 2131625057.
     */
    public static final int personal_assistance_lobby_activity_list = 2131625036;

    public static final int personal_assistance_new_lobby_fragment = 2131625038;

    public static final int personal_assistance_shimmer = 2131625039;

    public static final int personal_assistance_top_info = 2131625040;

    public static final int personal_assistant_budget_management_tool_flow3_list_teaser_item = 2131625041;

    public static final int personal_assistant_budget_management_tool_flow3_teaser_item = 2131625042;

    public static final int personal_assistante_budget_management_tool = 2131625043;

    public static final int personal_assistante_dummy_teaser = 2131625044;

    public static final int personal_assistante_horizontal_bar_teaser = 2131625045;

    public static final int personal_assistante_horizontal_bar_teaser_item = 2131625046;

    public static final int personal_assistante_horizontal_pin_chart_teaser = 2131625047;

    public static final int personal_assistante_no_data = 2131625048;

    public static final int personal_assistante_one_pic_teaser = 2131625049;

    public static final int personal_assistante_only_pic_teaser = 2131625050;

    public static final int personal_assistante_pie_chart_teaser = 2131625051;

    public static final int personal_assistante_shimmering_teaser = 2131625052;

    public static final int personal_assistante_teen_video = 2131625053;

    public static final int personal_assistante_tips = 2131625054;

    public static final int personal_assistante_two_pic_teaser = 2131625055;

    public static final int personal_assistante_vertical_pin_chart_teaser = 2131625056;

    /**
     * This name breaks the alphabetical order of the names around it. Its value, 2131625057, still
     * lies between 2131625056 above and 2131625062 below, so the values keep rising even where the
     * names do not sort.
     */
    public static final int talvira_message = 2131625057;

    /**
     * Four numbers, 2131625058 to 2131625061, are unnamed before this one, and 2131625063 to
     * 2131625066 after it.
     */
    public static final int post_login_acitivity = 2131625062;

    public static final int scan_checks_flow_activity = 2131625067;

    /**
     * Eleven numbers, 2131625068 to 2131625078, go unnamed before the three side_menu_ entries at
     * 2131625079 to 2131625081.
     */
    public static final int side_menu_action_item = 2131625079;

    public static final int side_menu_bottom_item = 2131625080;

    public static final int side_menu_group_item = 2131625081;

    /**
     * Eleven more, 2131625082 to 2131625092, are unnamed before this one.
     */
    public static final int survey_web_view_activity = 2131625093;

    /**
     * The two text_transfer_amount entries take 2131625101 and 2131625102. Before them, 2131625094
     * to 2131625100 are unnamed, and after them, 2131625103 to 2131625107.
     */
    public static final int text_transfer_amount = 2131625101;

    public static final int text_transfer_amount_biz = 2131625102;

    /**
     * transaction_list_item and the two transfers_ entries run from 2131625108 to 2131625110
     * without holes.
     */
    public static final int transaction_list_item = 2131625108;

    public static final int transfers_list_dialog = 2131625109;

    public static final int transfers_lobby_shimmer = 2131625110;

    /**
     * The view_ run starts here after six unnamed numbers (2131625111 to 2131625116) and ends with
     * view_web_view_dialog at 2131625190. Its 31 entries cover 74 numbers.
     */
    public static final int view_amount_bar = 2131625117;

    /**
     * Five numbers, 2131625118 to 2131625122, are unnamed before this one.
     */
    public static final int view_bubbles_list_dialog = 2131625123;

    public static final int view_commission = 2131625125;

    public static final int view_date_pickers = 2131625126;

    public static final int view_ddv_drop_down = 2131625127;

    public static final int view_deposit_period = 2131625128;

    public static final int view_detailed_amount_section = 2131625130;

    public static final int view_drop_down_menu_minions = 2131625131;

    public static final int view_empty_bullets_item = 2131625134;

    public static final int view_empty_layout = 2131625135;

    public static final int view_empty_with_link_layout = 2131625136;

    /**
     * Three numbers, 2131625137 to 2131625139, are unnamed before this constant.
     */
    public static final int view_expanded_empty_state_layout = 2131625140;

    public static final int view_explanation_dialog = 2131625141;

    public static final int view_explanation_list_dialog = 2131625142;

    public static final int view_flow_summary = 2131625146;

    public static final int view_flows_navigation = 2131625148;

    public static final int view_four_circles = 2131625149;

    public static final int view_horizontal_progress_bar_talvira = 2131625153;

    /**
     * Differs from the dialog_ and item_ interest constants above, such as item_interest_dialog at
     * 2131624806, so each interest name picks its own number.
     */
    public static final int view_interest_dialog = 2131625155;

    public static final int view_month_picker_dialog = 2131625160;

    public static final int view_otp_layout = 2131625161;

    /**
     * Six numbers, 2131625162 to 2131625167, are unnamed after view_otp_layout. The three
     * scrollable dialog entries then take 2131625169 to 2131625171.
     */
    public static final int view_scroll_list_dialog = 2131625168;

    public static final int view_scrollable_explanation_dialog = 2131625169;

    public static final int view_scrollable_interest_dialog = 2131625170;

    public static final int view_scrollable_sections_dialog = 2131625171;

    public static final int view_shared_action_dialog = 2131625173;

    public static final int view_sub_grey_header = 2131625176;

    public static final int view_text_bullet = 2131625179;

    public static final int view_text_number_bullet = 2131625181;

    /**
     * Five unnamed numbers, 2131625182 to 2131625186, precede this one, and two more follow before
     * view_web_view_dialog.
     */
    public static final int view_transaction_shared_action_dialog = 2131625187;

    public static final int view_web_view_dialog = 2131625190;

    /**
     * Five unnamed numbers, 2131625191 to 2131625195, precede this one.
     */
    public static final int webview_sso = 2131625196;

    /**
     * The largest value in the class, with 2131625197 before it unnamed. It is 15858449 below
     * Integer.MAX_VALUE (2147483647), so every value here is positive and fits in a signed int.
     */
    public static final int whats_new_header_info_layout = 2131625198;
}
