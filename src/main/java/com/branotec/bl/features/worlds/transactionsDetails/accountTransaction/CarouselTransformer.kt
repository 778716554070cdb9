/*
 * Scales, shifts and raises each ViewPager page by how far its centre is from the pager's centre,
 * so the centred page is full size and on top.
 */
package com.branotec.bl.features.worlds.transactionsDetails.accountTransaction

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.branotec.utils.extenssion.dpToPx
import kotlin.math.abs

class CarouselTransformer : ViewPager.PageTransformer {

    private var viewPager: ViewPager? = null
    private var maxTranslateOffsetX = dpToPx(180)

    override fun transformPage(page: View, position: Float) {

        if (viewPager == null) {
            // Caches the parent on the first call; the cast throws if the page's parent is not a
            // ViewPager.
            viewPager = page.parent as ViewPager
        }

        viewPager?.let { viewPager ->

            val leftInScreen: Int = page.left - viewPager.scrollX
            val centerXInViewPager = leftInScreen + page.measuredWidth / 2
            val offsetX = centerXInViewPager - viewPager.measuredWidth / 2

            // For example, a centre 500px right of the middle in a 1000px pager gives a rate of
            // 0.19 and a scale of 0.81, and the page is shifted by 0.19 × maxTranslateOffsetX
            // toward the middle.
            val offsetRate = offsetX * .38f / viewPager.measuredWidth
            val scaleFactor = 1 - abs(offsetRate)

            if (scaleFactor > 0) {
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                page.translationX = -maxTranslateOffsetX * offsetRate

            }
            ViewCompat.setElevation(page, scaleFactor)
        }
    }
}
