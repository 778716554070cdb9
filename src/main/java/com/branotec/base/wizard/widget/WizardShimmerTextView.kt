/*
 * Shows a placeholder block with a shimmer highlight, configured from XML attributes. The
 * attributes give a height and a set of flags that pick the block's background drawable, and two
 * of the flags also set a custom shimmer color. All of this setup is skipped in the layout editor.
 * startShimmering and stopShimmering show or hide the shimmer container while starting or stopping
 * its effect.
 */
package com.branotec.base.wizard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.facebook.shimmer.Shimmer
import com.branotec.base.wizard.R
import com.branotec.base.wizard.databinding.ViewWizardShimmeringTextViewBinding
import com.branotec.base.wizard.gone
import com.branotec.base.wizard.toPx
import com.branotec.base.wizard.visible

class WizardShimmerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : LinearLayout(context, attrs, defStyle) {
    private val binding: ViewWizardShimmeringTextViewBinding
    /**
     * Height value from the wizardShimmerTextSize attribute, converted with toPx; 0 keeps the
     * inflated layout height.
     */
    private var textSize: Int = 10


    init {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout.
        binding = ViewWizardShimmeringTextViewBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)
        mainInit(attrs, defStyle)
    }

    private fun mainInit(attrs: AttributeSet?, defStyle: Int) {
        if (isInEditMode.not()) {
            // Uses defStyle as the default style attribute; the array is recycled only after every
            // flag has been read.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WizardShimmerTextView, defStyle, 0)
            textSize = typedArray.getInt(R.styleable.WizardShimmerTextView_wizardShimmerTextSize, 0)
            if (typedArray.getBoolean(R.styleable.WizardShimmerTextView_wizardDarkShimmerText, false)){
                binding.shimmerTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_wizard_dark_shimmer_text)
            }
            // The blue and header flags are read here but applied after the red flag. When several
            // flags are set, the background that wins is header, then blue, then red, then dark.
            val shouldUseBlueShimmer = typedArray.getBoolean(R.styleable.WizardShimmerTextView_wizardShouldUseBlueShimmer, false)
            val shouldUseHeaderShimmer = typedArray.getBoolean(R.styleable.WizardShimmerTextView_wizardShouldUseHeaderShimmer, false)
            // The red flag makes the view opaque and builds a shimmer from the red color
            // resources, with an 80% highlight alpha.
            if (typedArray.getBoolean(R.styleable.WizardShimmerTextView_wizardShouldUseRedShimmer, false)){
                binding.shimmerTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_wizard_blue_shimmer_text)
                binding.shimmerTextView.alpha = 1f
                val shimmer = Shimmer.ColorHighlightBuilder().apply {
                    setBaseAlpha(1f)
                    setHighlightAlpha(0.8f)
                    setBaseColor(ContextCompat.getColor(context, R.color.wizardShimmeringRedHeaderWorldBackground))
                    setHighlightColor(ContextCompat.getColor(context, R.color.wizardHighlightRedColor))
                }.build()
                binding.shimmerTextParent.setShimmer(shimmer)
            }
            if (shouldUseBlueShimmer){
                binding.shimmerTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_wizard_blue_shimmer_text)
            }
            // The header flag uses a 60% highlight alpha, and its shimmer replaces any red shimmer
            // set above.
            if (shouldUseHeaderShimmer){
                binding.shimmerTextView.background = ContextCompat.getDrawable(context, R.drawable.bg_wizard_header_world_shimmer_text)
                binding.shimmerTextView.alpha = 1f
                val shimmer = Shimmer.ColorHighlightBuilder().apply {
                    setBaseAlpha(1f)
                    setHighlightAlpha(0.6f)
                    setBaseColor(ContextCompat.getColor(context, R.color.wizardShimmeringHeaderWorldBackground))
                    setHighlightColor(ContextCompat.getColor(context, R.color.wizardHighlightColor))
                }.build()
                binding.shimmerTextParent.setShimmer(shimmer)
            }
            typedArray.recycle()

            // The inflated height is overridden only for a non-zero value.
            if (textSize != 0) binding.shimmerTextView.layoutParams.height = textSize.toPx()

            invalidate()
        }
    }

    fun startShimmering(){
        // The container is made visible before the effect starts; stopShimmering hides it first
        // and then stops the effect.
        binding.shimmerTextParent.visible()
        binding.shimmerTextParent.startShimmer()
    }

    fun stopShimmering(){
        binding.shimmerTextParent.gone()
        binding.shimmerTextParent.stopShimmer()
    }

    fun setShimmerHeight(size: Int){
        // Changes the layout params in place without requesting a layout, so the new height
        // applies on the next layout pass.
        binding.shimmerTextView.layoutParams.height = size.toPx()
    }


}
