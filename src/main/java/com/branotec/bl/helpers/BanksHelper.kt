/*
 * Maps an integer code to a drawable resource id with a single when expression and no state.
 * Several codes can share one image, as 0 and 12 do. Null or any code not listed falls through to
 * the placeholder, so every input yields a drawable id.
 */
package com.branotec.bl.helpers

import com.branotec.bl.R

class BanksHelper {
    fun getDrawable(integer: Int?) =
            when (integer) {
                0 -> R.drawable.branotec
                12 -> R.drawable.branotec
                4 -> R.drawable.yav
                9 -> R.drawable.israel_post
                10 -> R.drawable.leomi
                20 -> R.drawable.mizraci
                11 -> R.drawable.diskont
                31 -> R.drawable.binleomi
                34 -> R.drawable.arabs
                13 -> R.drawable.igud
                52 -> R.drawable.pagi
                54 -> R.drawable.jerus
                17 -> R.drawable.mercantil
                46 -> R.drawable.masad
                14 -> R.drawable.ozar_h
                39 -> R.drawable.sbi
                99 -> R.drawable.israel
                68 -> R.drawable.dexia
                22 -> R.drawable.citi
                23 -> R.drawable.hsbc
                26 -> R.drawable.ubank
                18 -> R.drawable.digital_bank
                else -> R.drawable.bank_default_placeholder
            }
}
