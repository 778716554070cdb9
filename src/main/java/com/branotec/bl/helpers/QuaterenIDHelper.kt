/*
 * Manages the single stored AID account used for privacy mode and decides whether it belongs to
 * the current session. Enabling replaces any stored account with a newly provisioned one, and
 * disabling deletes it. Both paths may reset cached login preferences. Ownership checks compare
 * the first 36 characters of the account id with the session's GUID.
 */
package com.branotec.bl.helpers

import android.app.Activity
import android.content.Context
import com.quateren.aid.lib.AID
import com.quateren.aid.lib.Account
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.SharedPrefKeys
import com.branotec.networkmanager.SessionManager
import java.lang.ref.WeakReference

class QuaterenIDHelper {

    /**
     * Returns an empty string unless exactly one account is stored. An id shorter than 36
     * characters makes substring throw.
     */
    fun getGuid(aid: AID): String {
        val quaterenAccount = getQuaterenAccount(aid)

        return if (quaterenAccount == null) {
            ""
        } else {
            val id = quaterenAccount.id
            // The GUID is the first 36 characters of the account id
            id.substring(0, 36)
        }
    }

    /**
     * Only a single stored account counts. A null list, no accounts or several accounts all give
     * null, so isQuaterenExist is false with more than one account.
     */
    fun getQuaterenAccount(aid: AID): Account? {
        val allAccounts = aid.allAccounts
        return if (allAccounts == null || allAccounts.size != 1) {
            null
        } else {
            allAccounts[0]
        }
    }

    fun isQuaterenExist(aid: AID): Boolean {
        return getQuaterenAccount(aid) != null
    }

    private fun deleteQuaterenIfExists(aid: AID, reference: WeakReference<Activity>) {
        val quaterenAccount = getQuaterenAccount(aid)
        val activity = reference.get()

        // Resets preferences when the activity is alive and either no single account is stored or
        // it is not the session's user. The account is deleted even if the activity is gone.
        if (activity != null && (quaterenAccount == null || !isSameUser(activity, reference))) {
            defualtPrefferedRecgonition(reference)
        }
        quaterenAccount?.let { aid.deleteAccount(it.id) }
    }

    fun enablePrivacy(activity: WeakReference<Activity>, aid: AID, caQuaterenID: String) {
        // An empty ID does nothing and leaves any stored account in place.
        if (caQuaterenID.isNotEmpty()) {
            deleteQuaterenIfExists(aid, activity)
            aid.provisionAccount(caQuaterenID, "https://www.bank.example")
        }
    }

    fun disablePrivacy(activity: WeakReference<Activity>, aid: AID) {
        deleteQuaterenIfExists(aid, activity)
        defualtPrefferedRecgonition(activity)
    }

    fun defualtPrefferedRecgonition(activity: WeakReference<Activity>) {
        // Does nothing once the activity is gone. Each delegated property writes to preferences on
        // assignment. That stores false for the one-identifier flag, two identifiers for
        // recognition, the bnhpLogin sentinel, empty name and branch, and 3 for gender_prefs.
        activity.get()?.let {
            var existsOneIdentifier by DelegatePrefs.preference(it, "SHOW_ONE_IDENTIFIER", false)
            var prefferedRecgonition by DelegatePrefs.preference(it, "FAST_ENTRANCE_DEFAULT", 1)
            existsOneIdentifier = false
            prefferedRecgonition = SharedPrefKeys.RecognitionTypes.TWO_IDENTIFIERS.id
            var enc by DelegatePrefs.preference(it, "bnhpLogin", "NO_PASS_AVAILABLE")
            enc = "NO_PASS_AVAILABLE"
            var isMaleCache by DelegatePrefs.preference(it, "gender_prefs", 3)
            var firstNameCache by DelegatePrefs.preference(it, "PRIVATE_USER_NAME", "")
            var branchNumberCache by DelegatePrefs.preference(it, "USER_DEFUALT_BRANCH", "")
            firstNameCache = ""
            isMaleCache = 3
            branchNumberCache = ""
        }
    }

    fun isPrivacyEnabled(activity: WeakReference<Activity>) : Boolean {
        // Logged out, any single stored account counts as enabled. Logged in, it must match the
        // session user. A collected activity gives false.
        return activity.get()?.let {
            if (!SessionManager.getInstance().isLoggedIn()) {
                isQuaterenExist(AID(it))
            } else {
                isSameUser(it, activity)
            }
        } ?: false
    }

    fun isSameUser(context: Context, activity: WeakReference<Activity>): Boolean {
    return AID(context).let {
        if (isQuaterenExist(it)) {
            val guid = getGuid(it)
        // When the session GUID is null or empty, a single stored account counts as the same user
        // and this returns true. Otherwise the two GUIDs must be equal.
        if (SessionManager.getInstance().getGuid()?.isNotEmpty() == true) {
            SessionManager.getInstance().getGuid() == guid
        } else SessionManager.getInstance().getGuid().isNullOrEmpty()
    } else false
}
}
}
