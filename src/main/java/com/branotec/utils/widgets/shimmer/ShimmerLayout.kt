/*
 * Inflates a full-screen shimmer placeholder into this LinearLayout and restyles it from XML
 * attributes. A dark flag swaps the background of every child under shimmersParent, and a header
 * flag swaps them again and installs a custom color shimmer on shimmerFrame. startShimmering and
 * stopShimmering need init to have run, so they fail on an instance built in edit mode, where the
 * lateinit frame is never assigned.
 */
package com.branotec.utils.widgets.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.branotec.utils.R

class ShimmerLayout : LinearLayout {
    lateinit var shimmerFrame: ShimmerFrameLayout
    lateinit var shimmersParent: LinearLayout

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Skipped in the layout editor preview, which leaves both lateinit fields unassigned.
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, inflate returns this layout, so the lookups below search
        // the inflated children.
        val view = inflater.inflate(R.layout.shimmering_whole_screen, this, true)
        shimmerFrame = view.findViewById(R.id.shimmer_layout_parent)
        shimmersParent = view.findViewById(R.id.shimmers_parent)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerLayout)
        val shouldUseHeaderShimmer = typedArray?.getBoolean(R.styleable.ShimmerLayout_shouldUseHeaderShimmer, false) ?: false
        val useDarkShimmer = typedArray?.getBoolean(R.styleable.ShimmerLayout_darkShimmerLayout, false) ?: false

        if (useDarkShimmer) {
            for (i in 0 until shimmersParent.childCount) {
                shimmersParent.getChildAt(i).background = context.getDrawable(R.drawable.bg_dark_shimmer_text)
            }
        }

        // Runs after the dark pass, so when both flags are true the header drawable replaces the
        // dark one on each child and alpha is forced back to fully opaque.
        if (shouldUseHeaderShimmer) {
            for (i in 0 until shimmersParent.childCount) {
                shimmersParent.getChildAt(i).background = context.getDrawable(R.drawable.bg_header_world_shimmer_text)
                shimmersParent.getChildAt(i).alpha = 1f
            }
            // A base alpha of 1 with a highlight alpha of 0.6 keeps the base color solid while the
            // sweep passes over it. The built shimmer replaces whatever the inflated frame was
            // configured with.
            val builder = Shimmer.ColorHighlightBuilder()
            builder.setBaseAlpha(1f)
            builder.setHighlightAlpha(0.6f)
            builder.setBaseColor(ContextCompat.getColor(context, R.color.shimmering_header_world_background))
            builder.setHighlightColor(ContextCompat.getColor(context, R.color.highlightColor))
            shimmerFrame.setShimmer(builder.build())
        }

        // Recycled only after both attributes are read, because a TypedArray can't be used once it
        // is returned.
        typedArray?.recycle()
    }

    fun startShimmering() {
        shimmerFrame.startShimmer()
    }

    fun stopShimmering() {
        shimmerFrame.stopShimmer()
    }

}
