package com.branotec.utils.extenssion

import android.content.Context

/**
 * The device's id as the app's services know it: the hashed ANDROID_ID, or null when it can't be
 * read.
 */
fun Context.id(): String? = getHashedAndroidId(this).ifEmpty { null }
