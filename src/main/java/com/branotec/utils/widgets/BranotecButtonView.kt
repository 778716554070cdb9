/*
 * Wraps one inflated AppCompatButton in a FrameLayout. At construction it reads text, text size,
 * width and height from XML attributes, and its public setters then forward to that button.
 * onClick subscribes to an RxBinding click stream throttled to one event per second. It also
 * registers the view with the caller's lifecycle, so clear runs on ON_DESTROY and drops both the
 * subscription and the callback. Inflation is skipped in the editor preview.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class BranotecButtonView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet),
    LifecycleObserver {

    private lateinit var vContainer: View
    private val mComposites = CompositeDisposable()
    private lateinit var mButtonsTV: AppCompatButton
    private var mClick: (() -> Unit)? = null
    private var mTextSize = 15f

    init {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        if (!isInEditMode) {
            findViews(context, attributeSet)
        }
    }

    private fun findViews(context: Context, attributeSet: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the layout becomes a child of this FrameLayout and the call
        // returns this view, so the lookup below searches that child.
        vContainer = inflater.inflate(R.layout.view_branotec_button, this, true)

        if (isInEditMode)
            return


        val theme = context.obtainStyledAttributes(attributeSet, R.styleable.BranotecButtonView)
        mButtonsTV = vContainer.findViewById(R.id.branotec_btn)

        mButtonsTV.text = theme.getString(R.styleable.BranotecButtonView_android_text)

        val textSize = theme.getDimension(R.styleable.BranotecButtonView_android_textSize, 0f)
        // The dimension is read in pixels. It is divided by density and truncated to whole dp
        // because it is applied later as COMPLEX_UNIT_DIP: 31 px at density 2.0 gives 15 dp. An
        // absent or zero value gives 13.
        mTextSize = if (textSize == 0f) {
            13f
        } else {
            (textSize / Resources.getSystem().displayMetrics.density).toInt().toFloat()
        }


        // The width assignment below writes the width again from setWidth and this same flag.
        if (theme.getBoolean(R.styleable.BranotecButtonView_changeToWrapContent, false)) {
            mButtonsTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mButtonsTV.invalidate()
        }

        // setWidth is in dp; an absent or non-positive value means MATCH_PARENT, or WRAP_CONTENT when
        // changeToWrapContent is set.
        val width = theme.getInteger(R.styleable.BranotecButtonView_setWidth, -1)
        mButtonsTV.layoutParams.width = if (width > 0) width.dpToPx()
        else if (theme.getBoolean(R.styleable.BranotecButtonView_changeToWrapContent, false)) ViewGroup.LayoutParams.WRAP_CONTENT
        else ViewGroup.LayoutParams.MATCH_PARENT

        val height = theme.getInteger(R.styleable.BranotecButtonView_setHeight, -1)
        mButtonsTV.layoutParams.height = if (height > 0) height.dpToPx() else ViewGroup.LayoutParams.WRAP_CONTENT

        mButtonsTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize)

        theme.recycle()



    }

    fun onClick(lifecycle: Lifecycle, click: (() -> Unit)?) {
        lifecycle.addObserver(this)

        mClick = click
        // Disposing the earlier subscription keeps only one click stream active across repeated
        // calls.
        mComposites.clear()
        // throttleFirst passes the first click and drops the others in the next 1000 ms, so a
        // double tap runs the callback once.
        mComposites.add(RxView.clicks(mButtonsTV)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // mClick is read at click time, so once clear() nulls it a late event does
                // nothing.
                mClick?.invoke()
            })
    }

    fun setButtonWidth(width: Int) {
        // The width is in pixels or a LayoutParams constant, not dp, and requestLayout is needed
        // for it to be measured.
        mButtonsTV.layoutParams.width = width
        mButtonsTV.requestLayout()
    }

    fun setText(text: String) {
        mButtonsTV.text = text
    }

    fun setText(@StringRes id: Int) {
        setText(context.getString(id))
    }

    fun setTextSize(textSize: Float) {
        this.mTextSize = textSize
        mButtonsTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize)
    }

    fun getText(): String {
        // The text is trimmed, so it can differ from the shown label when that label has
        // surrounding spaces.
        return mButtonsTV.text.toString().trim()
    }

    fun getLineCount(): Int {
        return mButtonsTV.lineCount
    }

    fun setRightIcon(@DrawableRes right: Int) {
        // Zero ids clear the left, top and bottom drawables, so any icon set there is removed.
        mButtonsTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0)
        mButtonsTV.compoundDrawablePadding = 10.dpToPx()
    }


    fun setButtonBackground(@DrawableRes drawable: Int) {
        mButtonsTV.setBackgroundResource(drawable)
    }

    fun setTextColor(@ColorRes color: Int) {
        mButtonsTV.setTextColor(ContextCompat.getColor(context, color))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mComposites.clear()
        mClick = null
    }

    fun setContentDescription(text: String) {
        mButtonsTV.contentDescription = text
    }

}
