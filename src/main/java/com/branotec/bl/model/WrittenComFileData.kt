/*
 * Describes one file entry with a display name, optional size text and an icon that must be a
 * drawable resource id.
 */
package com.branotec.bl.model

import androidx.annotation.DrawableRes
import java.io.File

/**
 * Only file and mimeType can be reassigned; mimeType starts as "unknown", fileOriginalSize as 0,
 * and fileSize and fileId may be null.
 */
data class WrittenComFileData(val fileName : String, val fileSize : String?, @DrawableRes val fileIcon : Int, var file: File? = null,
                              var mimeType : String = "unknown", val fileOriginalSize : Long = 0, val fileSfx : String = "",
                              val originFName : String = "", val showUnderLine : Boolean = true, val fileId : String? = null,
                              val showArrow: Boolean = false)
