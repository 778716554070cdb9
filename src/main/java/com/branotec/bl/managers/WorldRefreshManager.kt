/*
 * Holds process-wide boolean flags, each starting false, that mark whether one area should be
 * refreshed. Any code can set and read them, except shouldRefreshTalvira, whose setter is private
 * to this object.
 */
package com.branotec.bl.managers

object WorldRefreshManager {
    var shouldRefreshAllBalances: Boolean = false

    var shouldRefreshCheckingAccountWorld: Boolean = false

    var shouldRefreshSavingsInDepositWorld: Boolean = false

    var shouldRefreshAllDepositWorld: Boolean = false

    var shouldRefreshForeignCurrencyDepositWorld: Boolean = false

    var shouldRefreshCompositeInDepositWorld: Boolean = false

    var shouldRefreshCreditCardWorld: Boolean = false

    var shouldRefreshMortgageWorld: Boolean = false

    var shouldRefreshLoansWorld: Boolean = false

    var shouldRefreshWhatsNewWorld: Boolean = false

    var shouldRefreshTalvira: Boolean = false
        private set

    var shouldRefreshForexWorld: Boolean = false

    var shouldRefreshCapitalMarketWorld: Boolean = false

    var shouldRefreshNonBankCreditCardWorld: Boolean = false
}
