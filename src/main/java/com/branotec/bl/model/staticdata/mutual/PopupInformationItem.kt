/*
 * Popup entry built from four required strings; with no defaults, every value must be passed at
 * construction.
 */
package com.branotec.bl.model.staticdata.mutual

data class PopupInformationItem(
    val codeItem: String,
    val nameItem: String,
    val wordButton: String,
    val titleName: String,
)
