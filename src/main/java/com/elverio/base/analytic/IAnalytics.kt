package com.elverio.base.analytic

import android.app.Activity
import android.os.Bundle
import android.util.ArrayMap
import java.math.BigDecimal
import java.util.Currency

/**
 * An interface for constructing and sending analytics reports.
 * To initiate Analytic library please use ElveRioAnalytics.init
 */
interface IAnalytics {

    /**
     * Logs that a particular event occurred.
     *
     * @param eventTracking event name
     */
    fun reportCustomEvent(eventTracking: String, vararg providers : Providers.CreditCardsAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray())

    /**
     * Logs that a particular event occurred.
     *
     * @param eventTracking event name and information to attach to the event
     */
    fun reportCustomEvent(eventTracking: Pair<String, ArrayMap<String, String>>, vararg providers : Providers.CreditCardsAnalyticCustomEventProvider = Providers.mAllProviders.toTypedArray())

    /**
     * Unlike the custom-event methods, this takes no provider list; the activity is passed with
     * every screen name.
     */
    fun creditCardReportScreenViewEvent(screenName: String, activity: Activity)

    /**
     * The bundle may be left null when the standard event carries no extra parameters.
     */
    fun creditCardReportFacebookStandardEvent(standardEventName: String, bundle: Bundle? = null)

    /**
     * Calling with no arguments reports a zero amount with no bundle.
     */
    fun creditCardReportFacebookPurchaseEvent(amount: BigDecimal = BigDecimal.ZERO, currency: Currency = Currency.getInstance("ILS"), bundle: Bundle? = null)

    // Represents where we want to send the event (Google, Facebook etc)
    abstract class AnalyticScreenEventProvider private constructor() {
        //This is how we tell the library what kind of view to report
        data class Firebase(val activity: Activity) : AnalyticScreenEventProvider()
    }
}
