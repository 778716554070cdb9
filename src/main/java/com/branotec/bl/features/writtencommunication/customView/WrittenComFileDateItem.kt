/*
 * Shows a read-only date field of the written communication form and lets the user pick its date
 * from a calendar dialog. setItem must run first. It stores the field and its position, fills the
 * hint, text, bottom text and error, and subscribes to taps on a cover view. Each tap opens
 * DateCalenderDialog within the field's min and max dates. The chosen date is written both to the
 * text field and back into the shared WrittenComFormField's value. The other interface methods
 * return fixed results or do nothing, so this item collects no data and always passes validation.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.getPastOrFutureDateByDays
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.DateCalenderDialog
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class WrittenComFileDateItem : LinearLayoutCompat, WrittenComFileInterfaceItem {
    /**
     * Internal so other code in the module can reach the wrapped text field; it is assigned in
     * init, which the constructor calls.
     */
    internal lateinit var mEditText: BaseEditText
    private lateinit var mLayout: ClickableConstraintLayout
    private lateinit var mView: View
    private var mData: WrittenComFormField? = null
    /**
     * Stays -1 until setItem or updatePosition stores a real index.
     */
    private var mPosition: Int = -1
    /**
     * Holds the click subscriptions made in setItem; each setItem call adds one more.
     */
    private val mCompositeDisposable = CompositeDisposable()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_edit_text_date, this)
        mEditText = view.findViewById(R.id.itemEditText)
        mLayout = view.findViewById(R.id.itemEditTextLayout)
        mView = view.findViewById(R.id.itemEditTextCover)
    }

    override fun onClickItem(listener: (WrittenComFileInterfaceItem, Int) -> Unit) {
    }

    override fun setItem(data: WrittenComFormField, scroll: NestedScrollView, lifecycle: Lifecycle, position: Int) {
        mPosition = position
        mData = data
        data.label?.let { mEditText.setHint(it) }
        data.defaultValue?.let { mEditText.setText(it) }
        data.comment?.let { mEditText.setBottomText(it) }
        // Applied after defaultValue, so a stored value wins: defaultValue "01.01.20" with value
        // "05.03.21" leaves "05.03.21" shown.
        data.value?.let { mEditText.setText(it) }
        data.errorMessage?.let { mEditText.setError(it) }

        // The inner edit text is disabled so the date can't be typed, and taps are taken by the
        // cover view mView instead.
        mEditText.mEditText.isEnabled = false
        mEditText.showClearBtn(false)
        // throttleFirst lets through only the first tap in each Constants.BUTTON_DURATION
        // millisecond window, so a quick double tap opens one dialog.
        mCompositeDisposable.add(RxView.clicks(mView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // default range: about 50 years ahead and 130 years back
            val maxDateOrDefault = data.properties?.maxDate ?: INNER_DATE_FORMAT.getPastOrFutureDateByDays(18250)
            val minDateOrDefault = data.properties?.minDate ?: INNER_DATE_FORMAT.getPastOrFutureDateByDays(-47450)
            // The stored value is converted using the adaptive and inner patterns before it goes
            // to the dialog, which takes inner-format dates; with no value the dialog opens on
            // today.
            val selectedDate = data.value?.let { value -> value.dateFormat(ADAPTIVE_DATE_FORMAT, INNER_DATE_FORMAT) }
                    ?: INNER_DATE_FORMAT.todayDate()
            DateCalenderDialog(lifecycle).show(mEditText.context, minDateOrDefault,
                    INNER_DATE_FORMAT, maxDateOrDefault, INNER_DATE_FORMAT, selectedDate) {
                // The same re-formatted string goes to the screen and to data.value, and that
                // value is what selectedDate reads on the next tap.
                val date = it.dateFormat(PRESENTED_DATE_FORMAT, ADAPTIVE_DATE_FORMAT)
                mEditText.setText(date)
                data.value = date
            }
        })
    }

    override fun collectData(): WrittenComFormStep1Data? {
        return null
    }

    override fun updateItem(data: WrittenComFormField) {
        // Only the value is refreshed; a null value leaves the current text as it is.
        data.value?.let { mEditText.setText(it) }
    }

    override fun updatePosition(position: Int) {
        mPosition = position
    }

    override fun getPosition(): Int {
        return mPosition
    }

    override fun getItem(): WrittenComFormField? {
        return mData
    }

    override fun handleError(errorMessage: String?) {

    }

    override fun clearFocus() {
    }

    override fun checkValidation(): Boolean {
        return true
    }

    override fun onAddItemOrRemove(l: (WrittenComFormField, Int, Boolean) -> Unit) {
    }

    override fun onAddOrRemoveFile(l: (WrittenComFileInterfaceItem, WrittenComFileAttachItem.WrittenComAddFileAction, Int) -> Unit) {
    }

    companion object {
        private const val INNER_DATE_FORMAT = "yyyyMMdd"
        private const val ADAPTIVE_DATE_FORMAT = "dd.MM.yy"
        private const val PRESENTED_DATE_FORMAT = "dd.MM.yyyy"
    }
}
