/*
 * Shows a form field's label as a grey section header in the written communication form. setItem
 * keeps the field and its position and puts the label into the UpperGreyHeader that init inflated;
 * a null label leaves the title untouched. The header takes no input. updateItem, handleError,
 * clearFocus and the callback methods do nothing, collectData returns null and checkValidation
 * returns true.
 */
package com.branotec.bl.features.writtencommunication.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data
import com.branotec.utils.widgets.view.UpperGreyHeader

class WrittenComFileGreyHeader : LinearLayoutCompat, WrittenComFileInterfaceItem {
    private var mData: WrittenComFormField? = null
    /**
     * -1 until setItem or updatePosition stores the item's index.
     */
    private var mPosition: Int = -1
    private lateinit var mHeader: UpperGreyHeader

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_grey_header, this)
        mHeader = view.findViewById(R.id.itemGreyHeader)
    }

    override fun onClickItem(listener: (WrittenComFileInterfaceItem, Int) -> Unit) {
    }

    /**
     * scroll and lifecycle are not used here; only the label is bound.
     */
    override fun setItem(data: WrittenComFormField, scroll: NestedScrollView, lifecycle: Lifecycle, position: Int) {
        mPosition = position
        mData = data
        data.label?.let { mHeader.setHeaderTitle(it) }
    }

    override fun updateItem(data: WrittenComFormField) {
    }

    override fun collectData(): WrittenComFormStep1Data? {
        return null
    }

    override fun updatePosition(position: Int) {
        // Changes only the stored index; the header text set by setItem stays as it is.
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
}
