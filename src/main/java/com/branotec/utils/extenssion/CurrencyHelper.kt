/*
 * Maps a numeric currency code on a CurrencyItem to a flag drawable, to one of four state icons,
 * and to a display symbol or name string. A parallel symbol lookup is keyed by three-letter code
 * strings. The lookups keep no state, so calls can come in any order. getPackedCurrencyList is the
 * only path that writes data: it runs the private flag lookup and getCurrency on each item and
 * stores both results on the item itself. Unknown or null codes fall back per method: a default
 * flag, -1 for the state icons, or an empty string for symbols and names.
 */
package com.branotec.utils.extenssion

import com.branotec.utils.R
import com.branotec.utils.model.CurrencyItem

/**
 * Holds no fields, so one instance can serve any number of callers.
 */
class CurrencyHelper {

    /**
     * Mutates each element in place rather than building new items, so the returned list is the
     * same list passed in, and anyone holding those items sees the new drawableRes and
     * currencySymbol. An empty list comes back unchanged. An item whose code is unknown gets the
     * default flag and an empty symbol.
     */
    fun getPackedCurrencyList(items: List<CurrencyItem>): List<CurrencyItem> {

        for (item in items) {
            // The flag and the symbol are derived independently from the same code, so the order
            // of these two assignments does not change the result.
            item.drawableRes = getDrawable(item.currencyCode)
            item.currencySymbol = getCurrency(item.currencyCode)
        }

        return items
    }

    /**
     * Single-item form of the list overload: the same two assignments on the same object, which is
     * then returned. Example: an item with code 100 gets ic_currency_eur_flag and the symbol €.
     */
    fun getPackedCurrencyList(item: CurrencyItem): CurrencyItem {

        item.drawableRes = getDrawable(item.currencyCode)
        item.currencySymbol = getCurrency(item.currencyCode)

        return item
    }

    /**
     * Picks the flag by exact code match. Null and any unlisted code reach the else branch and get
     * ic_currency_defualt_flag, so the result is always a drawable id. Unlike the state-icon
     * lookups below, codes such as 302, 345 and 140 get their own flags here (nzd, sgd, cad),
     * while 363 and 380 both map to the huf flag.
     */
    private fun getDrawable(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> R.drawable.ic_currency_nis_flag
            19 -> R.drawable.ic_currency_usa_flag
            100 -> R.drawable.ic_currency_eur_flag
            27 -> R.drawable.ic_currency_gbp_flag
            221 -> R.drawable.ic_currency_thb_flag
            183 -> R.drawable.ic_currency_aud_flag
            374 -> R.drawable.ic_currency_hrk_flag
            350 -> R.drawable.ic_currency_twd_flag
            302 -> R.drawable.ic_currency_nzd_flag
            345 -> R.drawable.ic_currency_sgd_flag
            140 -> R.drawable.ic_currency_cad_flag
            299 -> R.drawable.ic_currency_jod_flag
            346 -> R.drawable.ic_currency_krw_flag
            354 -> R.drawable.ic_currency_pln_flag
            352 -> R.drawable.ic_currency_cny_flag
            248 -> R.drawable.ic_currency_jpy_flag
            78 -> R.drawable.ic_currency_dkk_flag
            132 -> R.drawable.ic_currency_nok_flag
            370 -> R.drawable.ic_currency_czk_flag
            51 -> R.drawable.ic_currency_sek_flag
            372 -> R.drawable.ic_currency_ron_flag
            387 -> R.drawable.ic_currency_try_flag
            363 -> R.drawable.ic_currency_huf_flag
            362 -> R.drawable.ic_currency_mxn_flag
            375 -> R.drawable.ic_currency_php_flag
            35 -> R.drawable.ic_currency_chf_flag
            351 -> R.drawable.ic_currency_rub_flag
            349 -> R.drawable.ic_currency_brl_flag
            340 -> R.drawable.ic_currency_bhd_flag
            159 -> R.drawable.ic_currency_zar_flag
            380 -> R.drawable.ic_currency_huf_flag
            364 -> R.drawable.ic_currency_bgn_flag
            353 -> R.drawable.ic_currency_hkd_flag
            355 -> R.drawable.ic_currency_mar_flag
            357 -> R.drawable.ic_currency_isl_flag
            310 -> R.drawable.ic_currency_egp_flag
            360 -> R.drawable.ic_currency_uah_flag
            399 -> R.drawable.ic_currency_aed_flag
            else -> R.drawable.ic_currency_defualt_flag

        }

    }


    /**
     * True only for 340 and 399, which are also the two codes whose getCurrency symbols are
     * written as escape sequences. Null and every other code give false.
     */
    fun isRtlCoinSymbol(currencyCode: Int?) : Boolean {
        return (currencyCode != null && currencyCode == 340) || (currencyCode != null && currencyCode == 399)
    }

    /**
     * Returns the selected-state icon. Several codes share one drawable: 302, 345, 19, 140 and 353
     * all give ic_currency_cad_selected; 183 and 364 give aud; 78, 132 and 51 give dkk; 363 and
     * 380 give huf. Null and unlisted codes return -1, which is not a drawable id, so callers have
     * to test for it before using the result.
     */
    fun getDrawableCurrencySlected(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> R.drawable.ic_currency_ils_selected
            302,345,19,140,353 -> R.drawable.ic_currency_cad_selected
            100 -> R.drawable.ic_currency_eur_selected
            27 -> R.drawable.ic_currency_gbp_selected
            221 -> R.drawable.ic_currency_thb_selected
            183,364 -> R.drawable.ic_currency_aud_selected
            374 -> R.drawable.ic_currency_hrk_selected
            350 -> R.drawable.ic_currency_twd_selected
            346 -> R.drawable.ic_currency_krw_selected
            354 -> R.drawable.ic_currency_pln_selected
            352 -> R.drawable.ic_currency_cny_selected
            248 -> R.drawable.ic_currency_jpy_selected
            78,132,51 -> R.drawable.ic_currency_dkk_selected
            370 -> R.drawable.ic_currency_czk_selected
            372 -> R.drawable.ic_currency_ron_selected
            387 -> R.drawable.ic_currency_try_selected
            362 -> R.drawable.ic_currency_mxn_selected
            375 -> R.drawable.ic_currency_php_selected
            35 -> R.drawable.ic_currency_chf_selected
            351 -> R.drawable.ic_currency_rub_selected
            349 -> R.drawable.ic_currency_brl_selected
            340 -> R.drawable.ic_currency_bhd_selected
            363,380 -> R.drawable.ic_currency_huf_selected
            360 -> R.drawable.ic_currency_uah_selected
            159 -> R.drawable.ic_currency_zar_selected
            310 -> R.drawable.ic_currency_egp_selected
            299 -> R.drawable.ic_currency_jod_selected
            355 -> R.drawable.ic_currency_mad_selected
            357 -> R.drawable.ic_currency_isk_selected
            399 -> R.drawable.ic_currency_aed_selected
            else -> -1
        }
    }

    /**
     * Unselected counterpart of getDrawableCurrencySlected, with the same code groups and the same
     * -1 fallback. Only code 100 uses a differently named resource,
     * ic_currency_button_eur_unselected. A code added to one state lookup but not the others
     * returns -1 in the states that lack it.
     */
    fun getDrawableCurrencyUnSlected(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> R.drawable.ic_currency_ils_unselected
            302,345,19,140,353 -> R.drawable.ic_currency_cad_unselected
            100 -> R.drawable.ic_currency_button_eur_unselected
            27 -> R.drawable.ic_currency_gbp_unselected
            221 -> R.drawable.ic_currency_thb_unselected
            183, 364 -> R.drawable.ic_currency_aud_unselected
            374 -> R.drawable.ic_currency_hrk_unselected
            350 -> R.drawable.ic_currency_twd_unselected
            346 -> R.drawable.ic_currency_krw_unselected
            354 -> R.drawable.ic_currency_pln_unselected
            352 -> R.drawable.ic_currency_cny_unselected
            248 -> R.drawable.ic_currency_jpy_unselected
            78,132,51 -> R.drawable.ic_currency_dkk_unselected
            370 -> R.drawable.ic_currency_czk_unselected
            372 -> R.drawable.ic_currency_ron_unselected
            387 -> R.drawable.ic_currency_try_unselected
            362 -> R.drawable.ic_currency_mxn_unselected
            375 -> R.drawable.ic_currency_php_unselected
            35 -> R.drawable.ic_currency_chf_unselected
            351 -> R.drawable.ic_currency_rub_unselected
            349 -> R.drawable.ic_currency_brl_unselected
            340 -> R.drawable.ic_currency_bhd_unselected
            380,363 -> R.drawable.ic_currency_huf_unselected
            360 -> R.drawable.ic_currency_uah_unselected
            159 -> R.drawable.ic_currency_zar_unselected
            310 -> R.drawable.ic_currency_egp_unselected
            299 -> R.drawable.ic_currency_jod_unselected
            355 -> R.drawable.ic_currency_mad_unselected
            357 -> R.drawable.ic_currency_isk_unselected
            399 -> R.drawable.ic_currency_aed_unselected
            else -> -1
        }
    }

    /**
     * Uses the _flow resource set for the unselected icon, with the same groups and -1 when
     * nothing matches. Example: 51 falls in the 78,132,51 group and returns
     * ic_currency_dkk_unselected_flow.
     */
    fun getDrawableCurrencyUnSlectedFlow(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> R.drawable.ic_currency_ils_unselected_flow
            302,345,19,140,353 -> R.drawable.ic_currency_cad_unselected_flow
            100 -> R.drawable.ic_currency_eur_unselected_flow
            27 -> R.drawable.ic_currency_gbp_unselected_flow
            221 -> R.drawable.ic_currency_thb_unselected_flow
            183, 364 -> R.drawable.ic_currency_aud_unselected_flow
            374 -> R.drawable.ic_currency_hrk_unselected_flow
            350 -> R.drawable.ic_currency_twd_unselected_flow
            346 -> R.drawable.ic_currency_krw_unselected_flow
            354 -> R.drawable.ic_currency_pln_unselected_flow
            352 -> R.drawable.ic_currency_cny_unselected_flow
            248 -> R.drawable.ic_currency_jpy_unselected_flow
            78,132,51 -> R.drawable.ic_currency_dkk_unselected_flow
            370 -> R.drawable.ic_currency_czk_unselected_flow
            372 -> R.drawable.ic_currency_ron_unselected_flow
            387 -> R.drawable.ic_currency_try_unselected_flow
            362 -> R.drawable.ic_currency_mxn_unselected_flow
            375 -> R.drawable.ic_currency_php_unselected_flow
            35 -> R.drawable.ic_currency_chf_unselected_flow
            351 -> R.drawable.ic_currency_rub_unselected_flow
            349 -> R.drawable.ic_currency_brl_unselected_flow
            340 -> R.drawable.ic_currency_bhd_unselected_flow
            380,363 -> R.drawable.ic_currency_huf_unselected_flow
            360 -> R.drawable.ic_currency_uah_unselected_flow
            159 -> R.drawable.ic_currency_zar_unselected_flow
            310 -> R.drawable.ic_currency_egp_unselected_flow
            299 -> R.drawable.ic_currency_jod_unselected_flow
            355 -> R.drawable.ic_currency_mad_unselected_flow
            357 -> R.drawable.ic_currency_isk_unselected_flow
            399 -> R.drawable.ic_currency_aed_unselected_flow
            else -> -1
        }
    }

    /**
     * Returns the disabled-style icon per code, with the same grouping and -1 fallback as the
     * other state lookups. For example, 364 shares the aud group and returns
     * ic_currency_aud_disabled.
     */
    fun getDrawableCurrencyOnlyOne(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> R.drawable.ic_currency_ils_disabled
            302,345,19,140,353 -> R.drawable.ic_currency_cad_disabled
            100 -> R.drawable.ic_currency_eur_disabled
            27 -> R.drawable.ic_currency_gbp_disabled
            221 -> R.drawable.ic_currency_thb_disabled
            183, 364 -> R.drawable.ic_currency_aud_disabled
            374 -> R.drawable.ic_currency_hrk_disabled
            350 -> R.drawable.ic_currency_twd_disabled
            346 -> R.drawable.ic_currency_krw_disabled
            354 -> R.drawable.ic_currency_pln_disabled
            352 -> R.drawable.ic_currency_cny_disabled
            248 -> R.drawable.ic_currency_jpy_disabled
            78,132,51 -> R.drawable.ic_currency_dkk_disabled
            370 -> R.drawable.ic_currency_czk_disabled
            372 -> R.drawable.ic_currency_ron_disabled
            387 -> R.drawable.ic_currency_try_disabled
            362 -> R.drawable.ic_currency_mxn_disabled
            375 -> R.drawable.ic_currency_php_disabled
            35 -> R.drawable.ic_currency_chf_disabled
            351 -> R.drawable.ic_currency_rub_disabled
            349 -> R.drawable.ic_currency_brl_disabled
            340 -> R.drawable.ic_currency_bhd_disabled
            380,363 -> R.drawable.ic_currency_huf_disabled
            360 -> R.drawable.ic_currency_uah_disabled
            159 -> R.drawable.ic_currency_zar_disabled
            310 -> R.drawable.ic_currency_egp_disabled
            299 -> R.drawable.ic_currency_jod_disabled
            355 -> R.drawable.ic_currency_mad_disabled
            357 -> R.drawable.ic_currency_isk_disabled
            399 -> R.drawable.ic_currency_aed_disabled
            else -> -1
        }
    }


    /**
     * Returns the symbol for a numeric code. The string starts empty and each branch overwrites
     * it; with no else branch, null and unlisted codes return an empty string.
     */
    fun getCurrency(currencyCode: Int?): String {

        var currency = ""

        when (currencyCode) {
            // Code 0 is matched together with 1, so a zero code shows the same symbol instead of
            // an empty one.
            1, 0 -> {
                currency = "₪"
            }
            // Eight codes share the dollar sign, including 362 and 350, which have their own flags
            // and their own state icons.
            19, 302, 183, 362, 350, 140, 345, 353 -> {
                currency = "$"
            }
            100 -> {
                currency = "€"
            }
            27 -> {
                currency = "£"
            }
            221 -> {
                currency = "฿"
            }
            374 -> {
                currency = "kn"
            }
            346 -> {
                currency = "₩"
            }
            354 -> {
                currency = "zł"
            }
            352 -> {
                currency = "元"
            }
            248 -> {
                currency = "¥"
            }
            78,132,51 -> {
                currency = "kr"
            }
            370 -> {
                currency = "Kč"
            }
            372 -> {
                currency = "lei"
            }
            387 -> {
                currency = "₺"
            }
            355 -> {
                currency = "DH"
            }
            // The escaped string is returned unchanged. 399 and 340 are the only codes for which
            // isRtlCoinSymbol returns true.
            399 -> {
                currency = "\u062f\u2024\u0625"
            }
            375 -> {
                currency = "₱"
            }
            363 -> {
                currency = "Ft"
            }
            364 -> {
                currency = "лв"
            }
            35 -> {
                currency = "Fr"
            }
            // 380 repeats the symbol of 363, matching their shared huf icons.
            380 -> {
                currency = "Ft"
            }
            360 -> {
                currency = "₴"
            }
            340 -> {
                currency = "\u0628\u2024\u062f"
            }
            159 -> {
                currency = "R"
            }
            310 -> {
                currency = "E£"
            }
            299 -> {
                currency = "JD"
            }
            357 -> {
                currency = "ISK"
            }
            351 -> {
                currency = "₽"
            }
            349 -> {
                currency = "R$"
            }
        }

        // An empty result means no match, and getPackedCurrencyList stores it on the item as is.
        return currency

    }

    /**
     * Limited to three cases: 1 or 0, the eight-code dollar group from getCurrency, and 100. Every
     * other code, and null, returns an empty string.
     */
    fun getCurrencyHebrewName(currencyCode: Int?) : String{

        var currency = ""

        when (currencyCode) {
            1, 0 -> {
                currency = "\u05e9\u05f4\u05d7"
            }
            19, 302, 183, 362, 350, 140, 345, 353 -> {
                currency = "דולר"
            }
            100 -> {
                currency = "אירו"
            }
        }
        return currency

    }

    /**
     * Looks up the symbol by a three-letter code string instead of the numeric code. Matching is
     * exact and case-sensitive, so "usd" or " USD" return an empty string, as do null and unlisted
     * strings. It covers some strings the numeric lookup has no code for, such as "INR".
     */
    fun getCurrencyBySwiftCode(currencyCode: String?) : String {

        var currency = ""

        when (currencyCode) {
            "ILS" -> {
                currency = "₪"
            }
            "USD", "AUD", "CAD", "MXN", "NZD", "SGD", "HKD" -> {
                currency = "$"
            }
            "EUR" -> {
                currency = "€"
            }
            "GBP" -> {
                currency = "£"
            }
            "THB" -> {
                currency = "฿"
            }
            "HRK" -> {
                currency = "kn"
            }
            "TWD" -> {
                currency = "$"
            }
            "KRW" -> {
                currency = "₩"
            }
            "PLN" -> {
                currency = "zł"
            }
            "CNY" -> {
                currency = "元"
            }
            "JPY" -> {
                currency = "¥"
            }
            "DKK", "NOK", "SEK" -> {
                currency = "kr"
            }
            "CZK" -> {
                currency = "Kč"
            }
            "RON" -> {
                currency = "lei"
            }
            "TRY" -> {
                currency = "₺"
            }
            "MAD" -> {
                currency = "DH"
            }
            "AED" -> {
                currency = "\u062f\u2024\u0625"
            }
            "PHP" -> {
                currency = "₱"
            }
            "ROPI", "INR" -> {
                currency = "₹"
            }
            "BGN" -> {
                currency = "лв"
            }
            "CHF" -> {
                currency = "Fr"
            }
            "HUF" -> {
                currency = "Ft"
            }
            "UAH" -> {
                currency = "₴"
            }
            "BHD" -> {
                currency = "\u0628\u2024\u062f"
            }
            "ZAR" -> {
                currency = "R"
            }
            "EGP" -> {
                currency = "E£"
            }
            "JOD" -> {
                currency = "JD"
            }
            "ISK" -> {
                currency = "ISK"
            }
            "RUB" -> {
                currency = "₽"
            }
            "BRL" -> {
                currency = "R$"
            }
        }
        // As in getCurrency, the empty initial value is what callers get when no branch matched.
        return currency
    }
}
