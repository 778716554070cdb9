/*
 * Shows a numbered bullet made of an index label, a main text and an optional bottom text, all
 * inflated from one layout into this LinearLayout. init binds the three text views, fills them
 * from styled attributes and gives all three one color, defaulting to blue_marine, while the
 * bottom view starts hidden when its attribute is null or empty. Later setters overwrite single
 * views, and every bottom-text setter also makes that view visible again.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.branotec.bl.R
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.setTextStyledSpan

class TextNumberBullet : LinearLayout {
    private lateinit var mIndex: AppCompatTextView
    private lateinit var mText: AppCompatTextView
    private lateinit var mBottomText: AppCompatTextView

    constructor(context: Context) : super(context) {
        init(null)
    }

    private fun init(attrs: AttributeSet?) {
        val defaultColor = ContextCompat.getColor(context, R.color.blue_marine)
        LayoutInflater.from(context).inflate(R.layout.view_text_number_bullet, this)
        // Returning early in the layout editor leaves all three lateinit views unbound, so any
        // setter would throw there.
        if (isInEditMode) {
            return
        }
        findViews()
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextNumberBullet)
        mIndex.text = a.getString(R.styleable.TextNumberBullet_index)
        mText.text = a.getString(R.styleable.TextNumberBullet_text)
        // Null and empty strings both hide the view with GONE, so it takes no space; the attribute
        // is read a second time below only when it has content.
        if (a.getString(R.styleable.TextNumberBullet_bottom_text).isNullOrEmpty()) {
            mBottomText.visibility = View.GONE
        } else {
            mBottomText.text = a.getString(R.styleable.TextNumberBullet_bottom_text)
            mBottomText.visibility = View.VISIBLE
        }
        val color = a.getColor(R.styleable.TextNumberBullet_android_color, defaultColor)
        mIndex.setTextColor(color)
        mText.setTextColor(color)
        mBottomText.setTextColor(color)
        a.recycle()
    }

    private fun findViews() {
        mIndex = findViewById(R.id.view_text_number_bullet_index)
        mText = findViewById(R.id.view_text_number_bullet_text1)
        mBottomText = findViewById(R.id.view_text_number_bullet_text2)
    }

    /**
     * Takes a color resource id, not an ARGB value, and applies it only to the index and main
     * text; the bottom text keeps the color set in init.
     */
    fun setTextColor(@ColorRes color: Int) {
        val resolvedColor = ContextCompat.getColor(context, color)
        mIndex.setTextColor(resolvedColor)
        mText.setTextColor(resolvedColor)
    }

    fun setIndexText(text: String) {
        mIndex.text = text
    }

    fun setIndexText(@StringRes resId: Int) {
        mIndex.text = context.getString(resId)
    }

    fun setContentText(text: String) {
        mText.text = text
    }

    fun setContentText(@StringRes resId: Int) {
        mText.text = context.getString(resId)
    }

    fun setBottomText(text: String) {
        mBottomText.text = text
        mBottomText.visibility = View.VISIBLE
    }

    /**
     * Styling is delegated to the setTextStyledSpan extension with the given StyleType; visibility
     * is then forced on, as in the plain bottom-text setters.
     */
    fun setBottomTextWithStyle(text: String, styleType: StyleType) {
        mBottomText.setTextStyledSpan(text, styleType)
        mBottomText.visibility = View.VISIBLE
    }

    fun setBottomText(@StringRes resId: Int) {
        mBottomText.text = context.getString(resId)
        mBottomText.visibility = View.VISIBLE
    }

    fun getContentTextView(): AppCompatTextView {
        return mText
    }

    fun getBottomTextView(): AppCompatTextView {
        return mBottomText
    }

}
