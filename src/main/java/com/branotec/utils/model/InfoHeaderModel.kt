/*
 * Holds a titled header value with a numeric flag; mSymbol starts as
 * CurrencyHelper().getCurrency(1), and the three-argument constructor replaces it after the
 * primary constructor has run.
 */
package com.branotec.utils.model

import com.branotec.utils.extenssion.CurrencyHelper

class InfoHeaderModel(val mTitle: String, var mValue: String?, var isNumeric: Boolean = true) {
	constructor(title:String, value: String?, symbol: String)
			: this(title, value) {
		mSymbol = symbol
	}

	var mSymbol: String = CurrencyHelper().getCurrency(1).toString()
		private set
	var resource: Int = -1
		private set

}
