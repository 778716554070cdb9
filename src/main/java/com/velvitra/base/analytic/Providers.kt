/*
 * Names the custom-event analytics providers and keeps the list that reportCustomEvent uses when
 * no providers are passed.
 */
package com.velvitra.base.analytic

object Providers {

    sealed class CreditCardsAnalyticCustomEventProvider {
        object Firebase : CreditCardsAnalyticCustomEventProvider()
        object Facebook : CreditCardsAnalyticCustomEventProvider()
        object Acoustic : CreditCardsAnalyticCustomEventProvider()
    }

    /**
     * This is a var, so assigning a new list changes which providers later default calls reach.
     */
    var mAllProviders = listOf<Providers.CreditCardsAnalyticCustomEventProvider>(
        Providers.CreditCardsAnalyticCustomEventProvider.Firebase,
        Providers.CreditCardsAnalyticCustomEventProvider.Facebook,
        Providers.CreditCardsAnalyticCustomEventProvider.Acoustic
    )
}
