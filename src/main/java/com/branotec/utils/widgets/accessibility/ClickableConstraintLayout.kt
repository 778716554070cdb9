/*
 * A ConstraintLayout that screen readers treat as one element. On construction it reads the
 * isButton flag from XML, defaulting to true, and hides its direct text and button children. Each
 * accessibility query then gets its class name and merged child description from
 * AccessibilityViewUtils. setIsButton changes the flag for the next event or node info.
 */
package com.branotec.utils.widgets.accessibility

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.constraintlayout.widget.ConstraintLayout

import com.branotec.utils.R

class ClickableConstraintLayout: ConstraintLayout {

    private var isButton : Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            init(context,attrs)
        }
    }

    fun getIsButton() = isButton

    fun setIsButton(isButton: Boolean) {
        this.isButton = isButton
    }

    fun init(context : Context, attributeSet : AttributeSet?){
        // The styled attributes are recycled as soon as the flag is read, as TypedArray requires.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ClickableConstraintLayout)
        isButton = a.getBoolean(R.styleable.ClickableConstraintLayout_isButton, true)
        a.recycle()
        AccessibilityViewUtils().initAccessibleViewChildren(this)
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        // The parent's defaults are set first, and then the helper overwrites the class name and
        // description.
        super.onInitializeAccessibilityEvent(event)
        AccessibilityViewUtils().onInitializeAccessibilityEvent(this, event, isButton)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        AccessibilityViewUtils().onInitializeAccessibilityNodeInfo(this, info, isButton)
    }

}
