/*
 * A login text field built on BaseEditText that limits accepted characters, puts a help icon
 * beside the text, and reports typing, filter results and back-press keyboard hiding through the
 * mTyping callback and two PublishSubjects. The constructor calls init, which builds the help icon
 * first, then reads infoText and inputType from XML, installs the key listener, subscribes into
 * mComposites and sets the filters. Typing text hides the icon, and setClickHelp swaps the icon
 * for bottom text. mCloseKeyBoardByBackCalledTwice is reset by the focus and click subscriptions
 * and set by dispatchKeyEventPreIme.
 */
package com.branotec.bl.features.auth.login

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.text.method.KeyListener
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.keyboardVisibility
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class LoginEditText : BaseEditText {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * True once a back press has hid the keyboard, so a later back press goes to normal handling
     * until the field is focused or clicked again.
     */
    var mCloseKeyBoardByBackCalledTwice: Boolean = false
    /**
     * Emits true only when back hides the keyboard while the field holds text.
     */
    val onCloseKeyBoardByBack: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Emits true only when the length filter reports strOk.
     */
    val onFilterCallback: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Invoked with true on each non-empty text change and on the password-letters filter callback;
     * clearTyping sets it to null.
     */
    var mTyping: ((Boolean) -> Unit)? = null

    private lateinit var mImageButtonHelp: AppCompatImageView
    private var mShowHelpBtn = true
    private var mInfoTextHelp: String? = ""
    private var mEditTextInputType: Int = InputType.TYPE_CLASS_TEXT

    private fun init(context: Context, attrs: AttributeSet) {
        // Runs before the subscriptions below so the lateinit mImageButtonHelp exists before
        // disableHelpIcon can be called.
        createExplanationDrawable()

        val attributes = context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.BaseEditText,
            0, 0
        )
        // A missing attribute or theme leaves an empty string.
        mInfoTextHelp = attributes?.getString(R.styleable.BaseEditText_infoText) ?: ""
        mEditTextInputType = attributes?.getInt(
            R.styleable.BaseEditText_android_inputType,
            InputType.TYPE_CLASS_TEXT
        ) ?: InputType.TYPE_CLASS_TEXT
        // The key listener limits accepted characters to those in the login_validation string
        // resource, and the input type from XML is applied after it without replacing it.
        mEditText.keyListener =
            DigitsKeyListener.getInstance(resources.getString(R.string.login_validation))
        mEditText.setRawInputType(mEditTextInputType)

        mComposites.add(RxView.focusChanges(mEditText).subscribe {
            mCloseKeyBoardByBackCalledTwice = false
        })
        mComposites.add(RxView.clicks(mEditText).subscribe {
            mCloseKeyBoardByBackCalledTwice = false
        })
        mComposites.add(RxTextView.afterTextChangeEvents(mEditText).subscribe {
            // Only non-empty text hides the icon, so clearing the field does not bring it back.
            if (mEditText.text?.isNotEmpty() == true) {
                disableHelpIcon()
                mTyping?.invoke(true)
            }
        })

        // Text is capped at 14 characters by the length filter.
        setFilter(
            FilterTypes.PasswordLettersFilter(),
            FilterTypes.LengthFilter(14)
        ) { strOk, filterType ->
            when (filterType) {
                is FilterTypes.PasswordLettersFilter -> {
                    mTyping?.invoke(true)
                    disableHelpIcon()
                }
                is FilterTypes.LengthFilter -> {
                    if (strOk)
                        onFilterCallback.onNext(true)
                }
                else -> {
                }
            }
        }
        mInfoText.visibility = View.GONE
    }

    /**
     * Replaces the DigitsKeyListener installed in init.
     */
    fun updateKeyListener(keyListener: KeyListener) {
        mEditText.keyListener = keyListener
    }

    fun hideHelpIcon() {
        mImageButtonHelp.invisible()
    }

    fun showHelpIcon() {
        mImageButtonHelp.visible()
    }

    /**
     * Invisible keeps the icon's space in the layout, then the clear button is shown instead.
     */
    fun disableHelpIcon() {
        mImageButtonHelp.invisible()
        showClearBtn(true)
    }

    /**
     * The caller owns the returned Disposable. The description is the general label with textError
     * appended directly, and clicks inside Constants.BUTTON_DURATION milliseconds of the last one
     * are dropped.
     */
    fun setClickHelp(textError: String): Disposable {
        mImageButtonHelp.contentDescription =
            context.getString(R.string.general_extra_info) + textError
        return RxView.clicks(mImageButtonHelp)
            .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
            .subscribe {
                // show hint text
                mImageButtonHelp.visibility = View.GONE
                mShowHelpBtn = false
                setBottomText(textError)
            }
    }

    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    private fun createExplanationDrawable() {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_help_button)

        // The 30dp icon width also sets the text's left padding below: 6dp plus 30dp gives 36dp,
        // in pixels.
        val layoutParams = ConstraintLayout.LayoutParams(30.dpToPx(), 30.dpToPx())
        layoutParams.setMargins(5.dpToPx(), 0, 0, 0)

        mImageButtonHelp = AppCompatImageView(context)
        mImageButtonHelp.setImageDrawable(drawable)
        mImageButtonHelp.layoutParams = layoutParams
        mImageButtonHelp.visibility = View.VISIBLE
        mImageButtonHelp.isFocusable = true
        mEditText.setPadding(
            6.dpToPx() + mImageButtonHelp.layoutParams.width, 8.dpToPx(), 4.dpToPx(), (-3).dpToPx()
        )

        mImageButtonHelp.setPadding(6.dpToPx(), 3.dpToPx(), 6.dpToPx(), 9.dpToPx())
        mImageButtonHelp.id = R.id.base_edit_text_help
        addView(mImageButtonHelp)
        mImageButtonHelp.contentDescription = context.getString(R.string.general_extra_info)

        // The constraint is set on the params object already attached to the icon, placing it
        // above the view with id lineId.
        layoutParams.bottomToTop = lineId
    }

    // First back press while the keyboard is shown only hides the keyboard
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        val imm =
            this.context.keyboardVisibility(mEditText)
        if (imm && (event?.keyCode == KeyEvent.KEYCODE_BACK) && mCloseKeyBoardByBackCalledTwice.not()) {
            // With empty text the keyboard is hidden without emitting on onCloseKeyBoardByBack.
            if (mEditText.text.isNullOrEmpty()) {
                this.context.hideKeyboard(mEditText)
                mCloseKeyBoardByBackCalledTwice = true
                return true
            }
            this.context.hideKeyboard(mEditText)
            onCloseKeyBoardByBack.onNext(true)
            mCloseKeyBoardByBackCalledTwice = true
            return true
        }
        // Returning false lets the event reach the input method and normal key handling.
        return false
    }

    fun clearTyping() {
        mTyping = null
    }

    override fun setError(text: String?) {
        super.setError(text)
        // Clearing the error hides the info text unless it holds text.
        if (text.isNullOrEmpty()) {
            mInfoText.visibility = View.GONE
            if (mInfoText.text.isNotEmpty()) {
                mInfoText.visibility = View.VISIBLE
            }
        }
    }

    override fun setBottomText(text: String?) {
        super.setBottomText(text)
        // Clearing the error after setting the text runs the logic above, and the next line then
        // shows the info text in every case.
        setError("")
        mInfoText.visibility = View.VISIBLE
    }
}
