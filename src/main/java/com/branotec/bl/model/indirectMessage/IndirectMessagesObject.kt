/*
 * Open base holding the banner item list; subclasses override the property to bind it to another
 * JSON key.
 */
package com.branotec.bl.model.indirectMessage

open class IndirectMessagesObject() {

	open var bannerHomePage1: ArrayList<BannerHomePage1Item>? = null

	override fun toString(): String {
		return "IndirectMessagesObject{" +
				"bannerHomePage1 = '" + bannerHomePage1 + '\'' +
				"}"
	}
}
