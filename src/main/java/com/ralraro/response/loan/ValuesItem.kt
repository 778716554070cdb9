/*
 * Holds one coded value with optional purpose codes and descriptions.
 */
package com.ralraro.response.loan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ValuesItem(
    var loanRequestedPurposeDescription: String? = null,
    var productPurposeCode: Int? = null,
    var loanPurpose: Int? = null,
    var valueCode: Int? = null,
    val valueLongDescription: String? = null,
    var hebrewPurposeDescription: String? = null,


    ) : Parcelable
