/*
 * Overrides the banner list so that Gson reads and writes it under the JSON key
 * BIZZBANNERHOMEPAGE1.
 */
package com.branotec.bl.model.indirectMessage

import com.google.gson.annotations.SerializedName

class BizIndirectMessagesObject : IndirectMessagesObject() {

	/**
	 * The parent property has no annotation, so only this subclass uses this key name.
	 */
	@SerializedName("BIZZBANNERHOMEPAGE1")
	override var bannerHomePage1: ArrayList<BannerHomePage1Item>? = null

	override fun toString(): String {
		return "IndirectMessagesObject{" +
				"bannerHomePage1 = '" + bannerHomePage1 + '\'' +
				"}"
	}
}
