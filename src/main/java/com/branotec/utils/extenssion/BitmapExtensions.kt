package com.branotec.utils.extenssion

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * @param horizontalCenterPercent must be between 0.0f-1.0f
 * @param verticalCenterPercent must be between 0.0f-1.0f
 */
fun Bitmap.crop(
    targetWidth: Int,
    targetHeight: Int,
    horizontalCenterPercent: Float,
    verticalCenterPercent: Float
): Bitmap? {
    if (horizontalCenterPercent < 0f || horizontalCenterPercent > 1f
        || verticalCenterPercent < 0f || verticalCenterPercent > 1f
    )
        throw IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.")

    val source = this
    val sourceWidth = source.width
    val sourceHeight = source.height

    // Compute the scaling factors to fit the new height and width, respectively.
    // To cover the final image, the final scaling will be the bigger
    // of these two.
    if (targetWidth == sourceWidth && targetHeight == sourceHeight)
        // Same size returns the receiver itself, not a new bitmap.
        return source

    val xScale = targetWidth.toFloat() / sourceWidth.toFloat()
    val yScale = targetHeight.toFloat() / sourceHeight.toFloat()
    // The larger factor makes the scaled region cover both target sides. Source 200x100 to target
    // 100x100 gives 0.5 and 1.0, so the scale is 1.0 and a 100x100 region is cut.
    val scale = Math.max(xScale, yScale)

// Size of the source region that maps onto the target size once scaled
    val scaledWidth = targetWidth.toFloat() / scale
    val scaledHeight = targetHeight.toFloat() / scale

    val matrix = Matrix()
    matrix.setScale(scale, scale)

// Now centering it at the intended center position
    val scaledDestinationWidth = scaledWidth.roundToInt()
    val scaledDestinationHeight = scaledHeight.roundToInt()
    // With a centre of 0.5 on that 200-wide source, left = 100 - 50 = 50. The half-size division
    // is on Int.
    val left = (sourceWidth.toFloat() * horizontalCenterPercent - scaledDestinationWidth / 2).toInt()
    val top = (sourceHeight.toFloat() * verticalCenterPercent - scaledDestinationHeight / 2).toInt()
    // Capped first so the region ends inside the source, then floored at 0.
    val boundedLeft = max(min(left, sourceWidth - scaledDestinationWidth), 0)
    val boundedTop = max(min(top, sourceHeight - scaledDestinationHeight), 0)

    // An out-of-range region makes createBitmap throw, so null is returned instead.
    var dest = try {
        Bitmap.createBitmap(
            source, boundedLeft, boundedTop,
            scaledDestinationWidth, scaledDestinationHeight,
            matrix, true
        )
    } catch (iae: IllegalArgumentException) {
        Log.e("Bitmap", iae.message ?: "")
        null
    }

    return dest
}
