/*
 * Parcelable holder for one nullable hidden flag, so null can be told apart from false.
 */
package com.branotec.bl.model.response.forex

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ContraAccountFieldNameLable(

	val hidden: Boolean? = null
) : Parcelable
