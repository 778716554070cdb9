/*
 * A header view that inflates its own layout, takes a background colour, title and subtitle from
 * XML attributes when it is built, and lets callers change the texts, switch shimmer placeholders
 * on or off, or expand the header with an animation. Setting a title or subtitle also stops that
 * line's shimmer, so the usual order is to start shimmering while content loads and then set the
 * text. The child views are bound only outside the layout editor, and every public method except
 * animateHeader relies on those bindings.
 */
package com.branotec.base.wizard.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.branotec.base.wizard.R
import com.branotec.base.wizard.gone
import com.branotec.base.wizard.setTextAndVisibilityAny
import com.branotec.base.wizard.visible

class WizardUpperGreyHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this header as the root attaches the layout and returns the root, so mView is
     * the header itself, not a separate child.
     */
    private var mView = LayoutInflater.from(context).inflate(R.layout.view_wizard_upper_grey_header, this)
    private lateinit var titleShimmer: WizardShimmerTextView
    private lateinit var subTitleShimmer: WizardShimmerTextView
    private lateinit var mSubTitleText: AppCompatTextView
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mTextContainer: View

    init {
        // The editor preview skips all binding and attribute reading, leaving the lateinit views
        // unset.
        if (!isInEditMode) {
            mTextContainer = mView.findViewById(R.id.wizardTextContainer)
            mTitleText = mView.findViewById(R.id.wizardUpperGreyHeaderTitle)
            mSubTitleText = mView.findViewById(R.id.wizardUpperGreyHeaderSubTitle)
            titleShimmer = mView.findViewById(R.id.wizardUpperGreyHeaderTitleShimmer)
            subTitleShimmer = mView.findViewById(R.id.wizardUpperGreyHeaderSubTitleShimmer)

            var headerTitle = ""
            var headerBackgroundColor = ContextCompat.getColor(context, R.color.wizardGreyBgIntro)
            var headerSubTitle = ""
            // Unset attributes keep their defaults: the grey intro colour and, through orEmpty on
            // a null string, empty texts; the array is recycled after it is read.
            context.theme?.obtainStyledAttributes(attrs, R.styleable.WizardUpperGreyHeader, 0, 0)?.apply {
                headerBackgroundColor = getColor(R.styleable.WizardUpperGreyHeader_wizardHeaderBackgroundColor, headerBackgroundColor)
                headerTitle = getString(R.styleable.WizardUpperGreyHeader_wizardHeaderTitleText).orEmpty()
                headerSubTitle = getString(R.styleable.WizardUpperGreyHeader_wizardHeaderSubTitleText).orEmpty()
            }?.recycle()

            mTextContainer.setBackgroundColor(headerBackgroundColor)
            mTitleText.text = headerTitle
            // An empty subtitle leaves the subtitle view at whatever visibility the layout gives
            // it.
            if (headerSubTitle.isNotEmpty()) {
                mSubTitleText.visible()
                mSubTitleText.text = headerSubTitle
            }
        }
    }

    // Expands the header from zero to its measured height after the given delay.
    fun animateHeader(delay : Long = 0L) {
        // Posting waits for a layout pass so measuredHeight is known; the height then grows from 0
        // to that value over 350 ms, e.g. 0 up to 200 for a 200 px header.
        mView.post {
            val valueAnimator = ValueAnimator.ofInt(0, mView.measuredHeight)
            val layoutParams = mView.layoutParams

            valueAnimator.duration = 350L
            valueAnimator.startDelay = delay
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Int

                // Assigning the params back on each frame makes the view lay out again at the new
                // height.
                layoutParams.height = value
                mView.layoutParams = layoutParams
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mView.visibility = View.VISIBLE
                }
            })
            valueAnimator.start()
        }
    }

    fun setHeaderAsLabelFor(viewId: Int) {
        mTitleText.labelFor = viewId
    }

    fun setHeaderTitle(titleText: Any) {
        mTitleText.setTextAndVisibilityAny(titleText)
        setTitleShimmer(false)
    }

    fun setHeaderSubTitle(subTitleText: Any) {
        mSubTitleText.setTextAndVisibilityAny(subTitleText)
        setSubTitleShimmer(false)
    }

    fun setHeaderTitles(titleText: Any, subTitleText: Any) {
        setHeaderTitle(titleText)
        setHeaderSubTitle(subTitleText)
    }

    fun hideSubTitle() {
        mSubTitleText.gone()
    }

    fun setTitleShimmer(startShimmer: Boolean = true) {
        if (startShimmer) {
            // The whole header is made visible first, so a shimmer started while it is hidden can
            // still be seen.
            visible()
            titleShimmer.startShimmering()
        } else titleShimmer.stopShimmering()
    }

    fun setSubTitleShimmer(startShimmer: Boolean = true) {
        if (startShimmer) {
            visible()
            subTitleShimmer.startShimmering()
        } else subTitleShimmer.stopShimmering()
    }

    fun setShimmering(startShimmer: Boolean = true) {
        setTitleShimmer(startShimmer)
        setSubTitleShimmer(startShimmer)
    }

}
