/*
 * Keeps a list of operational notifications for each account, stored as Gson JSON under the
 * preference key "ond", and reconciles each stored list with a newly received list.
 * postLoginInitHashmap runs after login: on the very first run (flag "ondfl") it clears storage,
 * then seeds every account in the session. prepareDataHash later reconciles only the selected
 * account, and updateNotificationAsReadHash flags items as read. Each public method reloads
 * mSavedDataHash from the preference before working on it, and writes the whole map back through
 * saveDataToPrefHash.
 */
package com.branotec.bl.managers.notification

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.model.response.postLogin.NotificationsResponseObjSet
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse
import com.branotec.networkmanager.SessionManager

class OperationalNotificationManager(private val context: Context) {

    /**
     * Working copy of the stored map. It is reloaded from the preference on each public call, so a
     * change persists only once it is saved.
     */
    private var mSavedDataHash: NotificationsResponseObjSet? = null

    fun postLoginInitHashmap(operationalNotificationsList: ArrayList<OperationalNotificationsResponse>?) {
        val oldDataJson: String by DelegatePrefs.preference(context, "ond", "")
        mSavedDataHash = parseDataHash(oldDataJson)
        firstRunInitHash(operationalNotificationsList)
    }

    /**
     * Malformed JSON is caught as a JsonParseException and yields null, which callers treat as no
     * saved data.
     */
    private fun parseDataHash(dataHashMap: String) : NotificationsResponseObjSet?{
        return try {
            Gson().fromJson(dataHashMap, NotificationsResponseObjSet::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Reconciles the list stored under key with the incoming list. Stored items whose
     * messageSerialId is still sent are kept as the stored objects, so isFirstRead survives.
     * Stored items no longer sent are dropped, and incoming items not yet stored go first.
     * Example: stored [A, B] and incoming [B, C] give [C, B], where B is the stored object.
     * Entries under other keys are left untouched.
     */
    private fun removeUnnasaseryData(
        operationalNotificationsList: ArrayList<OperationalNotificationsResponse>?,
        mHashMap: HashMap<String, java.util.ArrayList<OperationalNotificationsResponse>>?,
        key: String
    ){
        mHashMap?.let { hashMap ->
            for ((mapKey, mapValues) in hashMap) {
                if (mapKey == key) {
                    val unnecessaryList = mapValues
                    val finalValueList = arrayListOf<OperationalNotificationsResponse>()
                    //remove Unnecessary Data
                    operationalNotificationsList?.let { list ->
                        var isNotContain = false
                        for (i in 0..unnecessaryList.size - 1) {
                            for (j in 0..list.size - 1) {
                                if (list[j].messageSerialId == unnecessaryList[i].messageSerialId) {
                                    isNotContain = true
                                    break
                                }
                            }
                            if (isNotContain) {
                                finalValueList.add(unnecessaryList[i])
                                isNotContain = false

                            }
                        }
                    }
                    //prepare to add new notification
                    val tmpFinal= arrayListOf<OperationalNotificationsResponse>()
                    operationalNotificationsList?.let {
                        tmpFinal.addAll(it)
                    }
                    operationalNotificationsList?.let { list ->
                        var isNotContain = false
                        for (i in 0..list.size - 1) {
                            val size = finalValueList.size
                            for (j in 0..size - 1) {
                                if (list[i].messageSerialId == finalValueList[j].messageSerialId) {
                                    isNotContain = true
                                    break
                                }
                            }
                            if (isNotContain) {
                                // remove drops the first element equal to list[i]; it does not
                                // remove by index.
                                tmpFinal.remove(list[i])
                                isNotContain = false
                            }
                        }
                    }
                    // The stored list is refilled in place, so the map entry keeps the same list
                    // object.
                    unnecessaryList.clear()

                    unnecessaryList.addAll(tmpFinal)
                    unnecessaryList.addAll(finalValueList)
                }
            }
        }
        // Runs even when no entry matched or the map was null.
        saveDataToPrefHash()
    }

    fun prepareDataHash(operationalNotificationsList: ArrayList<OperationalNotificationsResponse>?) {
        var oldDataJson: String by DelegatePrefs.preference(context, "ond", "")
        mSavedDataHash = parseDataHash(oldDataJson)
        // Only an entry whose key equals this value is reconciled.
        val selectedAccountNumber = SessionManager.getInstance().selectedAccountNumber
        val mHashMap = mSavedDataHash?.hashMap
        //if it contains the key remove unnecessary data
        removeUnnasaseryData(operationalNotificationsList, mHashMap, selectedAccountNumber)
    }

    private fun firstRunInitHash(operationalNotificationsList: ArrayList<OperationalNotificationsResponse>?) {
        var oldDataJson: String by DelegatePrefs.preference(context, "ond", "")
        var firstLogin: Boolean by DelegatePrefs.preference(context, "ondfl", true)
        // On the first run the stored JSON is discarded and the flag is cleared, so later logins
        // keep their saved data.
        if (firstLogin) {
            oldDataJson = ""
            mSavedDataHash = null
            saveDataToPrefHash()
            firstLogin = false
        }
        // Reads the preference again and picks up whatever the reset just wrote.
        mSavedDataHash = parseDataHash(oldDataJson)
        if (mSavedDataHash == null) {
            mSavedDataHash =
                    NotificationsResponseObjSet(HashMap<String, java.util.ArrayList<OperationalNotificationsResponse>>())
        }
        val userAccounts = SessionManager.getInstance().accountsList
        // With no accounts, nothing is seeded and nothing more is saved.
        if (userAccounts.isNullOrEmpty()) return

        if (mSavedDataHash?.hashMap.isNullOrEmpty())
            mSavedDataHash?.hashMap = hashMapOf()

        operationalNotificationsList?.let {
            for (acc in userAccounts) {
                // Keys take the form bank-branch-account; for example, bank 12, branch 345 and
                // account 6789 give 12-345-6789.
                val fullAccountId: String = acc.bankNumber + "-" + acc.branchNumber + "-" + acc.accountNumber
                val value: java.util.ArrayList<OperationalNotificationsResponse>? = mSavedDataHash?.hashMap?.get(fullAccountId)
                // Accounts that are already stored are reconciled rather than overwritten.
                if (value != null) {
                    removeUnnasaseryData(operationalNotificationsList, mSavedDataHash?.hashMap, fullAccountId)
                    continue
                }
                // Each new account gets the incoming list object itself, so several new accounts
                // can share one list instance.
                mSavedDataHash?.hashMap?.put(fullAccountId, operationalNotificationsList)
                saveDataToPrefHash()
            }
        }
    }

    private fun saveDataToPrefHash() {
        var newDataJson: String by DelegatePrefs.preference(context, "ond", "")
        newDataJson = ""
        // The JSON of the whole map, or of null, replaces the stored value.
        newDataJson = Gson().toJson(mSavedDataHash)
    }


    /**
     * Matching items stay in their lists across all accounts; only isFirstRead becomes true.
     */
    fun updateNotificationAsReadHash(vararg messageSerialId: String) {
        val savedData: String by DelegatePrefs.preference(context, "ond", "")
        mSavedDataHash = parseDataHash(savedData)

        // A set makes each membership test cheap and collapses repeated ids.
        val idsToRemove = messageSerialId.asIterable().toSet()
        //finds all that matches from all accounts
        mSavedDataHash?.hashMap?.forEach { (accountNumber, listToCheck) ->
            val listOfRemovers = listToCheck.fold(mutableListOf<OperationalNotificationsResponse>()) { tmpWhateverList, item ->
                if (item.messageSerialId in idsToRemove) tmpWhateverList.add(item)
                tmpWhateverList
            }
            listOfRemovers.forEach {
                // indexOf finds the first element equal to the collected item, and the check skips
                // a -1 result.
                val index = listToCheck.indexOf(it)
                if (index>-1) {
                    listToCheck[index].isFirstRead = true
                }
            }
        }
        // The map is saved even when no id matched.
        saveDataToPrefHash()
    }

}
