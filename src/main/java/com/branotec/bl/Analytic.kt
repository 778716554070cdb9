/*
 * Routes analytics events to Firebase Analytics, the Facebook app-events logger and the MceSdk
 * queued events client, each gated by a per-provider flag and a user opt-out flag. initAnalytic
 * must run first: it stores the flags and creates the Firebase and Facebook clients, and until
 * then their null clients make those reports no-ops. Web screen ids are translated into
 * screen-view and custom event names through lookup maps that are filled during Firebase setup.
 * Custom events pass through reportCustomEvent, which checks each requested provider's flag and
 * hands off to doReport to build that provider's payload.
 */
package com.branotec.bl

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import co.ralbevio.mobile.push.sdk.api.MceSdk
import co.ralbevio.mobile.push.sdk.api.attribute.Attribute
import co.ralbevio.mobile.push.sdk.api.attribute.StringAttribute
import co.ralbevio.mobile.push.sdk.api.event.Event
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.util.Currency
import java.util.Date
import java.util.LinkedList

object Analytic {

    /**
     * Each provider has its own branch in reportCustomEvent and doReport; initAnalytic sets up
     * only Firebase and Facebook, while Acoustic goes straight to the MceSdk client in doReport.
     */
    sealed class AnalyticCustomEventProvider {

        object Firebase : AnalyticCustomEventProvider()
        object Facebook : AnalyticCustomEventProvider()
        object Acoustic : AnalyticCustomEventProvider()
    }

    /**
     * The provider flags are written only by initAnalytic and start false, so every report is
     * dropped before it runs.
     */
    private var mFirebaseReportEnabled: Boolean = false

    private var mFacebookReportEnabled: Boolean = false
    private var mAcousticReportEnabled: Boolean = false
    /**
     * True when the user has not opted out and at least one provider flag is set; it does not
     * check that any client was created.
     */
    fun isAnalyticReportEnabled(): Boolean =
        mUserChoiceEnableReports && (mFirebaseReportEnabled || mFacebookReportEnabled || mAcousticReportEnabled)

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var mLogger: AppEventsLogger? = null
    /**
     * When this is false during initAnalytic, the Firebase and Facebook clients are not created,
     * so enabling it later sends nothing to them until initAnalytic runs again.
     */
    private var mUserChoiceEnableReports = true

    fun userChoiceDisableReports() {
        mUserChoiceEnableReports = false
    }

    fun userChoiceEnableReports() {
        mUserChoiceEnableReports = true
    }

    /**
     * Acoustic is not in the default list, so defaulted calls never reach it; it must be passed
     * explicitly.
     */
    private var mAllProviders = listOf(AnalyticCustomEventProvider.Firebase, AnalyticCustomEventProvider.Facebook)

    //enables the reports
    fun initAnalytic(
        context: Context,
        mFirebaseReportEnabled: Boolean,
        mFacebookReportEnabled: Boolean,
        mAcousticReportEnabled: Boolean,
        vararg providers: AnalyticCustomEventProvider = mAllProviders.toTypedArray()
    ): Analytic {
        // The flags are stored before provider setup, so they stay set even if setup throws.
        this.mFirebaseReportEnabled = mFirebaseReportEnabled
        this.mFacebookReportEnabled = mFacebookReportEnabled
        this.mAcousticReportEnabled = mAcousticReportEnabled
        // An exception from one provider's setup ends the loop, and providers later in the array
        // are not set up.
        try {
            for (eachProvider in providers) {
                when (eachProvider) {
                    AnalyticCustomEventProvider.Firebase -> {
                        // This reads the parameter, which shadows the field of the same name; both
                        // hold the same value here.
                        if (mFirebaseReportEnabled && mUserChoiceEnableReports) {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                            mFirebaseAnalytics?.setAnalyticsCollectionEnabled(true)
                            // The web mapping tables are filled only here, so without Firebase
                            // enabled the web report methods find no ids.
                            initWebEvents()
                        }
                    }
                    AnalyticCustomEventProvider.Facebook -> {
                        if (mFacebookReportEnabled && mUserChoiceEnableReports) {
                            FacebookSdk.setAutoInitEnabled(true)
                            FacebookSdk.fullyInitialize()
                            FacebookSdk.setAutoLogAppEventsEnabled(true)
                            mLogger = AppEventsLogger.newLogger(context)
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {}
        return this
    }

    //Web flow, screen views and custom events mapping
    val mWebReportFirebaseScreenEvent = HashMap<String, String>()
    private val mWebReportFirebaseCustomEvent = HashMap<String, String>()
    private val mWebReportFacebookCustomEvent = HashMap<String, String>()

    /**
     * Repeated calls overwrite the same entries, so the maps do not grow.
     */
    private fun initWebEvents() {

        mWebReportFirebaseScreenEvent["00101520001011"] = "order_cc_step1"
        mWebReportFirebaseScreenEvent["00101520001021"] = "order_cc_step2"
        mWebReportFirebaseScreenEvent["00101520001031"] = "order_cc_step3"
        mWebReportFirebaseScreenEvent["00101520001041"] = "order_cc_step4"

        // custom event - final page
        mWebReportFirebaseCustomEvent["00101520001041"] = "order_cc_step4"

        // custom event - final page
        mWebReportFacebookCustomEvent["00101520001041"] = "order_cc_step4"
        // This map is keyed both by screen ids and by step names. For example,
        // reportWebScreenCloseCustomEvent("order_cc_step2") finds "abandonment_SSO_cc_after_hana".
        mWebReportFirebaseCustomEvent["order_cc_step1"] = "abandonment_SSO_cc_before_hana"
        mWebReportFirebaseCustomEvent["order_cc_step2"] = "abandonment_SSO_cc_after_hana"
        mWebReportFirebaseCustomEvent["order_cc_step3"] = "abandonment_SSO_cc_after_hana"
    }

    //This will report both screen view and custom event if exists
    fun reportWebScreenAndCustomEvent(id: String, activity: Activity) {

        // Ids that are not in a map become "" so the isNotEmpty checks skip them. For id
        // "00101520001041" all three maps match; for "00101520001011" only the screen view is
        // reported.
        val screenViewEvent = mWebReportFirebaseScreenEvent[id] ?: ""
        val firebaseCustomEvent = mWebReportFirebaseCustomEvent[id] ?: ""
        val facebookCustomEvent = mWebReportFacebookCustomEvent[id] ?: ""
        if (screenViewEvent.isNotEmpty()) {
            reportScreenViewEvent(screenViewEvent, activity)
        }
        if (firebaseCustomEvent.isNotEmpty()) {
            reportCustomEvent(firebaseCustomEvent, AnalyticCustomEventProvider.Firebase)
        }
        if (facebookCustomEvent.isNotEmpty()) {
            reportCustomEvent(firebaseCustomEvent, AnalyticCustomEventProvider.Facebook)
        }
    }

    //Report custom event by screen id
    fun reportWebScreenCloseCustomEvent(id: String?) {
        // A null id or an unknown id gives a null lookup, and nothing is reported.
        val closeEvent = mWebReportFirebaseCustomEvent[id]
        if (closeEvent != null) {
            reportCustomEvent(closeEvent, AnalyticCustomEventProvider.Firebase)
        }
    }

    fun reportFacebookStandardEvent(standardEvent: String, parameters: Bundle? = null) {
        if (mFacebookReportEnabled && mUserChoiceEnableReports) {
            mLogger?.logEvent(standardEvent, parameters)
        }
    }

    fun reportFacebookPurchaseEvent(amount: BigDecimal?, currency: Currency?, parameters: Bundle?) {
        if (mFacebookReportEnabled && mUserChoiceEnableReports) {
            mLogger?.logPurchase(amount, currency, parameters)
        }
    }

    /**
     * The first value of the pair is the event name and the second holds optional string
     * parameters. The user opt-out is checked per provider here, in addition to the provider flag.
     */
    fun reportCustomEvent(
        customEvent: Pair<String, ArrayMap<String, String>?>,
        vararg analyticCustomEventProvider: AnalyticCustomEventProvider
    ) {
        // An empty provider list reports nothing.
        for (eachProvider in analyticCustomEventProvider) {
            when (eachProvider) {
                is AnalyticCustomEventProvider.Firebase -> {
                    if (mFirebaseReportEnabled && mUserChoiceEnableReports) {
                        doReport(eachProvider, customEvent)
                    }
                }
                is AnalyticCustomEventProvider.Facebook -> {
                    if (mFacebookReportEnabled && mUserChoiceEnableReports) {
                        doReport(eachProvider, customEvent)
                    }
                }
                is AnalyticCustomEventProvider.Acoustic -> {
                    if (mAcousticReportEnabled && mUserChoiceEnableReports) {
                        doReport(eachProvider, customEvent)
                    }
                }
            }
        }
    }

    /**
     * Wraps the name with null parameters; the default providers are Firebase and Facebook.
     */
    fun reportCustomEvent(
        customEvent: String,
        vararg analyticCustomEventProvider: AnalyticCustomEventProvider = mAllProviders.toTypedArray()
    ) {
        reportCustomEvent(Pair(customEvent, null), *analyticCustomEventProvider)
    }

    fun reportScreenViewEvent(
        screenName: String,
        activity: Activity
    ) {
        if (mFirebaseReportEnabled && mUserChoiceEnableReports) {
            // The activity's simple class name is passed as the screen class alongside the screen
            // name.
            mFirebaseAnalytics?.setCurrentScreen(activity, screenName, activity.javaClass.simpleName)
        }

        if (mFacebookReportEnabled && mUserChoiceEnableReports) {
            // Facebook receives the screen name as a plain event with no parameters.
            mLogger?.logEvent(screenName)
        }
    }

    private fun doReport(
        eachProvider: AnalyticCustomEventProvider,
        customEvent: Pair<String, ArrayMap<String, String>?>
    ) {

        // Both stay null when the parameters are null or empty, so the providers then get no
        // parameters.
        var bundle: Bundle? = null
        var attributes: LinkedList<Attribute>? = null

        if (!customEvent.second.isNullOrEmpty()) {
            bundle = Bundle()
        }

        if (!customEvent.second.isNullOrEmpty()) {
            attributes = LinkedList()
            customEvent.second?.forEach {
                attributes.add(StringAttribute(it.key, it.value))
            }
        }

        // The bundle is null unless parameters exist, so the safe call makes this a no-op for
        // empty input.
        customEvent.second?.forEach {
            bundle?.putString(it.key, it.value)
        }

        when (eachProvider) {
            is AnalyticCustomEventProvider.Firebase -> {
                mFirebaseAnalytics?.logEvent(customEvent.first, bundle)
            }
            is AnalyticCustomEventProvider.Facebook -> {
                // Facebook receives only the event name, and the parameters are not forwarded.
                mLogger?.logEvent(customEvent.first)
            }
            is AnalyticCustomEventProvider.Acoustic -> {
                // The event name is passed in two argument positions, along with the current
                // Date() and the attribute list, which may be null.
                val event =
                    Event("custom", customEvent.first, Date(), attributes, customEvent.first, "")
                MceSdk.getQueuedEventsClient().sendEvent(BankApp.applicationContext(), event)
            }
        }
    }
}
