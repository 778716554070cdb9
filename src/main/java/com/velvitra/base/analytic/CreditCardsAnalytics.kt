/*
 * Holds the shared analytics reporter, null until init sets it.
 */
package com.velvitra.base.analytic

object CreditCardsAnalytics {

    var reporter: IAnalytics? = null
        private set

    fun init(reporter: IAnalytics) {
        this.reporter = reporter
    }
}
