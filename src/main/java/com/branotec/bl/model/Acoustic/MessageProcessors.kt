/*
 * The JSON key class maps to classProcess, because class is a reserved word in Kotlin.
 */
package com.branotec.bl.model.Acoustic

import com.google.gson.annotations.SerializedName

data class MessageProcessors(
    val name: String? = null,
    @SerializedName("class")
    val classProcess: String? = null,
)
