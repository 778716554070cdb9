/*
 * Lists the destinations a custom analytics event can be sent to.
 */
package com.velvitra.helpers.analytic

object Providers {
    /**
     * This is a var and can be reassigned at runtime. IAnalytics uses it as the default provider
     * list for custom events.
     */
    var mAllProviders: List<LoansAnalyticCustomEventProvider> =
        listOf(
            LoansAnalyticCustomEventProvider.Firebase,
            LoansAnalyticCustomEventProvider.Facebook,
            LoansAnalyticCustomEventProvider.Acoustic,
        )

    sealed class LoansAnalyticCustomEventProvider {
        object Firebase : LoansAnalyticCustomEventProvider()
        object Facebook : LoansAnalyticCustomEventProvider()
        object Acoustic : LoansAnalyticCustomEventProvider()
    }
}
