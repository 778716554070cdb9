/*
 * Declares the contract that form field views such as the date item and grey header implement.
 * Through it a host can bind a WrittenComFormField with setItem, refresh it, track its position,
 * validate it, collect its data and register click and add-or-remove callbacks.
 */
package com.branotec.bl.features.writtencommunication.customView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormStep1Data

interface WrittenComFileInterfaceItem {
    fun setItem(data: WrittenComFormField, scroll: NestedScrollView, lifecycle: Lifecycle, position: Int)
    fun updateItem(data: WrittenComFormField)
    /**
     * Nullable, and both implementations shown here return null because they have nothing to
     * submit.
     */
    fun collectData(): WrittenComFormStep1Data?
    fun updatePosition(position: Int)
    fun getPosition(): Int
    fun getItem(): WrittenComFormField?
    fun handleError(errorMessage: String?)
    fun onClickItem(listener: (WrittenComFileInterfaceItem, Int) -> Unit)
    fun clearFocus()
    fun checkValidation(): Boolean
    fun onAddItemOrRemove(l: (WrittenComFormField, Int, isExtra: Boolean) -> Unit)
    fun onAddOrRemoveFile(l: (WrittenComFileInterfaceItem, WrittenComFileAttachItem.WrittenComAddFileAction, Int) -> Unit)
}
