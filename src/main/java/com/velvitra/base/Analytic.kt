/*
 * Keeps one app-wide analytics gate that sends named events, with optional string parameters, to
 * Firebase and Facebook clients. initAnalytic stores the enabled flag and creates a client only
 * for each requested provider. The report methods then hand events to doReport, which builds a
 * Bundle and picks the client. Clients stay null until initialised, so reports made before
 * initAnalytic, or to providers it skipped, are dropped through safe calls. Every reporting entry
 * point except screen views checks the enabled flag first.
 */
package com.velvitra.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import com.velvitra.helpers.analytic.Providers.LoansAnalyticCustomEventProvider
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object Analytic {

    /**
     * Defaults to true, so before initAnalytic reports pass this gate but find no client.
     */
    private var mReportEnabled = true

    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    private var mLogger: AppEventsLogger? = null
    
    /**
     * Default provider set for the vararg parameters; Acoustic is listed, but no branch here sends
     * anything for it.
     */
    private val mAllProviders = listOf(

        LoansAnalyticCustomEventProvider.Firebase,

        LoansAnalyticCustomEventProvider.Facebook,

        LoansAnalyticCustomEventProvider.Acoustic

    )

    /**
     *  initialize analytics module
     */
    fun initAnalytic(
        context: Context,
        mReportEnabled: Boolean,
        vararg providers: LoansAnalyticCustomEventProvider = mAllProviders.toTypedArray(),
    ): Analytic {
        // Stored before the early return, so a disabled init also blocks the flag-checked report
        // methods.
        this@Analytic.mReportEnabled = mReportEnabled
        if (!mReportEnabled)
            return this
        providers.forEach(fun(customEventProvider: LoansAnalyticCustomEventProvider) {
            when (customEventProvider) {
                LoansAnalyticCustomEventProvider.Firebase -> {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                }

                LoansAnalyticCustomEventProvider.Facebook -> {
                    // The SDK is started before the logger is created, so the logger is built on
                    // an initialised SDK.
                    FacebookSdk.setAutoInitEnabled(true)
                    FacebookSdk.fullyInitialize()
                    mLogger = AppEventsLogger.newLogger(context)
                }

                LoansAnalyticCustomEventProvider.Acoustic -> {
                    // nothing
                }
            }

        })
        return this
    }

    /**
     * * report Facebook standard event
     */
    fun reportFacebookStandardEvent(
        standardEvent: String,
        bundle: Bundle? = null
    ) {
        if (!mReportEnabled) return
        mLogger?.logEvent(standardEvent, bundle)
    }

    /**
     * * report custom event
     */
    fun reportCustomEvent(
        customEvent: Pair<String, ArrayMap<String, String>?>,
        vararg providers: LoansAnalyticCustomEventProvider = mAllProviders.toTypedArray()
    ) {
        if (!mReportEnabled) return
        // A provider passed twice reports twice; an empty vararg reports nothing.
        providers.forEach {
            when (it) {
                is LoansAnalyticCustomEventProvider.Firebase -> {
                    doReport(it, customEvent)
                }

                is LoansAnalyticCustomEventProvider.Facebook -> {
                    doReport(it, customEvent)
                }

                is LoansAnalyticCustomEventProvider.Acoustic -> {
                }
            }
        }
    }

    /**
     * * report each event to Firebase after a 3 second delay on the main thread
     */
    fun reportFirebaseCustomEventAsStack(
        vararg customEvent: Pair<String, ArrayMap<String, String>?>
    ) {
        if (!mReportEnabled) return
        // Each event gets its own 3-second timer started at the same moment, so a batch arrives
        // together after about 3 s rather than spaced out; the subscription is not kept, so it
        // cannot be cancelled.
        customEvent.forEach { pair ->
            Single.just("").delay(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    doReport(
                        LoansAnalyticCustomEventProvider.Firebase,
                        pair
                    )
                }
        }
    }

    /**
     * * report custom event
     */
    fun reportCustomEvent(
        customEvent: String,
        vararg providers: LoansAnalyticCustomEventProvider = mAllProviders.toTypedArray()
    ) =
        reportCustomEvent(Pair(customEvent, null), *providers)

    /**
     * * report screen event
     */
    fun reportScreenViewEvent(screenName: String, activity: Activity) {
        // No enabled check here; a screen is sent whenever a Firebase client exists.
        mFirebaseAnalytics?.setCurrentScreen(activity, screenName, activity.javaClass.simpleName)
    }

    /**
     * * send the event to the given provider
     */
    private fun doReport(
        customEventProvider: LoansAnalyticCustomEventProvider,
        customEvent: Pair<String, ArrayMap<String, String>?>
    ) {
        // A null or empty map gives a null bundle, and then the forEach below adds nothing; for
        // example, a map of "a" to "1" yields a Bundle holding a=1.
        var bundle: Bundle? = if (customEvent.second?.isEmpty() != false) null else Bundle()
        customEvent.second?.forEach {
            bundle?.putString(it.key, it.value)
        }
        when (customEventProvider) {
            is LoansAnalyticCustomEventProvider.Firebase -> {
                mFirebaseAnalytics?.logEvent(customEvent.first, bundle)
            }

            is LoansAnalyticCustomEventProvider.Acoustic ->{
                //nothing
            }

            is LoansAnalyticCustomEventProvider.Facebook -> {
                // Only the event name reaches Facebook; the bundle built above is not passed.
                mLogger?.logEvent(customEvent.first)
            }
        }
    }

    sealed class AnalyticScreenEventProvider {
        data class Firebase(val activity: Activity) : AnalyticScreenEventProvider()
    }

}
