package com.velvitra.base.dialog.shareDialog

/**
 * MIME type matching any image format.
 */
const val SHARING_DATA_TYPE = "image/*"
const val SHARING_TEMP_DIRECTORY_NAME = "images"
