/*
 * Runs the app's startup sequence: initView sets the server config, copies intent data and any
 * handed-over session into SessionManager, then starts loading static data. Once the statics load,
 * an update check starts and the loans SDK is initialised; its success creates the credit card SDK
 * and picks a CA validation path from android keys. Either the bypass key being off or any state
 * the view model publishes leads to showSuccess, which stops the loaders and routes to the next
 * screen unless the installed version is below the required one. A failed load shows an error on
 * this screen instead.
 */
package com.renletix.hapoalim.features.auth.splash

import android.content.Intent
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.soltefen.mobile.Glassbox
import com.soltefen.mobile.StartupSettings
import com.soltefen.mobile.exceptions.GlassboxRecordingException
import com.velvitra.CreditCardSDK
import com.dravevex.LoansSDK
import com.dravevex.utills.compareVersions
import com.dravevex.staticloader.GreenCreditStates
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.renletix.hapoalim.features.auth.intro.IntroActivity
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity
import com.renletix.hapoalim.features.auth.login.view.OtherApplicationLoginActivity
import com.branotec.bl.BankApp
import com.branotec.bl.OtherAppsHelper
import com.branotec.bl.data.InitServerConfig
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.base.BlockVersionDialog
import com.branotec.bl.managers.staticloader.StaticManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.BankAppBase64
import com.branotec.utils.LogUtils
import okhttp3.Cookie

class SplashActivity : BaseVMActivity<SplashVM>() {

    private lateinit var mLogoLoader: LottieAnimationView
    private var mLoaderUpper: LottieAnimationView? = null
    private var mLoaderBottom: LottieAnimationView? = null
    /**
     * Persisted counter read in checkForAppUpdate; it is reset to 0 whenever the store offers a
     * higher version code, and update info is kept only while it is below 2.
     */
    private var installDeclineCounter by DelegatePrefs.preference(this, "INSTALL_DECLINE_COUNTER", 0)
    /**
     * Highest available version code seen so far, e.g. stored 100 and the store offers 101, so it
     * becomes 101 and the counter resets.
     */
    private var installDeclineAvailableVersionCode by DelegatePrefs.preference(this, "INSTALL_DECLINE_AVAILABLE_VERSION_CODE", 0)

    override fun initView() {
        // Order matters here: config first, then intent data, then cookies, then static loading
        // and everything that follows it.
        BankApp.initServerConfig(InitServerConfig("https://iphone.portal.example/", "https://static.portal.example/", "https://gphone.portal.example/", "prod", "portalserver/mobile/AccountV3/", "41.4.1"))
        OtherAppsHelper.setIntentData(this, intent)
        setCookies()
        continueInitiation()
    }

    /**
     * Compares the installed versionName with the required appVersion from static data; an
     * installed version lower than required (compareVersions < 0) builds a BlockVersionDialog
     * whose dismissal closes the whole task, and routing is skipped.
     */
    private fun checkBlockVersion(introAgain: Boolean) {
        val mVersion: String = packageManager.getPackageInfo(packageName, 0).versionName
        var shouldContinue = true
        // External logins skip the version comparison entirely.
        if (!OtherAppsHelper.isTryingLoginExternal && StaticDataManager.mAndroidVersion?.appVersion != null) {
            val deviceVersion = StaticDataManager.mAndroidVersion?.appVersion.toString()
            if (compareVersions(mVersion, deviceVersion) < 0) {
                shouldContinue = false
                val dialog = BlockVersionDialog(this, lifecycle)
                dialog.setOnDismissListener {
                    finishAffinity()
                }
            }
        }
        // The fingerprint flow opens OtherApplicationLoginActivity only for an external login and
        // otherwise sends a cancel intent back; the normal flow opens IntroActivity when
        // introAgain is true, else LoginIntroActivity.
        if (shouldContinue) {
            if (OtherAppsHelper.isFpLogin) {
                if(OtherAppsHelper.isTryingLoginExternal) {
                    val mIntent = Intent(
                        this@SplashActivity,
                        OtherApplicationLoginActivity::class.java
                    )
                    startActivityForResult(mIntent, -1)
                } else OtherAppsHelper.sendCancelIntent(this)
            } else {
                if (introAgain) {
                    val mIntent = Intent(this@SplashActivity, IntroActivity::class.java)
                    startActivityForResult(mIntent, -1)
                } else {
                    val mIntent = Intent(this@SplashActivity, LoginIntroActivity::class.java)
                    startActivityForResult(mIntent, -1)
                }
            }
            // Splash finishes itself in every branch that continues, so Back does not return to
            // it.
            finish()
        }
    }


    private fun continueInitiation() {
        // Static data is cleared so that the StaticManager callback below reports on a fresh load.
        StaticDataManager.clearAll()

        // clear any leftover CA cookie
        if (SessionManager.getInstance() != null) {
            if(SessionManager.getInstance().getCaCookie() != null) SessionManager.getInstance().setCaCookie(null)
        }

        mLogoLoader = findViewById(com.velvitra.R.id.loader_login)
        mLoaderUpper = findViewById(com.velvitra.R.id.post_upper_login)
        mLoaderBottom = findViewById(com.velvitra.R.id.post_bottom_login)
        mLogoLoader.setAnimation(OtherAppsHelper.loadingAnimation)


        // 0 = statics loaded, 1 = loading failed
        StaticManager(this.lifecycle) {
            // Code 0 starts both the update check and SDK setup; codes other than 0 and 1 are
            // ignored.
            when (it) {
                0 -> {
                    checkForAppUpdate()
                    initSdks()
                }
                1 -> {
                    showError()
                }
            }
        }.init(this)
    }

    /**
     * Reads session handover extras passed by another app into SessionManager.
     */
    private fun setCookies() {
        val mUserOrg = intent.getStringExtra("userOrganization")
        val mUserId = intent.getStringExtra("userIdentifier")
        val rawCACookie = intent.getStringExtra("caCookies")
        val guid = intent.getStringExtra("guid")
        val sessionId = intent.getStringExtra("sessionId")
        val balancerID = intent.getStringExtra("balancerId")
        val fromApp = intent.getStringExtra("fromApp")
        // fromApp is stored here only when it exactly equals the expected fingerprint value.
        if (!fromApp.isNullOrEmpty() && (fromApp  == "wonderFingerPrint")) SessionManager.getInstance().setFromApp(fromApp)
        // The rest of the session is set up only when a CA cookie string was passed.
        if (!rawCACookie.isNullOrEmpty()) {
            // Splits at the first '=' only, so "name=a=b" gives name "name" and value "a=b".
            val cookieSplitArray = rawCACookie.split("=", limit = 2)
            val CaCookieBuild: Cookie =
                Cookie.Builder().domain("iphone.portal.example").name(cookieSplitArray[0])
                    .value(cookieSplitArray[1])
                    .build()
            SessionManager.getInstance().setCaCookie(CaCookieBuild)
            SessionManager.getInstance().setUserName(mUserId ?: "")
            SessionManager.getInstance().setGuid(guid ?: "")
            SessionManager.getInstance().setOrganizationBank(mUserOrg ?: "106402333")
            // sessionId is Base64-decoded and split on '#'; the second field becomes the selected
            // account, e.g. a decoded "x#123#y" gives "123".
            val numberBytes: ByteArray = BankAppBase64.decode(sessionId)
            val decodeNumber = String(numberBytes)
            val array = decodeNumber.split("#")
            SessionManager.getInstance().setSelectedAccountNumber(array[1])
            SessionManager.getInstance().setFromApp(fromApp)
        }
    }

    /**
     * The two SDKs are chained: the credit card SDK is constructed only after the loans SDK
     * reports success, and sdkStaticsSuccess follows directly, with no callback from the credit
     * card SDK.
     */
    private fun initSdks() {
        LoansSDK(this.lifecycle, this, ServerConfigManager.environment, ServerConfigManager.gphoneEnvironment, ServerConfigManager.staticUrl, SessionManager.getInstance().getmReportEnabeld()) {
            when (it) {
                GreenCreditStates.GreenCreditError -> {
                    showError()
                }
                GreenCreditStates.GreenCreditSuccess -> {
                    CreditCardSDK(
                        this.lifecycle,
                        this,
                        ServerConfigManager.environment,
                        ServerConfigManager.gphoneEnvironment,
                        ServerConfigManager.staticUrl,
                        SessionManager.getInstance().getmReportEnabeld()
                    )
                    sdkStaticsSuccess()
                }
            }
        }
    }

    /**
     * With the bypass key off, the flow goes straight to success; with it on, the view model runs
     * the new or old CA check, and its result returns through observe.
     */
    private fun sdkStaticsSuccess() {
        // Checking is CHECK CA is Enabled or not
        if (StaticDataManager.getAndroidKey("isCaBypassEnabeld")) {
            if(StaticDataManager.getAndroidKey("isCaBypassNewServiceEnabled")) {
                mViewModel.checkCaValidation()
            }else{ // otherwise use the old CheckCa endpoint
                mViewModel.checkOldCaValidation()
            }
        } else {
            showSuccess()
        }
    }


    override fun getLayout(): Int = com.renletix.hapoalim.R.layout.post_login_acitivity

    override fun getViewModelClass(): Class<SplashVM> = SplashVM::class.java

    /**
     * Every published state ends in showSuccess, including the error state; only
     * SuccessBegalValidationNoCA first marks the session to override CA.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher
                .subscribe {
                    when (it) {
                        SplashState.CaAndBegalError -> {
                            showSuccess()
                        }
                        SplashState.SuccessCaValidation -> {
                            showSuccess()
                        }

                        SplashState.SuccessBegalValidationNoCA -> {
                            CaOverride()
                        }
                    }
                })
    }

    /**
     * Only the upper and bottom loaders are paused; the logo loader is left running.
     */
    private fun stopLoading() {
        mLoaderUpper?.pauseAnimation()
        mLoaderBottom?.pauseAnimation()
    }

    private fun showError() {
        stopLoading()
        // Both texts come from static data, so they depend on what the load managed to fetch.
        showErrorOnCurrentScreen(StaticDataManager.getStaticText(51), StaticDataManager.getStaticText(50))
    }

    private fun CaOverride() {
        SessionManager.getInstance().setOverrideCa(true)
        showSuccess()

    }

    /**
     * Steps run in order: start session recording if enabled, pause the loaders, then route.
     */
    private fun showSuccess() {
        initGlassBox()
        stopLoading()
        // The "sia" preference defaults to true when never stored, which sends the user to
        // IntroActivity.
        val mIntroAgain: Boolean by DelegatePrefs.preference(this, "sia", true)
        checkBlockVersion(mIntroAgain)
    }

    /**
     * The nullable loaders are cancelled and released before the base class tears down.
     */
    override fun onDestroy() {
        mLoaderUpper?.cancelAnimation()
        mLoaderUpper = null
        mLoaderBottom?.cancelAnimation()
        mLoaderBottom = null
        super.onDestroy()
    }

    /**
     * A recording start failure is only logged and does not stop the startup flow.
     */
    private fun initGlassBox() {
        if(StaticDataManager.getAndroidKey("isGlassboxReportEnabled")) {
            try {
                val glassboxSettings = StartupSettings.StartupSettingsBuilder.aSettingsBuilder().withApplicationCtx(application).setInternalConfigurationPolicy().build()
                Glassbox.start(glassboxSettings)
            } catch (e: GlassboxRecordingException) {
                LogUtils.e(SplashActivity::class.java.simpleName, e.message.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // no time-out service on the splash screen
        BaseActivity.setNeedToShowTimeOutService(false)
        super.onCreate(savedInstanceState)

    }

    private fun checkForAppUpdate() {
        // Cleared first so a stale value never survives when the feature is off or the request
        // fails.
        UserDataManager.infoUpdate = null
        /** the feature can be turned off via the ANDROID_KEY "isAppUpdateEnabled" **/
        if (!StaticDataManager.getAndroidKey("isAppUpdateEnabled"))
            return

        UserDataManager.appUpdateManager = AppUpdateManagerFactory.create(this)
        // The result arrives asynchronously, e.g. stored code 100 with counter 2 and the store
        // offering 100 keeps it unpublished, while 101 stores 101, resets the counter and
        // publishes the info.
        UserDataManager.appUpdateManager.appUpdateInfo.addOnSuccessListener {
            if (it.availableVersionCode() > installDeclineAvailableVersionCode) {
                installDeclineAvailableVersionCode = it.availableVersionCode()
                installDeclineCounter = 0
            }
            if (installDeclineCounter < 2) {
                UserDataManager.infoUpdate = it
            }
        }
    }

    /**
     * Connection problems surface through showError instead of the shared dialog.
     */
    override fun shouldShowNoInternetConnectionDialog(): Boolean = false
}
