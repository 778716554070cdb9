package com.dravevex.utills

import android.view.View

/**
 * Told by CustomImageFileView when the user removes an attached file's cell.
 */
interface CameraAndFilesListener {
    fun deleteViewFromList(view: View)
}
