/*
 * Holds a name, an optional value and layout direction, and a left padding defaulting to 40.
 */
package com.branotec.utils.model

data class BulletData(
    val name: String,
    val value: String?,
    val valueLayoutDirection: Int? = null,
    val nameLeftPadding: Int = 40
)
