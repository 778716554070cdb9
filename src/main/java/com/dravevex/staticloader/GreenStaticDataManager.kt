/*
 * Keeps gendered display text in process-wide state and returns the male or female variant of a
 * numbered entry. Callers load three dictionaries from parsed responses: the old text, the gender
 * text and the account error text. Each is keyed by an integer parsed from the entry's string key.
 * Lookups pick the variant from the shared isMale flag and return an empty string when the key is
 * null or absent. Account text can also fall back to a two-item Android string array resource.
 * clearAll resets most of this state, for example on reset or logout.
 */
package com.dravevex.staticloader

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.util.SparseArray

import com.dravevex.base.ErrorPropertyMutual
import com.dravevex.network.response.base.AndroidStaticData
import com.dravevex.network.response.base.BazimFaqItem
import com.dravevex.network.response.base.BlackListPhones
import com.dravevex.network.response.base.Gender
import com.dravevex.network.response.base.GenderMutualError
import com.dravevex.network.response.base.MutualStaticData
import com.dravevex.staticloader.response.GreenCreditGenderStaticResponse
import com.dravevex.staticloader.response.GreenCreditStaticGender
import com.dravevex.staticloader.response.GreenCreditStaticKeys
import com.dravevex.staticloader.response.TribeGenderStaticResponse

object GreenStaticDataManager {
    var mKeys: GreenCreditStaticKeys? = null
    var mGender: SparseArray<Gender>? = null
    /**
     * Used only by getOldStaticText; mGender serves getStaticText.
     */
    var mTextDictionary: SparseArray<GreenCreditStaticGender>? = null
	var mAccountTextDictionary: SparseArray<ErrorPropertyMutual>? = null
    /**
     * Chooses the male or female variant in every lookup; it defaults to false, so female text is
     * returned until it is set.
     */
    var isMale: Boolean = false
    var mAndroidKeys: AndroidStaticData? = null
    var mutualStaticData: MutualStaticData? = null
    var mBlackListPhones: BlackListPhones? = null
    var mBazimFAQ: BazimFaqItem? = null

    fun setTextDictionary(list: GreenCreditGenderStaticResponse) {
        // A fresh SparseArray is passed each time, so a new response replaces the dictionary
        // instead of merging into it.
        mTextDictionary = sparseArray(
                list,
                SparseArray())
    }

	fun setErrorTextDictionary(list: GenderMutualError) {
		mAccountTextDictionary = sparseErrorArray(
				list,
				SparseArray())
	}
    fun getOldStaticText(integer: Int?): String = when {
        integer == null -> ""
        // The null-safe get covers an unloaded dictionary, so the !! here cannot fail while the
        // state is unchanged between the check and the read.
        mTextDictionary?.get(integer) != null && isMale -> mTextDictionary!![integer].male
        mTextDictionary?.get(integer) != null && !isMale -> mTextDictionary!![integer].female
        else -> ""
    }

    fun getStaticText(integer: Int?): String = when {
        integer == null -> ""
        mGender?.get(integer) != null && isMale -> mGender!![integer].male
        mGender?.get(integer) != null && !isMale -> mGender!![integer].female
        else -> ""
    }

	fun getAccountStaticText(integer: Int?, mContext: Context): String {
		if (integer == null) return ""
		// A loaded dictionary entry wins over the resource fallback below.
		mAccountTextDictionary?.get(integer)?.let { mutual ->
			return if (isMale) mutual.male else mutual.female
		}

		// Fallback: a two-item string array resource (male, female) named resource_<key>
		var result = ""
		// For example, key 42 looks up an array resource named resource_42.
		val resourceName: String = RESOURCE_STRING + integer
		val mResources: Resources? = mContext.resources
		val thirdPartyResId: Int? = mResources?.getIdentifier(resourceName, "array", mContext.packageName)
		val thirdPartyResId2: Int = 0

		// getIdentifier returns 0 when no matching resource exists, so a zero id skips the read
		// and leaves the result empty.
		if (thirdPartyResId == null || thirdPartyResId != thirdPartyResId2)
			try {
				val messages = mContext.resources?.getStringArray(thirdPartyResId!!)

				// Only an array of exactly two items is used, with index 0 as male and index 1 as
				// female. Any other size, or a failed read, returns an empty string.
				if (messages?.size == 2) {
					result = if (isMale) messages[MALE] else messages[FEMALE]
				}
			} catch (e: Exception) {
			}

		return result
	}

    /**
     * mGender, mAndroidKeys and mBazimFAQ are left as they are.
     */
    fun clearAll() {
        mTextDictionary = null
	    mAccountTextDictionary = null
        mKeys = null
        isMale = false
        mutualStaticData = null
        mBlackListPhones = null
    }

    fun setGenderStaticText(list: TribeGenderStaticResponse) {
        mGender = mapArray(list, SparseArray())
    }

    private fun sparseArray(response: GreenCreditGenderStaticResponse, array: SparseArray<GreenCreditStaticGender>): SparseArray<GreenCreditStaticGender> {
        // A key that does not parse as an integer is logged and skipped. For example, "12" is
        // stored at 12 while "abc" is dropped. A repeated key overwrites the earlier entry.
        response.dictionary?.forEach {
            try {
                val key = it.key.toInt()
                array.put(key, it)
            } catch (emp: NumberFormatException) {
                Log.e("NumberFormatException", "FAGS MADE KEYS NOT INTEGERS")
            }
        }
        return array
    }

    private fun mapArray(response: TribeGenderStaticResponse, array: SparseArray<Gender>): SparseArray<Gender> {
        response.dictionary?.forEach {
            try {
                val key = it.key.toInt()
                array.put(key, it)
            } catch (emp: NumberFormatException) {
                Log.e("NumberFormatException", "FAGS MADE KEYS NOT INTEGERS")
            }
        }
        return array
    }

	private fun sparseErrorArray(response: GenderMutualError, array: SparseArray<ErrorPropertyMutual>): SparseArray<ErrorPropertyMutual> {
		response.dictionary?.forEach {
			try {
				val key = it.key.toInt()
				array.put(key, it)
			} catch (emp: NumberFormatException) {
				Log.e("NumberFormatException", "FAGS MADE KEYS NOT INTEGERS")
			}
		}
		return array
	}
}
