/*
 * Shows a single line of bullet text: init inflates the bullet layout into this LinearLayout,
 * binds its text view, then applies text and color from styled attributes, falling back to the
 * blue_marine color. After that, callers change content and color through the setters, which all
 * write to the same bound text view.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.branotec.bl.R

class TextBullet : LinearLayout {

    private lateinit var mText: AppCompatTextView

    constructor(context: Context) : super(context) {
        init(null)
    }

    private fun init(attrs: AttributeSet?) {
        val defaultColor = ContextCompat.getColor(context, R.color.blue_marine)
        LayoutInflater.from(context).inflate(R.layout.view_text_bullet, this)
        // In the layout editor preview the method stops here, so mText is never bound and any
        // setter called in that mode would throw for an uninitialized lateinit property.
        if (isInEditMode) {
            return
        }
        findViews()
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextOnlyBullet)
        mText.text = a.getString(R.styleable.TextOnlyBullet_text_bullet)
        val color = a.getColor(R.styleable.BaseEditText_android_inputType, defaultColor)
        mText.setTextColor(color)
        a.recycle()
    }

    private fun findViews() {
        mText = findViewById(R.id.view_text_bullet_text1)
    }

    fun setTextColor(@ColorRes color: Int) {
        val resolvedColor = ContextCompat.getColor(context, color)
        mText.setTextColor(resolvedColor)
    }

    fun setContentText(text: String) {
        mText.text = text
    }

    fun setContentText(@StringRes resId: Int) {
        mText.text = context.getString(resId)
    }

    fun getContnetTextView(): AppCompatTextView {
        return mText
    }
}
