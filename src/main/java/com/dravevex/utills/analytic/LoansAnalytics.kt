/*
 * Holds the global IAnalytics reporter, null until init stores one.
 */
package com.dravevex.utills.analytic

object LoansAnalytics {
    var reporter: IAnalytics? = null
        private set

    fun init(
        reporter: IAnalytics
        ) {
            this.reporter = reporter
        }

}
