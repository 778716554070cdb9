/*
 * Lets a developer pick a backend environment and debug switches, then hands off to the splash or
 * landing screen. onCreate binds the views and resets the OTP, offline, credit and loan
 * preferences to fixed defaults. It also wires a spinner whose selection writes the entry's URLs
 * into ServerConfigManager and sets one of the selection flags. The Next button reads those flags
 * and the text fields to add path suffixes, server cookies and stored values. It then starts the
 * next activity and finishes this one, so the flags must be set by a spinner selection before Next
 * is pressed.
 */
package com.renletix.hapoalim.features.minions

import com.renletix.hapoalim.features.auth.landing.LandingActivity
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.renletix.hapoalim.R
import com.renletix.hapoalim.features.auth.splash.SplashActivity
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.BankApp
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.extensions.closeActivity
import com.branotec.bl.features.minions.MinionSpinnerAdapter
import com.branotec.bl.features.minions.ServerEnvironment
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.LogUtils
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.getHashedAndroidId
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import java.util.concurrent.TimeUnit
import okhttp3.Cookie

/**
 * Developer screen for picking the server environment and debug flags before the splash screen.
 */
class PreSplashActivity : AppCompatActivity() {
    /**
     * The text typed here is appended to ServerConfigManager.environment, followed by "/", when
     * the BABOOSHKA entry is selected and Next is pressed; it is also stored under the
     * "babooshka_channel" preference.
     */
    private lateinit var mBabooshkaET: AppCompatEditText
    internal lateinit var mBabooshkaLayout: LinearLayout
    /**
     * The server number typed here becomes the value of a server cookie for Prod or Pre Prod, and
     * only when it is not empty.
     */
    private lateinit var mServerNumberET: AppCompatEditText
    internal lateinit var mServerNumberLayout: LinearLayout
    /**
     * The selection flags are all cleared by onItemSelected and then at most one is set, so Next
     * sees only the most recent spinner choice.
     */
    internal var mIsProdSelected = false
    internal var mIsPreProdSelected = false
    internal var mIsBabooshkaSelected = false
    internal var mIsProdBetaSelected = false
    private lateinit var mOtpSwitch: SmallAnimatedSwitchButton
    private lateinit var mStaticSwitch: SmallAnimatedSwitchButton
    private lateinit var mCreditWorldSwitch: SmallAnimatedSwitchButton
    private lateinit var mLoanWorldSwitch: SmallAnimatedSwitchButton
    internal var mIsWmCISelected = false
    internal var mISWmRecordSelected = false
    internal var mIsStubsRegularSelected = false
    internal var mIsStubsLandingSelected = false
    /**
     * These four switches are backed by DelegatePrefs preferences under the given keys, so each
     * assignment stores the value for other screens to read.
     */
    private var magicOtp: Boolean by DelegatePrefs.preference(this, "magic_otp", false)
    private var staticOffLine: Boolean by DelegatePrefs.preference(this, "static_offline", false)
    private var creditWorld: Boolean by DelegatePrefs.preference(this, "ccw", false)
    private var loanWorld: Boolean by DelegatePrefs.preference(this, "lwk", false)
    /**
     * Created on the first click of the keys button and reused afterwards; later clicks call show
     * on the same instance.
     */
    private var mMinionsKeyDialog: MinionsKeyDialog? = null
    /**
     * Overwritten on Next only when the rating-date field has text; an empty field keeps the
     * stored value.
     */
    private var mLastTimeShowAppRating: String by DelegatePrefs.preference(this, "last_date_application_rating", "")
    /**
     * Filled by the date picker in two-digit-year form; its text is copied into
     * mLastTimeShowAppRating on Next.
     */
    internal lateinit var mDateAppRating: AppCompatEditText
    private lateinit var mDateAppRatingContainer: LinearLayout
    private lateinit var mCapitalmarketContainer: LinearLayout
    /**
     * Parsed as an Int on Next and passed to UserDataManager.setCapitalMarketDeepLink.
     */
    private lateinit var mCapitalMarketDeepLink: AppCompatEditText


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pre_splash_activity)
        mBabooshkaET = findViewById(R.id.babooshkaET)
        mServerNumberET = findViewById(R.id.serverNumberET)
        mBabooshkaLayout = findViewById(R.id.babooshkaLayout)
        mOtpSwitch = findViewById(R.id.mOtpSwitch)
        mStaticSwitch = findViewById(R.id.mStaticSwitch)
        mServerNumberLayout = findViewById(R.id.serverNumberLayout)
        mCreditWorldSwitch = findViewById(R.id.switchCreditWorld)
        mLoanWorldSwitch = findViewById(R.id.switchLoanWorld)
        mDateAppRating = findViewById(R.id.applicationRatingDate)
        mDateAppRatingContainer = findViewById(R.id.applicationRatingDateContainer)
        mCapitalmarketContainer = findViewById(R.id.capitalmarketContainer)
        mCapitalMarketDeepLink = findViewById(R.id.capital_market_DL)

        // Enabling for Magic OTP by default
        magicOtp = true
        // The stored value is overwritten with true on every onCreate, so a choice from an earlier
        // visit is not kept; the listener then mirrors each toggle into the preference.
        mOtpSwitch.setChecked(true)
        mOtpSwitch.setOnCheckedChangeListener(lifecycle) { _, isChecked -> magicOtp = isChecked }


        /// Disabling for static offline by default
        staticOffLine = false
        // Like the OTP switch, offline is forced off on every launch of this screen before the
        // listener is attached.
        mStaticSwitch.setChecked(false)
        mStaticSwitch.setOnCheckedChangeListener(lifecycle) { _, isChecked ->
            staticOffLine = isChecked

            // Turning offline on shows the keys button and turns off five flags on the object from
            // getAndroidKeys; the safe calls skip this when it is null. Turning it off again only
            // hides the button and does not restore those flags.
            if (isChecked) {
                findViewById<AppCompatButton>(R.id.btnKeysDialog).visible()
                //If offline was selected uncheck notifications
                StaticDataManager.getAndroidKeys()?.isImmediateCreditEnabled = false
                StaticDataManager.getAndroidKeys()?.isOperationalNotificationsEnabled = false
                StaticDataManager.getAndroidKeys()?.isIndirectMessagesEnabled = false
                StaticDataManager.getAndroidKeys()?.isAnalyticsReportEnabled = false
                StaticDataManager.getAndroidKeys()?.isFacebookAnalyticsReportEnabled = false

            } else {
                findViewById<AppCompatButton>(R.id.btnKeysDialog).gone()
            }
        }
        // Tapping shows getHashedAndroidId for this device in a cancelable GenericDialog.
        findViewById<AppCompatTextView>(R.id.quickGlanceDeviceId).setOnClickListener {

            val dialog = GenericDialog(this, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }

            })
            dialog.cancelable = true
            dialog.isBgTransparent = false
            dialog.setTitle("My Device ID")
            dialog.setMessage(getHashedAndroidId(it.context))
            dialog.setPositiveBtnText(getString(R.string.ok_proceed))
            // Each default close, positive or negative handler closes the dialog through
            // closeActivity, and is attached only when the dialog's matching flag is set.
            if (dialog.isCloseActivityAfterError) {
                dialog.closeClickListener {
                    dialog.closeActivity(this)
                }
            }

            if (dialog.isPositiveDefaultCallback) {
                dialog.positiveClickListener { dialog.closeActivity(this) }
            }

            if (dialog.isNegativeDefaultCallback) {
                dialog.negativeClickListener { dialog.closeActivity(this) }
            }
            val createdDialog: Dialog? = dialog.create()
            createdDialog?.show()
        }

        // Unlike the switches above, this one starts from the stored REGISTER_TO_FAST_VIEW value
        // and is not reset on launch.
        var isRegisteredQuickGlance: Boolean by DelegatePrefs.preference(this, "REGISTER_TO_FAST_VIEW", false)
        findViewById<SmallAnimatedSwitchButton>(R.id.quickGlanceKeySwitch).apply {
            setChecked(isRegisteredQuickGlance)
            setOnCheckedChangeListener(this@PreSplashActivity.lifecycle) { _, isChecked ->
                isRegisteredQuickGlance = isChecked
            }
        }

        // throttleFirst ignores further clicks for Constants.BUTTON_DURATION milliseconds after
        // one is accepted, so a double tap cannot create the dialog twice.
        RxView.clicks(findViewById<AppCompatButton>(R.id.btnKeysDialog)).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            if (null == mMinionsKeyDialog) {
                mMinionsKeyDialog = MinionsKeyDialog(this, lifecycle)
            } else {
                mMinionsKeyDialog!!.show()
            }
        }

        RxView.clicks(mDateAppRatingContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            hideKeyboard()
            val addDialog = DateCalenderDialog(lifecycle)
            // The callback reformats the picked value from dd.MM.yyyy to dd.MM.yy, so a four-digit
            // year is shown with two digits before it is written into the field.
            addDialog.show(this, -47450, false, true, false, false) { date ->
                val newDate = date.dateFormat("dd.MM.yyyy", "dd.MM.yy")
                mDateAppRating.setText(newDate)
            }
        }
        // if checked on PreSplash activity then CreditWorld is true else CreditWorld is false
        creditWorld = false
        // Credit and loan switches are reset to off on every launch, the same way as the offline
        // switch.
        mCreditWorldSwitch.setChecked(false)
        mCreditWorldSwitch.setOnCheckedChangeListener(lifecycle) { _, isChecked ->
            creditWorld = isChecked
        }
        // if checked on PreSplash activity then LoanWorld is true else LoanWorld is false
        loanWorld = false
        mLoanWorldSwitch.setChecked(false)
        mLoanWorldSwitch.setOnCheckedChangeListener(lifecycle) { _, isChecked ->
            loanWorld = isChecked
        }

        // initServerList fills this list in place; the spinner position is used as an index into
        // it in onItemSelected.
        val list: ArrayList<ServerEnvironment> = ArrayList()
        initServerList(list)
        //For Server Spinner with Icons
        val adapter = MinionSpinnerAdapter(this, R.layout.spinner_item_minions, list)
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        findViewById<Spinner>(R.id.server_list).apply {
            this.adapter = adapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The entry's URLs, flavor and gphone address are written to
                    // ServerConfigManager first, so later changes on Next, such as the Babooshka
                    // suffix, build on the selected entry.
                    ServerConfigManager.environment = list[position].url
                    ServerConfigManager.staticUrl = list[position].static_url
                    ServerConfigManager.flavor = list[position].flavor
                    ServerConfigManager.gphoneEnvironment = list[position].gphone

                    // The server, WireMock and stub flags are cleared on every selection, so only the
                    // entry picked last stays set. STUBS_LANDING decides the landing route when
                    // Next is pressed.
                    mIsProdSelected = false
                    mIsPreProdSelected = false
                    mIsBabooshkaSelected = false
                    mIsProdBetaSelected = false
                    mIsWmCISelected = false
                    mISWmRecordSelected = false
                    mIsStubsRegularSelected = false
                    mIsStubsLandingSelected = false

                    // Matching is by exact display name. BABOOSHKA shows the channel field, and
                    // Prod and Pre Prod show the server-number field; names without a case of
                    // their own fall to else, which hides both fields.
                    when (list[position].serverName) {
                        "BABOOSHKA" -> {
                            mBabooshkaLayout.visibility = View.VISIBLE
                            mIsBabooshkaSelected = true
                        }
                        "Prod" -> {
                            mIsProdSelected = true
                            mServerNumberLayout.visibility = View.VISIBLE
                        }
                        "Prod Beta" -> mIsProdBetaSelected = true
                        "Pre Prod" -> {
                            mIsPreProdSelected = true
                            mServerNumberLayout.visibility = View.VISIBLE
                        }
                        "WM_CI" -> mIsWmCISelected = true
                        "WM_RECORD" -> mISWmRecordSelected = true
                        "STUBS_REGULAR" -> mIsStubsRegularSelected = true
                        "STUBS_LANDING" -> mIsStubsLandingSelected = true
                        else -> {
                            mBabooshkaLayout.visibility = View.INVISIBLE
                            mServerNumberLayout.visibility = View.INVISIBLE
                            mIsBabooshkaSelected = false
                            mIsProdBetaSelected = false
                            mIsWmCISelected = false
                            mISWmRecordSelected = false
                            mIsStubsRegularSelected = false
                            mIsStubsLandingSelected = false
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        }

        findViewById<AppCompatButton>(R.id.pre_splash_next).setOnClickListener {
            // Only a non-empty field replaces the stored rating date.
            if (mDateAppRating.text?.isNotEmpty() == true) {
                mLastTimeShowAppRating = mDateAppRating.text.toString()
            }
            if (mCapitalMarketDeepLink.text?.isNotEmpty() == true) {
                // toInt throws for text such as "12a" or a number outside Int range; the exception
                // is caught and no deep link is stored.
                try {
                    val deepLinkAccount = mCapitalMarketDeepLink.text.toString()
                    UserDataManager.setCapitalMarketDeepLink(deepLinkAccount.toInt())
                } catch (e: Exception) {
                    // Non-numeric input is ignored
                }
            }
            // With offline on, localKeys is taken from MinionsKeyDialog.keysAsMap only when it is
            // still null, so keys already set are kept.
            if (mStaticSwitch.isChecked() && UserDataManager.localKeys == null) {
                UserDataManager.localKeys = MinionsKeyDialog.keysAsMap
            }

            if ("prod" == "wiremock") {

                var injectedPort = ""
                // With WM_CI, the port string is the last key of the launch intent's extras;
                // WM_RECORD uses the fixed pair below.
                if (mIsWmCISelected && null != intent.extras) {
                    val keyset = intent?.extras?.keySet()
                    if (null != keyset) {
                        for (key: String in keyset) {
                            injectedPort = key
                        }
                    }
                } else if (mISWmRecordSelected) {
                    injectedPort = "1111,2222"
                }


                // The string must hold at least two comma-separated parts: the first goes into the
                // environment URL and the second into the static URL.
                val portArray = injectedPort.split(",").toTypedArray()
                if (portArray.size >= 2) {
                    val mEnvironment = "https://iphone.finserv.example/".replace("port", portArray[0])
                    val mStaticUrl = "https://static.finserv.example/".replace("port", portArray[1])

                    ServerConfigManager.environment = mEnvironment
                    ServerConfigManager.staticUrl = mStaticUrl

                    LogUtils.d("wiremock_mEnvironment", ServerConfigManager.environment)
                    LogUtils.d("wiremock_mStaticUrl", ServerConfigManager.staticUrl)
                } else {
                    // Without two ports, clearing the WM_CI flag keeps the routing check below
                    // from sending the user to the landing flow.
                    mIsWmCISelected = false
                    Toast.makeText(this, "NO PORTS INJECTED..", Toast.LENGTH_LONG).show()
                }
            } else {
                if (mIsBabooshkaSelected || "prod".contains("babooshka")) {
                    ServerConfigManager.environment = ServerConfigManager.environment + mBabooshkaET.text
                    ServerConfigManager.environment = ServerConfigManager.environment + "/"
                    var channel: String by DelegatePrefs.preference(this, "babooshka_channel", "")
                    channel = mBabooshkaET.text.toString()
                    ServerConfigManager.staticUrlSuffix = "portalserver/mobile/AccountV3/"
                } else if (mIsProdBetaSelected) {
                    // Prod Beta always sends a fixed lbiphoneca cookie value and switches both
                    // static suffixes to the psb paths.
                    SessionManager.getInstance().setServerCookie(Cookie.Builder()
                            .domain("iphone.finserv.example")
                            .name("lbiphoneca")
                            .value("81")
                            .secure()
                            .build())
                    ServerConfigManager.staticUrlSuffix = "psb/mobile/AccountV3/"
                    ServerConfigManager.mStaticUrlSuffixGreenLoan = "psb/mobile/CreditTribe/"
                } else if (mIsPreProdSelected || mIsProdSelected) {

                    // An empty server number sets no cookie; Prod uses the lbiphoneca cookie name
                    // and Pre Prod uses lbiphonepreca, both with the typed number as value.
                    if (!mServerNumberET.text.isNullOrEmpty()) {

                        if (mIsProdSelected) {
                            SessionManager.getInstance().setServerCookie(Cookie.Builder()
                                    .domain("iphone.finserv.example")
                                    .name("lbiphoneca")
                                    .value(mServerNumberET.text.toString())
                                    .secure()
                                    .build())
                        } else if (mIsPreProdSelected) {
                            SessionManager.getInstance().setServerCookie(Cookie.Builder()
                                    .domain("iphone.finserv.example")
                                    .name("lbiphonepreca")
                                    .value(mServerNumberET.text.toString())
                                    .secure()
                                    .build())
                        }
                    }
                    // Apart from Prod Beta, each non-wiremock path uses the same portalserver
                    // static suffix.
                    ServerConfigManager.staticUrlSuffix = "portalserver/mobile/AccountV3/"
                } else {
                    ServerConfigManager.staticUrlSuffix = "portalserver/mobile/AccountV3/"
                }
            }

            // The landing flow is chosen only for WM_CI in the wiremock branch or STUBS_LANDING
            // otherwise; it sets UserDataManager.isLanding before starting LandingActivity.
            if ("prod" == "wiremock" && mIsWmCISelected || "prod" != "wiremock" && mIsStubsLandingSelected) {
                // Activate Landing Flow in case Wip Mock Flavor is landing
                UserDataManager.isLanding = true
                val landingIntent = Intent(this, LandingActivity::class.java)
                startActivity(landingIntent)
                finish()
            } else {
                val splashIntent = Intent(this, SplashActivity::class.java)
                // The splash route passes this activity's launch extras on to SplashActivity;
                // either route calls finish, so Back does not return here.
                splashIntent.putExtras(intent)
                startActivity(splashIntent)
                finish()
            }

        }

        // Runs after the listener is attached, so the entry picked here applies its URLs and flags
        // through onItemSelected. The position is serverId minus one, so Prod with id "1" maps to
        // position 0.
        for (environment in list) {
            if (environment.flavor.lowercase() == "prod") {
                findViewById<Spinner>(R.id.server_list).setSelection(environment.serverId.toInt() - 1)
                break
            }
        }


        // Set at the end of onCreate, after all listeners are attached; the version name is a
        // fixed string rather than being read from the package.
        ServerConfigManager.versionName = "41.4.1"
        BankApp.setBlFakeInit()
    }

    /**
     * Entries are added in display order. Ids 1 to 6 equal position plus one, but STUBS_REGULAR
     * and STUBS_LANDING with ids 10 and 11 sit at positions 6 and 7, so serverId minus one matches
     * the position only for the first six.
     */
    private fun initServerList(list: ArrayList<ServerEnvironment>) {
        if ("prod" == "wiremock") {
            list.add(ServerEnvironment("1", "WM_CI", R.drawable.me7, "https://10.0.2.2:port/", "https://10.0.2.2:port/", "wiremock", "https://gphone1.finserv.example/"))
            list.add(ServerEnvironment("2", "WM_RECORD", R.drawable.me5, "https://10.0.2.2:1111/", "https://10.0.2.2:2222/", "wiremock", "https://gphone2.finserv.example/"))
        } else {
            list.add(ServerEnvironment("1", "Prod", R.drawable.me8, "https://iphone.finserv.example/", "https://static.finserv.example/", "prod", "https://gphone.finserv.example/"))
            list.add(ServerEnvironment("2", "Prod Beta", R.drawable.me2, "https://iphone.finserv.example/", "https://static.finserv.example/", "prod_beta", "https://gphone.finserv.example/"))
            list.add(ServerEnvironment("3", "Pre Prod", R.drawable.me3, "https://iphonepre.finserv.example/", "https://staticpre.finserv.example/", "preprod", "https://gphonepre.finserv.example/"))
            list.add(ServerEnvironment("4", "Mob1", R.drawable.me7, "https://mob1.finserv.example/", "https://static.finserv.example/", "mob1", "https://gphone1.finserv.example/"))
            list.add(ServerEnvironment("5", "Mob2", R.drawable.me5, "https://mob2.finserv.example/", "https://static.finserv.example/", "mob2", "https://gphone2.finserv.example/"))
            list.add(ServerEnvironment("6", "Mob3", R.drawable.me6, "https://mob3.finserv.example/", "https://static.finserv.example/", "mob3", "https://gphone3.finserv.example/"))
            list.add(ServerEnvironment("10", "STUBS_REGULAR", R.drawable.me7, "https://10.0.2.2:8888/", "https://10.0.2.2:9999/", "mob1", "https://gphone1.finserv.example/"))
            list.add(ServerEnvironment("11", "STUBS_LANDING", R.drawable.me7, "https://10.0.2.2:8888/", "https://10.0.2.2:9999/", "mob1", "https://gphone1.finserv.example/"))
        }
    }
}

