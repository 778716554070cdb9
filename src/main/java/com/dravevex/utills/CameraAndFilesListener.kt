package com.dravevex.utills

import android.view.View

/**
 * Told by CustomImageFileView when the user removes an attached file's cell or opens its preview.
 */
interface CameraAndFilesListener {
    fun deleteViewFromList(view: View)
    fun previewImage(id: Int)
}
