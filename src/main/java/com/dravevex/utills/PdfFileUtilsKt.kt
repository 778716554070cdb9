/*
 * Holds shared constants: the time pattern used in saved PDF names, a permission request code and
 * the PDF extension.
 */
@file:JvmName("PdfFileUtilsKt")

package com.dravevex.utills

const val TIME_FORMAT = "HH.mm.ss"
const val MY_PERMISSIONS_REQUEST = 0
const val FILE_TYPE = ".pdf"
