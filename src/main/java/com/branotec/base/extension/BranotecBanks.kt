/*
 * Maps a nullable numeric code to a drawable resource id through a single when expression, so
 * lookup is a constant table with a fallback and needs no state or call order.
 */
package com.branotec.base.extension

import com.branotec.base.R

object BranotecBanks {
    /**
     * Maps a numeric code to a drawable. Null and unlisted codes get bank_default_placeholder; 0
     * and 12 share R.drawable.branotec.
     */
    fun getDrawable(integer: Int?): Int {
        // The result is an R.drawable resource id, not a loaded Drawable, so callers still resolve
        // it through resources or an image view.
        return when (integer) {
            0 -> R.drawable.branotec
            4 -> R.drawable.yav
            9 -> R.drawable.israel_post
            10 -> R.drawable.leomi
            11 -> R.drawable.diskont
            12 -> R.drawable.branotec
            13 -> R.drawable.igud
            14 -> R.drawable.ozar_h
            17 -> R.drawable.mercantil
            18 -> R.drawable.digi_bank
            20 -> R.drawable.mizraci
            22 -> R.drawable.citi
            23 -> R.drawable.hsbc
            26 -> R.drawable.ubank
            31 -> R.drawable.binleomi
            34 -> R.drawable.arabs
            39 -> R.drawable.sbi
            46 -> R.drawable.masad
            52 -> R.drawable.pagi
            54 -> R.drawable.jerus
            68 -> R.drawable.dexia
            99 -> R.drawable.israel
            else -> R.drawable.bank_default_placeholder
        }
    }
}
