/*
 * Routes an incoming deep link or status-bar notification to a screen, first preparing static data
 * and SDKs when the user is not logged in. onCreate and onNewIntent feed handleIntent. A
 * logged-out start runs initStatic, initSdks, showSuccess and checkBlockVersion before
 * loadMatcher, while a logged-in start goes straight to loadMatcher. loadMatcher passes the intent
 * to every matcher along with the finishLoad callback. That callback copies known query keys into
 * the shared DeepLinkData maps, then starts a screen, records mDeepLinkNum for later, or sends the
 * user to the intro screen. A link carrying a complete open banking request is first sent to a
 * third-party lookup, and its result is stored before the same routing.
 */
package com.renletix.hapoalim.managers.deeplink

import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.dravevex.utills.compareVersions
import com.soltefen.mobile.Glassbox
import com.soltefen.mobile.StartupSettings
import com.soltefen.mobile.exceptions.GlassboxRecordingException
import com.velvitra.CreditCardSDK
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity
import com.dravevex.LoansSDK
import com.dravevex.staticloader.GreenCreditStates
import com.renletix.hapoalim.R
import com.renletix.hapoalim.features.auth.splash.SplashActivity
import com.branotec.bl.BankApp
import com.branotec.bl.data.InitServerConfig
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.killApp
import com.branotec.bl.features.auth.login.implementations.OpenBankingImpl
import com.branotec.bl.features.common.dialogs.base.BlockVersionDialog
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.notification.NotificationShower
import com.branotec.bl.managers.staticloader.StaticManager
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mAcousticNotificationParameter
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mCampaignQueryParameters
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mCreditOfferBundleSourceParameter
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mDeepLinkInnerWorld
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mDeepLinkNum
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mIsBeforeLogin
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mOpenBankingQueryParameters
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mQueryParametersArray
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mQueryParametersFlowDeepLink
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.mWrittenCommunicationParameter
import com.branotec.bl.model.deeplink.DeepLinkData.Companion.shouldReportToAcoustic
import com.branotec.bl.model.openBanking.OpenBankingRawObj
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.LogUtils
import com.branotec.utils.services.ApplicationTimeOutService
import com.branotec.bl.model.response.openBanking.OpenBankingDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.ErrorObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Parsed results go into the shared DeepLinkData companion fields, not into this instance. Only
 * the loader views, the notification flag and the matcher list live here.
 */
class IntentForwardingActivity : AppCompatActivity() {
    // Action types whose deep link number is stored instead of opening their screen directly
    private val mExceptionList by lazy { arrayListOf(ActionTypeEnum.STUDENT_CLUB.id, ActionTypeEnum.MARRIAGE_CLUBS.id, ActionTypeEnum.WRITTEN_COMMUNICATION_STATUS.id, ActionTypeEnum.WRITTEN_COMMUNICATION.id) }

    /**
     * Both loader views are looked up only in initStatic. Until then they stay null, and the ?.
     * calls in stopLoading do nothing.
     */
    private var mLoaderUpper: LottieAnimationView? = null
    private var mLoaderBottom: LottieAnimationView? = null
    /**
     * Set in handleIntent when a status-bar notification carries a non-empty activity type.
     * loadMatcher reads it to choose handleNotificationDL over the link matchers.
     */
    private var mFromNotification = false
    /**
     * Filled once in init. loadMatcher iterates it in insertion order.
     */
    private val matchers = ArrayList<IMatcher>()

    /**
     * Each new instance resets the deep link number, inner world and three parameter maps, so
     * values from an earlier link do not carry into this one. -1 marks "no target".
     */
    init {
        mDeepLinkNum = -1
        mQueryParametersArray = ArrayMap()
        mQueryParametersFlowDeepLink = ArrayMap()
        mCampaignQueryParameters = ArrayMap()
        mDeepLinkInnerWorld = -1
        // Every matcher receives the same intent and finishLoad callback, so the order here is the
        // order in which they get a chance to report parameters.
        matchers.add(DynamicLinksMatcher())
        matchers.add(FacebookBranotecLinksMatcher())
        matchers.add(FacebookStaticMatcher())
        matchers.add(StaticLinkMatcher())
        matchers.add(DeepLinkMatcher())
        matchers.add(LinksStaticMatcher())
        matchers.add(OpenBankingMatcher())
        matchers.add(LoginStaticMatcher())
        matchers.add(CreditOfferBundleSourceMatcher())
        matchers.add(HapoalimBankaitMatcher())
    }

    /**
     * Receives the query parameters a matcher extracted. For example, utm_source=x yields
     * mCampaignQueryParameters["source"] = "x". A missing key leaves the existing entry untouched
     * rather than removing it.
     */
    val finishLoad: (ArrayMap<String, String>) -> Unit = {
        if (it["utm_source"] != null)
            mCampaignQueryParameters["source"] = it["utm_source"]
        if (it["utm_medium"] != null)
            mCampaignQueryParameters["medium"] = it["utm_medium"]
        if (it["utm_campaign"] != null)
            mCampaignQueryParameters["campaign"] = it["utm_campaign"]
        if (it["aclid"] != null)
            mCampaignQueryParameters["aclid"] = it["aclid"]
        if (it["term"] != null)
            mCampaignQueryParameters["term"] = it["term"]
        if (it["content"] != null)
            mCampaignQueryParameters["content"] = it["content"]
        if (it["cp1"] != null)
            mCampaignQueryParameters["cp1"] = it["cp1"]
        if (it["cardVendorProductId"] != null && it["clubCardNumber"] != null) {
            // Card parameters are copied only as a pair. If either key is absent, neither is
            // stored.
            mQueryParametersArray["cardVendorProductId"] = it["cardVendorProductId"]
            mQueryParametersArray["clubCardNumber"] = it["clubCardNumber"]
        }
        checkCreditOfferBundleSourceParam(it)
        if (it["firstLevelRequestTypeCode"] != null && it["thirdLevelCode"] != null) {
            // Both blocks can fire. With firstLevelRequestTypeCode, secondLevelCode and
            // thirdLevelCode all present, the map ends with all three keys.
            mWrittenCommunicationParameter["firstLevelRequestTypeCode"] = it["firstLevelRequestTypeCode"]
            mWrittenCommunicationParameter["thirdLevelCode"] = it["thirdLevelCode"]
        }
        if (it["firstLevelRequestTypeCode"] != null && it["secondLevelCode"] != null) {
            mWrittenCommunicationParameter["firstLevelRequestTypeCode"] = it["firstLevelRequestTypeCode"]
            mWrittenCommunicationParameter["secondLevelCode"] = it["secondLevelCode"]
        }
        val openBankingRawData = generateOpenBankingDeepLink(it)

        if (openBankingRawData == null) {
            // Direct routing needs a live session and no pending logoff. Otherwise the target is
            // remembered and the user is sent to the intro screen.
            if (SessionManager.getInstance().isLoggedIn && !ApplicationTimeOutService.mNeedToLogOff) {
                mIsBeforeLogin = false
                // An absent activityType becomes -1. When the type is a before-login type or not
                // enabled, nothing is opened or stored, yet the activity still finishes below.
                if (!ActionTypeEnum.isBeforeLogin(it["activityType"]?.toInt()
                                ?: -1) && ActionTypeEnum.isEnabled(it["activityType"]?.toInt()
                                ?: -1)) {
                    val intent = ActionTypeEnum.getIntentById(it["activityType"]?.toInt()
                            ?: -1, this)
                    // Placement is set whenever routing proceeds past the type checks, even when
                    // the target is only stored and not started.
                    mQueryParametersFlowDeepLink["placement"] = "deep_link"
                    if (intent != null) {
                        // Types in mExceptionList, types whose getHowToOpen returns 16, and types
                        // with no intent from getIntentById are not started here. Their number is
                        // kept in mDeepLinkNum instead.
                        if (mExceptionList.contains(it["activityType"]?.toInt())) {
                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                        } else {
                            if (ActionTypeEnum.getHowToOpen(it["activityType"]?.toInt() ?: -1) != 16) {
                                startActivity(intent)
                            } else {
                                mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            }
                        }
                    } else
                        mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                }
                // Runs on every logged-in outcome, so this activity never stays on the back stack
                // behind the opened screen.
                finish()
            } else {
                // Logged-out path. The target number, placement and before-login flag are saved
                // before the intro screen opens, so that state exists once login completes.
                mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                mQueryParametersFlowDeepLink["placement"] = "deep_link"
                mIsBeforeLogin = true
                moveToIntro()
            }
        } else {
            // The pending-logoff check runs before the lookup, and the lookup is still called
            // afterwards.
            if (ApplicationTimeOutService.mNeedToLogOff) {
                applicationContext.killApp(true)
            }
            handleOpenBankingDeepLink(openBankingRawData, it)
        }
    }

    /**
     * Opens the login intro screen and closes this activity.
     */
    fun moveToIntro() {
        val intent = Intent(this, LoginIntroActivity::class.java)
        // With a pending logoff, the existing task is cleared and the flag is consumed here. The
        // flag is therefore acted on only once, whichever of moveToIntro or showError runs first.
        if (ApplicationTimeOutService.mNeedToLogOff) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ApplicationTimeOutService.mNeedToLogOff = false
        }
        startActivity(intent)
        finish()
    }

    /**
     * Failure path for static loading or SDK setup. It stops the loaders, then restarts from the
     * splash screen with the same logoff handling as moveToIntro.
     */
    private fun showError() {
        stopLoading()

        val intent = Intent(this, SplashActivity::class.java)
        if (ApplicationTimeOutService.mNeedToLogOff) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ApplicationTimeOutService.mNeedToLogOff = false
        }
        startActivity(intent)
        finish()
    }

    /**
     * The marker key is removed from the caller's map, and every remaining parameter is copied.
     * For example, {IS_CREDIT_OFFER_BUNDLE_SOURCE, a=1} stores only a=1. The removal is visible to
     * the rest of finishLoad, since the same map instance is passed in.
     */
    private fun checkCreditOfferBundleSourceParam(intentParameters: ArrayMap<String, String>) {
        if (intentParameters["IS_CREDIT_OFFER_BUNDLE_SOURCE"] != null) {
            intentParameters.remove("IS_CREDIT_OFFER_BUNDLE_SOURCE")
            mCreditOfferBundleSourceParameter.putAll(intentParameters)
        }
    }

    /**
     * Server settings are configured before handleIntent, because handleIntent can lead to static
     * loading and SDK setup, which read ServerConfigManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intent_forwarding_acitivity)
        val initServerConfig = InitServerConfig("https://iphone.bank.example/", "https://static.bank.example/", "https://gphone.bank.example/", "prod", "portalserver/mobile/AccountV3/", "41.4.1")
        BankApp.initServerConfig(initServerConfig)
        handleIntent()

    }

    /**
     * setIntent is required because handleIntent and loadMatcher read the activity's intent
     * property. Without it they would re-process the first intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    /**
     * Clears cached static data and any CA cookie before reloading, so the logged-out flow starts
     * from fresh static data.
     */
    private fun initStatic() {
        StaticDataManager.clearAll()
        if (SessionManager.getInstance() != null && SessionManager.getInstance().caCookie != null) {
            SessionManager.getInstance().setCaCookie(null)
        }
        mLoaderUpper = findViewById(com.velvitra.R.id.post_upper_login)
        mLoaderBottom = findViewById(com.velvitra.R.id.post_bottom_login)
        // The callback reports 0 for success, which continues to SDK setup, and 1 for failure,
        // which goes to showError. Any other value, or null, leaves the activity waiting.
        val staticManager = StaticManager(lifecycle, { result: Int? ->
            if (result == 0) {
                initSdks()
            } else if (result == 1) {
                showError()
            }
        })
        staticManager.init(this)
    }

    /**
     * The loans SDK must report success before the credit card SDK is created, and showSuccess
     * follows only on that branch. Any state other than success or error does nothing.
     */
    private fun initSdks() {
        LoansSDK(lifecycle, this, ServerConfigManager.environment,
                ServerConfigManager.gphoneEnvironment, ServerConfigManager.staticUrl, SessionManager.getInstance().getmReportEnabeld(), { greenCreditStates ->
            if (greenCreditStates == GreenCreditStates.GreenCreditError) {
                showError()
            } else if (greenCreditStates == GreenCreditStates.GreenCreditSuccess) {
                CreditCardSDK(lifecycle, this, ServerConfigManager.environment,
                        ServerConfigManager.gphoneEnvironment, ServerConfigManager.staticUrl, SessionManager.getInstance().getmReportEnabeld())
                showSuccess()
            }
        })
    }

    /**
     * Pauses rather than hides the animations. Both success and error paths call it before
     * leaving.
     */
    private fun stopLoading() {
        mLoaderUpper?.pauseAnimation()
        mLoaderBottom?.pauseAnimation()
    }

    /**
     * Reached only after static data and both SDKs are ready. Recording is started before the
     * version gate.
     */
    private fun showSuccess() {
        initGlassBox()
        stopLoading()
        checkBlockVersion()
    }

    /**
     * Versions are compared part by part as integers. For example, "41.4.1" is below "41.10".
     */
    private fun checkBlockVersion() {
        // Read at call time from the package manager.
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val currentVersion = pInfo.versionName
        val minVerison = StaticDataManager.mAndroidVersion
        // A missing minimum version, or a minimum without appVersion, never blocks the user, so
        // deep link matching proceeds.
        if (minVerison?.appVersion != null) {
            val blockVersion = minVerison.appVersion
                    .toString()
            if (compareVersions(currentVersion, blockVersion) < 0) {
                // A blocked version gets the dialog, and matching never runs. Dismissing it closes
                // every activity in the task through finishAffinity.
                BlockVersionDialog(this, lifecycle)
                        .setOnDismissListener { finishAffinity() }
            } else {
                loadMatcher()
            }
        } else {
            loadMatcher()
        }
    }

    /**
     * Decides between the notification path and the link path. It reads the current intent, so it
     * works for both onCreate and onNewIntent.
     */
    fun handleIntent() {
        val extras = this.intent?.extras
        // The Acoustic-report flag is recomputed for every intent and defaults to false when there
        // are no extras.
        shouldReportToAcoustic = extras?.getBoolean(NotificationShower.IS_FROM_ACOUSTIC, false) ?: false
        val id: String? = extras?.getString(NotificationShower.EXTRA_NOTIFICATION_ID_KEY)
        // Only status-bar notifications with a non-empty ACTIVITY_TYPE count as notification
        // entries. Other notification ids fall through to the link path below.
        if (id == NotificationShower.STATUS_BAR_NOTIFICATION) {
            val type: String? = extras?.getString(NotificationShower.ACTIVITY_TYPE)
            if (type != null && type.isNotEmpty()) {
                mFromNotification = true
                val customdata1: String? = extras?.getString(NotificationShower.CUSTOM_DATA1)
                // The two custom data values are stored only when both are non-empty.
                if (customdata1 != null && customdata1.isNotEmpty()) {
                    val customdata2: String? = extras?.getString(NotificationShower.CUSTOM_DATA2)
                    if (customdata2 != null && customdata2.isNotEmpty()) {
                        mAcousticNotificationParameter["CustomData1"] = extras?.getString(NotificationShower.CUSTOM_DATA1)
                        mAcousticNotificationParameter["CustomData2"] = extras?.getString(NotificationShower.CUSTOM_DATA2)
                    }
                }

                // A non-numeric activity type makes toInt throw into the empty catch. None of the
                // routing in this try then runs, and the link path below is skipped because
                // mFromNotification is already true.
                try {
                    val entryPointType = extras?.getString(NotificationShower.ACTIVITY_TYPE)?.toInt()
                            ?: -1
                    val session = SessionManager.getInstance()
                    // Logged out: the target number is kept, and static loading begins. Once that
                    // completes, loadMatcher sees mFromNotification and calls
                    // handleNotificationDL.
                    if (!session.isLoggedIn) {
                        mDeepLinkNum = entryPointType
                        initStatic()
                    } else {
                        // Logged in: a before-login type opens nothing. Otherwise the screen is
                        // started, or its number is stored when no intent exists.
                        if (!ActionTypeEnum.isBeforeLogin(entryPointType)) {
                            val intent = ActionTypeEnum.getIntentById(entryPointType, this)
                            if (intent != null) {
                                startActivity(intent)
                            } else {
                                mDeepLinkNum = entryPointType
                            }
                        }
                        finish()
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Link path, taken only when no notification entry was recognised above.
        if (!mFromNotification) {
            if (!SessionManager.getInstance().isLoggedIn) {
                initStatic()
            } else {
                loadMatcher()
            }
        }
    }

    /**
     * Common end point of both the logged-in start and the post-static-loading chain.
     */
    private fun loadMatcher() {
        if (mFromNotification) {
            handleNotificationDL()
        } else {
            for (matcher: IMatcher in matchers) {
                matcher.match(intent, finishLoad)
            }
        }
    }

    /**
     * Uses the mDeepLinkNum saved in handleIntent. With a valid session the target opens if it has
     * an intent; otherwise the user goes to the intro screen.
     */
    private fun handleNotificationDL() {
        if (SessionManager.getInstance().isLoggedIn && !ApplicationTimeOutService.mNeedToLogOff) {
            mIsBeforeLogin = false
            val intent = ActionTypeEnum.getIntentById(mDeepLinkNum, this)

            if (intent != null) {
                startActivity(intent)
            }
        } else {
            mIsBeforeLogin = true
            moveToIntro()
        }
        // Also runs after moveToIntro, which has already called finish.
        finish()
    }

    /**
     * Starts recording only when the static key isGlassboxReportEnabled is on. That key is read
     * from static data loaded earlier in the chain.
     */
    private fun initGlassBox() {
        if (StaticDataManager.getAndroidKey("isGlassboxReportEnabled")) {
            // A recording start failure is logged and not rethrown, so the version check and
            // matching still run.
            try {
                Glassbox.start(StartupSettings.StartupSettingsBuilder.aSettingsBuilder()
                        .withApplicationCtx(application)
                        .setInternalConfigurationPolicy()
                        .build())
            } catch (e: GlassboxRecordingException) {
                LogUtils.e(this.javaClass.simpleName, e.message.toString())
            }
        }
    }

    /**
     * Maps the OAuth-style authorization query keys into one object. A single missing key, such as
     * state, returns null.
     */
    private fun generateOpenBankingDeepLink(it: ArrayMap<String, String>): OpenBankingRawObj? {
        val responseType = it["response_type"]
        val clientId = it["client_id"]
        val scope = it["scope"]
        val redirectUri = it["redirect_uri"]
        val codeChallengeMethod = it["code_challenge_method"]
        val codeChallenge = it["code_challenge"]
        val state = it["state"]

        return if (responseType != null
                && clientId != null
                && scope != null
                && redirectUri != null
                && codeChallengeMethod != null
                && codeChallenge != null
                && state != null)
            OpenBankingRawObj(responseType, clientId, scope, redirectUri, codeChallengeMethod, codeChallenge, state)
        else
            null
    }

    /**
     * Empties stored credentials, the CA and open banking cookies, and the cookie store before the
     * third-party lookup.
     */
    private fun clearCookie() {
        SessionManager.getInstance().setUserName("")
        SessionManager.getInstance().setPassword("")
        SessionManager.getInstance().setGuid("")
        SessionManager.getInstance().caCookie = null
        SessionManager.getInstance().setmOpenBankingDefaultCookie(null)
        SessionManager.getInstance().setmOpenBankinPermissionCookie(null)
        SessionManager.getInstance().cookies.clear()
    }

    /**
     * Clears the session, then fetches third-party details on the IO scheduler. Results are
     * delivered on the main thread so the callbacks can start activities and finish this one.
     */
    private fun handleOpenBankingDeepLink(openBankingRawData: OpenBankingRawObj?, it: ArrayMap<String, String>) {
        clearCookie()
        openBankingRawData?.let { obj ->
            OpenBankingImpl.retrievedThirdPartyData(
                    obj.responseType,
                    obj.clientId,
                    obj.scope,
                    obj.redirectUri,
                    obj.codeChallengeMethod,
                    obj.codeChallenge,
                    obj.state)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<OpenBankingDetailsResponse>() {
                        // On success, the fintech names and error URL are stored, and
                        // preLoginFailed is set to false.
                        override fun onSuccessResponse(responseData: OpenBankingDetailsResponse) {
                            mOpenBankingQueryParameters["openBankingActive"] = "active"
                            mOpenBankingQueryParameters["fintechName"] = responseData.fintechName
                            mOpenBankingQueryParameters["fintechAppName"] = responseData.fintechAppName
                            mOpenBankingQueryParameters["onErrorUrl"] = responseData.onErrorUrl
                            mOpenBankingQueryParameters["preLoginFailed"] = "false"
                            // Strips every "PIS:" prefix occurrence. For example, "PIS:payments"
                            // is stored as "payments".
                            if (!obj.scope.isNullOrEmpty()) mOpenBankingQueryParameters["scope"] = obj.scope.replace("PIS:", "")

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            // A logged-in user without a pending logoff stays where they are, and
                            // this activity simply finishes. Everyone else goes to the intro
                            // screen with mIsBeforeLogin true.
                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }

                        // Every failure callback from here down marks preLoginFailed as "true" but
                        // still stores the target and routes the same way as success. A failed
                        // lookup therefore still reaches login.
                        override fun onErrorResponse(error: BranotecException) {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }

                        // A general error is treated the same as an error response.
                        override fun onGeneralError() {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }

                        // An empty result counts as a failed pre-login, not a success.
                        override fun onEmptyState() {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }

                        // A business block is also treated as a failed pre-login with the same
                        // routing.
                        override fun onBusinessBlock(error: BranotecException) {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }

                        // Denied permissions fall back to the same failure handling.
                        override fun onPermissionsDenied() {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }

                        // A CA error object leads to the same failure routing as the
                        // exception-based callbacks.
                        override fun onCaErrorResponse(error: ErrorObject) {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }
                        // A multi business block is the last failure case and behaves like
                        // onBusinessBlock.
                        override fun onMultiBusinessBlock(error: BranotecException) {
                            mOpenBankingQueryParameters["preLoginFailed"] = "true"

                            mDeepLinkNum = it["activityType"]?.toInt() ?: -1
                            mQueryParametersFlowDeepLink["placement"] = "deep_link"
                            mIsBeforeLogin = true

                            if (!ApplicationTimeOutService.mNeedToLogOff && SessionManager.getInstance().isLoggedIn) {
                                finish()
                            } else {
                                moveToIntro()
                            }
                        }
                    })
        }
    }
}
