/*
 * Shows a form field's label as a grey header inside the same item interface the form's input
 * views use. It stores the field and its position, so the form can look it up and shift it like
 * any other item. It takes no input: validation returns true, collectData returns null, and the
 * error, update and file hooks have empty bodies. The form can therefore loop over it with its
 * other items without it changing the outcome.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data

class WrittenComFileTextGreyHeader(context: Context) :
    LinearLayoutCompat(context),
    WrittenComFileInterfaceItem {


    /**
     * This runs before the property initializers below, which is safe because init only assigns
     * the lateinit mHeader.
     */
    init {
        init(context, null)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Inflating into this layout attaches the header and returns this view, so the lookup
        // finds the header's text view.
        val view = inflater.inflate(R.layout.item_text_grey_header, this)
        mHeader = view.findViewById(R.id.itemGreyTextHeader)
    }

    private lateinit var mHeader: AppCompatTextView
    private var mData: WrittenComFormField? = null
    private var mPosition: Int = -1
    private var mListener: ((WrittenComFileInterfaceItem, Int) -> Unit)? = null
    private var mListenerAddOrRemove: ((WrittenComFormField, Int, Boolean) -> Unit)? = null


    override fun getItem(): WrittenComFormField? {
        return mData
    }

    override fun setItem(
        data: WrittenComFormField,
        scroll: NestedScrollView,
        lifecycle: Lifecycle,
        mPosition: Int
    ) {
        this.mPosition = mPosition
        mData = data
        // A null label leaves whatever text the inflated layout already holds.
        data.label?.let {
            mHeader.text = it
        }
    }

    override fun onAddItemOrRemove(listenerAddOrRemove: (WrittenComFormField, Int, Boolean) -> Unit) {
        this.mListenerAddOrRemove = listenerAddOrRemove
    }

    override fun onClickItem(listener: (WrittenComFileInterfaceItem, Int) -> Unit) {
        this.mListener = listener
    }


    override fun onAddOrRemoveFile(listenerAddOrRemoveFile: (WrittenComFileInterfaceItem, WrittenComFileAttachItem.WrittenComAddFileAction, Int) -> Unit) {
        //This implementation not relevant to this class
    }

    override fun handleError(errorMessage: String?) {
        //This implementation not relevant to this class
    }

    override fun updateItem(data: WrittenComFormField) {
        //This implementation not relevant to this class
    }

    /**
     * Kept current so getPosition matches this item's place after items are added or removed above
     * it.
     */
    override fun updatePosition(mPosition: Int) {
        this.mPosition = mPosition
    }

    override fun getPosition(): Int {
        return this.mPosition
    }

    /**
     * A header has nothing to fill in, so this returns true and never blocks submission.
     */
    override fun checkValidation(): Boolean {
        return true
    }

    override fun collectData(): WrittenComFormStep1Data? {
        return null
    }

    /**
     * Overridden with an empty body, so calling clearFocus on this header does nothing.
     */
    override fun clearFocus() {

    }
}
