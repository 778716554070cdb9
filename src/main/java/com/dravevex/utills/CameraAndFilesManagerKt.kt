/*
 * Request codes, folder path pieces, Hebrew dialog labels and JPEG type strings used by
 * CameraAndFilesManager.
 */
package com.dravevex.utills

const val PICK_IMAGE_CAMERA = 1
const val PICK_IMAGE_GALLERY = 2
const val PICK_FILE = 3
const val BANK = "bank"
const val STRING = "/"
/**
 * openCamera matches choices by comparing label text, so these labels must stay distinct from one
 * another.
 */
const val FROM = "מאיפה?"
const val CAMERA = "מצלמה"
const val GALLERY = "גלריית תמונות"
const val CANCEL = "ביטול"
const val FILES = "קבצים"
const val IMAGE_JPEG = "image/jpeg"
const val FILE_TYPE_JPG = "jpg"
