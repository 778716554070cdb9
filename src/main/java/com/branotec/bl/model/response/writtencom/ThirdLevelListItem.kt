/*
 * Describes a selectable third-level list item whose Parcelable code @Parcelize generates from the
 * constructor properties. Unlike the other fields, isSelected can change after construction.
 */
package com.branotec.bl.model.response.writtencom

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ThirdLevelListItem(
    val valueName: String? = null,
    val thirdLevelCode: Int? = null,
    val parametersList: ParametersList? = null,
    var isSelected: Boolean = false
) : Parcelable
