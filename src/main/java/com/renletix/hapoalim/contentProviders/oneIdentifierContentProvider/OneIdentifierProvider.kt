/*
 * Serves one content URI that, when queried with a single username in selectionArgs, starts a
 * background login and reports its progress by broadcast rather than through the returned cursor.
 * query hands off to loginWithOneIdentifier, which checks the arguments;
 * startLoginWithOneIdentifier checks a stored preference, chooses mOrganization and calls initCa;
 * tryEncryptedLogin signs the returned challenge; and login submits the signed value to
 * tryCaLogin. Each stage reports through sendEvent, which on success also reads mOrganization and
 * the session cookies, so mOrganization must be set before login runs. Pending subscriptions live
 * in mCompositeDisposable, which is cleared on low memory.
 */
package com.renletix.hapoalim.contentProviders.oneIdentifierContentProvider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.quateren.aid.lib.AID
import com.renletix.hapoalim.contentProviders.PROVIDER_NAME
import com.renletix.hapoalim.contentProviders.SUPPORTED_PACKAGES
import com.renletix.hapoalim.contentProviders.oneIdentifierContentProvider.OneIdentifierMessageCode.*
import com.branotec.bl.BankApp
import com.branotec.bl.data.InitServerConfig
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.auth.login.implementations.CaLoginImpl
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.helpers.BranotecUuid
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.utils.extenssion.showLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A username starting with this marker selects organization "0", and the marker is stripped from
 * user name and password before they are sent.
 */
private const val TESTING_USER_PREFIX: String = "!"
class OneIdentifierProvider : ContentProvider() {
    private val mQuaterenHelper: QuaterenIDHelper by lazy { QuaterenIDHelper() }
    /**
     * Filled in onCreate only when a context exists; otherwise it stays empty and is passed as the
     * device id to tryCaLogin.
     */
    private var mDeviceId: String = ""

    private val URI_MATCHER: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Rewritten on every login attempt and read later by login and by sendEvent on success, so
     * concurrent queries share and overwrite it.
     */
    private var mOrganization: String = "0"

    /**
     * Returned by URI_MATCHER for the "login" path registered in onCreate.
     */
    private val URI_CODE_LOGIN_ONE_IDENTIFIER: Int = 4

    private val COL_VALUE = "value"

    private val mCaLoginImpl: CaLoginImpl by lazy { CaLoginImpl() }
    /**
     * Holds the initCa and tryCaLogin subscriptions so they can be disposed together.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun delete(uri: Uri, p1: String?, p2: Array<String>?): Int {
        return 0
    }

    /**
     * Only the login URI has a type; any other URI throws.
     */
    override fun getType(uri: Uri): String? {
        if (URI_MATCHER.match(uri) == URI_CODE_LOGIN_ONE_IDENTIFIER) {
            return "vnd.android.cursor.dir/login"
        } else {
            throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val matrixCursor = MatrixCursor(arrayOf(COL_VALUE))
        if (URI_MATCHER.match(uri) == URI_CODE_LOGIN_ONE_IDENTIFIER) {
            loginWithOneIdentifier(matrixCursor, selectionArgs)
        } else {
            throw IllegalArgumentException("Unknown URI: $uri")
        }
        return matrixCursor
    }

    override fun onCreate(): Boolean {
        context?.let {
            mDeviceId = BranotecUuid.get()
        }
        // Until this registration runs, match returns NO_MATCH for every URI, and both query and
        // getType throw.
        URI_MATCHER.addURI(PROVIDER_NAME, "login", URI_CODE_LOGIN_ONE_IDENTIFIER)
        return false
    }

    override fun update(p0: Uri, p1: ContentValues?, p2: String?, p3: Array<out String>?): Int {
        context?.let {
        }
        return 1
    }

    private fun loginWithOneIdentifier(cursor: MatrixCursor, selectionArgs: Array<String>?) {
        // The caller always gets a single "true" row for a matching URI, whatever the login
        // outcome; results reach other apps only through broadcasts.
        cursor.addRow(arrayOf("true"))
        // Null selectionArgs sends no event at all; an array of any other size, such as two
        // strings, sends ONE_IDENTIFIER_WRONG_PARAMETERS.
        selectionArgs?.let {
            if (it.size == 1) {
                startLoginWithOneIdentifier(it[0])
            } else {
                sendEvent(ONE_IDENTIFIER_WRONG_PARAMETERS)
            }
        }
    }

    private fun startLoginWithOneIdentifier(username: String) {
        sendEvent(ONE_IDENTIFIER_START)
        context?.let { con ->
            val existsOneIdentifier: Boolean by DelegatePrefs.preference(con, "SHOW_ONE_IDENTIFIER", false)
            // The flag is a delegated preference read under SHOW_ONE_IDENTIFIER with a default of
            // false, so a device that never stored it counts as not registered.
            if (!existsOneIdentifier) {
                sendEvent(ONE_IDENTIFIER_NOT_REGISTERED)
                return
            }
            // For example, "user1" selects "106402333", while "!user1" selects "0".
            mOrganization = if (!username.startsWith(TESTING_USER_PREFIX)) "106402333" else "0"
            // Server config is applied only when the SDK is not yet initialised, so initCa has
            // endpoints to call.
            if (!BankApp.sdkInit) {
                BankApp.initServerConfig(
                    InitServerConfig(
                        "https://iphone.app.example/",
                        "https://static.app.example/",
                        "https://gphone.app.example/",
                        "prod",
                        "portalserver/mobile/AccountV3/"
                    )
                )
            }
            // initCa runs on the io scheduler and its results are observed on the main thread. On
            // success the response goes to tryEncryptedLogin; doOnError sends
            // ONE_IDENTIFIER_FAILED, and onErrorResponse sends it too whenever BranotecCallback
            // calls it.
            mCompositeDisposable.add(
                mCaLoginImpl.initCa(mOrganization, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { caResponse ->
                        tryEncryptedLogin(con, caResponse, username, "", "ARCOTID")
                    }.doOnError {
                        sendEvent(ONE_IDENTIFIER_FAILED)
                    }
                    .subscribeWith(object :
                        BranotecCallback<CaResponse>() {

                        override fun onErrorResponse(e: BranotecException) {

                            showLog("onErrorResponse type: " + e.exceptionType + " text: " + e.messageText + " messageText: " +
                                        e.messageText + " errorCode: " + e.errorCode + " url: " + e.url + " " + e.cause?.message
                            )
                            sendEvent(ONE_IDENTIFIER_FAILED)
                        }
                    })
            )
        }

    }

    private fun tryEncryptedLogin(
        context: Context,
        ca: CaResponse?,
        userName: String,
        operator: String,
        sdkType: String
    ) {

        val aid = AID(context)
        val quaterenGuid: String = mQuaterenHelper.getGuid(aid)
        val guid = ca?.result?.guid

        // A missing guid stops the flow only for sdkType "REISSUE". The only caller here passes
        // "ARCOTID", so a null guid goes on to the challenge check.
        if (guid == null && sdkType == "REISSUE") {
            sendEvent(ONE_IDENTIFIER_NOT_REGISTERED)
            return
        }

        val encryptionChallenge = ca?.result?.challenge

        if (encryptionChallenge != null) {
            val quaterenAccount = mQuaterenHelper.getQuaterenAccount(aid)
            // Signs the challenge with the stored account id and the username with every "!"
            // removed. A null signature sends ONE_IDENTIFIER_CHALLENGE_FAILED; otherwise the
            // signature becomes the password and quaterenGuid the user name.
            aid.signWithAccount(
                encryptionChallenge,
                quaterenAccount?.id,
                userName.replace("!", "")
            )?.let {
                login(quaterenGuid, it, sdkType)
            } ?: sendEvent(ONE_IDENTIFIER_CHALLENGE_FAILED)
        } else {
            sendEvent(ONE_IDENTIFIER_CHALLENGE_FAILED)
        }

    }

    private fun login(userName: String, password: String, sdkType: String) {
        var correctUserName = userName
        // The session bank is forced to "0" only when both the guid and the signed value start
        // with the prefix.
        if (password.startsWith(TESTING_USER_PREFIX) && correctUserName.startsWith(
                TESTING_USER_PREFIX
            )
        ) {
            SessionManager.getInstance().setOrganizationBank("0")
        }
        sendEvent(LOGIN_CA_START)
        // replace removes every occurrence, not just the leading one: "!a!b" becomes "ab".
        correctUserName = correctUserName.replace(TESTING_USER_PREFIX, "")
        val correctPassword = password.replace(TESTING_USER_PREFIX, "")
        // Reuses the mOrganization and mDeviceId set earlier; the outcome goes to LoginCallback,
        // which receives this provider.
        mCompositeDisposable.add(
            mCaLoginImpl.tryCaLogin(
                correctUserName,
                correctPassword,
                mOrganization,
                sdkType,
                "",
                mDeviceId,
                false
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(LoginCallback(this))
        )
    }

    internal fun sendEvent(code: OneIdentifierMessageCode, status: String = "") {
        val intent = Intent()
        // This package is replaced for each target in the loop below, so one broadcast goes to
        // each entry of SUPPORTED_PACKAGES in turn.
        intent.setPackage("com.renletix.hmarket")
        intent.action = "com.valvinia.bankapp.oneIdentifier"
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        intent.putExtra("messageCode", code.code)
        // When the caller passes no status, the code's name is sent instead, e.g.
        // "ONE_IDENTIFIER_FAILED".
        if (status.isNotEmpty()) {
            intent.putExtra("status", status)
        } else {
            intent.putExtra("status", code.name)
        }
        // Only the success event carries the session cookies and the organization chosen for this
        // attempt.
        if (code == LOGIN_CA_FINISH_SUCCESSFULLY) {
            intent.putExtra("caCookies", SessionManager.getInstance().getCookiesString())
            intent.putExtra("userOrganization", mOrganization)
        }
        SUPPORTED_PACKAGES.forEach {
            intent.setPackage(it)
            // With no context, nothing is sent.
            context?.sendBroadcast(intent)
        }
    }


    override fun onLowMemory() {
        super.onLowMemory()
        // clear disposes pending subscriptions while keeping the container usable for later
        // logins.
        mCompositeDisposable.clear()
    }

}
