/*
 * Holds two process-wide sparse arrays of gendered texts keyed by integer id, plus a gender flag
 * that decides whether the male or female variant is returned. setTextDictionary fills only
 * mTextDictionary, so mAccountTextDictionary must be assigned directly. Account lookups fall back
 * to array resources, while plain lookups do not. clearAll resets all three fields.
 */
package com.elverio.staticloader

import android.content.Context
import android.util.Log
import android.util.SparseArray
import com.elverio.staticloader.response.ElveRio
import com.elverio.staticloader.response.CreditTribeElveRio
import com.elverio.staticloader.response.ErrorPropertyMutual

object ElveRioStaticDataManager {

    var mTextDictionary: SparseArray<ElveRio>? = null

    var mAccountTextDictionary: SparseArray<ErrorPropertyMutual>? = null

    var isMale: Boolean = false

    fun clearAll() {
        mTextDictionary = null
        mAccountTextDictionary = null
        isMale = false
    }

    /**
     * Lookup order is the account dictionary first, then the array resource named RESOURCE_STRING
     * plus the id. For example, id 42 looks up "resource_42".
     */
    fun getAccountStaticText(integer: Int?, mContext: Context): String {

        if (integer == null) return ""

        val key = integer.toInt()
        val tempTextMutual =
            if (mAccountTextDictionary == null) null else mAccountTextDictionary!!.get(key)

        //try to search the dictionary first - you can see if you have a static text in the jsonObj by debug the mAccountTextDictionary
        if (tempTextMutual != null) {
            return if (isMale) {
                tempTextMutual.male
            } else {
                tempTextMutual.female
            }
        }

        //if not found try to find from array string
        val resourceId = mContext.resources?.getIdentifier(
            RESOURCE_STRING + integer,
            "array",
            mContext.packageName
        )

        // getIdentifier returns 0 when no such resource exists. A null id from missing resources
        // still enters the try block, but stringArray stays null, so the result is "".
        return if (resourceId == null || resourceId != 0) {
            try {
                val stringArray = resourceId?.let { mContext.resources?.getStringArray(it) }
                // The array must have exactly two items, MALE at 0 and FEMALE at 1. Any other size
                // gives "", and so does any exception.
                if (stringArray != null && stringArray.size == 2) {
                    return if (isMale) {
                        stringArray[MALE]
                    } else {
                        stringArray[FEMALE]
                    }
                } else return ""

            } catch (exception: Exception) {
            }
            ""
        } else return ""
    }


    /**
     * Only mTextDictionary is searched, with no resource fallback. A null id or an unknown key
     * returns "".
     */
    fun getStaticText(integer: Int?): String {

        if (integer == null) return ""

        val key = integer.toInt()


        val tempTextMutual =
            if (mTextDictionary == null) null else mTextDictionary!!.get(key)

        return when {
            tempTextMutual != null && isMale -> {
                tempTextMutual.male
            }
            tempTextMutual != null && !isMale -> {
                tempTextMutual.female
            }
            else ->
                //if not found return an empty string -
                ""

        }
    }

    /**
     * Replaces the whole dictionary with a new array, so entries from any earlier call are
     * dropped.
     */
    fun setTextDictionary(list: CreditTribeElveRio) {
        var sparseArray = SparseArray<ElveRio>()
        mTextDictionary = sparseArray(list, sparseArray)
    }

    private fun sparseArray(dictionary: CreditTribeElveRio, result: SparseArray<ElveRio>): SparseArray<ElveRio> {
        dictionary.dictionary?.let {
            it.forEach { item ->
                try {
                    // Keys arrive as strings, for example "7" becomes 7. A non-integer key is
                    // logged and skipped. For a duplicate key, put keeps the later item.
                    val key = Integer.parseInt(item.key)
                    result.put(key, item)
                } catch (exception: NumberFormatException) {
                    Log.e("NumberFormatException", "FAGS MADE KEYS NOT INTEGERS")
                }
            }
        }
        return result
    }
}
