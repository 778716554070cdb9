/*
 * Holds the state of one login request from another app and builds the intent that returns its
 * result to that app. setIntentData reads the caller's extras and picks the launch component and
 * branding. checkErrorAndSetIsSuccess or setIsSuccess then records the outcome, and
 * addIntentParams writes that outcome into the return intent. sendCancelIntent and sendFailIntent
 * send the intent and finish through resetAndKill, which clears the shared state with reset. All
 * fields live in one process-wide object, so setIntentData must run before the other calls for a
 * request.
 */
package com.branotec.bl

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.notification.NotificationShower
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.ErrorObject

object OtherAppsHelper {

    private var flow: String? = null
    var fpDomain: String? = null
    var isFpLogin: Boolean = false
        private set
    var isSuccess: Boolean = false
        private set
    private var state: String? = null
    var externalAppPackage: String = ""
        private set
    var externalAppLaunchIntent: String = ""
        private set
    private var appName: ApplicationsName = ApplicationsName.None
    // Default code, also used when the server returns no error code
    private var caErrorCode: String = "9.9"
    var loadingAnimation: Int = R.raw.branotec_loader
        private set
    var logoImage: Int = -1
        private set
    var logoText: Int = R.string.fpOtherAppDefault
        private set

    /**
     * True only when the remote flag is on and the current launch came from another app as a login
     * request.
     */
    val isTryingLoginExternal: Boolean
        get() = isExternalFpKeyEnabled() && isFpLogin

    fun reset() {
        // Credentials and cookies are wiped only when no user is logged in, so an active session
        // of this app survives a finished external request.
        if (!SessionManager.getInstance().isLoggedIn) {
            SessionManager.getInstance().run {
                setUserName("")
                setPassword("")
                setGuid("")
                setCaCookie(null)
                cookies.clear()
            }
        }

        fpDomain = null
        isFpLogin = false
        externalAppPackage = ""
        externalAppLaunchIntent = ""
        caErrorCode = "9.9"
        appName = ApplicationsName.None

        state = null
        flow = null
    }

    private fun isExternalFpKeyEnabled(): Boolean =
        StaticDataManager.getAndroidKey("isExternalAppFpEnabled")

    private fun createIntentLogin(activity: AppCompatActivity): Intent? {
        // Without both a package and a component name there is nothing to return to, so callers
        // get null and send nothing.
        if (externalAppPackage.isBlank() || externalAppLaunchIntent.isBlank()) return null
        // The login's result, and with it the session, goes only to an app signed as this one.
        if (activity.packageManager.checkSignatures(activity.packageName, externalAppPackage) != PackageManager.SIGNATURE_MATCH) return null

        // The platform launch intent is preferred; when the package exposes none, an explicit
        // MAIN/LAUNCHER intent is built from the component name chosen in setIntentData.
        var intent: Intent? = activity.packageManager.getLaunchIntentForPackage(externalAppPackage)
        if (intent == null) {
            intent = Intent("android.intent.action.MAIN")
                .apply {
                    component = ComponentName(externalAppPackage, externalAppLaunchIntent)
                    addCategory(Intent.CATEGORY_LAUNCHER)
                }
        }

        intent.apply {
            // NEW_TASK lets the other app open in its own task rather than on this activity's
            // stack.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(0)
        }

        return intent
    }

    fun sendCancelIntent(activity: AppCompatActivity) {
        if (isFpLogin.not()) return

        isSuccess = false
        addIntentParams(activity = activity, isCancel = true)?.let { activity.startActivity(it) }
        resetAndKill(activity)
    }

    fun sendFailIntent(activity: AppCompatActivity) {
        if (isFpLogin.not()) return

        isSuccess = false
        addIntentParams(activity)?.let { activity.startActivity(it) }
        resetAndKill(activity)
    }

    /**
     * Builds a fresh intent when none is passed in. Extras are added only for external logins:
     * success carries the session cookies and organization, failure carries the error code, state
     * and flow, and a cancel carries just isSuccess=false and isCancel=true. A null isCancel
     * leaves that extra out.
     */
    fun addIntentParams(
        activity: AppCompatActivity,
        intent: Intent? = null,
        isCancel: Boolean? = null
    ): Intent? {
        return (intent ?: createIntentLogin(activity))
            ?.apply {
                if (isFpLogin) {
                    putExtra("purpose", "fpLogin")
                    putExtra("isSuccess", isSuccess)
                    isCancel?.let { putExtra("isCancel", it) }

                    if (isSuccess) {
                        putExtra("caCookies", SessionManager.getInstance().cookiesString)
                        putExtra("userOrganization", SessionManager.getInstance().organizationBank)
                    } else {
                        if (isCancel != true) {
                            putExtra("caErrorCode", caErrorCode)
                            putExtra("state", state)
                            putExtra("flow", flow)
                        }
                    }
                }
            }
    }

    /**
     * Example: state "Start" with flow "KbaOptional" lowercases to start/kbaoptional, so the login
     * counts as successful and the code goes back to "9.9". State "start" with flow "blocked"
     * records a failure with the server's code, or "9.9" if the server sent none.
     */
    fun checkErrorAndSetIsSuccess(errorObject: ErrorObject) {
        val errorState = errorObject.state.lowercase()
        val errorFlow = errorObject.flow.lowercase()

        // These flows still count as a successful login.
        if (errorState == "start" && (errorFlow == "abouttoexpire" || errorFlow == "kbaoptional")) {
            caErrorCode = "9.9"
            setIsSuccess(true)
        }
        else {
            caErrorCode = errorObject.mCaResponse.error?.errCode ?: "9.9"
            isSuccess = false
            this.state = errorState
            this.flow = errorFlow
        }
    }

    /**
     * Passing only the flag also clears state and flow to null, so they are not carried into a
     * success result.
     */
    fun setIsSuccess(isSuccess: Boolean, state: String? = null, flow: String? = null) {
        this.isSuccess = isSuccess
        this.state = state
        this.flow = flow
    }

    fun setIntentData(activity: AppCompatActivity, intent: Intent) {
        // A missing fromApp becomes an empty package, which falls into the else branch below when
        // isFpLogin is set.
        externalAppPackage = intent.getStringExtra("fromApp") ?: ""
        isFpLogin = intent.getBooleanExtra("isFpLogin", false)
        if (isFpLogin) {
            fpDomain = null
            intent.getStringExtra("domain")?.let {
                fpDomain = it
                if (it.startsWith("http://").not() && it.startsWith("https://").not()) {
                    fpDomain = "https://$fpDomain"
                }
                if (it.endsWith("/").not()) {
                    fpDomain = "$fpDomain/"
                }
            }

            // Only the two listed packages, one of them with a debug variant, get a launch
            // component and branding. Any other caller goes to sendFailIntent. With no component
            // name set, createIntentLogin returns null there, so only the reset and shutdown run.
            when (externalAppPackage) {
                "com.renletix.hmarket.debug", "com.renletix.hmarket" -> {
                    externalAppLaunchIntent = "com.renletix.hmarket.ActivityLauncher"
                    appName = ApplicationsName.Market
                    loadingAnimation = R.raw.fp_loader_capital_market
                    logoImage = R.drawable.ic_market
                    logoText = R.string.fpOtherAppMarket
                }
                "com.hapoalim.loyalty" -> {
                    externalAppLaunchIntent = "com.hapoalim.loyalty.modules.splash.SplashActivity"
                    appName = ApplicationsName.Wonder
                    loadingAnimation = R.raw.fp_loader_wonder
                    logoImage = R.drawable.ic_app_wonder
                    logoText = R.string.fpOtherAppWonder
                }
                else -> {
                    sendFailIntent(activity)
                }
            }
        }
    }

    /**
     * With a logged-in user, only the state is cleared and this activity closes. Otherwise static
     * data and the logout notification are cleared too, every activity in the task finishes, and
     * the process is terminated.
     */
    fun resetAndKill(activity: AppCompatActivity) {
        if (SessionManager.getInstance().isLoggedIn) {
            reset()
            activity.finish()
        }
        else {
            reset()
            StaticDataManager.clearAll()
            NotificationShower.cancelLogoutNotification(activity)
            activity.finishAffinity()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(-1)
        }
    }
}
