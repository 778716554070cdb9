/*
 * Shows one currency field of a written-communication form and turns its input into submitted data
 * and a bounds check. setItem must run first: it stores the field and position, then fills the
 * CurrencyEditText from the label, read-only flag, comment and value. collectData and
 * checkValidation then read the edit text's money value. The file callbacks and handleError do
 * nothing here.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.CurrencyEditText
import java.math.BigDecimal

class WrittenComFileCurrencyItem(context: Context) : LinearLayoutCompat(context), WrittenComFileInterfaceItem {

    /**
     * Assigned in init during construction, so every later call can use it.
     */
    private lateinit var mEditText: CurrencyEditText

    private var mPosition: Int = -1
    private var mData: WrittenComFormField? = null
    private var mListener: ((WrittenComFileInterfaceItem, Int) -> Unit)? = null

    init {
        init(context, null)
    }

    /**
     * Inflates the layout into this view itself and keeps its currency edit text; attributeSet is
     * ignored.
     */
    fun init(context: Context, attributeSet: AttributeSet?) {
        mEditText =
                LayoutInflater.from(context)
                        .inflate(R.layout.item_currency_edit_text, this)
                        .findViewById(R.id.itemCurrencyEditText)
    }

    override fun getItem(): WrittenComFormField? {
        return mData
    }

    override fun onAddOrRemoveFile(listenerAddOrRemoveFile: (WrittenComFileInterfaceItem, WrittenComFileAttachItem.WrittenComAddFileAction, Int) -> Unit) {
    }

    override fun onAddItemOrRemove(listenerAddOrRemove: (WrittenComFormField, Int, Boolean) -> Unit) {
    }

    override fun onClickItem(listener: (WrittenComFileInterfaceItem, Int) -> Unit) {
        mListener = listener
    }

    override fun setItem(data: WrittenComFormField, scroll: NestedScrollView, lifecycle: Lifecycle, mPosition:Int) {
        this.mPosition = mPosition
        mData = data

        data.label?.let {
            mEditText.setHint(it)
        }

        data.isReadOnly?.let {
            mEditText.isEnabled = !it
        }

        data.defaultValue?.let {
            mEditText.setText(it)
        }

        data.comment?.let {
            mEditText.setBottomText(it)
        }

        // Runs after defaultValue, so a stored value wins over the default when both are set.
        data.value?.let {
            mEditText.setText(it)
        }

        // Opens the keyboard whenever the inner edit text gains focus.
        mEditText.mEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                mEditText.context.showKeyboard(mEditText.mEditText)
            }
        }

        mEditText.registerEditTextToKeyboardFixScroller(scroll)
    }

    /**
     * Only a non-null value is copied in; a null value leaves the current text unchanged.
     */
    override fun updateItem(data: WrittenComFormField) {
        data.value?.let {
            mEditText.setText(it)
        }
    }

    override fun updatePosition(position: Int) {
        this.mPosition = position
    }


    override fun getPosition(): Int {
        return mPosition
    }

    /**
     * Pairs the edit text's money string with the field name, or with an empty name when no field
     * has been set.
     */
    override fun collectData(): WrittenComFormStep1Data? {
        return WrittenComFormStep1Data(
                mEditText.moneyValueString,
                getItem()?.name ?: "")
    }

    /**
     * Non-mandatory fields always pass. For a mandatory field with maxValue "100", an entry of 150
     * gives 100 < 150, so the error text with 100 substituted is shown and false is returned;
     * minValue works the same way in reverse.
     */
    override fun checkValidation(): Boolean {
        var ans = true
        // only mandatory fields are checked against their min/max bounds
        if (mData?.isMandatory == true) {
            mData?.properties?.maxValue?.let{
                // A bound that is not a valid decimal string makes the BigDecimal constructor
                // throw NumberFormatException.
                if(BigDecimal(it) < mEditText.moneyValue){
                    setFocusOnEdit(false)
                    mEditText.setError(StaticDataManager.getStaticText(465).findAndReplace(it))
                    setFocusOnEdit(true)
                    ans = false
                }
            }

            mData?.properties?.minValue?.let{
                if(BigDecimal(it) > mEditText.moneyValue){
                    setFocusOnEdit(false)
                    mEditText.setError(StaticDataManager.getStaticText(464).findAndReplace(it))
                    setFocusOnEdit(true)
                    ans = false
                }
            }
        }

        return ans
    }

    override fun handleError(error: String?) {
    }

    override fun clearFocus() {
        mEditText.clearFocus()
    }

    /**
     * Sets both focus flags of the inner edit text together.
     */
    private fun setFocusOnEdit(enabled: Boolean) {
        mEditText.mEditText.isFocusableInTouchMode = enabled
        mEditText.mEditText.isFocusable = enabled
    }
}
