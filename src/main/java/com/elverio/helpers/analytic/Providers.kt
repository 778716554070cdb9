/*
 * Names the three custom-event providers and keeps the list that IAnalytics.reportCustomEvent uses
 * by default.
 */
package com.elverio.helpers.analytic

object Providers {
    sealed class LoansAnalyticCustomEventProvider {
        object Firebase : LoansAnalyticCustomEventProvider()
        object Facebook : LoansAnalyticCustomEventProvider()
        object Acoustic : LoansAnalyticCustomEventProvider()
    }

    /**
     * This is a var, so it can be reassigned. By default it holds all three providers.
     */
    var mAllProviders:List<LoansAnalyticCustomEventProvider> = listOf(LoansAnalyticCustomEventProvider.Firebase,LoansAnalyticCustomEventProvider.Facebook,LoansAnalyticCustomEventProvider.Acoustic)
}
