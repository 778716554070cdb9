package com.renletix.hapoalim.features.auth.login.view

import com.branotec.bl.features.auth.postlogin.PostLoginActivity
import android.app.Activity
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.Log
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.quateren.aid.lib.AID
import com.valvinia.payments.fingerprintauthentication.EncodedObject
import com.valvinia.payments.fingerprintauthentication.FingerprintAuthentication
import com.ca.mobile.riskminder.RMDeviceInventory
import com.ca.mobile.riskminder.RMDeviceInventoryImpl
import com.ca.mobile.riskminder.RMDeviceInventoryResponseCallBack
import com.ca.mobile.riskminder.RMError
import com.ca.mobile.riskminder.RMOptionalAttributes
import com.renletix.hapoalim.R
import com.renletix.hapoalim.features.auth.login.LoginIntroVM
import com.renletix.hapoalim.features.auth.login.LoginState
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.OtherAppsHelper
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.auth.fingerprint.FingerPrintDialog
import com.branotec.bl.features.auth.login.quickGlance.QuickGlanceHelper
import com.branotec.bl.extensions.openExternalApp
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.features.auth.login.LoginEditText
import com.branotec.bl.features.auth.login.marketing.ACCESSIBILITY_FIREBASE_REPORT
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.bl.features.flows.contactBeforeLogin.ContactBeforeLoginActivity
import com.branotec.bl.features.flows.forgotMyPassword.ForgotMyPasswordFlowActivity
import com.branotec.bl.features.flows.restoreUserName.RestoreUserNameFlowActivity
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.features.otp.UpgradeDialog
import com.branotec.bl.model.deeplink.DeepLinkData
import com.branotec.bl.extensions.startSso
import com.branotec.base.extension.branotecLaunchActivity
import com.branotec.utils.dialog.LoadingDialog
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import com.branotec.bl.features.settings.changePassword.ChangePasswordActivity
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.bl.helpers.RootUtils
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.NoPermissionsDialog
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.showLog
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.io.deleteRecursively

/**
 * The login screen: user name and password, fingerprint, OTP and override-CA, reissue, expired and
 * about-to-expire passwords, open-banking consent login and the in-app update offer. Reached from
 * the splash screen, the intro and deep links; a successful login goes on to PostLoginActivity.
 */
class LoginIntroActivity : BaseVMActivity<LoginIntroVM>(), RMDeviceInventoryResponseCallBack, QuickGlanceHelper.IQuickGlanceListener {

    private val mDisposables = CompositeDisposable()

    private var requestCode = -2
    private var packName: String = ""
    private var versionNumber: String = ""
    private var optionalAttributes: ArrayList<RMOptionalAttributes.optionalAttributes> = ArrayList()
    private val rm: RMDeviceInventory = RMDeviceInventoryImpl.getDeviceInventoryInstance(this, RMDeviceInventory.DDNA_Mode.SDK)
    private var mInReissueProcess: Boolean = false
    private var mIsLoginReissue: Boolean = false
    private var mLoginWithFP: Boolean = false
    private var mIsReissueFromFP: Boolean = false

    private val USERNAME_6_14: String by lazy(UsernameHint6To14Text)
    private val PASSWORDNAME_8_14: String by lazy(PasswordHint8To14Text)


    private val mQuaterenHelper: QuaterenIDHelper by lazy(QuaterenIdHelperFactory)

    /**
     * The value is either an EncodedObject string (data plus IV) or the sentinel
     * "NO_PASS_AVAILABLE". Every failure path writes the sentinel back, never an empty string.
     */
    private var fingerEnc: String by DelegatePrefs.preference(this, "bnhpLogin", "NO_PASS_AVAILABLE")

    private var mUserCanceldFingerPrint: Boolean = false

    private var fingerDialog: FingerPrintDialog? = null

    private lateinit var nameText: LoginEditText
    private lateinit var psdText: LoginEditText
    private lateinit var mUpperError: AppCompatTextView
    private lateinit var mLogoText: TextView
    private lateinit var mLogo: AppCompatImageView
    private lateinit var mFingerLogin: AppCompatTextView
    private lateinit var mFingerLoginCover: ClickableLinearLayout
    private lateinit var mFingerImage: AppCompatImageView
    private var mFingerPrintDialog: AlertDialog? = null
    internal var mGenericAlertDialog: AlertDialog? = null
    private lateinit var mBottomBarView: BottomBarView
    private var preferredRecognition: Int
    private var mOtpDialog: OtpContainerDialog? = null
    private var mGlobalError: DialogWithLottieHeaderTitleAndContent? = null
    private var keyInvaildatedErrorFlag: Boolean = false

    /** The partner's error page of an open-banking login, opened when the login fails. */
    internal var mNokUrl: String = ""
    internal var mOtpOpenBankingDialog: OtpContainerDialog? = null
    internal val loader by lazy { LoadingDialog(this@LoginIntroActivity) {} }
    internal var installDeclineCounter by DelegatePrefs.preference(this, "INSTALL_DECLINE_COUNTER", 0)
    internal var installDeclineAvailableVersionCode by DelegatePrefs.preference(this, "INSTALL_DECLINE_AVAILABLE_VERSION_CODE", 0)
    private var mAppDownloadStateListener: AppDownloadStateListener? = null

    /**
     * Front camera attributes are disabled here, before onCreate starts device data collection.
     */
    init {
        optionalAttributes.add(RMOptionalAttributes.optionalAttributes.FRONT_CAM)
        optionalAttributes.add(RMOptionalAttributes.optionalAttributes.FRONT_CAM_SUPPORTED_PICTURE_FORMATS)
        optionalAttributes.add(RMOptionalAttributes.optionalAttributes.FRONT_CAM_SUPPORTED_PICTURE_SIZES)
        rm.disableAttributes(optionalAttributes)
        // Fingerprint is the default preference until a cancel or a key error changes it.
        preferredRecognition = SharedPrefKeys.RecognitionTypes.FINGERPRINT.id

    }

    /**
     * All three exits run the same callback, so the next step starts however the notice is
     * dismissed.
     */
    private fun showBeforeOtpDialog(function: () -> Unit) {
        val mBeforeOtpDialog = GenericDialog(this, BeforeOtpDialogListener())

        mBeforeOtpDialog.apply {
            cancelable = true
            isBgTransparent = false

            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false

            setIconResource(R.drawable.ic_info_icon)

            setTitle(StaticDataManager.getStaticText(1671))
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            setMessage(StaticDataManager.getStaticText(1703))

            positiveClickListener { function() }
            backPressEvent { function() }
            closeClickListener { function() }

            if (isCloseActivityAfterError) {
                closeClickListener { finish() }
            }
            if (isPositiveDefaultCallback) {
                positiveClickListener { finish() }
            }
            if (isNegativeDefaultCallback) {
                negativeClickListener { finish() }
            }
        }.create()?.show()
    }

    private fun showExpiredDialog(errorObject: ErrorObject) {
        // The raw ddMMyy message is stored before any formatting.
        UserDataManager.aboutToExpiredDate = errorObject.message

        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        val mErrorDialog = GenericDialog(this, ExpiredDialogListener())
        mErrorDialog.apply {
            setIconResource(R.drawable.ic_info_icon)
            cancelable = false
            isBgTransparent = false

            isNegativeDefaultCallback = false
            isCloseActivityAfterError = false
            setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
            setTitle(errorObject.message.parseToDate("ddMMyy")?.formatToPattern("dd.MM.yy")?.let {
                StaticDataManager.getStaticText(errorObject.popUpTitle).findAndReplace(it)
            })
            // Here the positive button shows buttonTwoText and the negative one shows
            // buttonOneText. In showRegularDialog type 2 uses the opposite order.
            if (errorObject.buttonType == 2) {
                setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonTwoText))
                setNegativeBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
            }
            closeClickListener { mViewModel.syncWithRest(packName, versionNumber, false) }
            positiveClickListener { mViewModel.syncWithRest(packName, versionNumber, false) }
            // Indicator 3 is passed to the password change screen.
            negativeClickListener { startPasswordActivity(3) }
            linkClickListener { phoneCall() }

            if (isCloseActivityAfterError) {
                closeClickListener { finish() }
            }
            if (isPositiveDefaultCallback) {
                positiveClickListener { finish() }
            }
            if (isNegativeDefaultCallback) {
                negativeClickListener { finish() }
            }
        }.create().also { mGenericAlertDialog = it }?.show()
    }

    private fun showFingerReissueDialog() {
        val mBeforeOtpDialog = GenericDialog(this, FingerReissueDialogListener())

        mBeforeOtpDialog.apply {
            cancelable = true
            isBgTransparent = false

            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false

            setIconResource(R.drawable.ic_info_icon)

            setTitle(StaticDataManager.getStaticText(1671))
            setPositiveBtnText(StaticDataManager.getStaticText(8))
            setMessage(StaticDataManager.getStaticText(1672))

            // The listeners are empty, so the notice closes without starting anything.
            positiveClickListener { }
            backPressEvent { }
            closeClickListener { }

            if (isCloseActivityAfterError) {
                closeClickListener { finish() }
            }
            if (isPositiveDefaultCallback) {
                positiveClickListener { finish() }
            }
            if (isNegativeDefaultCallback) {
                negativeClickListener { finish() }
            }
        }.create()?.show()
    }


    private fun showRegularDialog(errorObject: ErrorObject, s: String?) {

        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()

        // These error codes get the permissions dialog. 9.6 opens web registration, 13.2 and 13.3
        // open forgot-password, and 1.1.1 gets only the link and close.
        if (errorObject.mCaResponse != null && errorObject.mCaResponse.error != null && errorObject.mCaResponse.error.errCode != null &&
                (errorObject.mCaResponse.error.errCode == "1.1.1" || errorObject.mCaResponse.error.errCode == "9.6" ||
                errorObject.mCaResponse.error.errCode == "13.3" || errorObject.mCaResponse.error.errCode == "13.2")) {

            NoPermissionsDialog(this, NoPermissionsDialogLoggedInListener()).apply {

                iconResource = R.drawable.ic_info_icon
                cancelable = false
                isBgTransparent = false
                isCloseActivityAfterError = false

                title = StaticDataManager.getStaticText(errorObject.popUpTitle)
                setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
                if (errorObject.mCaResponse.error.errCode == "9.6") {
                    redBtnClickListener {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse("https://join.bank.example/reg/Np/main.jsp")
                        startActivity(i)
                        mGenericAlertDialog?.dismiss()
                    }
                } else if (errorObject.mCaResponse.error.errCode == "13.3" || errorObject.mCaResponse.error.errCode == "13.2") {
                    centerRedBtnText = StaticDataManager.getStaticText(errorObject.buttonOneText)
                    redBtnClickListener(regularDialogErrorAction(errorObject, this@LoginIntroActivity))
                }
                linkErrorText = StaticDataManager.getStaticText(9)

                linkClickListener { phoneCall() }
                closeClickListener {
                    when {
                        errorObject.mCaResponse.error.errCode == "9.6" -> {
                        }
                        // Message type 9 counts as a soft error. Closing may offer fingerprint
                        // registration and then continues to post-login.
                        errorObject.messageType == 9 -> {
                            if (mViewModel.isEncryptionDead && !mLoginWithFP) {
                                showFingerPrintRegistration()
                            }
                            goToPostLogin()
                        }
                        else -> cleanScreen()
                    }
                }

                if (isCloseActivityAfterError) {
                    closeClickListener { finish() }
                }
            }.create()?.show()
        } else {
            GenericDialog(this, GenericDialogLoggedInListener()).apply {
                setIconResource(R.drawable.ic_info_icon)
                isCloseDialogOnSameView = true

                isBgTransparent = false
                cancelable = false
                isCloseActivityAfterError = false

                if (errorObject.kbaType == "KBAMANDATORY")
                    setSubTitleBoldStyle(true)
                // For 9.5 and 13.1 the bullets are rewritten as "#", and the dialog is told to
                // render the message as a list.
                if (errorObject.mCaResponse != null && errorObject.mCaResponse.error != null && errorObject.mCaResponse.error.errCode != null &&
                        (errorObject.mCaResponse.error.errCode == "9.5" || errorObject.mCaResponse.error.errCode == "13.1")) {
                    isMessageHasBulletList = true
                    setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle).replace("•", "#"))
                } else {
                    setMessage(StaticDataManager.getStaticText(errorObject.popUpSubtitle))
                }
                // A six-digit ddMMyy message is reformatted as dd.MM.yy and put into the title. A
                // non-blank message that does not parse gives a null title, and a blank one uses
                // the plain title.
                val title = if (!errorObject.message.isNullOrBlank()) {
                    errorObject.message.parseToDate("ddMMyy")?.formatToPattern("dd.MM.yy")?.let {
                        StaticDataManager.getStaticText(errorObject.popUpTitle).findAndReplace(it)
                    }
                } else StaticDataManager.getStaticText(errorObject.popUpTitle)
                setTitle(title)

                // Button type decides the buttons. 1 is a red button plus link, 2 is positive plus
                // negative, 3 is positive only, 4 is link only, and 5 is a red button only. Other
                // values add none.
                when (errorObject.buttonType) {
                    1 -> {
                        setCenterRedBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                        setLinkErrorText(StaticDataManager.getStaticText(9))
                    }
                    2 -> {
                        setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                        setNegativeBtnText(StaticDataManager.getStaticText(errorObject.buttonTwoText))
                    }
                    3 -> {
                        setPositiveBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                    }
                    4 -> {
                        setLinkErrorText(StaticDataManager.getStaticText(9))
                    }
                    5 -> {
                        setCenterRedBtnText(StaticDataManager.getStaticText(errorObject.buttonOneText))
                    }
                }

                linkClickListener { phoneCall() }
                closeClickListener {
                    when {
                        // These two codes go on to post-login even though an error is shown.
                        s == "-100" || s == "-110" -> {
                            goToPostLogin()
                        }
                        errorObject.messageType == 9 -> {
                            if (mViewModel.isEncryptionDead && !mLoginWithFP) {
                                showFingerPrintRegistration()
                            }
                            goToPostLogin()
                        }
                        // The optional KBA goes on with the login without the phone; the others close.
                        !errorObject.kbaType.isNullOrEmpty() -> regularDialogOverrideOtpAction(errorObject, this@LoginIntroActivity, s.orEmpty())()
                        else -> {
                            cleanScreen()
                        }
                    }
                }

                // A KBA case's button opens the phone collection (request 10, onActivityResult).
                redBtnClickListener { if (errorObject.kbaType.isNullOrEmpty()) cleanScreen() else regularDialogErrorAction(errorObject, this@LoginIntroActivity)() }

                // These checks come after the custom listeners. When a flag is on, finish() is the
                // last listener set.
                if (isCloseActivityAfterError) {
                    closeClickListener { finish() }
                }
                if (isPositiveDefaultCallback) {
                    positiveClickListener { finish() }
                }
                if (isNegativeDefaultCallback) {
                    negativeClickListener { finish() }
                }
            }.create().also { mGenericAlertDialog = it }?.show()
        }

    }

    private fun goToPostLogin() {
        val postLoginIntent = Intent(this, PostLoginActivity::class.java)
        GoToPostLoginIntentFlag(postLoginIntent)
        // A negative request code behaves like startActivity, so no result for this launch ever
        // reaches onActivityResult.
        startActivityForResult(postLoginIntent, -1, null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Over 50 pending jobs clears every scheduled job of this app before the activity is set
        // up.
        val jobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
        if (jobScheduler != null) {
            val listOfJobs = jobScheduler.allPendingJobs
            if (listOfJobs.size > 50) {
                jobScheduler.cancelAll()
            }
        }
        // This is in place before super.onCreate runs.
        BaseActivity.setNeedToShowTimeOutService(false)
        super.onCreate(savedInstanceState)
        // A failure in device data collection or in the temp folder cleanup is swallowed, so
        // neither stops the screen from opening.
        try {
            rm.collectDeviceDNA(this)
            File(getExternalFilesDir(null), "BnhpTemp").deleteRecursively()
        } catch (e: Exception) {
        }
        setDeviceId(BranotecUuid.get())
        val personalCustomization: Boolean by DelegatePrefs.preference(this, "GOOGLE_AND_FB_SDK", true)
        val enableReportDynaTrace: Boolean = SessionManager.getInstance().getmReportEnabeld()

        // The stored reporting preference is read only when reporting is enabled.
        if (enableReportDynaTrace) {
            // Reads the stored reporting preference
            personalCustomization
        }

        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        if (am != null) {
            val isAccessibilityEnabled = am.isEnabled
            val isExploreByTouchEnabled = am.isTouchExplorationEnabled

            // The event is sent only when both accessibility and explore-by-touch are on.
            if (isAccessibilityEnabled && isExploreByTouchEnabled) {
                Analytic.reportCustomEvent(ACCESSIBILITY_FIREBASE_REPORT, Analytic.AnalyticCustomEventProvider.Firebase)
            }
        }
    }


    override fun observe() {

        mViewModel.liveData.observe(this) {
            when (it) {
                is LoginState.Reissue -> {
                    startReissue(it.step, it.ca)
                }
                is LoginState.UserAthenticationSuccess -> {
                    onAuthenticationSuccess()
                }
                is LoginState.ValidationSuccess -> {
                    validationSuccessContinue()
                }
                is LoginState.Error -> {
                    showErrorDialog()
                }
                is LoginState.ValidationError -> {
                    setValidationError(it.int, it.error)
                }
                is LoginState.ShowErrorLoginResponse -> {
                    showErrorResponse(it.errorObject, it.type)
                }
                is LoginState.OverrideCA -> {
                    overrideCaVerifyWithOtp(it.authType)
                }
                is LoginState.ErrorLastTry -> {
                    lastTryError(StaticDataManager.getStaticText(it.errorObject.clientMessage))
                }
                is LoginState.AuthError -> {
                    handleAuthError()
                }
                is LoginState.GlobalError -> {
                    showGeneralError()
                }
                is LoginState.RegularError -> {

                    enableScreenClicks(true)
                    mBottomBarView.stopLoadingAnimation()
                }
                is LoginState.challengeEncodeError -> {
                    challengeEncodeError()
                }
                is LoginState.OpenBankingLoginError -> {
                    mNokUrl = it.nokUrl
                    showOpenBankingError(false, true)
                }
                is LoginState.OpenBankingOtpLogin -> {
                    showOtpOpenBanking(it.state)
                }
                is LoginState.QGLoading -> {
                    mViewModel.quickGlanceHelper.resetAndShowLoading()
                }
                is LoginState.QGDataReady -> {
                    mViewModel.quickGlanceHelper.setData(it.response)
                }
                // A login that the other app started (SplashActivity's fromApp) goes back to it.
                is LoginState.goToWonder -> {
                    openExternalApp(ApplicationsName.Wonder)
                    finish()
                }
                // The other states are not this screen's.
                else -> {}
            }
        }
    }

    override fun initView() {

        mLogo = findViewById(R.id.logo)
        mLogoText = findViewById(R.id.login_text)
        nameText = findViewById(R.id.login_user_name_view)
        psdText = findViewById(R.id.login_password_view)
        mUpperError = findViewById(R.id.login_view_error_upper_text)
        mFingerLogin = findViewById(R.id.login_view_only_finger)
        mFingerLoginCover = findViewById(R.id.login_view_only_finger_cover)
        mFingerImage = findViewById(R.id.login_view_only_finger_image)

        nameText.mEditText.id = R.id.login_user_name_edit
        psdText.mEditText.id = R.id.login_password_edit

        nameText.hint = StaticDataManager.getStaticText(1152)
        psdText.hint = StaticDataManager.getStaticText(1153)
        val helper = OtherAppsHelper

        if (helper.logoImage == -1) {
            mLogo.invisible()
        } else {
            mLogo.visible()
            mLogo.setImageResource(helper.logoImage)
        }

        mLogoText.setText(helper.logoText)

        mViewModel.setDefualtAuth(preferredRecognition)
        // The own package normally resolves. If it does not, both strings stay empty for
        // syncWithRest.
        try {
            packName = applicationContext.packageName
            versionNumber = packageManager.getPackageInfo(packName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }

        psdText.mEditText.typeface = Typeface.DEFAULT
        psdText.mEditText.transformationMethod = PasswordTransformationMethod()

        initializeButton()

        nameText.mTyping = {
            nameText.bottomText = USERNAME_6_14
            psdText.error = null
        }

        psdText.mTyping = {
            psdText.bottomText = PASSWORDNAME_8_14
            nameText.error = null
        }

        nameText.setClickHelp(USERNAME_6_14)
        psdText.setClickHelp(PASSWORDNAME_8_14)


        // Enter moves focus to the password field only when the user name passes validation.
        val userNameDisposable = nameText.onEnterKeyEvent.subscribe {
            if (mViewModel.validationUserName(nameText.text))
            {
                psdText.mEditText.requestFocus()
                showKeyboard(psdText.mEditText)
            }
        }

        val userNameClose = nameText.onCloseKeyBoardByBack.subscribe {
            mViewModel.validationUserName(nameText.text)
        }

        val passwordDisposable = psdText.onEnterKeyEvent.subscribe {
            // The argument order is password first, then user name, the same as in
            // initializeButton.
            mViewModel.validationUserNamePassword(psdText.text, nameText.text, false)
            hideKeyboard()
        }

        val passwordClose = psdText.onCloseKeyBoardByBack.subscribe {
            mViewModel.validationPassword(psdText.text)
        }

        // throttleFirst drops repeated taps within BUTTON_DURATION milliseconds, so one tap opens
        // one prompt.
        val disposableFinger = RxView.clicks(mFingerLoginCover)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .doOnError { showLog("If you\"ll not catch this who will") }
            .subscribe { fingerClicked() }

        val disposableFingerImage = RxView.clicks(mFingerImage)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .doOnError { showLog("If you\"ll not catch this who will") }
            .subscribe { fingerClicked() }

        val limitterDisposable = nameText.onFilterCallback.subscribe {
            nameText.error = StaticDataManager.getStaticText(56).findAndReplace("14", getString(R.string.user_name_edit_text))
        }

        val limitterDisposablePass = psdText.onFilterCallback.subscribe {
            psdText.error = StaticDataManager.getStaticText(56).findAndReplace("14", getString(R.string.password_edit_text))
        }

        nameText.disableCopyPaste()
        psdText.disableCopyPaste()

        mDisposables.addAll(userNameDisposable, userNameClose, limitterDisposable, limitterDisposablePass
                , passwordDisposable, passwordClose, disposableFinger, disposableFingerImage)

        manageQuickLoginButton()
        initLinks()
        // The quick glance curtain, where the device is registered for privacy and the bank's switch is on;
        // registered (REGISTER_TO_FAST_VIEW, as the quick glance registration keeps it) it opens to the balances.
        if (mViewModel.quickGlanceHelper.isAvailable(this)) {
            val isRegistered: Boolean by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
            val curtain = findViewById<CardView>(R.id.login_quick_glance_curtain)
            curtain.visible()
            mViewModel.quickGlanceHelper.init(this, lifecycle, isRegistered, curtain, findViewById(R.id.quickGlanceRecycler),
                    findViewById(R.id.login_quick_glance_background), this)
        }
        if (DeepLinkData.mOpenBankingQueryParameters["openBankingActive"] == "active") {
            mViewModel.setOpenBankingImpl()
        }
        checkForAppUpdate()

        // With adjust-resize the window shrinks when the keyboard opens, so the content shifts
        // above it.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        killTimeOutService()
        try {
            val utils = RootUtils()
            UserDataManager.mIsRootedDevice = utils.isRootedDevice(this)
        } catch (ex: Exception) {
            Log.d("Login", "rootDeviceFail $ex")
        }

        // This runs only when a fingerprint prompt was already built and is no longer showing. In
        // that case it opens the prompt again.
        if (fingerDialog != null && fingerDialog!!.mDialog != null && !fingerDialog!!.mDialog!!.isShowing) {
            fingerClicked()
        }
    }


    /** The links under the fields: Forgot my password, Forgot my user name (where the bank's switch is on) and Contact. */
    private fun initLinks() {
        findViewById<TextView>(R.id.login_view_forgot_password).apply {
            text = StaticDataManager.getStaticText(7504)
            setOnClickListener { branotecLaunchActivity<ForgotMyPasswordFlowActivity>(init = ForgotClickLaunchIntent) }
            visible()
        }
        if (StaticDataManager.getAndroidKey("isUserNameRestorationEnabled")) findViewById<TextView>(R.id.login_view_forgot_user_name).apply {
            text = StaticDataManager.getStaticText(3951)
            setOnClickListener { branotecLaunchActivity<RestoreUserNameFlowActivity>(init = ForgotUserNameClickLaunchIntent) }
            visible()
        }
        findViewById<TextView>(R.id.login_view_contact).apply {
            text = StaticDataManager.getStaticText(3151)
            setOnClickListener { branotecLaunchActivity<ContactBeforeLoginActivity>(init = ContactClickLaunchIntent) }
            visible()
        }
    }

    private fun fingerClicked() {
        if (checkIfFingerprintEncryptionExists()) {
            showLoginWithFingerprint()
        }
    }

    /**
     * Handle error responses from the server
     */
    private fun showErrorResponse(errorObject: ErrorObject, s: String?) {

        startFingerPrintLoader(false)
        mBottomBarView.stopLoadingAnimation()
        val connectivityMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityMgr.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected ?: false

        // With no connection, only the no-internet dialog appears and the message type is ignored.
        // Types other than 1, 2, 10 and 14 only stop the loaders.
        if (!isConnected) {
            openNoInternetConnectionDialog(this)
        } else when (errorObject.messageType) {
            1 -> {
                authenticationError(StaticDataManager.getStaticText(errorObject.clientMessage))
            }
            10 -> {
                // passIndicator must parse as an integer, or toInt throws.
                startPasswordActivity(errorObject.passIndicator.toInt())
            }
            14 -> {
                showExpiredDialog(errorObject)
            }
            2 -> {
                showRegularDialog(errorObject, s)
            }

        }

    }

    private fun startPasswordActivity(i: Int) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        val bundle = Bundle()
        bundle.putInt("password_indicator", i)
        bundle.putBoolean("mcp_from_login", true)
        val intent = Intent(this, ChangePasswordActivity::class.java)
        // The receiving screen has to read the bundle under this same extra key.
        intent.putExtra("password_change//-indicator", bundle)
        startActivityForResult(intent, 11)

    }

    private fun phoneCall() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter)
        startActivity(intent)
    }

    /**
     * Error which screen stay idle
     */
    private fun authenticationError(s: String?) {
        // Shows the error above both fields, resets their help text, and moves accessibility focus
        // to the message.
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        mUpperError.text = s
        mUpperError.visible()
        disableHelpIcon()
        mUpperError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mUpperError.requestFocus()
    }

    /**
     * The last-try error marks both fields and the shared message.
     */
    private fun lastTryError(s: String?) {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
        mUpperError.text = s
        mUpperError.visible()
        showPasswordError()
        showUserNameError()
        mUpperError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        mUpperError.requestFocus()
    }

    private fun disableHelpIcon() {
        nameText.bottomText = USERNAME_6_14
        psdText.bottomText = PASSWORDNAME_8_14
        nameText.disableHelpIcon()
        psdText.disableHelpIcon()
    }


    private fun setValidationError(errorCode: Int, error: String?) {

        mBottomBarView.stopLoadingAnimation()
        // Codes other than 1, 2, 4 and 5 only stop the loader.
        when (errorCode) {
            1 -> {
                showUserNameError()
            }

            2 -> {
                showPasswordError(error)
            }
            4 -> {
                authenticationError(error)
            }
            5 -> {
                lastTryError(error)
            }
        }

    }

    private fun validationSuccessContinue() {
        performLogin()
        mUpperError.gone()
    }

    private fun showUserNameError() {
        nameText.error = USERNAME_6_14
        nameText.disableHelpIcon()
        psdText.disableHelpIcon()
        nameText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        nameText.requestFocus()
    }

    private fun showPasswordError(error: String? = null) {
        psdText.error = error ?: PASSWORDNAME_8_14
        nameText.disableHelpIcon()
        psdText.disableHelpIcon()
        psdText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        psdText.requestFocus()

    }

    private fun onAuthenticationSuccess() {
        // Open dialogs are dismissed and dropped before the screen moves on.
        if (mGenericAlertDialog?.isShowing == true) {
            mGenericAlertDialog?.dismiss()
            mGenericAlertDialog = null
        }

        if (mFingerPrintDialog?.isShowing == true) {
            mFingerPrintDialog?.dismiss()
            mFingerPrintDialog = null
        }
        enableScreenClicks(true)
        // Fingerprint registration is offered only when the stored secret is dead, the user has
        // not cancelled registration, the encrypted retry succeeded, and no secret was stored in
        // this reissue (state 2). Otherwise the screen goes to post-login and closes.
        if (mViewModel.isEncryptionDead && !mUserCanceldFingerPrint && mViewModel.isTryEncryptedLoginSuccess && mViewModel.mFpReissueState != 2) {
            showFingerPrintRegistration()

        } else {
            goToPostLogin()

            finish()
        }
    }


    private fun initializeButton() {
        val config = BottomConfig(
                BottomButtonConfig.Builder()
                        .setText(getString(R.string.login_continue))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .build(), null)
        mBottomBarView = findViewById(R.id.login_view_continue)
        mBottomBarView.setBottomConfig(config)
        mBottomBarView.setMLeftClicked {
            val pass = psdText.text
            val user = nameText.text
            mViewModel.validationUserNamePassword(pass, user, false)
        }
        mBottomBarView.enableLeftButton()
    }

    private fun performLogin() {
        enableScreenClicks(false)
        // The login call runs inside the loading callback, after the inputs are disabled.
        mBottomBarView.startLoadingAnimation {
            // Fingerprint and two-identifier preferences share the same branch. The
            // challenge-based initLogin runs only when privacy is on and there is no override;
            // otherwise a plain login with empty extras and type "0" is sent.
            if (preferredRecognition == SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id) {
                if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this@LoginIntroActivity)) && !SessionManager.getInstance().overrideCa) {
                    mViewModel.initLogin(nameText.text, psdText.text, this@LoginIntroActivity)
                } else {
                    mViewModel.login(nameText.text, psdText.text, "", "", "", "", "", "0")
                }
            } else if (preferredRecognition == SharedPrefKeys.RecognitionTypes.FINGERPRINT.id) {
                if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this@LoginIntroActivity)) && !SessionManager.getInstance().overrideCa) {
                    mViewModel.initLogin(nameText.text, psdText.text, this@LoginIntroActivity)
                } else {
                    mViewModel.login(nameText.text, psdText.text, "", "", "", "", "", "0")
                }
            } else {
                mViewModel.login(nameText.text, psdText.text, "", "", "", "", "", "0")
            }
        }
    }

    /**
     * This covers the two input fields and the fingerprint text only. The bottom button is handled
     * by its own loader.
     */
    private fun enableScreenClicks(enable: Boolean) {
        nameText.mEditText.isEnabled = enable
        psdText.mEditText.isEnabled = enable

        mFingerLogin.isEnabled = enable
    }





    /**
     * Fingerprint fun
     */

    internal fun manageFingerPrintLoginFunctionality() {
        val aid = AID(this)
        if (mQuaterenHelper.isQuaterenExist(aid) && preferredRecognition == SharedPrefKeys.RecognitionTypes.FINGERPRINT.id && checkIfFingerprintEncryptionExists()) {
            showLoginWithFingerprint()
        }
    }



    private fun startFingerPrintLoader(start: Boolean) {
        if (start) {
            enableScreenClicks(false)
        } else {
            enableScreenClicks(true)
        }
    }

    private fun manageQuickLoginButton() {
        mFingerLogin.text = StaticDataManager.getStaticText(1682)
    }

    fun setMLoginWithFP(set: Boolean) {
        mLoginWithFP = set
    }

    private fun checkIfFingerprintEncryptionExists(): Boolean {
        // A blank value or the sentinel both count as "no stored fingerprint secret". The sentinel
        // is also the preference default, so a fresh install reads as absent.
        return fingerEnc.isNotEmpty() && fingerEnc != "NO_PASS_AVAILABLE"
    }

    private fun startReissue(step: Int, ca: CaResponse?) {
        mBottomBarView.stopLoadingAnimation()
        mInReissueProcess = true
        // Reissue steps are as follows. 1 retries the encrypted login with ca. 0 shows the reissue
        // notice and marks the stored secret dead. 2 goes through OTP unless a fingerprint secret
        // exists. Any other value goes to reissuFP.
        when (step) {
            1 -> {
                // When ca is null, step 1 does nothing beyond stopping the loader.
                ca?.let {
                    mViewModel.tryEncryptedLogin(this, ca, psdText.text, nameText.text, "REISSUE")
                }
            }
            0 -> {
                startFingerPrintLoader(false)
                showFingerReissueDialog()
                mIsReissueFromFP = true
                mViewModel.isEncryptionDead = true
            }
            2 -> {
                // An empty string also passes this check, so only the sentinel keeps the OTP path
                // for step 2.
                if (fingerEnc != "NO_PASS_AVAILABLE") {
                    mIsReissueFromFP = true
                }
                if (!mIsReissueFromFP) {
                    showBeforeOtpDialog {
                        showOtpReissueDialog(false)
                    }
                } else {
                    reissuFP(ca)
                }
            }
            else -> {
                reissuFP(ca)
            }
        }
    }

    private fun reissuFP(ca: CaResponse?) {
        // mFpReissueState drives the reissue path. -1 means try the encrypted login once, then
        // move to -2. -2 chooses a dialog from mLoginWithFP and mIsLoginReissue. 2 means a new
        // fingerprint secret was already stored. onActivityResult resets it to 0.
        if (mViewModel.mFpReissueState == -1) {
            ca?.let {
                mViewModel.tryEncryptedLogin(this, ca, psdText.text, nameText.text, "REISSUE")
            }
            mBottomBarView.stopLoadingAnimation()
            // Moving to -2 here means a second reissue call skips the encrypted retry and goes to
            // the dialog branch.
            mViewModel.mFpReissueState = -2
        } else if (mViewModel.mFpReissueState == -2) {
            if (!mLoginWithFP) {
                showFingerReissueDialog()
            } else {
                if (mIsLoginReissue) {
                    showFingerPrintRegistration()
                } else {
                    showBeforeOtpDialog {
                        showFingerPrintLoginWithReissue()
                    }
                }
            }
        } else if (mViewModel.mFpReissueState == 2) {
            showFingerReissueDialog()
        } else {
            if (!mLoginWithFP) {
                showFingerReissueDialog()
            } else {
                showFingerPrintRegistration()
            }
        }
    }

    private fun showFingerPrintLoginWithReissue() {
        mFingerPrintDialog?.dismiss()
        mFingerPrintDialog = null

        // Mode 1 encrypts the typed user name and password joined by one space.
        // showLoginWithFingerprint splits on that space, so both sides must keep this exact
        // format.
        val dialog = FingerPrintDialog(this,
                1,
                (nameText.text + " " + psdText.text).toByteArray(charset("UTF-8")),
                null) { data, iv ->
            val eo = EncodedObject(data, iv)

            fingerEnc = eo.toString()
            showOtpReissueDialog(true)
            // Only the -2 state advances to 2. Other states keep their value after a successful
            // store.
            if (mViewModel.mFpReissueState == -2) {
                mViewModel.mFpReissueState = 2
            }
        }
        // The stored secret is dropped only on key or cipher errors. Other errors just stop the
        // loader.
        dialog.onError { eroorCode ->
            if (eroorCode == FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR ||
                    eroorCode == FingerprintAuthentication.ErrorEnum.ENCRYPTION_ERROR ||
                    eroorCode == FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR) {
                fingerEnc = "NO_PASS_AVAILABLE"
            }
            mBottomBarView.stopLoadingAnimation()
        }
        dialog.onCancel { cancel, edownloadAttempts ->
            mBottomBarView.stopLoadingAnimation()
            // A cancel counts only in state -2. It then drops the secret, falls back to one or two
            // identifiers depending on privacy, and starts OTP without the loader.
            if (mViewModel.mFpReissueState == -2) {
                fingerEnc = "NO_PASS_AVAILABLE"
                if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) {
                    preferredRecognition = SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id
                } else {
                    preferredRecognition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
                }
                showOtpReissueDialog(false)
            }
        }

        mFingerPrintDialog = dialog.create()
    }

    private fun showLoginWithFingerprint() {
        val o = EncodedObject(fingerEnc)
        // Without an IV the stored value cannot be decrypted, so no prompt is built.
        if (o.iv != null) {
            val encoded = o.encoded
            val iv = o.iv

            // Mode 2 decrypts the stored secret with its IV. The resulting dialog is kept in
            // fingerDialog so initView can reopen it.
            fingerDialog = FingerPrintDialog(this, 2, encoded, iv) { data, _ ->
                if (data != null && data.isNotEmpty()) {
                    // Login goes on only when exactly two parts come back. An empty result or any
                    // other split count leaves the screen as it is.
                    val userNamePass = String(data, charset("UTF-8")).split(" ")
                    if (userNamePass.size == 2) {
                        // The session copy has every "!" removed, but login receives the decrypted
                        // parts unchanged.
                        SessionManager.getInstance().userName = userNamePass[0].replace("!", "")
                        SessionManager.getInstance().password = userNamePass[1].replace("!", "")
                        setMLoginWithFP(true)
                        // The "TOUCHID" type marks this as a fingerprint login.
                        // overrideCaVerifyWithOtp then keeps the session credentials set just
                        // above instead of copying the fields.
                        mViewModel.login(userNamePass[0], userNamePass[1], "", "", "", "", "", "TOUCHID")
                    }
                }
            }

            fingerDialog?.onError { eroorCode ->
                if (eroorCode == FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR || eroorCode == FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR) {
                    // This flag makes the next cancel report failure instead of a plain cancel. It
                    // is cleared there, so failure is reported only once per error.
                    keyInvaildatedErrorFlag = true
                    fingerEnc = "NO_PASS_AVAILABLE"
                    // After the stored secret is dropped, the fallback becomes two-identifier
                    // login.
                    preferredRecognition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
                    fingerDialog?.setButtonText(StaticDataManager.getStaticText(3))
                }
                if (eroorCode == FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR) {
                    QuaterenIDHelper().disablePrivacy(WeakReference(this), AID(this))
                }

                /* On Android P and above, close the dialog on authentication error */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (eroorCode == FingerprintAuthentication.ErrorEnum.AUTHENTICATION_ERROR) {
                        mViewModel.mFpReissueState = -1
                        fingerDialog?.mDialog?.dismiss()
                    }
                }

                mBottomBarView.stopLoadingAnimation()
            }
            fingerDialog?.onCancel { cancel, edownloadAttempts ->
                mBottomBarView.stopLoadingAnimation()
                mViewModel.mFpReissueState = -1
                // A cancel after a key-invalidation or decryption error, or one flagged by the
                // dialog, goes back to the calling app as a failure. Any other cancel goes back as
                // a cancel.
                if (keyInvaildatedErrorFlag || cancel) {
                    keyInvaildatedErrorFlag = false
                    showFingerReissueDialog()
                }

            }

            mFingerPrintDialog = fingerDialog?.create()

        }
    }

    private fun showFingerPrintRegistration() {
        if (FingerprintAuthentication.isFingerprintsAvailable(this) && FingerprintAuthentication.isFingerprintHardwareAvailable(this) && UserDataManager.isFingerPrintEnabled()) {

            // Registration needs enrolled fingerprints, the hardware, and the feature flag. If any
            // is missing, nothing is shown here.
            val dialog = FingerPrintDialog(this,
                    1,
                    (nameText.text + " " + psdText.text).toByteArray(charset("UTF-8")),
                    null) { data, iv ->
                val eo = EncodedObject(data, iv)
                fingerEnc = eo.toString()
                mViewModel.mFpReissueState = 2
                // The info dialog comes before OTP only on a first registration. A dead secret or
                // a login reissue goes straight to OTP.
                if (!mViewModel.isEncryptionDead && !mIsLoginReissue) {
                    showBeforeOtpDialog(FingerPrintRegistrationOtpReissueAction(this@LoginIntroActivity))
                } else {
                    showOtpReissueDialog(true)
                }
                // This is cleared after the branch above, so the check reads the state from before
                // registration.
                mViewModel.isEncryptionDead = false
            }
            dialog.onError { eroorCode ->
                if (eroorCode == FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR ||
                        eroorCode == FingerprintAuthentication.ErrorEnum.ENCRYPTION_ERROR ||
                        eroorCode == FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR) {
                    fingerEnc = "NO_PASS_AVAILABLE"
                }
                mBottomBarView.stopLoadingAnimation()
            }
            dialog.onCancel { cancel, edownloadAttempts ->
                if (mQuaterenHelper.isPrivacyEnabled(WeakReference(this))) {
                    preferredRecognition = SharedPrefKeys.RecognitionTypes.ONE_IDENTIFIER.id
                } else {
                    preferredRecognition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
                }
                fingerEnc = "NO_PASS_AVAILABLE"
                mBottomBarView.stopLoadingAnimation()
                // This blocks onAuthenticationSuccess from offering registration again in this
                // activity.
                mUserCanceldFingerPrint = true
                mViewModel.setDefualtAuth(SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id)
                // State 0 is set by onActivityResult. In that case OTP is started, otherwise the
                // typed credentials are sent again as a plain login.
                if (mViewModel.mFpReissueState == 0) {
                    showOtpReissueDialog(false)
                } else {
                    mViewModel.login(nameText.text, psdText.text, "", "", "", "", "", "0")
                }
            }
            mFingerPrintDialog = dialog.create()
        }
    }

    internal fun showOtpReissueDialog(start: Boolean) {
        if (start)
            startFingerPrintLoader(true)
        // The callback reports one of three outcomes, and each dismisses the OTP dialog itself.
        mOtpDialog = OtpContainerDialog.start(supportFragmentManager, Source.PrivacyCall()) {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    // Cancel still saves the credentials, but it turns privacy off before syncing
                    // with false.
                    savePasswordAndUserName()
                    QuaterenIDHelper().disablePrivacy(WeakReference(this), AID(this))
                    mViewModel.syncWithRest(packName, versionNumber, false)
                    mOtpDialog?.dismiss()
                }
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    savePasswordAndUserName()
                    mViewModel.syncWithRest(packName, versionNumber, true)
                    mOtpDialog?.dismiss()
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    QuaterenIDHelper().disablePrivacy(WeakReference(this), AID(this))
                    // The code is kept so the result for this launch can be told apart later.
                    requestCode = it.requestCode
                    startActivityForResult(it.intent, it.requestCode)
                    mOtpDialog?.dismiss()

                }
                else -> {}
            }
        }
    }

    /**
     * The in-app update that the splash screen found (UserDataManager.infoUpdate): offered before
     * the login; declining it goes on with the login.
     */
    private fun checkForAppUpdate() {
        val info = UserDataManager.infoUpdate
        if (info == null || info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            manageFingerPrintLoginFunctionality()
            return
        }
        UpgradeDialog.start(supportFragmentManager, StaticDataManager.getStaticText(4291),
                StaticDataManager.getStaticText(4292), R.string.login_continue, StaticDataManager.getStaticText(3),
                updateAvailableAction(UserDataManager.appUpdateManager, info, this))
    }

    internal fun registerAppDownloadStateListener(appUpdateManager: AppUpdateManager) {
        UserDataManager.checkIfNeedToRegisterToShowInstallDialog = true
        val listener = AppDownloadStateListener(appUpdateManager, this)
        mAppDownloadStateListener = listener
        appUpdateManager.registerListener(listener)
    }

    /** The update is downloaded: offer to install it now. */
    internal fun showInstallDialog(appUpdateManager: AppUpdateManager) {
        UserDataManager.checkIfNeedToRegisterToShowInstallDialog = false
        UpgradeDialog.start(supportFragmentManager, StaticDataManager.getStaticText(4293),
                StaticDataManager.getStaticText(4294), R.string.login_continue, StaticDataManager.getStaticText(3),
                InstallDialogUpgradeListener(appUpdateManager, this))
    }

    /** A login that came with an open-banking deep link asks for the OTP before the consent pages. */
    private fun showOtpOpenBanking(state: CaResponse.STATE) {
        mBottomBarView.stopLoadingAnimation()
        mOtpOpenBankingDialog = OtpContainerDialog.start(supportFragmentManager, Source.StrongerCall(),
                function = otpOpenBankingDialogAction(state, this))
    }

    private fun showOpenBankingError(fingerPrintError: Boolean, refreshLogin: Boolean) {
        handleAuthError()
        val content = DialogWithLottieHeaderTitleAndContent(this, OpenBankingErrorDialogListener())
        mGlobalError = content
        with(content) {
            setLottie(R.raw.flat_tire_bicycle)
            setTitleText(StaticDataManager.getStaticText(50))
            setContentText(StaticDataManager.getStaticText(51))
            buttonConfig(StaticDataManager.getStaticText(8))
            leftButtonClickListener(openBankingErrorDialogLeftButtonAction(fingerPrintError, refreshLogin, this@LoginIntroActivity, content))
            closeClickListener(openBankingErrorDialogCloseAction(fingerPrintError, refreshLogin, this@LoginIntroActivity, content))
        }
        content.create()?.show()
    }

    internal fun showOpenBankingAccountSelectionSSO() {
        startSso(mViewModel.getOpenBankingFullSSOUrl(true), "", true)
    }

    internal fun showOpenBankingRegularSSO() {
        startSso(mViewModel.getOpenBankingFullSSOUrl(false), "", true)
    }

    internal fun openBankingTransferFlow() {
        startSso(mViewModel.getOpenBankingFullSSOUrl(false), "", true)
    }

    /** Back to the plain user name and password login after a failed open-banking login. */
    internal fun showRelevantViewsForRegularLogin() {
        mViewModel.disableOpenBanking()
        DeepLinkData.mOpenBankingQueryParameters.clear()
        cleanScreen()
        enableScreenClicks(true)
    }

    internal fun cleanScreen() {
        nameText.text = ""
        psdText.text = ""
        nameText.error = null
        psdText.error = null
        mUpperError.gone()
    }

    private fun showErrorDialog() {
        startFingerPrintLoader(false)
        mBottomBarView.stopLoadingAnimation()
        handleGeneralError()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the views they touch are cleared, and every dialog is
        // closed before super.onDestroy.
        mDisposables.dispose()
        mOtpDialog?.dismiss()
        mOtpOpenBankingDialog?.dismiss()
        mAppDownloadStateListener?.let { UserDataManager.appUpdateManager.unregisterListener(it) }
        mGenericAlertDialog?.dismiss()
        mGlobalError?.close()
        mFingerPrintDialog?.dismiss()
        nameText.clearTyping()
        psdText.clearTyping()
        mBottomBarView.clear()
        // This leaves the inputs enabled after teardown.
        startFingerPrintLoader(false)
        fingerDialog = null
        mViewModel.quickGlanceHelper.destroy()
        super.onDestroy()
    }

    /** The registered device's balances, read before the curtain opens (kept data, else the bank's). */
    override fun onCurtainTouched() {
        mViewModel.getQuickGlanceData(this)
    }

    /** The curtain set the quick glance registration to follow the login (DeepLinkData.mDeepLinkNum): the user logs in. */
    override fun onRegisterRequested() {
        nameText.mEditText.requestFocus()
        showKeyboard(nameText.mEditText)
    }

    /** Back closes an open quick glance curtain first. */
    override fun onBackPressed() {
        if (!mViewModel.quickGlanceHelper.closeCurtainIfOpen()) super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both transitions turns off the pause animation.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Request codes 10 and 11 are the password flows; 11 is set in startPasswordActivity.
            // A successful return re-enables the button and saves the typed credentials.
            resultCode == Activity.RESULT_OK && (requestCode == 10 || requestCode == 11) -> {
                mBottomBarView.enableLeftButton()
                overrideCaVerifyWithOtp()
            }
            // Result code 12 is checked for any request code. It opens the meeting URL only when
            // static data provides one.
            resultCode == 12 -> {
                StaticDataManager.mutualStaticData?.URLs?.createMeeting?.let {
                    this.openWebUrl(it)
                }
            }
        }
        // The reissue state resets on every result, whatever the code.
        mViewModel.mFpReissueState = 0
        super.onActivityResult(requestCode, resultCode, data)
    }

    internal fun overrideCaVerifyWithOtp(caVerifyOverrideType: String = "") {
        // "TOUCHID" keeps the session credentials already set from the fingerprint secret. Any
        // other type, including the empty default, copies the typed fields.
        when (caVerifyOverrideType) {
            "TOUCHID" -> {

            }
            else -> savePasswordAndUserName()
        }
        // The credentials passed: the session is synced, then the default account and the accounts
        // are read, and UserAthenticationSuccess opens the post-login screen.
        mViewModel.syncWithRest(packName, versionNumber, false)
    }

    private fun savePasswordAndUserName() {
        // Every "!" is removed before the credentials are stored in the session.
        SessionManager.getInstance().userName = nameText.text.replace("!", "")
        SessionManager.getInstance().password = psdText.text.replace("!", "")
    }

    internal fun handleAuthError() {
        enableScreenClicks(true)
        mBottomBarView.stopLoadingAnimation()
    }


    override fun handleGeneralError(function: (() -> Unit)?) {
        val connectivityMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityMgr.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected ?: false

        // The no-internet dialog is shown here directly, and the base handler runs only with a
        // connection.
        if (!isConnected) {
            openNoInternetConnectionDialog(this)
        } else {
            super.handleGeneralError(function)
        }
    }

    override fun shouldShowNoInternetConnectionDialog(): Boolean = false

    fun showGeneralError(function: (() -> Unit)? = null) {

        startFingerPrintLoader(false)
        mBottomBarView.stopLoadingAnimation()

        val connectivityMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityMgr.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected ?: false

        if (!isConnected) {
            openNoInternetConnectionDialog(this)
        } else {
            val content = DialogWithLottieHeaderTitleAndContent(this, GeneralErrorDialogListener())
            mGlobalError = content
            with(content) {
                this@LoginIntroActivity.mLottieDialog?.cancelable = false
                setLottie(R.raw.flat_tire_bicycle)
                if (SessionManager.getInstance().overrideCa) {
                    setTitleText(StaticDataManager.getStaticText(4289))
                    setContentText(StaticDataManager.getStaticText(4290))
                } else {
                    setTitleText(StaticDataManager.getStaticText(50))
                    setContentText(StaticDataManager.getStaticText(51))
                }
                buttonConfig(StaticDataManager.getStaticText(8))
                // The given function, when present, replaces close() on both buttons.
                if (function != null) {
                    leftButtonClickListener { function() }
                    closeClickListener { function() }
                } else {
                    leftButtonClickListener { close() }
                    closeClickListener { close() }
                }
                setResult(Activity.RESULT_CANCELED)
            }
            content.create()?.show()
        }
    }

    override fun onResume() {
        super.onResume()
        manageQuickLoginButton()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }


    /**
     * Device Tag
     */

    fun setDeviceId(deviceId: String) {
        mViewModel.setDeviceId(deviceId)
    }

    override fun onResponse(fmpDeviceId: String?, e: RMError?) {
        rm.setRMDeviceId(fmpDeviceId)
        var base64 = ""
        // Null or empty ids store an empty string. Otherwise the id's bytes are stored as
        // Base64.DEFAULT, which ends with a newline, so "abc" becomes "YWJj\n".
        if (fmpDeviceId?.isNotEmpty() == true) {
            val valueDecoded = fmpDeviceId.toByteArray()
            base64 = Base64.encodeToString(valueDecoded, Base64.DEFAULT)
        }
        UserDataManager.mMfpBase64 = base64
    }

    private fun challengeEncodeError() {
        showGeneralError {
            QuaterenIDHelper().disablePrivacy(WeakReference(this), AID(this))
        }
    }

    override fun getLayout(): Int = R.layout.activity_login_intro

    override fun getViewModelClass(): Class<LoginIntroVM> = LoginIntroVM::class.java
}
