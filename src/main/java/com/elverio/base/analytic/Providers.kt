/*
 * Names the custom-event destinations as singletons of a class that only its nested objects can
 * extend.
 */
package com.elverio.base.analytic

object Providers {

    /**
     * A var, so reassigning it changes which providers reportCustomEvent defaults to on later
     * calls.
     */
    var mAllProviders : List<CreditCardsAnalyticCustomEventProvider> = listOf(CreditCardsAnalyticCustomEventProvider.Firebase, CreditCardsAnalyticCustomEventProvider.Facebook, CreditCardsAnalyticCustomEventProvider.Acoustic)

    abstract class CreditCardsAnalyticCustomEventProvider private constructor() {
        object Firebase : CreditCardsAnalyticCustomEventProvider()
        object Facebook : CreditCardsAnalyticCustomEventProvider()
        object Acoustic : CreditCardsAnalyticCustomEventProvider()
    }
}
