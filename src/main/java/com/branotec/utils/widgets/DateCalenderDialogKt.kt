/*
 * Date callback shared by every dialog instance; each show replaces it.
 */
@file:JvmName("DateCalenderDialogKt")

package com.branotec.utils.widgets

internal var listener: ((String) -> Unit)? = null
