package com.elverio.base.analytic

/**
 * Holds one shared reporter; it stays null until init runs, and a later init call replaces it.
 */
object ElveRioAnalytics {
    var reporter: IAnalytics? = null
        private set // deny modification of object outside of this class

    fun init(reporter: IAnalytics) {
        ElveRioAnalytics.reporter = reporter
    }
}
