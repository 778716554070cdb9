/*
 * Defines a closed set of three singleton custom-event providers and a mutable default list
 * holding all three, which IAnalytics copies as its default targets.
 */
package com.dravevex.utills.analytic

object Providers {

    var mAllProviders: List<LoansAnalyticCustomEventProvider> = listOf(
        LoansAnalyticCustomEventProvider.Firebase,
        LoansAnalyticCustomEventProvider.Facebook,
        LoansAnalyticCustomEventProvider.Acoustic
    )

    sealed class    LoansAnalyticCustomEventProvider {
        object Firebase : LoansAnalyticCustomEventProvider()
        object Facebook : LoansAnalyticCustomEventProvider()
        object Acoustic : LoansAnalyticCustomEventProvider()
    }
}
