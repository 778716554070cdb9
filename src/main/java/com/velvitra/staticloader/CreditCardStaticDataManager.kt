/*
 * Holds shared integer-keyed text dictionaries, and each lookup returns either the male or female
 * variant depending on one shared flag. setTextDictionary rebuilds the general dictionary from a
 * parsed list. The account lookup has a fallback: when a key is missing, it reads a bundled
 * two-item string array. Both lookups return an empty string on a null key or a miss. clearAll
 * resets every field, which sets the flag back to female.
 */
package com.velvitra.staticloader

import android.content.Context
import android.util.Log
import android.util.SparseArray
import com.velvitra.staticloader.response.CreditTribeGender
import com.velvitra.staticloader.response.ErrorPropertyMutual
import com.velvitra.staticloader.response.Gender
import com.velvitra.staticloader.response.Keys

object CreditCardStaticDataManager { // GLOBAL STATICS OBJECT
    var mTextDictionary: SparseArray<Gender>? = null
    var mAccountTextDictionary: SparseArray<ErrorPropertyMutual>? = null

    var mKeys: Keys? = null
    /**
     * The renamed JVM accessors keep the property's generated getter and setter from clashing with
     * the isMale() and setMale() functions below.
     */
    var isMale: Boolean = false
        @JvmName("isMaleFlag") get
        @JvmName("setMaleFlag") set

    // The flows read and set the flag through these calls.
    fun isMale(): Boolean = isMale

    fun setMale(male: Boolean) {
        isMale = male
    }

    fun clearAll() {
        mTextDictionary = null
        mAccountTextDictionary = null
        mKeys = null
        isMale = false
    }

    /**
     * Example: if key 7 is absent from the account dictionary, this looks up the array resource
     * resource_7. If that array holds exactly two items, it returns index 0 when isMale is true
     * and index 1 otherwise.
     */
    fun getAccountStaticText(key: Int?, mContext: Context): String {
        key ?: return ""
        val staticKey = key.toInt()

        val dictionaryM =
            CreditCardStaticDataManager.mAccountTextDictionary?.get(key)

        if (dictionaryM != null) {
            if (CreditCardStaticDataManager.isMale) {
                return dictionaryM.male
            } else {
                return dictionaryM.female
            }
        } else {
            // Fall back to a bundled string array holding the male and female variants
            val resId: Int? =
                mContext.resources?.getIdentifier(
                    RESOURCE_STRING + staticKey,
                    "array",
                    mContext.packageName
                )
            // An identifier of 0 means no such resource exists, so the method skips to the
            // empty-string return.
            if (resId != null) {
                if (resId.toInt() != 0) {
                    try {
                        val array: Array<out String>? =
                            resId?.let { mContext.resources?.getStringArray(resId.toInt()) }
                        // Arrays of any other length are ignored, as are read errors, and both
                        // lead to an empty string.
                        if (array?.size == 2) {
                            if (isMale) {
                                return array!![MALE]
                            } else {
                                return array!![FEMALE]
                            }
                        }
                    } catch (ex: Exception) {

                    }
                }
            }

            return ""
        }
    }

    fun getStaticText(key: Int?): String {
        key ?: return ""
        // Unlike the account lookup, this one has no resource fallback.
        val dictionaryM = mTextDictionary?.get(key)
        if (dictionaryM != null && isMale) {
            return dictionaryM.male
        } else if (dictionaryM != null && !isMale) {
            return dictionaryM.female
        }
        return ""
    }

    /**
     * This replaces the whole dictionary rather than merging, so entries missing from the new list
     * are gone afterwards.
     */
    fun setTextDictionary(list: CreditTribeGender) {
        val dictionary = SparseArray<Gender>()
        sparseArray(list, dictionary)
        mTextDictionary = dictionary

    }

    /**
     * Fills the given dictionary in place, keyed by each entry's key parsed as an Int. A later
     * entry with the same number overwrites an earlier one. Keys that are not numeric are logged
     * and skipped.
     */
    private fun sparseArray(credits: CreditTribeGender, dictionary: SparseArray<Gender>): SparseArray<Gender> {
        credits.dictionary?.forEach {
            try {
                dictionary.put(it.key.toInt(), it)
            } catch (ex: NumberFormatException) {
                Log.e("NumberFormatException", "FAGS MADE KEYS NOT INTEGERS")
            }
        }
        return dictionary
    }
}
