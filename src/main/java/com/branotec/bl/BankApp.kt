/*
 * Android Application subclass that sets up app-wide hooks once per process and offers companion
 * helpers for reading manifest meta-data and one-time server configuration. The companion keeps
 * the single instance, which is set during construction, so every helper that needs a Context
 * works only after the Application object exists. onCreate registers the process lifecycle
 * observer that tracks foreground state, the in-app message templates and a shake listener that
 * can vibrate and kill the app. It also adds activity callbacks that redirect to the splash
 * screen, pause or schedule the timeout job and style each window. Finally it routes Glide URL
 * loads through OkHttp and turns on Crashlytics collection.
 */
package com.branotec.bl

import android.app.Activity
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.dynatrace.android.callback.Callback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.branotec.bl.features.inAppMessages.BankImageTemplate
import com.branotec.bl.features.inAppMessages.MyTextTemplate
import co.ralbevio.mobile.push.sdk.plugin.inapp.InAppManager
import com.branotec.bl.customGlide.OkHttpUrlLoader
import com.branotec.bl.data.InitServerConfig
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.getDeepLinksActivity
import com.branotec.bl.extensions.getSplashActivity
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.bottomTabFragments.ActivityContainer
import com.branotec.bl.features.flows.scanChecks.ScanChecksCameraActivity
import com.branotec.bl.features.logOff.LogOffActivity
import com.branotec.networkmanager.NetworkApi
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.utils.widgets.shake.ShakeDetector
import com.renletix.hapoalim.BankAppApplication

import io.reactivex.disposables.CompositeDisposable

import java.io.InputStream

import kotlin.system.exitProcess

import okhttp3.OkHttpClient

class BankApp : BankAppApplication(), LifecycleObserver {

    //our app context (of the APP)
    companion object {
        /**
         * Assigned in the init block; calling any helper below before construction throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: BankApp
        /**
         * Written only by the ON_START and ON_STOP handlers, which the process-wide lifecycle
         * drives rather than any single activity.
         */
        private var appOnFront = false
        /**
         * Once true, initServerConfig does nothing more; setBlFakeInit sets it without copying any
         * config.
         */
        var sdkInit = false

        val isAppOnFront
            get() = appOnFront

        //Return a Context object.(BankApp)
        fun applicationContext(): Context {
            // Every manifest helper below goes through this, so they share the precondition on
            // instance.
            return instance.applicationContext
        }

        //return ParentAppId from manifest
        fun getParentAppId(): String =
                applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA).metaData["parent_app_id"] as String

        fun getApplicationId(): String {
            // Reads the same parent_app_id key as getParentAppId, so both return the same string.
            val applicationInfo = applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA)
            return applicationInfo.metaData["parent_app_id"] as String
        }

        //return the PreSplash Activity class named in the manifest
        fun getPreSplashActivity(): Class<*> {
            val applicationInfo = applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA)
            // The cast has no fallback: a missing key fails here with an exception instead of
            // returning a default.
            val activityName = applicationInfo.metaData["pre_splash_activity_screen"] as String
            // Needs a fully qualified class name and throws ClassNotFoundException when no such
            // class is loadable.
            return Class.forName(activityName)
        }

        //return baseEnvUrl from manifest
        fun getBaseEnvUrl() : String { //base_env_url
            // Like the other getters, it rereads the manifest on each call and caches nothing.
            val applicationInfo = applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA)
            return applicationInfo.metaData["base_env_url"] as String
        }

        fun getBaseStaticUrl() : String {
            val applicationInfo = applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA)
            return applicationInfo.metaData["base_static_url"] as String
        }

        fun getBaseGPhoneUrl() : String {
            val applicationInfo = applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA)
            return applicationInfo.metaData["base_gphone_url"] as String
        }

        fun getBaseStaticUrlSuffix() : String {
            val applicationInfo = applicationContext().packageManager.getApplicationInfo(applicationContext().packageName, PackageManager.GET_META_DATA)
            return applicationInfo.metaData["base_static_url_suffix"] as String
        }

        /**
         * The annotation declares the checked exception for Java callers; for the app's own
         * package name it is not expected.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun getVersion(): String  {
            return applicationContext().packageManager.getPackageInfo(applicationContext().packageName, 0).versionName
        }


        fun initServerConfig(initServerConfig: InitServerConfig) {
            // First call wins: with sdkInit false the fields are copied and the flag is set, and a
            // second call with other URLs changes nothing.
            if (sdkInit.not()) {
                sdkInit = true
                ServerConfigManager.environment = initServerConfig.environmentUrl
                ServerConfigManager.staticUrl = initServerConfig.staticUrl
                ServerConfigManager.flavor = initServerConfig.flavor
                ServerConfigManager.staticUrlSuffix = initServerConfig.staticUrlSuffix
                ServerConfigManager.gphoneEnvironment = initServerConfig.gphoneEnvironmentUrl
                ServerConfigManager.isracardUrl = initServerConfig.isracardUrl
                // A null versionName keeps whatever ServerConfigManager.versionName already held.
                initServerConfig.versionName?.let {
                    ServerConfigManager.versionName = it
                }
            }
        }

        /**
         * Makes later initServerConfig calls no-ops while ServerConfigManager keeps its current
         * values.
         */
        fun setBlFakeInit() {
            sdkInit = true
        }

        /**
         * Only the parent app id com.valvinia.businessapp maps to BUSINESSMOB; every other id maps to
         * bankApp3Generation.
         */
        fun getNetworkAppId(): String = if (getParentAppId() == "com.valvinia.businessapp") {
            "BUSINESSMOB"
        } else {
            "bankApp3Generation"
        }

        fun getSharingFileProviderPath(): String {
            // For example, com.valvinia.businessapp gives
            // com.valvinia.businessapp.features.common.dialogs.fileprovider.
            return getParentAppId() + ".features.common.dialogs.fileprovider"
        }

    }

    init {
        // Runs during construction, before onCreate, so the companion can hand out the context as
        // early as possible.
        instance = this
    }

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Nullable copy of the ShakeDetector object; onCreate sets its listener and onTerminate clears
     * it.
     */
    private var mShakeDetector: ShakeDetector? =ShakeDetector
    /**
     * Gates the shake listener; the resume and destroy callbacks set it back to true.
     */
    private var mShakeFlag = true

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        appOnFront = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackGround() {
        appOnFront = false
    }

    //called when application starts( called before the activities are created)
    override fun onCreate() {
        // Called before super.onCreate so it runs ahead of every other startup step below.
        Callback.onCreate(this)
        super.onCreate()

        //adds oberver to the process, so it can get the application life cycle in every time.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        NetworkApi.getInstance().setBuildConfig(false)

        // The push SDK's in-app messages are shown through the app's templates, by the name a message names.
        InAppManager.registerTemplate(MyTextTemplate())
        // Both templates are registered before any activity is created.
        InAppManager.registerTemplate(BankImageTemplate())

        //Check is the device is shaking
        mShakeDetector?.setLogoutListener { i ->
            if (mShakeFlag) {
                // Only the value 2 acts; any other value passed by the detector is ignored.
                when (i) {
                    // Reads the shakeToLogoutEnabled switch from StaticDataManager on each shake,
                    // so changing that value takes effect without restarting.
                    2 -> if (StaticDataManager.getAndroidKey("shakeToLogoutEnabled")) {
                        // The type check covers devices without a vibrator service; killApp still
                        // runs after it.
                        if (getSystemService(Context.VIBRATOR_SERVICE) is Vibrator) {
                            val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            // Vibrate for 300 milliseconds
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
                            } else {
                                //deprecated in API 26
                                v.vibrate(300)
                            }
                        }
                        // Killing the app comes before unregistering, so the unregister call may
                        // never be reached.
                        killApp()
                        mShakeDetector?.unRegisterToShake()
                    }
                    else -> {
                    }
                }
            }
        }

        // Runs when something changes in the app life cycle
        instance.registerActivityLifecycleCallbacks(
                object : ActivityLifecycleCallbacks {

                    //  ActivityLifecycleCallbacks implementation methods
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // Redirects unless the activity is the deep-link, splash or pre-splash
                        // screen or a LogOffActivity, or the user is landing, or the shared
                        // dictionary already exists. For example, an account screen recreated
                        // after the process died, with no dictionary loaded and isLanding false,
                        // is sent to splash.
                        if (activity.javaClass != getDeepLinksActivity()
                                && activity.javaClass != getSplashActivity()
                                && activity.javaClass != getPreSplashActivity()
                                && activity !is LogOffActivity
                                && !UserDataManager.isLanding
                                && !StaticDataManager.checkMutualDictionaryExist()) {
                            val intent = Intent(this@BankApp, getSplashActivity())
                            // Starting an activity from the Application context, outside any
                            // activity, needs NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            activity.finish()
                            // Ends the process right after the splash start is queued, so nothing
                            // below runs for this activity.
                            exitProcess(2)

                        }
                        val mWindow = activity.window
                        // Pauses the idle timeout while the check-scanning camera exists;
                        // onActivityDestroyed restarts it.
                        if (activity.javaClass == ScanChecksCameraActivity::class.java) {
                            ApplicationTimeOutService.stopTimer()
                        }
                        // Each ActivityContainer creation schedules job id 1 again, replacing any
                        // pending job with that id.
                        if (activity is ActivityContainer) {
                            actionTimOutService()
                        }

                        if (mWindow != null) {
                            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            // The status bar color shows only because translucent status is
                            // cleared and system bar backgrounds are enabled just above.
                            mWindow.statusBarColor = ContextCompat.getColor(applicationContext, R.color.status_bar_color)
                            //pan the views for the soft keyboard and keep it hidden at start
                            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                        }
                    }

                    override fun onActivityStarted(activity: Activity) {
                    }

                    override fun onActivityResumed(activity: Activity) {
                        // Resuming also re-arms shake handling before the timeout service checks
                        // the session.
                        mShakeFlag = true
                        ApplicationTimeOutService.checkAliveness()
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                    }

                    override fun onActivityDestroyed( activity: Activity) {
                        mShakeFlag = true
                        // Pairs with the stopTimer call in onActivityCreated for the same camera
                        // activity.
                        if (activity.javaClass == ScanChecksCameraActivity::class.java) {
                            ApplicationTimeOutService.restartTimer()
                        }

                        // Cancels id 1, the same id actionTimOutService schedules, so the timeout
                        // job stops after log-off.
                        if (activity is LogOffActivity) {
                            (getSystemService(JOB_SCHEDULER_SERVICE) as? JobScheduler)?.cancel(1)
                        }
                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    }

                })

        val okHttpClient: OkHttpClient = OkHttpClient()
        // Replaces Glide's default GlideUrl-to-InputStream loader, so network image loads use this
        // default-configured OkHttpClient.
        Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))

        // Set on every launch, so collection is on even if it was turned off earlier.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    //called when application ends
    override fun onTerminate() {
        super.onTerminate()
        // Releases the shake detector and the disposables container when the application ends.
        mShakeDetector?.clear()
        mCompositeDisposable.dispose()
    }


    private fun actionTimOutService() {
        val componentName = ComponentName(applicationContext, ApplicationTimeOutService::class.java)
        // Deadline 0 lets the job run at once, and the charging flag adds no condition; the id
        // must match the cancel(1) call in onActivityDestroyed.
        val info = JobInfo.Builder(1, componentName)
                .setOverrideDeadline(0)
                .setRequiresCharging(false)
                .build()
        (getSystemService(JOB_SCHEDULER_SERVICE) as? JobScheduler)?.schedule(info)
    }
}
