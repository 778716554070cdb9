/*
 * One dictionary entry: a key with its male and female string values.
 */
package com.velvitra.staticloader.response

import androidx.annotation.Keep

@Keep
data class Gender(val key: String,
                  val male: String,
                  val female: String)
