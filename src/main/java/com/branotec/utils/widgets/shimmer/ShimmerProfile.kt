/*
 * Inflates a circular profile placeholder inside a ShimmerFrameLayout and adjusts it from XML
 * attributes: an optional dark circle background and an optional size for the inner view.
 * startShimmering and stopShimmering forward to the frame and rely on init having run outside edit
 * mode.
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

class ShimmerProfile : LinearLayout {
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
        val view = inflater.inflate(R.layout.shimmering_profile_view, this, true)
        shimmerFrame = view.findViewById(R.id.shimmer_profile_parent)
        mView = view.findViewById(R.id.shimmer_profile_view)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerProfile)

        val useDarkShimmer = typedArray?.getBoolean(R.styleable.ShimmerProfile_darkShimmerProfile, false) ?: false
        // The size is read as a float in dp and truncated, so 48.7 becomes 48 before dpToPx.
        // Anything from 0 up to but not including 1 truncates to 0, and the size from the inflated
        // layout is kept.
        val profileSize = typedArray?.getFloat(R.styleable.ShimmerProfile_profileSize, 0f)?: 0f
        if (useDarkShimmer) {
            mView.background = context.getDrawable(R.drawable.bg_dark_shimmer_circle)
        }

        if (profileSize.toInt() != 0) {
            // Height and width get the same value, so the circle view stays square.
            mView.layoutParams.height = profileSize.toInt().dpToPx()
            mView.layoutParams.width = profileSize.toInt().dpToPx()
        }

        // Recycled after the last attribute read.
        typedArray?.recycle()
    }

    fun startShimmering() {
        shimmerFrame.startShimmer()
    }

    fun stopShimmering() {
        shimmerFrame.stopShimmer()
    }
}
