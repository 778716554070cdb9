/*
 * Holds a top-level list entry with its expanded state and its Child entries, and equality covers
 * only the constructor fields, not isExpanded or childItems.
 */
package com.branotec.bl.model.writtencom

import androidx.annotation.DrawableRes

data class Parent(val firstLevelRequestTypeCode: Int? = null,
                  val valueName: String? = null,
                  var id: Int = -1,
                  @DrawableRes val image: Int = -1): Item {

    var isExpanded = false
    val childItems = ArrayList<Child>()

    override fun getItemType() = PARENT
}
