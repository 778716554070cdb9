/*
 * Inflates a square placeholder inside a ShimmerFrameLayout and tunes it from XML: an optional
 * dark square background and an optional side length. startShimmering forwards to the frame and
 * relies on init having run outside edit mode, where the lateinit fields are never assigned.
 */
package com.branotec.utils.widgets.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx

class ShimmerSquare : LinearLayout {
    lateinit var shimmerFrame: ShimmerFrameLayout
    lateinit var mView: FrameLayout
    val shimmerBuilder = Shimmer.AlphaHighlightBuilder()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.shimmering_square_view, this, true)
        shimmerFrame = view.findViewById(R.id.shimmer_square_parent)
        mView = view.findViewById(R.id.shimmer_square_view)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerSquare)

        val useDarkShimmer = typedArray?.getBoolean(R.styleable.ShimmerSquare_darkShimmerSquare, false) ?: false
        // Read as a float in dp and truncated, so 24.9 gives 24 before dpToPx. Values from 0 up to
        // but not including 1 give 0 and leave the inflated size untouched.
        val squareSize = typedArray?.getFloat(R.styleable.ShimmerSquare_squareSize, 0f)?: 0f
        if (useDarkShimmer) {
            mView.background = context.getDrawable(R.drawable.bg_dark_shimmer_square)
        }

        if (squareSize.toInt() != 0) {
            mView.layoutParams.height = squareSize.toInt().dpToPx()
            // Both sides get the same converted value, so the view stays square.
            mView.layoutParams.width = squareSize.toInt().dpToPx()
        }

        // Recycled after the last attribute read.
        typedArray?.recycle()
    }

    fun startShimmering() {
        shimmerFrame.startShimmer()
    }

}
