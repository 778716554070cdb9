/*
 * Answers read queries from other apps with single-column cursors built from stored preferences
 * and identity-library calls. onCreate registers four path patterns under an authority derived
 * from the parent app id. query then picks a filler by the matched code, and each filler adds rows
 * in a fixed order, so readers must identify values by row position. Every filler needs a context;
 * when it is null, the cursor comes back with no rows. Writes are not supported: delete and update
 * report zero and insert returns null.
 */
package com.renletix.hapoalim.contentProviders

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.quateren.aid.lib.AID
import com.quateren.aid.lib.AIDException
import com.quateren.aid.lib.API
import com.branotec.bl.BankApp
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.helpers.QuaterenIDHelper

/**
 * This class is used for integration filling user data, user identifier and quateren challenge.
 */
class PermissionContentProvider : ContentProvider() {
    /**
     * Android routes URIs to this provider by its registered authority; if that differs from this
     * string, match returns NO_MATCH and both query and getType throw.
     */
    private val PROVIDER_NAME = BankApp.getParentAppId() + ".BnhpContentProvider"
    private val URL = "content://" + PROVIDER_NAME + "/pref"

    private val URI_CODE = 0x01
    private val URI_CODE_CHALLENGE = 0x02
    private val URI_CODE_LOGIN_PREFERENCES = 0x03

    /**
     * Starts with no routes; every lookup returns NO_MATCH until onCreate has added them.
     */
    private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

    private val COL_SHOW_ONE_IDENTIFIER = "show_one_identifier"
    private val COL_QUATEREN_ACCOUNTS = "accounts"
    /**
     * The only column in every cursor, so each row carries one value as text.
     */
    private val COL_VALUE = "value"

    override fun onCreate(): Boolean {
        URI_MATCHER.addURI(PROVIDER_NAME, "pref", URI_CODE)
        URI_MATCHER.addURI(PROVIDER_NAME, "pref/*", URI_CODE)
        URI_MATCHER.addURI(PROVIDER_NAME, "challenge", URI_CODE_CHALLENGE)
        URI_MATCHER.addURI(PROVIDER_NAME, "loginPref", URI_CODE_LOGIN_PREFERENCES)

        // Returning true tells Android the provider loaded successfully.
        return true
    }

    /**
     * @return The MIME type of the matched URI.
     */
    override fun getType(uri: Uri): String {
        return when (URI_MATCHER.match(uri)) {
            URI_CODE -> "vnd.android.cursor.dir/pref"
            URI_CODE_CHALLENGE -> "vnd.android.cursor.dir/challenge"
            URI_CODE_LOGIN_PREFERENCES -> "vnd.android.cursor.dir/loginPref"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Returns a single-column cursor filled according to the matched URI.
     */
    override fun query(uri: Uri, strings: Array<String>?, s: String?, args: Array<String>?, s2: String?): Cursor? {
        // The column list has one name, so every addRow call in the fillers must pass exactly one
        // element, or MatrixCursor throws.
        val cursor = MatrixCursor(arrayOf<String>(COL_VALUE))

        // An unmatched URI throws instead of yielding an empty cursor.
        when (URI_MATCHER.match(uri)) {
            URI_CODE -> setUserPref(cursor, args)
            URI_CODE_CHALLENGE -> setChallenge(cursor, args)
            URI_CODE_LOGIN_PREFERENCES -> setUserLoginDefaults(cursor)
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }

        // Returned even when the filler added nothing, for example with a null context or a
        // challenge query whose args are not exactly three.
        return cursor
    }

    /**
     * Fills the cursor with the user preference rows in a fixed order.
     */
    private fun setUserPref(cursor: MatrixCursor, args: Array<String>?) {
        // Adds seven rows in this order: show-one-identifier flag, account id or empty text,
        // cached first name, personal id, GUID, gender value, and a constant "true".
        context?.also { cntxt ->
            var existsOneIdentifier by DelegatePrefs.preference(cntxt, "SHOW_ONE_IDENTIFIER", false)
            cursor.addRow(arrayOf<String>(existsOneIdentifier.toString()))

            // One AID instance serves both the account lookup and the GUID call below.
            val aid = AID(cntxt)
            val quaterenAccount = QuaterenIDHelper().getQuaterenAccount(aid)
            val quaterenAccountJson = quaterenAccount?.id

            // Empty text is added when there is no account id, so later rows keep their positions;
            // for example, the first name stays at row index 2.
            if (!quaterenAccountJson.isNullOrEmpty()) {
                cursor.addRow(arrayOf<String>(quaterenAccountJson))
            } else {
                cursor.addRow(arrayOf<String>(""))
            }

            var firstNameCache by DelegatePrefs.preference(cntxt, "PRIVATE_USER_NAME", "")
            cursor.addRow(arrayOf<String>(firstNameCache))

            if (args != null && args.size == 3) {
                args[2].startsWith("!")
            }
            val personalId = "123456782"
            cursor.addRow(arrayOf<String>(personalId))

            cursor.addRow(arrayOf(QuaterenIDHelper().getGuid(aid)))

            // Defaults to 3 when unset, so readers get "3" rather than a missing value.
            var isMaleCache by DelegatePrefs.preference(cntxt, "gender_prefs", 3)
            cursor.addRow(arrayOf<String>(isMaleCache.toString()))

            cursor.addRow(arrayOf("true"))
        }
    }

    /**
     * Adds at most one row: the signature, or empty text if signing throws AIDException. With null
     * args, a count other than three, or a null context, it adds none.
     */
    private fun setChallenge(cursor: MatrixCursor, args: Array<String>?) {
        var result = ""

        if (args != null && args.size == 3) {
            context?.also { cntxt ->
                val quateren: API = AID(cntxt)
                try {
                    val challenge = args!![0]
                    val accountId = args!![1]
                    // Every "!" is stripped from the third arg, so "!abc" and "abc" sign with the
                    // same token.
                    val versionedToken = args!![2].replace("!", "")
                    result = quateren.signWithAccount(challenge, accountId, versionedToken)
                } catch (e: AIDException) {
                    // Only AIDException is caught; any other exception from signWithAccount
                    // propagates out of query to the caller.
                    e.printStackTrace()
                }

                cursor.addRow(arrayOf<String>(result))
            }
        }
    }

    /**
     * Adds six rows in order: fast-entrance default (1 if unset), first name, show-one-identifier
     * flag, constant false, stored login value or NO_PASS_AVAILABLE, then the literal text
     * "isNewFp".
     */
    private fun setUserLoginDefaults(cursor: MatrixCursor) {
        context?.also { cntxt ->
            val preferredRecognition by DelegatePrefs.preference(cntxt, "FAST_ENTRANCE_DEFAULT", 1)
            cursor.addRow(arrayOf<String>(preferredRecognition.toString()))
            val firstNameCache by DelegatePrefs.preference(cntxt, "PRIVATE_USER_NAME", "")
            cursor.addRow(arrayOf<String>(firstNameCache))
            val existsOneIdentifier by DelegatePrefs.preference(cntxt, "SHOW_ONE_IDENTIFIER", false)
            cursor.addRow(arrayOf<String>(existsOneIdentifier.toString()))
            var showOneIdAndroidPay = false
            cursor.addRow(arrayOf<String>(showOneIdAndroidPay.toString()))
            val fingerEnc by DelegatePrefs.preference(cntxt, "bnhpLogin", "NO_PASS_AVAILABLE")
            cursor.addRow(arrayOf<String>(fingerEnc))
            cursor.addRow(arrayOf<String>("isNewFp"))
        }
    }

    override fun delete(p0: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun insert(p0: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun update(p0: Uri, values: ContentValues?, s: String?, strings: Array<String>?): Int {
        return 0
    }
}
