/*
 * Lists drawable resource IDs for shimmer backgrounds, buttons, switch thumbs, general icons and a
 * large block of per-currency icons. Each value is a constant int that a view turns into an image
 * through ContextCompat.getDrawable or setImageResource; the number itself carries no picture.
 * Within the class the values rise strictly in declaration order and no two are equal, so they can
 * serve as distinct case labels in one switch. Most currency codes come as a group of five states,
 * while several codes have only a flag or only four states.
 */
package com.branotec.utils;

/**
 * Because these fields are constant variables, javac inlines their values into callers at compile
 * time; a caller compiled against older IDs keeps its old numbers until it is recompiled.
 */
public final class R$drawable {
    public static final int bg_blue_shimmer_text = 2131230881;
    public static final int bg_dark_shimmer_circle = 2131230895;
    public static final int bg_dark_shimmer_square = 2131230896;
    public static final int bg_dark_shimmer_text = 2131230897;
    public static final int bg_header_world_shimmer_text = 2131230908;
    public static final int bg_progress_lines = 2131230916;
    public static final int bg_red_cursor = 2131230919;
    public static final int btn_bar_background_stroke = 2131230963;
    /**
     * Plain and highlight variants are two separate IDs, so whichever code sets the background has
     * to pick one of them itself.
     */
    public static final int btn_flow_previous_enabled = 2131230970;
    public static final int btn_flow_previous_enabled_highlight = 2131230971;
    /**
     * Fields follow ID order rather than topic, which is why this switch drawable sits far from
     * the two thumb selectors and switch_background at the end of the class.
     */
    public static final int btn_yes_no_switch = 2131230988;
    public static final int disclaimer_grey_bg = 2131231071;
    public static final int ic_clear = 2131231274;
    /**
     * ic_closed_eye pairs with ic_open_eye further down; a toggle between them needs both IDs.
     */
    public static final int ic_closed_eye = 2131231284;

    /**
     * First full group: disabled, flag, selected, unselected and unselected_flow, with consecutive
     * IDs 2131231310 through 2131231314. Every other full five-member group below keeps this same
     * member order with consecutive values.
     */
    public static final int ic_currency_aed_disabled = 2131231310;
    public static final int ic_currency_aed_flag = 2131231311;
    public static final int ic_currency_aed_selected = 2131231312;
    public static final int ic_currency_aed_unselected = 2131231313;
    public static final int ic_currency_aed_unselected_flow = 2131231314;

    /**
     * Same five-state layout as aed, running from 2131231315 for disabled to 2131231319 for
     * unselected_flow.
     */
    public static final int ic_currency_aud_disabled = 2131231315;
    public static final int ic_currency_aud_flag = 2131231316;
    public static final int ic_currency_aud_selected = 2131231317;
    public static final int ic_currency_aud_unselected = 2131231318;
    public static final int ic_currency_aud_unselected_flow = 2131231319;

    /**
     * bgn has only a flag ID here, with no disabled, selected or unselected states.
     */
    public static final int ic_currency_bgn_flag = 2131231321;


    public static final int ic_currency_bhd_disabled = 2131231324;
    public static final int ic_currency_bhd_flag = 2131231325;
    public static final int ic_currency_bhd_selected = 2131231326;
    public static final int ic_currency_bhd_unselected = 2131231327;
    public static final int ic_currency_bhd_unselected_flow = 2131231328;

    public static final int ic_currency_brl_disabled = 2131231329;
    public static final int ic_currency_brl_flag = 2131231330;
    public static final int ic_currency_brl_selected = 2131231331;
    public static final int ic_currency_brl_unselected = 2131231332;
    public static final int ic_currency_brl_unselected_flow = 2131231333;

    /**
     * The only eur unselected field without _flow carries a button_ prefix and is declared before
     * cad by ID order; the eur group below has no field named ic_currency_eur_unselected.
     */
    public static final int ic_currency_button_eur_unselected = 2131231335;

    /**
     * Full five-state group, 2131231338 through 2131231342 in the usual member order.
     */
    public static final int ic_currency_cad_disabled = 2131231338;
    public static final int ic_currency_cad_flag = 2131231339;
    public static final int ic_currency_cad_selected = 2131231340;
    public static final int ic_currency_cad_unselected = 2131231341;
    public static final int ic_currency_cad_unselected_flow = 2131231342;

    public static final int ic_currency_chf_disabled = 2131231343;
    public static final int ic_currency_chf_flag = 2131231344;
    public static final int ic_currency_chf_selected = 2131231345;
    public static final int ic_currency_chf_unselected = 2131231346;
    public static final int ic_currency_chf_unselected_flow = 2131231347;

    public static final int ic_currency_cny_disabled = 2131231348;
    public static final int ic_currency_cny_flag = 2131231349;
    public static final int ic_currency_cny_selected = 2131231350;
    public static final int ic_currency_cny_unselected = 2131231351;
    public static final int ic_currency_cny_unselected_flow = 2131231352;


    /**
     * Full czk group at 2131231353 through 2131231357, immediately followed by the flag at
     * 2131231358 that belongs to no currency code.
     */
    public static final int ic_currency_czk_disabled = 2131231353;
    public static final int ic_currency_czk_flag = 2131231354;
    public static final int ic_currency_czk_selected = 2131231355;
    public static final int ic_currency_czk_unselected = 2131231356;
    public static final int ic_currency_czk_unselected_flow = 2131231357;
    /**
     * A flag ID not named after any currency code; it sits between the czk and dkk groups only
     * because of its value.
     */
    public static final int ic_currency_defualt_flag = 2131231358;

    public static final int ic_currency_dkk_disabled = 2131231362;
    public static final int ic_currency_dkk_flag = 2131231363;
    public static final int ic_currency_dkk_selected = 2131231364;
    public static final int ic_currency_dkk_unselected = 2131231365;
    public static final int ic_currency_dkk_unselected_flow = 2131231366;

    public static final int ic_currency_egp_disabled = 2131231367;
    public static final int ic_currency_egp_flag = 2131231368;
    public static final int ic_currency_egp_selected = 2131231369;
    public static final int ic_currency_egp_unselected = 2131231370;
    public static final int ic_currency_egp_unselected_flow = 2131231371;

    /**
     * The eur group has disabled, flag, selected and unselected_flow; its plain unselected
     * counterpart is the button_-prefixed field declared above.
     */
    public static final int ic_currency_eur_disabled = 2131231372;
    public static final int ic_currency_eur_flag = 2131231373;
    public static final int ic_currency_eur_selected = 2131231374;

    public static final int ic_currency_eur_unselected_flow = 2131231376;

    public static final int ic_currency_gbp_disabled = 2131231378;
    public static final int ic_currency_gbp_flag = 2131231379;
    public static final int ic_currency_gbp_selected = 2131231380;
    public static final int ic_currency_gbp_unselected = 2131231381;
    public static final int ic_currency_gbp_unselected_flow = 2131231382;

    /**
     * hkd appears only as a flag, with no selection states.
     */
    public static final int ic_currency_hkd_flag = 2131231383;

    public static final int ic_currency_hrk_disabled = 2131231387;
    public static final int ic_currency_hrk_flag = 2131231388;
    public static final int ic_currency_hrk_selected = 2131231389;
    public static final int ic_currency_hrk_unselected = 2131231390;
    public static final int ic_currency_hrk_unselected_flow = 2131231391;

    public static final int ic_currency_huf_disabled = 2131231392;
    public static final int ic_currency_huf_flag = 2131231393;
    public static final int ic_currency_huf_selected = 2131231394;
    public static final int ic_currency_huf_unselected = 2131231395;
    public static final int ic_currency_huf_unselected_flow = 2131231396;

    /**
     * ils has four states and no field named ic_currency_ils_flag; ic_currency_nis_flag is a
     * separate field further down.
     */
    public static final int ic_currency_ils_disabled = 2131231398;
    public static final int ic_currency_ils_selected = 2131231399;
    public static final int ic_currency_ils_unselected = 2131231400;
    public static final int ic_currency_ils_unselected_flow = 2131231401;

    /**
     * isk has four states without a flag, and its IDs 2131231403, 2131231404, 2131231406 and
     * 2131231408 are not consecutive, unlike the full groups.
     */
    public static final int ic_currency_isk_disabled = 2131231403;
    public static final int ic_currency_isk_selected = 2131231404;
    public static final int ic_currency_isk_unselected = 2131231406;
    public static final int ic_currency_isk_unselected_flow = 2131231408;

    /**
     * Declared right after the isk group by value; no isk-named flag exists in this class.
     */
    public static final int ic_currency_isl_flag = 2131231409;

    public static final int ic_currency_jod_disabled = 2131231410;
    public static final int ic_currency_jod_flag = 2131231411;
    public static final int ic_currency_jod_selected = 2131231412;
    public static final int ic_currency_jod_unselected = 2131231413;
    public static final int ic_currency_jod_unselected_flow = 2131231414;

    public static final int ic_currency_jpy_disabled = 2131231415;
    public static final int ic_currency_jpy_flag = 2131231416;
    public static final int ic_currency_jpy_selected = 2131231417;
    public static final int ic_currency_jpy_unselected = 2131231418;
    public static final int ic_currency_jpy_unselected_flow = 2131231419;

    public static final int ic_currency_krw_disabled = 2131231421;
    public static final int ic_currency_krw_flag = 2131231422;
    public static final int ic_currency_krw_selected = 2131231423;
    public static final int ic_currency_krw_unselected = 2131231424;
    public static final int ic_currency_krw_unselected_flow = 2131231425;

    /**
     * mad has four states and no field named ic_currency_mad_flag; ic_currency_mar_flag follows at
     * 2131231430.
     */
    public static final int ic_currency_mad_disabled = 2131231426;
    public static final int ic_currency_mad_selected = 2131231427;
    public static final int ic_currency_mad_unselected = 2131231428;
    public static final int ic_currency_mad_unselected_flow = 2131231429;

    public static final int ic_currency_mar_flag = 2131231430;

    public static final int ic_currency_mxn_disabled = 2131231431;
    public static final int ic_currency_mxn_flag = 2131231432;
    public static final int ic_currency_mxn_selected = 2131231433;
    public static final int ic_currency_mxn_unselected = 2131231434;
    public static final int ic_currency_mxn_unselected_flow = 2131231435;

    /**
     * Two flag-only entries; neither nis nor nok has selection-state fields in this class.
     */
    public static final int ic_currency_nis_flag = 2131231436;
    public static final int ic_currency_nok_flag = 2131231437;

    /**
     * nzd appears only as a flag.
     */
    public static final int ic_currency_nzd_flag = 2131231440;

    /**
     * Full five-state group, 2131231443 through 2131231447.
     */
    public static final int ic_currency_php_disabled = 2131231443;
    public static final int ic_currency_php_flag = 2131231444;
    public static final int ic_currency_php_selected = 2131231445;
    public static final int ic_currency_php_unselected = 2131231446;
    public static final int ic_currency_php_unselected_flow = 2131231447;

    public static final int ic_currency_pln_disabled = 2131231448;
    public static final int ic_currency_pln_flag = 2131231449;
    public static final int ic_currency_pln_selected = 2131231450;
    public static final int ic_currency_pln_unselected = 2131231451;
    public static final int ic_currency_pln_unselected_flow = 2131231452;

    public static final int ic_currency_ron_disabled = 2131231453;
    public static final int ic_currency_ron_flag = 2131231454;
    public static final int ic_currency_ron_selected = 2131231455;
    public static final int ic_currency_ron_unselected = 2131231456;
    public static final int ic_currency_ron_unselected_flow = 2131231457;

    public static final int ic_currency_rub_disabled = 2131231461;
    public static final int ic_currency_rub_flag = 2131231462;
    public static final int ic_currency_rub_selected = 2131231463;
    public static final int ic_currency_rub_unselected = 2131231464;
    public static final int ic_currency_rub_unselected_flow = 2131231465;

    /**
     * sek appears only as a flag.
     */
    public static final int ic_currency_sek_flag = 2131231468;

    /**
     * sgd appears only as a flag.
     */
    public static final int ic_currency_sgd_flag = 2131231471;

    public static final int ic_currency_thb_disabled = 2131231475;
    public static final int ic_currency_thb_flag = 2131231476;
    public static final int ic_currency_thb_selected = 2131231477;
    public static final int ic_currency_thb_unselected = 2131231478;
    public static final int ic_currency_thb_unselected_flow = 2131231479;

    public static final int ic_currency_try_disabled = 2131231480;
    public static final int ic_currency_try_flag = 2131231481;
    public static final int ic_currency_try_selected = 2131231482;
    public static final int ic_currency_try_unselected = 2131231483;
    public static final int ic_currency_try_unselected_flow = 2131231484;

    public static final int ic_currency_twd_disabled = 2131231485;
    public static final int ic_currency_twd_flag = 2131231486;
    public static final int ic_currency_twd_selected = 2131231487;
    public static final int ic_currency_twd_unselected = 2131231488;
    public static final int ic_currency_twd_unselected_flow = 2131231489;

    public static final int ic_currency_uah_disabled = 2131231490;
    public static final int ic_currency_uah_flag = 2131231491;
    public static final int ic_currency_uah_selected = 2131231492;
    public static final int ic_currency_uah_unselected = 2131231493;
    public static final int ic_currency_uah_unselected_flow = 2131231494;

    /**
     * usa appears only as a flag, with no state fields under that name.
     */
    public static final int ic_currency_usa_flag = 2131231495;

    /**
     * Last full currency group, 2131231498 through 2131231502, in the same member order as aed.
     */
    public static final int ic_currency_zar_disabled = 2131231498;
    public static final int ic_currency_zar_flag = 2131231499;
    public static final int ic_currency_zar_selected = 2131231500;
    public static final int ic_currency_zar_unselected = 2131231501;
    public static final int ic_currency_zar_unselected_flow = 2131231502;


    /**
     * General icons resume after the currency block, again in rising ID order.
     */
    public static final int ic_error_icon = 2131231528;
    public static final int ic_note_asterix = 2131231742;
    public static final int ic_open_eye = 2131231747;

    public static final int ic_pencil_icon = 2131231766;
    /**
     * Two thumb selectors for small switches, one named x_v and one yes_no, with separate IDs so
     * each switch style is chosen by its own ID.
     */
    public static final int selector_small_switch_x_v_thumb = 2131232077;
    public static final int selector_small_switch_yes_no_thumb = 2131232078;
    public static final int switch_background = 2131232103;
}
