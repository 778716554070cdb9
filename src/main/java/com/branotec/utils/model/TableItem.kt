/*
 * Represents a table row built in one of three shapes: title and subtitle with an optional money
 * symbol, a separator or shimmer placeholder, or bottom text alone. Every setter is private, so
 * the values are fixed after construction, and fields the chosen constructor skips keep their
 * defaults.
 */
package com.branotec.utils.model

class TableItem {
	var title:String = ""
		private set
	var subTitle:String = ""
		private set
	var bottomText: String? = null
		private set
	var moneySymbol: String? = null
		private set
	var isSeparator: Boolean = false
		private set
	var isShimmer: Boolean = false
		private set

	constructor(title: String, subTitle: String, moneySymbol: String? = null) {
		this.title = title
		this.subTitle = subTitle
		this.moneySymbol = moneySymbol
	}


	/**
	 * A call of TableItem() with no arguments resolves here, giving a row with an empty title and
	 * subtitle and with both flags false.
	 */
	constructor(isSeparator: Boolean = false, isShimmer: Boolean = false) {
		this.isSeparator = isSeparator
		this.isShimmer = isShimmer
	}

	constructor(bottomText:String){
		this.bottomText = bottomText
	}
}
