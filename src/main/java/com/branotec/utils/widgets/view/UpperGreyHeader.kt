/*
 * Builds a grey header from an inflated layout with a title and an optional subtitle, styled from
 * XML attributes when constructed. Construction runs init, which reads the background colour and
 * texts from the attributes and applies them. The setters change the texts and the subtitle's
 * visibility afterwards. animateHeader can then grow the header from zero to its laid-out height.
 */
package com.branotec.utils.widgets.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.branotec.utils.R

/**
 * attrs is non-null, as when the view is inflated from a layout file.
 */
class UpperGreyHeader @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private lateinit var mView: View
    private lateinit var mTextContainer:LinearLayoutCompat
    private lateinit var mTitleText: AppCompatTextView
    private lateinit var mSubTitleText: AppCompatTextView

    sealed class HeaderSize {
        data class SMALL_94(val value: Int = 94) : HeaderSize()
        data class MEDIUM_110(val value: Int = 110) : HeaderSize()
        data class BIG_120(val value: Int = 120) : HeaderSize()
    }

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attr: AttributeSet) {
        // Inflating with this as root attaches the layout's children here and returns this, so
        // mView is the header itself.
        mView = LayoutInflater.from(context).inflate(R.layout.view_upper_grey_header, this)
        mTextContainer = mView.findViewById(R.id.textContainer)
        mTitleText = mView.findViewById(R.id.upperGreyHeaderTitle)
        mSubTitleText = mView.findViewById(R.id.upperGreyHeaderSubTitle)
        // Defaults kept when an attribute is absent: grey_bg_intro colour and empty texts.
        var bgColor = ContextCompat.getColor(context, R.color.grey_bg_intro)
        var titleText = ""
        var subTitleText: CharSequence = ""
        // Each read below is skipped if a is null, leaving the defaults in place.
        val a = context.theme?.obtainStyledAttributes(attr, R.styleable.UpperGreyHeader, 0, 0)
        if(a != null){
            bgColor = a.getColor(R.styleable.UpperGreyHeader_headerBackgroundColor, bgColor)
        }
        if(a != null){
            titleText = a.getString(R.styleable.UpperGreyHeader_headerTitleText) ?: ""
        }
        if(a != null){
            subTitleText = a.getString(R.styleable.UpperGreyHeader_headerSubTitleText) ?: ""
        }
        // Recycled only after all three reads, since a TypedArray must not be read after recycle.
        a?.recycle()
        mTextContainer.setBackgroundColor(bgColor)
        mTitleText.text = titleText
        // An empty subtitle leaves its visibility as the layout declares it.
        if (subTitleText.isNotEmpty()) {
            mSubTitleText.visibility = View.VISIBLE
            mSubTitleText.text = subTitleText
        }
        // isAccessibilityHeading exists only from API 28, so older versions leave the title
        // unmarked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mTitleText.isAccessibilityHeading = true
        }
    }

    // Grows the header from zero to its measured height once it has been laid out
    fun animateHeader(animationDelay: Long = 0) {
        // Posting waits for layout so measuredHeight is known; for example, 300 px animates from 0
        // to 300 over 350 ms.
        this.mView.post {
            val animation = ValueAnimator.ofInt(0, this.mView.measuredHeight)
            val layoutParams = this.mView.layoutParams
            animation.duration = 350
            animation.startDelay = animationDelay
            animation.addUpdateListener {
                val height = it.animatedValue as Int
                layoutParams.height = height
                // Reassigning the params requests a new layout, so each frame's height takes
                // effect.
                this.mView.layoutParams = layoutParams
            }
            animation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // The height stays fixed at the final measured value rather than returning to
                    // its original setting.
                    this@UpperGreyHeader.mView.visibility = View.VISIBLE
                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })

            animation.start()
        }
    }

    fun  setHeaderAsLabelFor(viewID: Int) {
        mTitleText.labelFor = viewID
    }

    fun setHeaderTitle(titleText: String, headerSize: HeaderSize = HeaderSize.SMALL_94()) {
        mTitleText.text = titleText
    }

    fun setHeaderSubTitle(subTitleText: String, headerSize: HeaderSize = HeaderSize.MEDIUM_110()) {
        // Unlike init, this shows the subtitle even for an empty string.
        mSubTitleText.text = subTitleText
        mSubTitleText.visibility = View.VISIBLE
    }

    fun  setHeaderTitles(titleText: String, subTitleText: String, headerSize: HeaderSize = HeaderSize.MEDIUM_110()) {
        setHeaderTitle(titleText, headerSize)
        setHeaderSubTitle(subTitleText, headerSize)
    }

    fun hideSubTitle() {
        // GONE removes the subtitle's space from the layout, not just its text.
        mSubTitleText.visibility = View.GONE
    }

    fun  setAccessibilityHeadingEnable(enabled: Boolean) {
        // Below API 28 this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mTitleText.isAccessibilityHeading = enabled
        }
    }
}
