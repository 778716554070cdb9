package com.branotec.bl.features.writtencommunication.viewmodel

import com.branotec.bl.model.writtencom.Child
import com.branotec.utils.base.BaseViewModel

class WrittenComCatVM : BaseViewModel() {

    override fun load() {}

    // third level items without a catalog name are removed from the list
    fun checkIfCatalogNameExist(child: Child?): Child? {
        // A null child or list passes through unchanged. Matches are collected first, then removed
        // in place from the child's own list.
        child?.thirdLevelList?.let { list ->
            list.filter {
                it.parametersList?.catalogName.isNullOrEmpty()
            }.let {
                child.thirdLevelList?.removeAll(it)
            }
        }
        return child
    }
}
