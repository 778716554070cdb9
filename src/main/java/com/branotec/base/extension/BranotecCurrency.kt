/*
 * Turns integer currency codes into drawable resource ids and display strings, and writes the flag
 * drawable and symbol into CurrencyItem objects. The two list overloads are the only members that
 * change data. They call the private getDrawable and the public getCurrencySymbol for each item
 * and store the results on the same instances they return. The other public lookups are stateless
 * when expressions keyed by the same integer codes, except getSymbolBySwiftCode, which is keyed by
 * three-letter strings. Unknown or null codes fall back to a default flag drawable, to -1 for the
 * state drawables, and to an empty string for text; nothing is shared between calls, so no call
 * order is needed.
 */
package com.branotec.base.extension

import com.branotec.base.R
import com.branotec.base.extension.model.CurrencyItem

/**
 * Singleton with no fields. Every function's result depends only on its argument, apart from the
 * writes the list overloads make to the items passed in.
 */
object BranotecCurrency {
    /**
     * Fills drawableRes and currencySymbol on every element in place and hands back the very same
     * list, so the caller's list and the returned one hold the same mutated objects. An empty list
     * comes back untouched. map is only used to run the lambda for each element; the list it
     * builds is not what gets returned.
     */
    fun list(items: List<CurrencyItem>): List<CurrencyItem> {
        items.map {
            // drawableRes always receives a usable id because getDrawable falls back to the
            // default flag. currencySymbol is empty only for codes getCurrencySymbol does not
            // know, and every code with its own flag in getDrawable also has a non-empty symbol
            // there.
            it.drawableRes = getDrawable(it.currencyCode)
            it.currencySymbol = getCurrencySymbol(it.currencyCode)
        }
        // Returns the input reference that was just mutated, not map's result.
        return items
    }
    /**
     * Single-item counterpart of the list overload, with the same two assignments and the same
     * fallbacks. The argument itself is returned, so callers may ignore the return value and keep
     * using their own reference.
     */
    fun list(item: CurrencyItem): CurrencyItem {
        item.drawableRes = getDrawable(item.currencyCode)
        item.currencySymbol = getCurrencySymbol(item.currencyCode)
        return item
    }
    /**
     * Picks the flag drawable for a code. The when compares the nullable argument by equality, so
     * null never matches a branch and lands in else. So does 0, which gets the default flag here
     * even though getCurrencySymbol gives 0 the same symbol as 1. Every branch value is distinct,
     * so the order of branches does not change the result.
     */
    private fun getDrawable(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> {
                R.drawable.ic_currency_nis_flag
            }
            19 -> {
                R.drawable.ic_currency_usa_flag
            }
            100 -> {
                R.drawable.ic_currency_eur_flag
            }
            27 -> {
                R.drawable.ic_currency_gbp_flag
            }
            221 -> {
                R.drawable.ic_currency_thb_flag
            }
            183 -> {
                R.drawable.ic_currency_aud_flag
            }
            374 -> {
                R.drawable.ic_currency_hrk_flag
            }
            350 -> {
                R.drawable.ic_currency_twd_flag
            }
            302 -> {
                R.drawable.ic_currency_nzd_flag
            }
            345 -> {
                R.drawable.ic_currency_sgd_flag
            }
            140 -> {
                R.drawable.ic_currency_cad_flag
            }
            299 -> {
                R.drawable.ic_currency_jod_flag
            }
            346 -> {
                R.drawable.ic_currency_krw_flag
            }
            354 -> {
                R.drawable.ic_currency_pln_flag
            }
            352 -> {
                R.drawable.ic_currency_cny_flag
            }
            248 -> {
                R.drawable.ic_currency_jpy_flag
            }
            78 -> {
                R.drawable.ic_currency_dkk_flag
            }
            132 -> {
                R.drawable.ic_currency_nok_flag
            }
            370 -> {
                R.drawable.ic_currency_czk_flag
            }
            51 -> {
                R.drawable.ic_currency_sek_flag
            }
            372 -> {
                R.drawable.ic_currency_ron_flag
            }
            387 -> {
                R.drawable.ic_currency_try_flag
            }
            363 -> {
                R.drawable.ic_currency_huf_flag
            }
            362 -> {
                R.drawable.ic_currency_mxn_flag
            }
            375 -> {
                R.drawable.ic_currency_php_flag
            }
            35 -> {
                R.drawable.ic_currency_chf_flag
            }
            351 -> {
                R.drawable.ic_currency_rub_flag
            }
            349 -> {
                R.drawable.ic_currency_brl_flag
            }
            159 -> {
                R.drawable.ic_currency_zar_flag
            }
            380 -> {
                R.drawable.ic_currency_huf_flag
            }
            364 -> {
                R.drawable.ic_currency_bgn_flag
            }
            353 -> {
                R.drawable.ic_currency_hkd_flag
            }
            355 -> {
                R.drawable.ic_currency_mar_flag
            }
            357 -> {
                R.drawable.ic_currency_isl_flag
            }
            310 -> {
                R.drawable.ic_currency_egp_flag
            }
            360 -> {
                R.drawable.ic_currency_uah_flag
            }
            399 -> {
                R.drawable.ic_currency_aed_flag
            }
            else -> {
                // Unlike the state lookups below, the flag lookup never returns -1, so list can
                // always store a real resource id. A code without a dedicated branch shows this
                // default image, for example 999 or null.
                R.drawable.ic_currency_defualt_flag
            }
        }
    }
    /**
     * Drawable for the selected state of a currency. Several codes share one image through
     * comma-separated branches. Any code outside the table, including null and 0, yields -1, which
     * is not a resource id, so callers must test for -1 before handing the value to anything that
     * loads a drawable.
     */
    fun getDrawableSelected(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> {
                R.drawable.ic_currency_ils_selected
            }
            // Codes 19, 140, 302, 345 and 353 share the cad image. The same five-code group
            // appears in the unselected, flow and disabled lookups, so a change to it has to be
            // made in all four to keep the states matching.
            19, 140,302, 345,353 -> {
                R.drawable.ic_currency_cad_selected
            }
            100 -> {
                R.drawable.ic_currency_eur_selected
            }
            370 -> {
                R.drawable.ic_currency_czk_selected
            }
            183 -> {
                R.drawable.ic_currency_aud_selected
            }
            362 -> {
                R.drawable.ic_currency_mxn_selected
            }
            27 -> {
                R.drawable.ic_currency_gbp_selected
            }
            357 -> {
                R.drawable.ic_currency_isk_selected
            }
            372 -> {
                R.drawable.ic_currency_ron_selected
            }
            299 -> {
                R.drawable.ic_currency_jod_selected
            }
            310 -> {
                R.drawable.ic_currency_egp_selected
            }
            349 -> {
                R.drawable.ic_currency_brl_selected
            }
            350 -> {
                R.drawable.ic_currency_twd_selected
            }
            360 -> {
                R.drawable.ic_currency_uah_selected
            }
            363 -> {
                R.drawable.ic_currency_huf_selected
            }
            364 -> {
                R.drawable.ic_currency_aud_selected
            }
            374 -> {
                R.drawable.ic_currency_hrk_selected
            }
            375 -> {
                R.drawable.ic_currency_php_selected
            }
            35 -> {
                R.drawable.ic_currency_chf_selected
            }
            // 51, 78 and 132 share the dkk image; these are the same three codes that
            // getCurrencySymbol groups under "kr".
            51, 78, 132 -> {
                R.drawable.ic_currency_dkk_selected
            }
            159 -> {
                R.drawable.ic_currency_zar_selected
            }
            248 -> {
                R.drawable.ic_currency_jpy_selected
            }
            380 -> {
                R.drawable.ic_currency_huf_selected
            }
            351 -> {
                R.drawable.ic_currency_rub_selected
            }
            352 -> {
                R.drawable.ic_currency_cny_selected
            }
            221 -> {
                R.drawable.ic_currency_thb_selected
            }
            346 -> {
                R.drawable.ic_currency_krw_selected
            }
            354 -> {
                R.drawable.ic_currency_pln_selected
            }
            387 -> {
                R.drawable.ic_currency_try_selected
            }
            355 -> {
                R.drawable.ic_currency_mad_selected
            }
            399 -> {
                R.drawable.ic_currency_aed_selected
            }
            else -> {
                -1
            }
        }
    }
    /**
     * Same code set and grouping as getDrawableSelected, but returning the unselected drawables.
     * For example, 352 gives ic_currency_cny_unselected and 999 gives -1. Because the four state
     * lookups use identical keys, any code that has one state's drawable has all four.
     */
    fun getDrawableUnSelected(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> {
                R.drawable.ic_currency_ils_unselected
            }
            19, 140,302, 345,353 -> {
                R.drawable.ic_currency_cad_unselected
            }
            100 -> {
                R.drawable.ic_currency_eur_unselected
            }
            370 -> {
                R.drawable.ic_currency_czk_unselected
            }
            183 -> {
                R.drawable.ic_currency_aud_unselected
            }
            362 -> {
                R.drawable.ic_currency_mxn_unselected
            }
            27 -> {
                R.drawable.ic_currency_gbp_unselected
            }
            357 -> {
                R.drawable.ic_currency_isk_unselected
            }
            372 -> {
                R.drawable.ic_currency_ron_unselected
            }
            299 -> {
                R.drawable.ic_currency_jod_unselected
            }
            310 -> {
                R.drawable.ic_currency_egp_unselected
            }
            349 -> {
                R.drawable.ic_currency_brl_unselected
            }
            350 -> {
                R.drawable.ic_currency_twd_unselected
            }
            360 -> {
                R.drawable.ic_currency_uah_unselected
            }
            363 -> {
                R.drawable.ic_currency_huf_unselected
            }
            364 -> {
                R.drawable.ic_currency_aud_unselected
            }
            374 -> {
                R.drawable.ic_currency_hrk_unselected
            }
            375 -> {
                R.drawable.ic_currency_php_unselected
            }
            35 -> {
                R.drawable.ic_currency_chf_unselected
            }
            51, 78, 132 -> {
                R.drawable.ic_currency_dkk_unselected
            }
            159 -> {
                R.drawable.ic_currency_zar_unselected
            }
            248 -> {
                R.drawable.ic_currency_jpy_unselected
            }
            380 -> {
                R.drawable.ic_currency_huf_unselected
            }
            351 -> {
                R.drawable.ic_currency_rub_unselected
            }
            352 -> {
                R.drawable.ic_currency_cny_unselected
            }
            221 -> {
                R.drawable.ic_currency_thb_unselected
            }
            346 -> {
                R.drawable.ic_currency_krw_unselected
            }
            354 -> {
                R.drawable.ic_currency_pln_unselected
            }
            387 -> {
                R.drawable.ic_currency_try_unselected
            }
            355 -> {
                R.drawable.ic_currency_mad_unselected
            }
            399 -> {
                R.drawable.ic_currency_aed_unselected
            }
            else -> {
                -1
            }
        }
    }
    /**
     * Unselected drawables with the _flow suffix, chosen by the same 37 codes as the other state
     * lookups. Unknown codes and null give -1.
     */
    fun getDrawableUnSelectedFlow(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> {
                R.drawable.ic_currency_ils_unselected_flow
            }
            19, 140,302, 345,353 -> {
                R.drawable.ic_currency_cad_unselected_flow
            }
            100 -> {
                R.drawable.ic_currency_eur_unselected_flow
            }
            370 -> {
                R.drawable.ic_currency_czk_unselected_flow
            }
            183 -> {
                R.drawable.ic_currency_aud_unselected_flow
            }
            362 -> {
                R.drawable.ic_currency_mxn_unselected_flow
            }
            27 -> {
                R.drawable.ic_currency_gbp_unselected_flow
            }
            357 -> {
                R.drawable.ic_currency_isk_unselected_flow
            }
            372 -> {
                R.drawable.ic_currency_ron_unselected_flow
            }
            299 -> {
                R.drawable.ic_currency_jod_unselected_flow
            }
            310 -> {
                R.drawable.ic_currency_egp_unselected_flow
            }
            349 -> {
                R.drawable.ic_currency_brl_unselected_flow
            }
            350 -> {
                R.drawable.ic_currency_twd_unselected_flow
            }
            360 -> {
                R.drawable.ic_currency_uah_unselected_flow
            }
            363 -> {
                R.drawable.ic_currency_huf_unselected_flow
            }
            364 -> {
                R.drawable.ic_currency_aud_unselected_flow
            }
            374 -> {
                R.drawable.ic_currency_hrk_unselected_flow
            }
            375 -> {
                R.drawable.ic_currency_php_unselected_flow
            }
            35 -> {
                R.drawable.ic_currency_chf_unselected_flow
            }
            51, 78, 132 -> {
                R.drawable.ic_currency_dkk_unselected_flow
            }
            159 -> {
                R.drawable.ic_currency_zar_unselected_flow
            }
            248 -> {
                R.drawable.ic_currency_jpy_unselected_flow
            }
            380 -> {
                R.drawable.ic_currency_huf_unselected_flow
            }
            351 -> {
                R.drawable.ic_currency_rub_unselected_flow
            }
            352 -> {
                R.drawable.ic_currency_cny_unselected_flow
            }
            221 -> {
                R.drawable.ic_currency_thb_unselected_flow
            }
            346 -> {
                R.drawable.ic_currency_krw_unselected_flow
            }
            354 -> {
                R.drawable.ic_currency_pln_unselected_flow
            }
            387 -> {
                R.drawable.ic_currency_try_unselected_flow
            }
            355 -> {
                R.drawable.ic_currency_mad_unselected_flow
            }
            399 -> {
                R.drawable.ic_currency_aed_unselected_flow
            }
            else -> {
                -1
            }
        }
    }
    /**
     * Returns the _disabled drawables, again for the same 37 codes, with -1 for anything else
     * including null and 0.
     */
    fun getDrawableOne(currencyCode: Int?): Int {
        return when (currencyCode) {
            1 -> {
                R.drawable.ic_currency_ils_disabled
            }
            19, 140,302, 345,353 -> {
                R.drawable.ic_currency_cad_disabled
            }
            100 -> {
                R.drawable.ic_currency_eur_disabled
            }
            370 -> {
                R.drawable.ic_currency_czk_disabled
            }
            183 -> {
                R.drawable.ic_currency_aud_disabled
            }
            362 -> {
                R.drawable.ic_currency_mxn_disabled
            }
            27 -> {
                R.drawable.ic_currency_gbp_disabled
            }
            357 -> {
                R.drawable.ic_currency_isk_disabled
            }
            372 -> {
                R.drawable.ic_currency_ron_disabled
            }
            299 -> {
                R.drawable.ic_currency_jod_disabled
            }
            310 -> {
                R.drawable.ic_currency_egp_disabled
            }
            349 -> {
                R.drawable.ic_currency_brl_disabled
            }
            350 -> {
                R.drawable.ic_currency_twd_disabled
            }
            360 -> {
                R.drawable.ic_currency_uah_disabled
            }
            363 -> {
                R.drawable.ic_currency_huf_disabled
            }
            364 -> {
                R.drawable.ic_currency_aud_disabled
            }
            374 -> {
                R.drawable.ic_currency_hrk_disabled
            }
            375 -> {
                R.drawable.ic_currency_php_disabled
            }
            35 -> {
                R.drawable.ic_currency_chf_disabled
            }
            51, 78, 132 -> {
                R.drawable.ic_currency_dkk_disabled
            }
            159 -> {
                R.drawable.ic_currency_zar_disabled
            }
            248 -> {
                R.drawable.ic_currency_jpy_disabled
            }
            380 -> {
                R.drawable.ic_currency_huf_disabled
            }
            351 -> {
                R.drawable.ic_currency_rub_disabled
            }
            352 -> {
                R.drawable.ic_currency_cny_disabled
            }
            221 -> {
                R.drawable.ic_currency_thb_disabled
            }
            346 -> {
                R.drawable.ic_currency_krw_disabled
            }
            354 -> {
                R.drawable.ic_currency_pln_disabled
            }
            387 -> {
                R.drawable.ic_currency_try_disabled
            }
            355 -> {
                R.drawable.ic_currency_mad_disabled
            }
            399 -> {
                R.drawable.ic_currency_aed_disabled
            }
            else -> {
                -1
            }
        }
    }
    /**
     * Display symbol for a code. Null and unknown codes give an empty string rather than null, so
     * the result can be concatenated with an amount directly. Several codes share a symbol, so a
     * symbol alone cannot be turned back into one code.
     */
    fun getCurrencySymbol(currencyCode: Int?): String {
        return when (currencyCode) {
            // 0 is accepted alongside 1 here and in getHebrewName, but none of the drawable
            // lookups has a branch for 0.
            1, 0 -> {
                "₪"
            }
            // Eight codes print "$". Five of them are the group that shares the cad drawables,
            // while 183, 362 and 350 keep their own drawables but still show "$".
            302, 19, 183, 362, 350,140, 345,353 -> {
                "$"
            }
            100 -> {
                "€"
            }
            27 -> {
                "£"
            }
            221 -> {
                "฿"
            }
            370 -> {
                "Kč"
            }
            // For 357 the symbol is three letters rather than a sign, matching the "ISK" entry of
            // getSymbolBySwiftCode.
            357 -> {
                "ISK"
            }
            372 -> {
                "lei"
            }
            387 -> {
                "₺"
            }
            299 -> {
                "JD"
            }
            310 -> {
                "E£"
            }
            346 -> {
                "₩"
            }
            349 -> {
                "R$"
            }
            360 -> {
                "₴"
            }
            363 -> {
                "Ft"
            }
            364 -> {
                "лв"
            }
            374 -> {
                "kn"
            }
            375 -> {
                "₱"
            }
            35 -> {
                "Fr"
            }
            51, 78, 132 -> {
                "kr"
            }
            159 -> {
                "R"
            }
            248 -> {
                "¥"
            }
            380 -> {
                "Ft"
            }
            351 -> {
                "₽"
            }
            352 -> {
                "元"
            }
            354 -> {
                "zł"
            }
            355 -> {
                "DH"
            }
            // Written as Unicode escapes. getSymbolBySwiftCode returns the identical sequence for
            // "AED", so the two have to be edited together.
            399 -> {
                "\u062f\u2024\u0625"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Name text for only three groups of codes: 0 and 1, the eight codes that print "$", and 100.
     * Every other code and null returns "", so callers must handle an empty result.
     */
    fun getHebrewName(currencyCode: Int?):String{
        return when (currencyCode) {
            1, 0 -> {
                "ש״ח"
            }
            // Lists the same codes as the "$" branch of getCurrencySymbol, which keeps name and
            // symbol consistent for those codes.
            302, 19, 183, 362, 350,140, 345,353 -> {
                "דולר"
            }
            100 -> {
                "אירו"
            }
            else -> {
                ""
            }
        }
    }

      /**
       * Symbol lookup keyed by three-letter strings instead of integer codes. Matching is exact
       * and case-sensitive, so "usd" or " USD" yields "". Although the return type is nullable,
       * every path returns a non-null string, because null input and unknown strings both give "".
       * The table also has entries with no integer counterpart in this object, such as "INR" and
       * "ROPI" mapping to "₹", and "SGD" and "HKD" in the "$" group.
       */
      fun getSymbolBySwiftCode(swiftCode:String?):String?{
          // A null argument skips the when and reaches the final return, which yields the same
          // empty string as an unmatched code.
          if(swiftCode!=null){
          return when (swiftCode) {
              "ILS" -> {
                  "₪"
              }
              "NZD", "USD", "AUD", "MXN", "TWD","CAD", "SGD","HKD" -> {
                  "$"
              }
              "EUR" -> {
                  "€"
              }
              "GBP" -> {
                  "£"
              }
              "THB" -> {
                  "฿"
              }
              "CZK" -> {
                  "Kč"
              }
              "ISK" -> {
                  "ISK"
              }
              "RON" -> {
                  "lei"
              }
              "TRY" -> {
                  "₺"
              }
              "JOD" -> {
                  "JD"
              }
              "EGP" -> {
                  "E£"
              }
              "KRW" -> {
                  "₩"
              }
              "BRL" -> {
                  "R$"
              }
              "UAH" -> {
                  "₴"
              }
              "HUF" -> {
                  "Ft"
              }
              "BGN" -> {
                  "лв"
              }
              "HRK" -> {
                  "kn"
              }
              "ROPI", "INR" -> {
                  "₹"
              }

              "PHP" -> {
                  "₱"
              }
              "CHF" -> {
                  "Fr"
              }
              "DKK", "NOK", "SEK" -> {
                  "kr"
              }
              "ZAR" -> {
                  "R"
              }
              "JPY" -> {
                  "¥"
              }
              "RUB" -> {
                  "₽"
              }
              "CNY" -> {
                  "元"
              }
              "PLN" -> {
                  "zł"
              }
              "MAD" -> {
                  "DH"
              }
              "AED" -> {
                  "\u062f\u2024\u0625"
              }
              else -> {
                  ""
              }
          }
          }
          // Reached only when swiftCode is null.
          return ""
    }
}
