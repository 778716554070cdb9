/*
 * Mirrors BannerHomePage1Item field for field, except that params is one raw String rather than a
 * list of ParamsItem.
 */
package com.branotec.bl.model.indirectMessage

class BannerHomePage1ItemParamsString {

    var parentOfferId: String? = null
    var salesStageCode: String? = null
    var offerId: String? = null
    var channelMarketingCode: String? = null
    /**
     * This class never splits this string into name/value pairs; it is stored and printed as
     * received.
     */
    val params: String? = null
    var msgCode: String? = null
    var templatePath: String? = null
    var url: String? = null
    var salesMethodCode: String? = null

    override fun toString(): String {
        // Uses the same quoted format as BannerHomePage1Item, so params appears as its raw string,
        // or 'null' when absent.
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
