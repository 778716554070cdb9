/*
 * Shows one WrittenComFormField as a plain edit text, a picker, a tap-only edit text under a
 * cover, or a phone field, chosen by viewHolderType. setItem binds the field: it sets the labels,
 * input type, length filter and errors, and adds throttled click and focus streams to a
 * CompositeDisposable that is cleared on detach. The owner registers callbacks with onClickItem
 * and onAddItemOrRemove. updateItem pushes a new value and may ask the owner to add or remove a
 * dependent field at the next position. checkValidation, handleError and collectData act on
 * whichever widget is visible.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.view.PickerView
import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.WrittenComStep1CatalogFormVM
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.networkmanager.Constants
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.PhoneEditText
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

@SuppressLint("ViewConstructor")
class WrittenComFileItemEditText(context: Context) : LinearLayoutCompat(context), WrittenComFileInterfaceItem {

    /**
     * Field bound by the last setItem call. While it is null, checkValidation passes and
     * collectData falls back to an empty name.
     */
    private var mData: WrittenComFormField? = null
    /**
     * Holds every click, focus and text subscription made in setItem. onDetachedFromWindow clears
     * it, and clear leaves it usable, so a later setItem can add to it again.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private lateinit var mEditText: BaseEditText
    private lateinit var mPhoneEditText: PhoneEditText
    private lateinit var mPickerView: PickerView
    private lateinit var mArrowImage: AppCompatImageView
    private lateinit var mEditCover: View
    /**
     * Set by onClickItem. It gets this row and mPosition when the picker or the cover is tapped;
     * while it is null, taps do nothing.
     */
    private var mListener: ((WrittenComFileInterfaceItem, pos: Int) -> Unit)? = null
    /**
     * Set by onAddItemOrRemove. Only updateItem calls it, passing the dependent field, the index
     * after this row and whether to add or remove.
     */
    private var mListenerAddOrRemove: ((WrittenComFormField, pos: Int, isAdd: Boolean) -> Unit)? = null
    /**
     * Stays -1 until setItem or updatePosition sets it; updateItem derives the dependent field's
     * index from it.
     */
    private var mPosition = -1

    init {
        // Runs at construction, so the lateinit views are bound before any setItem call.
        init(context, null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCompositeDisposable.clear()
    }

    fun init(context: Context, attributeSet: AttributeSet?) {
        // Inflating with this as the parent attaches the layout's children to this row, so
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.item_edit_text, this).apply {
            mEditText = findViewById(R.id.itemEditText)
            mPickerView = findViewById(R.id.itemPickerView)
            mArrowImage = findViewById(R.id.itemEditTextLeftArrow)
            mEditCover = findViewById(R.id.itemEditTextCover)
            mPhoneEditText = findViewById(R.id.itemPhoneEditText)
        }
    }

    override fun getItem(): WrittenComFormField? {
        return mData
    }

    @SuppressLint("CheckResult")
    override fun setItem(data: WrittenComFormField, scroll: NestedScrollView, lifecycle: Lifecycle, pos: Int) {
        mPosition = pos
        mData = data
        // throttleFirst drops any click or focus event that arrives within this many milliseconds
        // of the last accepted one.
        val time = Constants.BUTTON_DURATION.toLong()
        val unit = TimeUnit.MILLISECONDS
        // Resets the picker, arrow and cover before the new field is applied, so state set for an
        // earlier field bound to this view does not carry over.
        mPickerView.removeImageAndHint()
        mArrowImage.gone()
        mEditCover.gone()
        mPickerView.changeLayoutHeight(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        data.label?.let {
            mEditText.hint = it
            mPhoneEditText.hint = it
            mPickerView.setHintTitle(it)
        }
        data.isReadOnly?.let {
            mEditText.isEnabled = it.not()
        }
        // The default text goes in first; a non-null data.value applied further down overwrites
        // it.
        data.defaultValue?.let {
            mEditText.setText(it)
            mPickerView.setTitle(it)
        }
        data.comment?.let {
            mEditText.setBottomText(it)
        }
        data.type?.let {
            // Any type other than the INT one, unknown types included, gives plain text input.
            mEditText.mEditText.inputType = when {
                it == WrittenComStep1CatalogFormVM.InputType.INT.type -> InputType.TYPE_CLASS_NUMBER
                it == WrittenComStep1CatalogFormVM.InputType.STRING.type -> InputType.TYPE_CLASS_TEXT
                else -> InputType.TYPE_CLASS_TEXT
            }
        }
        data.properties?.let { prop ->
            prop.minValue?.let {
                mEditText.mEditText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            prop.maxDigit?.let {
                // A value of 0 sets no filter. For example "10" installs a LengthFilter of 10
                // whose message is the static text with 10 substituted.
                val maxDigit = it.toInt()
                if (maxDigit != 0) mEditText.setFilter(
                    arrayOf(
                        FilterTypes.LengthFilter(
                            maxDigit,
                            StaticDataManager.getStaticText(466).findAndReplace(maxDigit.toString())
                        )
                    )
                )
            }
        }
        // Taps on the picker and on the cover both report this row and its current position
        // through mListener.
        mCompositeDisposable.add(RxView.clicks(mPickerView).throttleFirst(time, unit).subscribe {
            mListener?.invoke(this, mPosition)
        })
        mCompositeDisposable.add(RxView.clicks(mEditCover).throttleFirst(time, unit).subscribe {
            mListener?.invoke(this, mPosition)
        })
        // Opens the keyboard when the inner field gains focus; a focus loss emits false and is
        // ignored.
        mCompositeDisposable.add(RxView.focusChanges(mEditText.mEditText).throttleFirst(time, unit).subscribe {
            if (it) {
                mEditText.context.showKeyboard(mEditText.mEditText)
            }
        })
        mCompositeDisposable.add(RxView.focusChanges(mPhoneEditText.mEditText).throttleFirst(time, unit).subscribe {
            if (it) {
                mPhoneEditText.context.showKeyboard(mPhoneEditText.mEditText)
            }
        })
        // Chooses the visible widget. handleError, checkValidation and collectData later act on
        // whichever one is visible, so these branches also decide their behaviour.
        when (data.viewHolderType) {
            8 -> {
                mPhoneEditText.gone()
                mEditText.gone()
                mPickerView.visible()
            }
            // Only the edit text is shown, with the arrow and the cover over it. This runs after
            // the input type code above, so the TYPE_NULL set here wins.
            6 -> {
                mArrowImage.visible()
                mEditCover.visible()
                // Not focusable and inputType TYPE_NULL, so the keyboard never opens; the visible
                // cover takes the tap and reports it through mListener.
                mEditText.mEditText.isFocusable = false
                mEditText.mEditText.inputType = InputType.TYPE_NULL
                mEditText.apply {
                    setMShouldClearError(false)
                    showClearBtn(false)
                }
                mCompositeDisposable.add(mEditText.onTextChangedEvent.subscribe {
                    mEditText.setMShouldClearError(false)
                })
                mPhoneEditText.gone()
                mPickerView.gone()
                mEditText.visible()
            }
            // Only the phone field is shown. A number already on the field fills it and disables
            // editing, with no clear button.
            11 -> {
                mPhoneEditText.visible()
                mEditText.gone()
                mPickerView.gone()
                mPhoneEditText.setTextFilter(StaticDataManager.getStaticText(373))
                data.phones?.fullPhoneNumber?.let {
                    mPhoneEditText.setText(it)
                    mPhoneEditText.mEditText.isEnabled = false
                    mPhoneEditText.showClearBtn(false)
                }
            }
            else -> {
                // The plain edit text is shown. Only this branch hands the NestedScrollView to
                // registerEditTextToKeyboardFixScroller.
                mPhoneEditText.gone()
                mPickerView.gone()
                mEditText.visible()
                mEditText.apply {
                    setMShouldClearError(false)
                }
                mCompositeDisposable.add(mEditText.onTextChangedEvent.subscribe {
                    mEditText.setMShouldClearError(false)
                })
                mEditText.registerEditTextToKeyboardFixScroller(scroll)
            }
        }
        // The stored value overrides the default text on both the edit text and the picker.
        data.value?.let { v ->
            mEditText.setText(v)
            mPickerView.setTitle(v)
            // Only syncs isAdded with the value, compared case-insensitively, and does not call
            // mListenerAddOrRemove. The flag changes only when dependencyFormField is set.
            data.dependencyFields?.let {
                if (v.equals(it.value, true)) {
                    if (!it.isAdded && data.dependencyFormField != null) {
                        it.isAdded = true
                    }
                } else if (it.isAdded && data.dependencyFormField != null) {
                    it.isAdded = false
                }
            }
        }
        data.bankItem?.let {
            mPickerView.setTitle(it.bankName ?: "")
            mPickerView.startFloatHint()
        }
        // When drawableRes is present, the picker shows the image and is 100 dp tall. If its
        // parent uses ConstraintLayout params, it also gets a 23 dp bottom margin. Reassigning
        // layoutParams makes the view apply the changed margins.
        data.drawableRes?.toInt()?.let {
            mPickerView.setImage(it)
            mPickerView.startFloatHint()
            mPickerView.hideError()
            mPickerView.changeLayoutHeight(LayoutParams.MATCH_PARENT, dpToPx(100))
            (mPickerView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMargins(0, 0, 0, dpToPx(23))
                mPickerView.layoutParams = this
            }
        }
        // The error is applied last, to both the edit text and the picker, whichever is visible.
        data.errorMessage?.let {
            mEditText.setError(it)
            mPickerView.setError(it)
        }
    }

    override fun onAddItemOrRemove(listenerAddOrRemove: (WrittenComFormField, index: Int, isAdd: Boolean) -> Unit) {
        mListenerAddOrRemove = listenerAddOrRemove
    }

    override fun onAddOrRemoveFile(listenerAddOrRemoveFile: (WrittenComFileInterfaceItem, action: WrittenComFileAttachItem.WrittenComAddFileAction, pos: Int) -> Unit) {
        // Not Needed
    }

    override fun onClickItem(listener: (WrittenComFileInterfaceItem, pos: Int) -> Unit) {
        mListener = listener
    }

    /**
     * Pushes a new value into a row that is already bound. Unlike setItem, it does not rebind
     * labels, types or listeners, and it tells the owner about dependency changes.
     */
    override fun updateItem(data: WrittenComFormField) {
        data.value?.let { v ->
            mEditText.setText(v)
            mPickerView.setTitle(v)
            // A non-empty value clears the edit text error; an empty string leaves the error as it
            // is.
            if (v.isNotEmpty()) mEditText.setError(null)
            // Example: the row is at position 4, dependencyFields.value is "Yes" and the new value
            // is "yes", not yet added. The listener gets the dependent field, index 5 and true,
            // then isAdded becomes true. A later non-matching value sends index 5 and false.
            // Nothing happens when dependencyFormField is null.
            data.dependencyFields?.let {
                if (v.equals(it.value, true)) {
                    if (!it.isAdded) {
                        data.dependencyFormField?.let { field ->
                            mListenerAddOrRemove?.invoke(field, mPosition + 1, true)
                            it.isAdded = true
                        }
                    }
                } else if (it.isAdded) {
                    data.dependencyFormField?.let { field ->
                        mListenerAddOrRemove?.invoke(field, mPosition + 1, false)
                        it.isAdded = false
                    }
                }
            }
        }
        // Unlike setItem, setting the bank title here also hides any picker error.
        data.bankItem?.let {
            mPickerView.setTitle(it.bankName ?: "")
            mPickerView.hideError()
            mPickerView.startFloatHint()
        }
        data.drawableRes?.toInt()?.let {
            mPickerView.setImage(it)
            mPickerView.startFloatHint()
            mPickerView.hideError()
            mPickerView.changeLayoutHeight(LayoutParams.MATCH_PARENT, dpToPx(100))
            (mPickerView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMargins(0, 0, 0, dpToPx(23))
                mPickerView.layoutParams = this
            }
        }
    }

    /**
     * Clicks and dependency indexes use mPosition, so it must be updated when the row moves.
     */
    override fun updatePosition(pos: Int) {
        mPosition = pos
    }

    override fun getPosition(): Int {
        return mPosition
    }

    /**
     * Only the first visible widget, checked in this order, gets the error. For the picker, a null
     * error hides the error instead.
     */
    override fun handleError(error: String?) {
        when {
            mEditText.isVisible() -> mEditText.setError(error)
            mPickerView.isVisible() -> {
                if (error != null) mPickerView.setError(error) else mPickerView.hideError()
            }
            mPhoneEditText.isVisible() -> mPhoneEditText.setError(error)
        }
    }

    /**
     * Non-mandatory fields, and rows with no field bound, always pass. A later check can overwrite
     * an earlier error message, but once any check fails, isValid stays false.
     */
    override fun checkValidation(): Boolean {
        var isValid = true
        if (mData?.isMandatory == true) {
            when {
                mEditText.isVisible() -> {
                    isValid = mEditText.text.isNotEmpty()
                    if (!isValid) mEditText.setError(StaticDataManager.getStaticText(55).findAndReplace(mData?.label ?: ""))
                    val minDigit = mData?.properties?.minDigit
                    val maxDigit = mData?.properties?.maxDigit
                    if (minDigit != null && maxDigit != null) {
                        // Both limits known: a single message covers the exact or ranged length
                        mData?.properties?.let { prop ->
                            val min = prop.minDigit?.toInt() ?: return@let
                            val max = mData?.properties?.maxDigit?.toInt() ?: return@let
                            // Example: with minDigit 3, maxDigit 10 and text "ab", 3 > 2, so the
                            // ranged message with 3 and 10 is set. With min and max both 5, the
                            // single-length message is used. A min of 0 skips the check.
                            if (min != 0 && min > mEditText.text.length) {
                                mEditText.setError(
                                    if (max == min) StaticDataManager.getStaticText(166).findAndReplace(min.toString()) else StaticDataManager.getStaticText(164).findAndReplace(
                                        min.toString(), max.toString()
                                    )
                                )
                                isValid = false
                            }
                        }
                    } else {
                        // With only minDigit known, a shorter text gets the minimum-length
                        // message. maxDigit alone adds no check here.
                        mData?.properties?.minDigit?.let {
                            if (it.toInt() != 0 && it.toInt() > mEditText.text.length) {
                                mEditText.setError(StaticDataManager.getStaticText(165).findAndReplace(it.toInt().toString()))
                                isValid = false
                            }
                        }
                    }
                    mData?.properties?.let {
                        val language = it.language
                        if (language != null) {

                            // EN allows only ASCII letters and spaces, at least one character, so
                            // digits or punctuation fail. HE is checked by
                            // ValidationUtils.validateLanguageHebrew. Any other language value
                            // adds no check.
                            if (language == "EN") {
                                val englishRegex = Regex("^[a-zA-Z ]+$")
                                if (!englishRegex.matches(mEditText.text ?: "")) {
                                    mEditText.setError(StaticDataManager.getStaticText(162).findAndReplace(mData?.label ?: ""))
                                    isValid = false
                                }
                            }

                            if (language == "HE") {

                                if (!ValidationUtils.validateLanguageHebrew(mEditText.text)) {
                                    mEditText.setError(
                                        StaticDataManager.getStaticText(163).findAndReplace(mData?.label ?: "")
                                    )
                                    isValid = false
                                }
                            }
                        }
                    }
                }
                mPickerView.isVisible() -> {
                    // mPickerView.isEmpty decides emptiness, given the picker's current hint.
                    isValid = !mPickerView.isEmpty(mPickerView.getHint())
                    if (!isValid) mPickerView.setError(StaticDataManager.getStaticText(55).findAndReplace(mData?.label ?: ""))
                }
                mPhoneEditText.isVisible() -> {
                    isValid = mPhoneEditText.text.isNotEmpty()
                    if (!isValid) mPhoneEditText.setError(StaticDataManager.getStaticText(55).findAndReplace(mData?.label ?: ""))
                }
            }
        }
        return isValid
    }

    override fun collectData(): WrittenComFormStep1Data {
        // 11 reads the phone field. Types 6 and 8 read the picker title, which setItem and
        // updateItem fill with the same value as the edit text. Every other type reads the edit
        // text.
        val title = when (getItem()?.viewHolderType) {
            11 -> mPhoneEditText.text
            6, 8 -> mPickerView.getTitle()
            else -> mEditText.text
        }
        // A missing field name is sent as an empty string.
        return WrittenComFormStep1Data(title, getItem()?.name ?: "")
    }

    /**
     * Only the plain edit text loses focus and has its keyboard hidden; the phone field is left as
     * it is.
     */
    override fun clearFocus() {
        mEditText.clearFocus()
        context?.let {
            hideKeyboard(it, mEditText)
        }
    }
}
