package com.branotec.bl.features.sideMenu.newMenu

import com.branotec.bl.R

/**
 * Order is kept as written. Entries are raw Lottie resource ids.
 */
val MENU_LOTTIE = listOf<Int>(
    R.raw.menu_lottie_main,
    R.raw.menu_lottie_osh,
    R.raw.menu_lottie_transfer,
    R.raw.menu_lottie_debit,
    R.raw.menu_lottie_checks,
    R.raw.menu_lottie_credit_card,
    R.raw.menu_lottie_deposits,
    R.raw.menu_lottie_loans,
    R.raw.menu_lottie_mortage,
    R.raw.menu_lottie_foreign,
    R.raw.menu_lottie_stock,
    R.raw.menu_lottie_balance
)
