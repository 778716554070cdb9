/*
 * Constants used in the time-stamped PDF file names, plus a permission request code.
 */
@file:JvmName("CreditCardPdfFileUtilsKt")

package com.velvitra.base.utils

const val TIME_FORMAT: String = "HH-mm-ss"
const val FILE_TYPE: String = ".pdf"
const val MY_PERMISSIONS_REQUEST = 0
