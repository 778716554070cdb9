/*
 * Scales a Bitmap uniformly so it covers the target size, then cuts a target-sized window whose
 * center sits at the given fractions of the source width and height. Returns the source itself
 * when the sizes already match, and null when Bitmap.createBitmap rejects the computed region.
 */
package com.branotec.base.extension

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import kotlin.math.roundToInt

fun Bitmap.branotecCrop(targetWidth: Int, targetHeight: Int, horizontalCenterPercent: Float = .5f, verticalCenterPercent: Float = .5f): Bitmap? {
    if (horizontalCenterPercent < 0f || horizontalCenterPercent > 1f || verticalCenterPercent < 0f || verticalCenterPercent > 1f) {
        throw IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.")
    }

    val source = this
    val sourceWidth = source.width
    val sourceHeight = source.height
    if (targetWidth == sourceWidth && targetHeight == sourceHeight) return source

    val matrix = Matrix()

    val xScale = targetWidth / sourceWidth.toFloat()
    val yScale = targetHeight / sourceHeight.toFloat()
    // The larger scale makes the scaled source cover both target dimensions; for a 200x100 source
    // and a 100x100 target, xScale is 0.5, yScale is 1, and maxScale is 1.
    val maxScale = Math.max(xScale, yScale)

    matrix.setScale(maxScale, maxScale)

    // Calculate the size of the crop of the source bitmap. This must taken into account differences in aspect ratio.
    val cropWidth = (targetWidth / maxScale).roundToInt()
    val cropHeight = (targetHeight / maxScale).roundToInt()
    // At the default 0.5 with that 200x100 source, the crop is 100x100 and offsetX is 200*0.5-50 =
    // 50.
    val cropCenterOffsetX = (sourceWidth * horizontalCenterPercent - (cropWidth / 2)).toInt()
    val cropCenterOffsetY = (sourceHeight * verticalCenterPercent - (cropHeight / 2)).toInt()
    // The min keeps the window from running past the right edge and the max pins it to 0, so the
    // region stays inside the source.
    val cropX = Math.max(Math.min(cropCenterOffsetX, sourceWidth - cropWidth), 0)
    val cropY = Math.max(Math.min(cropCenterOffsetY, sourceHeight - cropHeight), 0)

    var cropped: Bitmap? = null
    try {
        cropped = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight, matrix, true)
    } catch (ex: IllegalArgumentException) {
        Log.e("Bitmap", ex.message ?: "")
    }
    return cropped
}
