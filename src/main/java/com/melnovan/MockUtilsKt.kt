/*
 * Holds the shared Context that MockUtils uses for resources and toasts.
 */
package com.melnovan

import android.content.Context

internal lateinit var mContext: Context
