/*
 * A placeholder bar that inflates a layout holding a ShimmerFrameLayout around a single view, then
 * styles that view and the shimmer from XML attributes. All setup happens once in init. After
 * that, startShimmering, stopShimmering and setShimmerHeight act only on the two views found
 * there. The colour flags are applied in a fixed order, so a later flag's background replaces an
 * earlier one's.
 */
package com.branotec.utils.widgets.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx

class ShimmerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Bar height from shimmerTextSize, in dp. The default read is 0, which keeps the inflated
     * height.
     */
    private var mTextSize: Int = 10
    private lateinit var mShimmerFrame: ShimmerFrameLayout
    private lateinit var mView: View

    init {
        // In the layout editor nothing is inflated and the lateinit views stay unset, so the other
        // methods work only outside edit mode.
        if (!this.isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.shimmering_text_view, this, true)
        mShimmerFrame = view.findViewById(R.id.shimmer_text_parent)
        mView = view.findViewById(R.id.shimmer_text_view)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ShimmerTextView)

        mTextSize = styledAttributes.getInt(R.styleable.ShimmerTextView_shimmerTextSize, 0)
        val isDarkShimmer = styledAttributes.getBoolean(R.styleable.ShimmerTextView_darkShimmerText, false)
        val shouldUseBlueShimmer = styledAttributes.getBoolean(R.styleable.ShimmerTextView_shouldUseBlueShimmer, false)
        val shouldUseHeaderShimmer = styledAttributes.getBoolean(R.styleable.ShimmerTextView_shouldUseHeaderShimmer, false)
        val shouldUseRedShimmer = styledAttributes.getBoolean(R.styleable.ShimmerTextView_shouldUseRedShimmer, false)

        if (isDarkShimmer){
            mView.background = context.getDrawable(R.drawable.bg_dark_shimmer_text)
        }
        // The red and header flags also replace the shimmer with a colour highlight. If both are
        // set, the header one wins because it is applied later.
        if (shouldUseRedShimmer) {
            mView.background = context.getDrawable(R.drawable.bg_blue_shimmer_text)
            mView.alpha = 1f
            val colorBuilder = Shimmer.ColorHighlightBuilder()
            colorBuilder.setBaseAlpha(1f)
            colorBuilder.setHighlightAlpha(0.8f)
            colorBuilder.setBaseColor(ContextCompat.getColor(context, R.color.shimmering_red_header_world_background))
            colorBuilder.setHighlightColor(ContextCompat.getColor(context, R.color.highlightRedColor))
            mShimmerFrame.setShimmer(colorBuilder.build())
        }
        // This runs after the red block, so red plus blue keeps the red shimmer but shows the blue
        // background.
        if (shouldUseBlueShimmer){
            mView.background = context.getDrawable(R.drawable.bg_blue_shimmer_text)
        }
        if (shouldUseHeaderShimmer) {
            mView.background = context.getDrawable(R.drawable.bg_header_world_shimmer_text)
            mView.alpha = 1f
            val colorBuilder = Shimmer.ColorHighlightBuilder()
            colorBuilder.setBaseAlpha(1f)
            colorBuilder.setHighlightAlpha(0.6f)
            colorBuilder.setBaseColor(ContextCompat.getColor(context, R.color.shimmering_header_world_background))
            colorBuilder.setHighlightColor(ContextCompat.getColor(context, R.color.highlightColor))
            mShimmerFrame.setShimmer(colorBuilder.build())
        }

        styledAttributes.recycle()

        // For example, shimmerTextSize 12 sets the bar to 12.dpToPx() pixels tall. The value is
        // read as a plain int, not a dimension.
        if (mTextSize != 0){
            mView.layoutParams.height = mTextSize.dpToPx()
        }
        invalidate()
    }

    fun startShimmering(){
        mShimmerFrame.startShimmer()
    }

    fun stopShimmering(){
        mShimmerFrame.stopShimmer()
    }

    /**
     * Takes dp, like the attribute. requestLayout is needed because the view may already have been
     * laid out.
     */
    fun setShimmerHeight(height : Int) {
        mView.layoutParams.height = height.dpToPx()
        mView.requestLayout()
    }

}
