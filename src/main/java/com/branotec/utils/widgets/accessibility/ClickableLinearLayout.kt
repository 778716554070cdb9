/*
 * The LinearLayout counterpart of the clickable constraint layout. It reads isButton from its own
 * styleable, defaulting to true, hides its direct text and button children after layout, and
 * answers accessibility queries with the merged child text. isButton is a public property, so
 * callers can set it directly or through setIsbutton.
 */
package com.branotec.utils.widgets.accessibility

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout

import com.branotec.utils.R

class ClickableLinearLayout: LinearLayout {

    var isButton : Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // In the layout preview no attribute is read and no children are hidden, so isButton stays
        // true.
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    fun init(context : Context, attributeSet : AttributeSet?){
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ClickableLinearLayout)
        isButton = typedArray.getBoolean(R.styleable.ClickableLinearLayout_isButton, true)
        typedArray.recycle()
        AccessibilityViewUtils().initAccessibleViewChildren(this)
    }

    fun setIsbutton(isButton: Boolean) {
        this.isButton = isButton
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        // This runs after super, so the helper's class name and description replace the parent's
        // values.
        AccessibilityViewUtils().onInitializeAccessibilityEvent(this, event, isButton)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        AccessibilityViewUtils().onInitializeAccessibilityNodeInfo(this, info, isButton)
    }

}
