/*
 * Pairs a first-level code and name with mutable child items and an expanded flag.
 */
package com.branotec.bl.model.response.writtencom

data class CatalogListItem(

	val firstLevelRequestTypeCode: Int? = null,

	val valueName: String? = null,

	var childItem: ArrayList<ActivityDataListItem>? = null,

	var isExpanded: Boolean = false
)
