/*
 * A password input built on BaseEditText that masks its text, limits what can be typed, and
 * reports events through PublishSubjects. Results from the filter callback are sent to
 * onFilterCallback, but only when the length filter blocks input. Results from the letter filter
 * are passed on to onIllegalCharacterClickCallBack. A back press while the keyboard is open is
 * consumed once. The optional eye button, added by enableShowPasswordButton, switches between
 * masked and plain text, and changes letter spacing only after enablePasswordSpacing.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.keyboardVisibility
import io.reactivex.subjects.PublishSubject

class PasswordEditText(context: Context, attrs: AttributeSet) : BaseEditText(context, attrs) {
    /**
     * Nothing here resets this, so after the first intercepted back press, later back presses are
     * not consumed.
     */
    var mCloseKeyBoardByBackCalledTwice = false
    val onCloseKeyBoardByBack: PublishSubject<Boolean> = PublishSubject.create()
    val onFilterCallback: PublishSubject<Boolean> = PublishSubject.create()

    private var isSpacingLettersEnabled: Boolean = false
    /**
     * Set only by enableShowPasswordButton, which also attaches the only code that reads it.
     */
    private lateinit var mEyeImageButton: AppCompatImageView

    init {
        addPasswordChars()
        changePadding()
    }

    private fun addPasswordChars() {
        mEditText.typeface = Typeface.DEFAULT
        mEditText.transformationMethod = PasswordTransformationMethod()
        // Input is capped at 14 characters.
        setFilter(arrayOf(FilterTypes.PasswordLettersFilter(false), FilterTypes.LengthFilter(14)), { isBlock, filterType ->
            when (filterType) {
                is FilterTypes.LengthFilter -> {
                    if (isBlock)
                        onFilterCallback.onNext(true)
                }
                is FilterTypes.PasswordLettersFilter -> {
                    onIllegalCharacterClickCallBack.onNext(isBlock)
                }
                else -> {

                }
            }
        })
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        val isOpen = keyboardVisibility(context, mEditText)
        // Back is intercepted only while the keyboard is visible and only if it has not been
        // intercepted before.
        if (isOpen && event != null && event.keyCode == KeyEvent.KEYCODE_BACK && !mCloseKeyBoardByBackCalledTwice) {
            if (mEditText.text.isNullOrEmpty()) {
                context.hideKeyboard(mEditText)
                mCloseKeyBoardByBackCalledTwice = true
                return true
            } else {
                context.hideKeyboard(mEditText)
                onCloseKeyBoardByBack.onNext(true)
                mCloseKeyBoardByBackCalledTwice = true
                return true
            }
        } else {
            return false
        }
    }

    fun enablePasswordSpacing() {
        mEditText.letterSpacing = 0.35f
        isSpacingLettersEnabled = true
    }

    fun enableShowPasswordButton() {
        mEyeImageButton = AppCompatImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_closed_eye))
            visibility = View.VISIBLE
            isFocusable = true
            layoutParams = setShowPasswordLayoutParams()
            setPadding(6.dpToPx(), 3.dpToPx(), 5.dpToPx(), 5.dpToPx())
            tag = "CLOSED_EYE"
        }

        // The left padding widens by the eye's 32dp plus 6 raw pixels beyond the base set in
        // changePadding, so text does not run under the icon.
        mEditText.setPadding(mEditText.layoutParams.width + mEyeImageButton.layoutParams.width + 6, 24.dpToPx(), 0, 2.dpToPx())
        addView(mEyeImageButton)

        initEyeImageClickListener()
    }

    private fun setShowPasswordLayoutParams() = ConstraintLayout.LayoutParams(32.dpToPx(), 32.dpToPx()).apply {
        bottomToTop = mLine.id
        // Anchored right of mImageButton and above mLine.
        leftToRight = mImageButton.id
        setMargins(0.dpToPx(), 0, 0, 0)
    }

    private fun initEyeImageClickListener() {
        mEyeImageButton.setOnClickListener {
            // The tag is the only record of the toggle state.
            if (mEyeImageButton.tag == "CLOSED_EYE") {
                changeUI(ContextCompat.getDrawable(context, R.drawable.ic_open_eye), "OPENED_EYE", 0.1f, null)
            } else {
                // 0.35f matches enablePasswordSpacing, so masking restores the spaced look.
                changeUI(ContextCompat.getDrawable(context, R.drawable.ic_closed_eye), "CLOSED_EYE", 0.35f, PasswordTransformationMethod())
            }
        }
    }

    private fun changeUI(drawable: Drawable?, tag: String, letterSpacing: Float, transformationMethod: TransformationMethod?) {
        mEyeImageButton.setImageDrawable(drawable)
        mEyeImageButton.tag = tag
        if (isSpacingLettersEnabled) {
            mEditText.letterSpacing = letterSpacing
        }
        // A null method shows the plain text.
        mEditText.transformationMethod = transformationMethod
    }

    private fun changePadding() {
        mEditText.setPadding(mEditText.layoutParams.width, 24.dpToPx(), 0, 2.dpToPx())
    }
}
