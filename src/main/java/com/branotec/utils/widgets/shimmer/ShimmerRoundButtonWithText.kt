/*
 * Builds a placeholder for a round icon button with a caption: an icon view and a text bar, each
 * inside its own ShimmerFrameLayout. init inflates the layout, picks the text bar background from
 * attributes, then sizes both views from mIconSize and mTextSize. startShimmering and
 * stopShimmering drive the two frames together so their animations stay in step.
 */
package com.branotec.utils.widgets.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx

class ShimmerRoundButtonWithText : LinearLayout {
    private lateinit var mShimmerTextLayout: ShimmerFrameLayout
    private lateinit var mShimmerText: View
    private lateinit var mShimmerIcon: FrameLayout
    private lateinit var mShimmerIconLayout: ShimmerFrameLayout
    /**
     * Sizes in dp, converted with dpToPx in init: 70 sets both the icon's width and height, and 10
     * sets the text bar height.
     */
    private var mIconSize: Int = 70
    private var mTextSize: Int = 10

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.shimmering_round_button_with_text_view, this, true)
        mShimmerIconLayout = view.findViewById(R.id.shimmering_round_button_with_text_view_icon)
        mShimmerIcon = view.findViewById(R.id.shimmer_profile_view)
        mShimmerTextLayout = view.findViewById(R.id.shimmering_round_button_with_text_view_text)
        mShimmerText = view.findViewById(R.id.shimmer_text_view)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerRoundButtonWithText)
        if (typedArray?.getBoolean(R.styleable.ShimmerRoundButtonWithText_darkShimmer, false) == true) {
            mShimmerText.background = context.getDrawable(R.drawable.bg_dark_shimmer_text)
        }

        // Checked after the dark flag, so if both are true the blue background wins.
        if (typedArray?.getBoolean(R.styleable.ShimmerRoundButtonWithText_blueShimmer, false) == true) {
            mShimmerText.background = context.getDrawable(R.drawable.bg_blue_shimmer_text)
        }


        // Recycled before the sizing below because no more attributes are read.
        typedArray?.recycle()

        // Applied after the attribute pass. Only the text bar's height is set, and its width stays
        // as inflated.
        mShimmerIcon.layoutParams.height = mIconSize.dpToPx()
        mShimmerIcon.layoutParams.width = mIconSize.dpToPx()
        mShimmerText.layoutParams.height = mTextSize.dpToPx()
        invalidate()
    }

    fun startShimmering() {
        mShimmerIconLayout.startShimmer()
        mShimmerTextLayout.startShimmer()
    }

    fun stopShimmering() {
        mShimmerIconLayout.stopShimmer()
        mShimmerTextLayout.stopShimmer()
    }
}
