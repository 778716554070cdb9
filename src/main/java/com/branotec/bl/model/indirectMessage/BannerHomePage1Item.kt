/*
 * Holds one banner entry's offer, stage, channel, message and template codes, plus its URL and a
 * list of name/value params.
 */
package com.branotec.bl.model.indirectMessage

class BannerHomePage1Item {

	var parentOfferId: String? = null
	var salesStageCode: String? = null
	var offerId: String? = null
	var channelMarketingCode: String? = null
	/**
	 * Declared val with a null default, so after construction only reflection, as Gson uses, can
	 * fill it.
	 */
	val params: List<ParamsItem>? = null
	var msgCode: String? = null
	var templatePath: String? = null
	var url: String? = null
	var salesMethodCode: String? = null

	/**
	 * Wraps each value in single quotes, so a missing field prints as 'null' and params prints
	 * through the List's own toString.
	 */
	override fun toString(): String {
		return "BannerHomePage1Item{" +
				"parentOfferId = '" + parentOfferId + '\'' +
				",salesStageCode = '" + salesStageCode + '\'' +
				",offerId = '" + offerId + '\'' +
				",channelMarketingCode = '" + channelMarketingCode + '\'' +
				",params = '" + params + '\'' +
				",msgCode = '" + msgCode + '\'' +
				",templatePath = '" + templatePath + '\'' +
				",url = '" + url + '\'' +
				",salesMethodCode = '" + salesMethodCode + '\'' +
				"}"
	}
}
