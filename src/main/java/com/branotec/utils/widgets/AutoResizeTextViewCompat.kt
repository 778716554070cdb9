package com.branotec.utils.widgets

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx

/**
This class is a TextView which only scales text to fit within bounds.
 **/
class AutoResizeTextViewCompat(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mSpacingMult = 1.0f
    private var mSpacingAdd = 0.0f
    private var mMinTextSize = MIN_TEXT_SIZE
    private var nisSizePropotion = 2


    private var beOnlineDesign = false
    private var mOurGravity: String? = ""
    private var isGravityAlreadySet = false
    private var mShouldReverseWords = false
    private var mShouldAddRTLSymbol = false

    /**
     * The max text size.
     */
    var maxTextSize = 0f
        set(maxTextSize) {
            field = maxTextSize
            requestLayout()
            invalidate()
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Skipped in the layout editor so the preview loads no fonts or custom attributes.
     */
    init {
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        // When created from XML, initialize the
        // text size to that defined in the layout
        mTextSize = textSize


        if (!isInEditMode) {

            val attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextViewCompat)

            val bnhpFontFamily = attributes.getResourceId(R.styleable.AutoResizeTextViewCompat_bnhpFont, R.font.font_branotec_regular)
            val nisFontFamily = attributes.getResourceId(R.styleable.AutoResizeTextViewCompat_nisFont, R.font.font_branotec_regular)


            mShouldReverseWords = attributes.getBoolean(R.styleable.AutoResizeTextViewCompat_shouldReverseWords, false)
            mOurGravity = attributes.getString(R.styleable.AutoResizeTextViewCompat_ourGravity)
            mShouldAddRTLSymbol = attributes.getBoolean(R.styleable.AutoResizeTextViewCompat_shouldAddRTLSymbol, false)
            beOnlineDesign = attributes.getBoolean(R.styleable.AutoResizeTextViewCompat_beOnlineDesign, false)
            // The attribute is read in dp and converted, because resizeText compares it with paint
            // sizes in pixels.
            mMinTextSize = dpToPx(attributes.getFloat(R.styleable.AutoResizeTextViewCompat_minTextSize, MIN_TEXT_SIZE))
            typeface = ResourcesCompat.getFont(context, bnhpFontFamily)


            val ourGravity = getGravity(mOurGravity)

            setGravity(ourGravity)


            attributes.recycle()
        }

    }


    /**
     * Checks are substring tests whose results are ORed together, so one value can match several
     * branches. Every result keeps Gravity.CENTER, the starting value. Null or unmatched input
     * gives plain CENTER. Example: "center|start" gives START | CENTER_VERTICAL | CENTER.
     */
    fun getGravity(gravity: String?): Int {
        var finalGravity = Gravity.CENTER
        if (gravity != null) {
            if (gravity.contains("center|start")) {
                finalGravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            if (gravity.contains("center")) {
                finalGravity = finalGravity or Gravity.CENTER
            }
            if (gravity.contains("right")) {
                finalGravity = finalGravity or Gravity.START
            }

            if (gravity.contains("end")) {
                finalGravity = finalGravity or Gravity.END
            }
            if (gravity.contains("left")) {
                finalGravity = finalGravity or Gravity.LEFT
            }
            if (gravity.contains("top")) {
                finalGravity = finalGravity or Gravity.TOP
            }
        }
        return finalGravity
    }


    /**
     * Restoring the original size means each resize shrinks from the full size, not from the last
     * shrunk one.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        mNeedsResize = true
        // Reset the text to the original size
        resetTextSize()
    }

    /**
     * Only flags the change; the shrinking itself happens in onLayout.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw || h != oldh) {
            mNeedsResize = true
        }
    }

    /**
     * Set the min text size.
     */
    var minTextSize: Float
        get() = mMinTextSize
        set(minTextSize) {
            // Stored as given, without the dp conversion the XML attribute gets, so callers pass
            // pixels.
            mMinTextSize = minTextSize
            requestLayout()
            invalidate()
        }


    fun setGravityAlreadySet(isGravityAlreadySet: Boolean) {
        this.isGravityAlreadySet = isGravityAlreadySet
    }

    /**
     * Callback to listen for a change of font size.
     */
    fun setOnResizeListener(onTextResizeListener: OnTextResizeListener) {
        mTextResizeListener = onTextResizeListener
    }

    /**
     * Override the set text size to update our internal reference values.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        // textSize is in pixels, which is why resetTextSize reapplies it with COMPLEX_UNIT_PX.
        mTextSize = textSize
    }

    /**
     * Override the set text size to update our internal reference values.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        mTextSize = textSize
    }

    /**
     * Override the set line spacing to update our internal reference values.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        // Kept so the StaticLayout built for the ellipsis uses the same spacing as the view.
        super.setLineSpacing(add, mult)
        mSpacingMult = mult
        mSpacingAdd = add
    }

    /**
     * Whether to add ellipsis.
     */
    var addEllipsis = true

    /**
     * Interface definition for a callback to be invoked when the text
     * is resized.
     */
    interface OnTextResizeListener {
        /**
         * Called after the text has been resized.
         *
         * @param textView The view whose text has been resized
         * @param oldSize  The previous size of the text view
         * @param newSize  The new size of the text view
         */
        fun onTextResize(textView: TextView, oldSize: Float, newSize: Float)
    }

    /**
     * Reset the text to the original size
     */
    fun resetTextSize() {
        // Zero means no size has been recorded yet, so the current size is left alone.
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        }
    }

    /**
     * The listener to call when text size changes.
     */
    private var mTextResizeListener: OnTextResizeListener? = null

    /**
     * Whether the text needs to be resized.
     */
    private var mNeedsResize = false

    /**
     * The default text size.
     */
    private var mTextSize: Float = textSize

    private var resizedTextSize: Float = 0f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!isInEditMode) {
            if (changed || mNeedsResize) {
                // Compound padding is subtracted so compound drawables are excluded from the space
                // the text may use.
                val widthLimit = right - left - compoundPaddingLeft - compoundPaddingRight
                val heightLimit = bottom - top - compoundPaddingBottom - compoundPaddingTop
                resizeText(widthLimit, heightLimit, text)
            }
        }


        // Resizing runs before super.onLayout so the parent lays out text already at its new size.
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Resize the text size with default width and height
     */
    fun resizeText(text: CharSequence): CharSequence? {
        setText(text)
        // Uses the current view size, which is 0 before the first layout pass.
        val heightLimit = height - paddingBottom - paddingTop
        val widthLimit = width - paddingLeft - paddingRight
        return resizeText(widthLimit, heightLimit, this.text)

    }


    /**
     * Resize the text size with specified width and height
     *
     * @param width
     * @param height
     */
    fun resizeText(width: Int, height: Int, text: CharSequence?): CharSequence? {
        // setText triggers onTextChanged, which restores mTextSize on the paint before measuring
        // starts.
        setText(text)
        var text = this.text
        // Do not resize if there is no text or if mTextSize has not been initialized
        if (text == null || text.isEmpty() || mTextSize == 0f) {
            return text
        }

        // Get the text view's paint object
        val textPaint = paint

        // Store the current text size
        val oldTextSize = textPaint.textSize

        // If there is a max text size set, use the lesser of that and the default text size
        var targetTextSize = if (maxTextSize > 0) Math.min(mTextSize, maxTextSize) else mTextSize
        // Example: mTextSize 40 and maxTextSize 30 start at 30; with maxTextSize 0 it starts at
        // 40.
        textPaint.textSize = targetTextSize

        // Get the required text width

        var textWidth = textPaint.measureText(text.toString()).toInt()

        var updateLayout = false
        // Until we either fit within our text view or we had reached our min text size, incrementally try smaller sizes
        while (textWidth > width && targetTextSize > mMinTextSize) {
            // Steps down 2 px at a time and never below the minimum: from 30 with a minimum of 24
            // it tries 28, 26, then 24.
            targetTextSize = Math.max(targetTextSize - 2, mMinTextSize)
            textPaint.textSize = targetTextSize
            textWidth = textPaint.measureText(text.toString()).toInt()
            updateLayout = true
        }

        // If we had reached our minimum text size and still don't fit, append an ellipsis
        if (addEllipsis && targetTextSize == mMinTextSize && textWidth > width ) {
            val layout = StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false)
            val lineCount = layout.lineCount
            if (lineCount > 0) {
                // Takes the line just above the one at the bottom edge. A negative index means not
                // even one line fits the height, so the text is cleared.
                val lastLine = layout.getLineForVertical(height) - 1
                if (lastLine < 0) {
                    text = ""
                } else {
                    val start = layout.getLineStart(lastLine)
                    var end = layout.getLineEnd(lastLine)
                    val ellipseWidth = textPaint.measureText(mEllipsis)

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (width.toFloat() < textWidth + ellipseWidth && end >= start) {
                        // Each pass drops one character from the end of that line and remeasures
                        // from its start.
                        textWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString()).toInt()
                    }
                    text = text.subSequence(0, end + 1).toString() + mEllipsis
                    setText(text, TextView.BufferType.SPANNABLE)
                }
            }
        }

        resizedTextSize = targetTextSize
        textPaint.textSize = targetTextSize

        // Force default line spacing
        setLineSpacing(mSpacingAdd, mSpacingMult)

        // Notify the listener if registered
        if (mTextResizeListener != null)
            mTextResizeListener!!.onTextResize(this, oldTextSize, targetTextSize)

        // Reset force resize flag
        mNeedsResize = false
        // mNeedsResize is already false here, so the requested layout does not shrink again unless
        // the bounds change.
        if (updateLayout) {
            // Make a new layout from updated text
            requestLayout()
        }
        return text
    }

    fun setFont(@FontRes font: Int) {
        typeface = (ResourcesCompat.getFont(context, font))
    }

    companion object {

        private val TAG = AutoResizeTextViewCompat::class.java.simpleName

        /**
         * Minimum text size for this text view
         */
        private var MIN_TEXT_SIZE = 12f
        /**
         * A companion property, so one ellipsis string is shared by every instance.
         */
        private var mEllipsis = "..."

        private val GRAVITY_RIGHT = 2
        private val CENTER_HORIZ_GRAV = 4
    }
}
