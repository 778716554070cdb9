/*
 * Lets another app sign in by fingerprint through content-provider calls, and reports every step
 * back to it as broadcasts. A query or an "init" update reads the stored encrypted credential,
 * builds a decrypting FingerprintAuthentication and starts listening. A successful scan yields
 * "name password" text that goes through the two performLogin overloads into an RxJava login call.
 * Each outcome is turned into a FingerprintMessageCode by sendEvent and broadcast to the calling
 * package. The caller package, the current update command and the chosen organization are kept in
 * fields shared by these paths.
 */
package com.renletix.hapoalim.contentProviders.fingerPrintContentProvider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri

import com.valvinia.payments.fingerprintauthentication.EncodedObject
import com.valvinia.payments.fingerprintauthentication.FingerprintAuthentication
import com.branotec.bl.BankApp
import com.branotec.bl.data.InitServerConfig
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.networkmanager.SessionManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import javax.crypto.Cipher

class FingerPrintProvider : ContentProvider() {

    /**
     * Organization id used for the login call and sent with the success broadcast; performLogin
     * overwrites it on every attempt.
     */
    private var mOrganization: String = "0"

    /**
     * Created on first use, so a provider that never logs in never builds the login object.
     */
    private val mCaLoginImpl: CaLoginImpl by lazy {
        CaLoginImpl()
    }
    /**
     * The single active authenticator; showLoginWithFingerprint replaces it, and query and update
     * start or stop it.
     */
    private var mFingerprintAuthentication: FingerprintAuthentication? = null
    /**
     * Holds pending login subscriptions so onLowMemory can cancel them together.
     */
    private val mCompositeDisposable = CompositeDisposable()

        override fun onCreate(): Boolean {
            if (this.context != null) {
                mDeviceId = BranotecUuid.get()
            }
            return false
        }

    /**
     * Acts as a trigger rather than a data read and returns null on every path; the caller learns
     * the result only from broadcasts.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Saved because callingPackage is only available while a provider call is running, and the
        // fingerprint and login callbacks fire later.
        mCallerPackage = callingPackage
        val context = context
        if (context != null) {
            // Reads the encrypted credential from the "bnhpLogin" preference; the sentinel default
            // means nothing was ever stored.
            var fingerEnc by DelegatePrefs.preference(context, "bnhpLogin", "NO_PASS_AVAILABLE")
            if (fingerEnc == "NO_PASS_AVAILABLE") {
                sendEvent(FingerprintMessageCode.FINGERPRINT_NOT_REGISTERED)
                return null
            }
            showLoginWithFingerprint(fingerEnc)
            sendEvent(FingerprintMessageCode.FINGERPRINT_START)

            mFingerprintAuthentication?.startListening()
        }
        return null
    }

    /**
     * Parses the stored string and builds a decrypting authenticator for the ACCOUNT_LOGIN key,
     * but does not start it; callers call startListening afterwards.
     */
    private fun showLoginWithFingerprint(stringBnhp: String) {
        val encodedObject: EncodedObject? = EncodedObject(stringBnhp)
        // When iv is null nothing is rebuilt, so any earlier authenticator stays in place and the
        // caller's startListening acts on that one.
        if (encodedObject!!.iv != null) {
            // The old authenticator is stopped before being dropped, so only one is listening at a
            // time.
            if (mFingerprintAuthentication != null) {
                mFingerprintAuthentication?.stopListening()
                mFingerprintAuthentication = null
            }
            mFingerprintAuthentication =
                FingerprintAuthentication(this.context,
                    Cipher.DECRYPT_MODE,
                    FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN,
                    encodedObject.encoded,
                    encodedObject.iv,
                    object : FingerprintAuthentication.AuthenticationCallback {
                        override fun onAuthenticationSucceeded(
                            decodedText: ByteArray?,
                            encodedTxt: ByteArray?
                        ) {
                            // The success event goes out before the plaintext is checked, so a
                            // client can receive success and then a decryption error.
                            sendEvent(FingerprintMessageCode.FINGERPRINT_FINISHED_SUCCESSFULLY, "טביעת האצבע זוהתה בהצלחה")
                            if (decodedText == null || decodedText.isEmpty()) {
                                sendEvent(FingerprintMessageCode.FINGERPRINT_DECRYPTION_ERROR, "תקלה במנגנון טביעת האצבע במכשיר")
                                return
                            } else {
                                // Splits at the first space only. For example, "user1 my pass"
                                // gives name "user1" and password "my pass", while text with no
                                // space gives one part and ends in a decryption error.
                                val split: List<String> = String(decodedText, Charsets.UTF_8).split(" ", limit = 2)
                                if (split.size == 2) {
                                    // The empty strings fill unused parameters; "TOUCHID" ends up
                                    // as the fourth argument of the four-parameter overload and
                                    // then of tryCaLogin.
                                    performLogin(split[0], split[1], "", "", "", "", "", "TOUCHID")
                                } else {
                                    sendEvent(FingerprintMessageCode.FINGERPRINT_DECRYPTION_ERROR, "תקלה במנגנון טביעת האצבע במכשיר")
                                }
                            }
                        }

                        override fun onAuthenticationAttemptFailed() {
                            sendEvent(FingerprintMessageCode.ON_AUTHENTICATION_FAILED, "טביעת האצבע אינה תואמת")
                        }

                        override fun onAuthenticationError(errorEnum: FingerprintAuthentication.ErrorEnum?) {
                            // Each known error maps to its own message code; a null or unlisted
                            // value matches else and sends nothing.
                            when (errorEnum) {
                                FingerprintAuthentication.ErrorEnum.HW_UNAVAILABLE_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_HW_UNAVAILABLE_ERROR, "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.ENCRYPTION_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ENCRYPTION_ERROR, "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.DECRYPTION_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_DECRYPTION_ERROR, "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.CIPHER_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_CIPHER_ERROR, "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.KEY_INVALIDATED_ERROR -> {
                                    var message: String
                                    // The message depends on whether fingerprints are still
                                    // enrolled, which tells a changed fingerprint apart from a
                                    // removed one.
                                    message = if (FingerprintAuthentication
                                            .isFingerprintsAvailable(this@FingerPrintProvider.context)
                                    ) {
                                        "שמנו לב ששינית את טביעת האצבע במכשירך, אנא הרשם לשירות מחדש"
                                    } else {
                                        "שמנו לב שמחקת את טביעת האצבע במכשירך, אנא הרשם לשירות מחדש"
                                    }
                                    sendEvent(
                                        FingerprintMessageCode.FINGERPRINT_KEY_INVALIDATION_ERROR, message
                                    )
                                }
                                FingerprintAuthentication.ErrorEnum.KEYSTORE_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_KEYSTORE_ERROR, "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.KEY_GENERATION_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_KEY_GENERATION_ERROR,
                                    "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.AUTHENTICATION_ERROR ->
                                    sendEvent(
                                        FingerprintMessageCode.FINGERPRINT_AUTH_CANCELED, "המשתמש ביטל את הזיהוי"
                                    )
                                FingerprintAuthentication.ErrorEnum.TO_MANY_ATTEMPTS_ERROR -> {
                                    sendEvent(
                                        FingerprintMessageCode.FINGERPRINT_TO_MANY_ATTEMPTS_ERROR,
                                        "טביעת האצבע אינה תואמת לטביעת האצבע שמוגדרת  במכשיר.\n\nהינך מועבר להקלדת פרטי הזיהוי שלך"
                                    )
                                }
                                FingerprintAuthentication.ErrorEnum.UNABLE_TO_PROCESS_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_UNABLE_TO_PROCESS_ERROR,
                                    "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.TIMEOUT_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_TIMEOUT_ERROR,
                                    "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                FingerprintAuthentication.ErrorEnum.NO_SPACE_ERROR -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_NO_SPACE_ERROR,
                                    "תקלה במנגנון טביעת האצבע במכשיר"
                                )
                                else -> {}
                            }
                        }

                        override fun onAuthenticationHelp(helpMsgId: Int, helpString: String?) {
                            // Only these six acquisition codes are forwarded; any other help id is
                            // dropped. A null helpString becomes "", so sendEvent falls back to
                            // the code name as status.
                            when (helpMsgId) {
                                FingerprintManager.FINGERPRINT_ACQUIRED_GOOD -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ACQUIRED_GOOD,
                                    helpString?: ""
                                )
                                FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ACQUIRED_IMAGER_DIRTY,
                                    helpString?: ""
                                )
                                FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ACQUIRED_INSUFFICIENT,
                                    helpString?: ""
                                )
                                FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ACQUIRED_PARTIAL,
                                    helpString?: ""
                                )
                                FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ACQUIRED_TOO_FAST,
                                    helpString?: ""
                                )
                                FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW -> sendEvent(
                                    FingerprintMessageCode.FINGERPRINT_ACQUIRED_TOO_SLOW,
                                    helpString?: ""
                                )
                            }
                        }
                    })
        }
    }

    /**
     * Only adapts the argument list: mOrganization fills the enterKodeResult slot and isNFCLogin
     * the enterKodeMedia slot; the other parameters are ignored.
     */
    private fun performLogin(
        userName: String,
        userPassword: String,
        enterKodeResult: String,
        enterKodeMedia: String,
        otpGeneratedTimeStamp: String,
        correlationId: String,
        secretQuestionAndAnswer: String,
        isNFCLogin: String
    ) {
        performLogin(
            userName,
            userPassword,
            mOrganization,
            isNFCLogin
        )
    }

    /**
     * The enterKodeResult parameter is not read; the organization comes from the credential prefix
     * check below.
     */
    private fun performLogin(
        userName: String,
        userPassword: String,
        enterKodeResult: String,
        enterKodeMedia: String
    ) {
        // Server configuration is set only if the SDK has not been initialised yet, so an existing
        // configuration is kept.
        if (!BankApp.sdkInit) {
            BankApp.initServerConfig(
                InitServerConfig(
                    "https://iphone.app-host.example/",
                    "https://static.app-host.example/",
                    "https://gphone.app-host.example/",
                    "prod",
                    "portalserver/mobile/AccountV3/"
                )
            )
        }
        // Credentials that both carry the testing prefix log in to the test organization
        mOrganization = if (userPassword.startsWith(TESTING_USER_PREFIX) && userName.startsWith(TESTING_USER_PREFIX)) {
            "0"
        } else {
            "106402333"
        }
        // Every prefix character is removed, not only the leading one. For example, name "!user"
        // and password "!pa!ss" become "user" and "pass".
        val password = if (mOrganization == "0") userPassword.replace(TESTING_USER_PREFIX, "") else userPassword
        val name = if (mOrganization == "0") userName.replace(TESTING_USER_PREFIX, "") else userName
        // The device id falls back to "" when onCreate did not set it.
        val disposable: Disposable = mCaLoginImpl.tryCaLogin(
            name,
            password,
            mOrganization,
            enterKodeMedia,
            "",
            mDeviceId ?: "",
            false
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableSingleObserver<Any>() {
                override fun onSuccess(result: Any) {
                    sendEvent(FingerprintMessageCode.LOGIN_CA_FINISH_SUCCESSFULLY)
                }

                override fun onError(e: Throwable) {
                }
            })
        // The start event is sent after the subscription is set up.
        sendEvent(FingerprintMessageCode.LOGIN_CA_START)
        // Tracked so onLowMemory can dispose of the request if it is still running.
        mCompositeDisposable.add(disposable)
    }

    /**
     * The selection argument carries a command ("init", "start" or "stop") and is not used as a
     * filter; the return value is 1 on every path.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        mCallerPackage = callingPackage
        // Repeating the current command resets the state to "none"
        if (lastUpdate != "none" && lastUpdate == selection) {
            lastUpdate = "none"
        } else {
            // A null or empty selection clears the state; a null one then leaves it at "none"
            // because the next assignment is skipped.
            if (selection.isNullOrEmpty()) {
                lastUpdate = "none"
            }
            if (selection != null) {
                lastUpdate = selection
            }
        }
        val context = getContext()
        if (context != null) {
            var fingerEnc by DelegatePrefs.preference(context, "bnhpLogin", "NO_PASS_AVAILABLE")
            if (fingerEnc == "NO_PASS_AVAILABLE") {
                sendEvent(FingerprintMessageCode.FINGERPRINT_NOT_REGISTERED)
            } else {
                // With state "none", or with a command repeated twice in a row, nothing is
                // dispatched. For example, "start" then "start" gives "none" on the second call,
                // and a third "start" runs again.
                when (lastUpdate) {
                    "init" -> {
                        // Unlike query, this path does not send FINGERPRINT_START after starting.
                        showLoginWithFingerprint(fingerEnc)
                        mFingerprintAuthentication?.startListening()
                    }
                    "start" -> {
                        // "start" and "stop" only act on an authenticator that already exists, so
                        // "init" or a query must come first.
                        if (mFingerprintAuthentication != null) {
                            mFingerprintAuthentication?.startListening()
                            sendEvent(FingerprintMessageCode.FINGERPRINT_START)
                        }
                    }
                    "stop" -> {
                        if (mFingerprintAuthentication != null) {
                            mFingerprintAuthentication?.stopListening()
                            sendEvent(FingerprintMessageCode.FINGERPRINT_STOP)
                        }
                    }
                }
            }
        }
        return 1
    }

    /**
     * Shorthand for events without text; the status then becomes the code's enum name.
     */
    private fun sendEvent(code: FingerprintMessageCode) {
        sendEvent(code, "")
    }

    private fun sendEvent(code: FingerprintMessageCode, message: String) {
        val intent = Intent()
        // Addresses the broadcast to one package: the current caller if a call is in progress,
        // otherwise the package saved by the last query or update.
        intent.`package` = callingPackage ?: mCallerPackage
        intent.action = "com.valvinia.bankapp.fingerprint"
        // Lets the broadcast reach a receiving app even if that app is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        intent.putExtra("messageCode", code.code)
        if (message.isNotEmpty()) {
            intent.putExtra("status", message)
        } else {
            intent.putExtra("status", code.name)
        }
        // Only a successful login attaches the session cookie string and the organization id to
        // the broadcast.
        if (code == FingerprintMessageCode.LOGIN_CA_FINISH_SUCCESSFULLY) {
            intent.putExtra("caCookies", SessionManager.getInstance().cookiesString)
            intent.putExtra("userOrganization", mOrganization)
        }
        // Sends nothing when the provider has no context.
        context?.sendBroadcast(intent)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // clear disposes of pending logins but leaves the container usable for later ones.
        mCompositeDisposable.clear()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }
    private val TAG = "FingerprintContentProvider"
    private val APP_NAME = "appName"
    private val RECEIVER_ACTION_NAME = "com.valvinia.FingerprintLoginAction"
    /**
     * Both name and password must start with this character for the test organization "0" to be
     * chosen.
     */
    private  val TESTING_USER_PREFIX = "!"
    /**
     * Holds the last accepted update command, or "none"; update compares new commands with it to
     * detect repeats.
     */
    private var lastUpdate:String = "nume"
    /**
     * Filled in onCreate from BranotecUuid and passed to the login call.
     */
    private var mDeviceId: String? = ""
    /**
     * Set at the start of query and update and read by sendEvent when no call is in progress.
     */
    private var mCallerPackage: String? = null
}
