/*
 * A closed set of refresh signals, one data class per area, each carrying a refresh flag that
 * defaults to true; being sealed, a when over Worlds can cover every case without an else branch.
 */
package com.branotec.bl.managers

sealed class Worlds {
    data class RefreshCheckingAccountWorld(val refresh: Boolean = true): Worlds()
    data class RefreshCreditCardWorld(val refresh: Boolean = true): Worlds()
    data class RefreshDepositWorld(val refresh: Boolean = true): Worlds()
    data class RefreshForexWorld(val refresh: Boolean = true): Worlds()
    data class RefreshLoansWorld(val refresh: Boolean = true): Worlds()
    data class RefreshMortgageWorld(val refresh: Boolean = true): Worlds()
    /**
     * Here refresh is private, so other code cannot read the flag, though it still counts in
     * equals and toString.
     */
    data class RefreshWhatsNewWorld(private val refresh: Boolean = true): Worlds()
    data class RefreshCapitalMarketWorld(val refresh: Boolean = true): Worlds()
    data class RefreshAllBalancesWorld(val refresh: Boolean = true): Worlds()
    data class RefreshProfile(val refresh: Boolean = true) : Worlds()
    data class RefreshSideMenu(val refresh: Boolean = true) : Worlds()
    /**
     * The flag is private here as well.
     */
    data class RefreshContactAfterLogin(private val refresh: Boolean = true) : Worlds()
    data class RefreshTalvira(val refresh: Boolean = true) : Worlds()
    data class RefreshForeignCurrencyDepositWorld(val refresh: Boolean = true) : Worlds()
}
